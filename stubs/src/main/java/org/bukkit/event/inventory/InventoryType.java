// Part of the server stand-in, see stubs/README.md.
package org.bukkit.event.inventory;

/**
 * Bukkit defines many more types than these four.
 */
public enum InventoryType {
	CHEST(27, "Chest"), CRAFTING(5, "Crafting"), PLAYER(36, "Player"), ANVIL(3, "Repairing");

	private final int size;
	private final String title;

	InventoryType(int defaultSize, String defaultTitle) {
		size = defaultSize;
		title = defaultTitle;
	}

	public int getDefaultSize() {
		return size;
	}

	public String getDefaultTitle() {
		return title;
	}
}
