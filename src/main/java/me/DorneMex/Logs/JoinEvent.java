/*
 * Keeps a per-name record current each time a player joins. The first join creates ign, uuid,
 * times=1, ip and real=true, and later joins add one to times and replace ip. Both paths save at
 * once.
 */
package me.DorneMex.Logs;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class JoinEvent implements Listener {
	
	private Main pl = Main.getPlugin(Main.class);
	
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		// Records are keyed by the current name. A player who joins under a new name gets a new
		// record, even with the same UUID.
		if(!pl.logs.contains(p.getName())) {
			pl.logs.set(p.getName() + ".ign", p.getName());
			pl.logs.set(p.getName() + ".uuid", p.getUniqueId().toString());
			pl.logs.set(p.getName() + ".times", 1);
			pl.logs.set(p.getName() + ".ip", p.getAddress().getAddress().toString());
			pl.logs.set(p.getName() + ".real", true);
			pl.save();
			return;
		}
		// getInt reads a missing times key as 0, so such a record resumes counting at 1.
		pl.logs.set(p.getName() + ".times", pl.logs.getInt(p.getName() + ".times") + 1);
		pl.logs.set(p.getName() + ".ip", p.getAddress().getAddress().toString());
		pl.save();
	}

}
