// Part of the server stand-in, see stubs/README.md.
package org.bukkit.event.inventory;

public enum ClickType {
	LEFT, SHIFT_LEFT, RIGHT
}
