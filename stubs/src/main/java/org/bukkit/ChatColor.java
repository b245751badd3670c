// Part of the server stand-in, see stubs/README.md.
package org.bukkit;

/**
 * Lacks real helpers like stripColor and translateAlternateColorCodes.
 */
public enum ChatColor {
	BLACK('0'), DARK_BLUE('1'), DARK_GREEN('2'), DARK_AQUA('3'), DARK_RED('4'), DARK_PURPLE('5'), GOLD('6'), GRAY('7'),
	DARK_GRAY('8'), BLUE('9'), GREEN('a'), AQUA('b'), RED('c'), LIGHT_PURPLE('d'), YELLOW('e'), WHITE('f'), MAGIC('k'),
	BOLD('l'), STRIKETHROUGH('m'), UNDERLINE('n'), ITALIC('o'), RESET('r');

	private final String code;

	ChatColor(char c) {
		code = "\u00a7" + c;
	}

	public String toString() {
		return code;
	}
}
