// Stand-in for the Bukkit API, not the real one: the server that runs the plug-in, and its players.
package org.bukkit;

import org.bukkit.entity.Player;

public final class Bukkit {

	static Server server;

	public static Server getServer() {
		return server;
	}

	/** The online player of exactly that name, or null. */
	public static Player getPlayer(String name) {
		return server.players.get(name);
	}
}
