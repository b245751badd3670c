// Part of the server stand-in, see stubs/README.md.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;

public abstract class InventoryView {
	public abstract Inventory getTopInventory();

	public abstract Inventory getBottomInventory();

	public abstract HumanEntity getPlayer();

	public abstract InventoryType getType();

	public ItemStack getItem(int slot) {
		ItemStack item = slot < getTopInventory().getSize() ? getTopInventory().getItem(slot) : getBottomInventory().getItem(convertSlot(slot));
		return item == null ? new ItemStack(Material.AIR, 0) : item;
	}

	/**
	 * Bukkit returns a creative player's own-inventory slots unconverted; this stub has no such
	 * case.
	 */
	public final int convertSlot(int rawSlot) {
		int numInTop = getTopInventory().getSize();
		if (rawSlot < numInTop)
			return rawSlot;
		int slot = rawSlot - numInTop;
		if (getType() == InventoryType.CRAFTING) {
			if (slot < 4)
				return 39 - slot;
			slot -= 4;
		}
		return slot >= 27 ? slot - 27 : slot + 9;
	}

	public final String getTitle() {
		return getTopInventory().getTitle();
	}
}
