// Part of the server stand-in, see stubs/README.md.
package org.bukkit.craftbukkit.v1_8_R3.inventory;

import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class CraftInventoryPlayer extends CraftInventory implements PlayerInventory {
	private int held;

	public CraftInventoryPlayer() {
		super(InventoryType.PLAYER, 36, "container.inventory");
	}

	public int getHeldItemSlot() {
		return held;
	}

	public void setHeldItemSlot(int slot) {
		if (slot < 0 || slot > 8)
			throw new IllegalArgumentException("Slot is not between 0 and 8 inclusive");
		// Only records the slot; CraftBukkit also sends the client a held-slot packet.
		held = slot;
	}

	public ItemStack getItemInHand() {
		ItemStack item = items[held];
		return item == null ? new ItemStack(Material.AIR, 0) : item;
	}

	public void setItemInHand(ItemStack stack) {
		setItem(held, stack);
	}

	public ItemStack[] getArmorContents() {
		return new ItemStack[] { items[36], items[37], items[38], items[39] };
	}

	public void setArmorContents(ItemStack[] armor) {
		for (int i = 0; i < 4; i++)
			setItem(36 + i, armor == null || i >= armor.length ? null : armor[i]);
	}

	public void setHelmet(ItemStack helmet) {
		setItem(39, helmet);
	}

	public void setChestplate(ItemStack chestplate) {
		setItem(38, chestplate);
	}

	public void setLeggings(ItemStack leggings) {
		setItem(37, leggings);
	}

	public void setBoots(ItemStack boots) {
		setItem(36, boots);
	}
}
