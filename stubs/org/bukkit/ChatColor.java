// Stand-in for the Bukkit API, not the real one: the chat colours the plug-in uses.
package org.bukkit;

public enum ChatColor {
	DARK_AQUA('3'), DARK_RED('4'), GOLD('6'), BLUE('9'), GREEN('a'), AQUA('b'), RED('c');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00A7" + code;
	}
}
