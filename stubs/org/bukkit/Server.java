// Stand-in for a Bukkit server, not a real one: loads the plug-in of plugin.yml as a server does and
// reads console lines (see README) until "stop" or the end of input.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {

	private final File folder;
	private final PluginManager pluginManager = new PluginManager();
	final Map<String, Player> players = new LinkedHashMap<>();
	private final JavaPlugin plugin;
	private final CommandSender console = new CommandSender() {
		public void sendMessage(String message) {
			System.out.println(message);
		}

		public boolean hasPermission(String node) {
			return true;
		}
	};

	/** Starts a server in that folder and enables the plug-in. */
	public Server(File folder) throws ReflectiveOperationException {
		this.folder = folder;
		Bukkit.server = this;
		PluginDescriptionFile description = new PluginDescriptionFile(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
		plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.onEnable();
	}

	public static void main(String[] args) throws Exception {
		new Server(new File(".")).run(new BufferedReader(new InputStreamReader(System.in)));
	}

	public File getFolder() {
		return folder;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public void run(BufferedReader in) throws IOException {
		for (String line = in.readLine(); line != null && !line.equals("stop"); line = in.readLine()) {
			String[] words = line.split(" ", 3);
			try {
				switch (words[0]) {
				case "join":
					players.put(words[1], new Player(words[1], words[2]));
					pluginManager.callEvent(new PlayerJoinEvent(players.get(words[1])));
					break;
				case "quit":
					players.remove(words[1]);
					break;
				case "perm":
					online(words[1]).permissions.add(words[2]);
					break;
				case "as":
					dispatch(online(words[1]), words[2].replaceFirst("^/", ""), false);
					break;
				case "tab":
					dispatch(console, line.substring(4), true);
					break;
				default:
					dispatch(console, line, false);
				}
			} catch (Exception e) {
				System.out.println("Error: " + e);
			}
		}
	}

	private Player online(String name) {
		if (!players.containsKey(name)) {
			throw new IllegalArgumentException(name + " is not online");
		}
		return players.get(name);
	}

	/** Runs or completes a command line, split on spaces as a server splits it. */
	private void dispatch(CommandSender sender, String line, boolean tab) {
		String[] words = line.split(" ", -1);
		String[] args = Arrays.copyOfRange(words, 1, words.length);
		PluginCommand cmd = plugin.getCommand(words[0]);
		if (cmd == null) {
			sender.sendMessage("Unknown command");
		} else if (!tab) {
			// The result of onCommand is ignored here, unlike Bukkit, which sends the usage from
			// plugin.yml when the executor returns false.
			cmd.getExecutor().onCommand(sender, cmd, words[0], args);
		} else {
			List<String> completions = cmd.getTabCompleter().onTabComplete(sender, cmd, words[0], args);
			// A null result lists every online player here, unlike Bukkit, which keeps only the
			// names that begin with the last argument.
			sender.sendMessage(String.valueOf(completions != null ? completions : players.keySet()));
		}
	}
}
