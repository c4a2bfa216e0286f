// Stand-in for the Bukkit API, not the real one.
package org.bukkit.command;

import java.util.List;

public interface TabCompleter {

	/** The completions of the last argument, or null for the online players' names. */
	List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args);
}
