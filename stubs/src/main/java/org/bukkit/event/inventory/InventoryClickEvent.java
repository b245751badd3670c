// Part of the server stand-in, see stubs/README.md.
package org.bukkit.event.inventory;

import org.bukkit.inventory.*;

/**
 * Unlike Bukkit's, this stub has no slot type, action or cursor item.
 */
public class InventoryClickEvent extends InventoryInteractEvent {
	private final ClickType click;
	private final int rawSlot;

	public InventoryClickEvent(InventoryView view, int rawSlot, ClickType click) {
		super(view);
		this.rawSlot = rawSlot;
		this.click = click;
	}

	public Inventory getClickedInventory() {
		if (rawSlot < 0)
			return null;
		return rawSlot < getView().getTopInventory().getSize() ? getView().getTopInventory() : getView().getBottomInventory();
	}

	public ItemStack getCurrentItem() {
		return getView().getItem(rawSlot);
	}

	public int getSlot() {
		return getView().convertSlot(rawSlot);
	}

	public int getRawSlot() {
		return rawSlot;
	}

	public ClickType getClick() {
		return click;
	}
}
