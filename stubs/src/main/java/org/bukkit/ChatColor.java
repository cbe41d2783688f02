// Stand-in for the Bukkit API.
package org.bukkit;

public enum ChatColor {
	/**
	 * Five of Bukkit's colors.
	 */
	GRAY('7'), GREEN('a'), RED('c'), YELLOW('e'), WHITE('f');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}
}
