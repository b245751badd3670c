// Part of the server stand-in, see stubs/README.md.
package org.bukkit.craftbukkit.v1_8_R3.inventory;

import java.util.Arrays;
import java.util.HashMap;
import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.*;

public class CraftInventory implements Inventory {
	protected final ItemStack[] items;
	private final int size;
	private final String title;
	private final InventoryType type;

	public CraftInventory(InventoryType type, int size, String title) {
		if (title == null)
			throw new IllegalArgumentException("Title cannot be null");
		if (title.length() > 32)
			throw new IllegalArgumentException("Title cannot be longer than 32 characters");
		this.type = type;
		this.size = size;
		this.title = title;
		items = new ItemStack[type == InventoryType.PLAYER ? 40 : size];
	}

	public int getSize() {
		return size;
	}

	public String getName() {
		return title;
	}

	public String getTitle() {
		return title;
	}

	public InventoryType getType() {
		return type;
	}

	public ItemStack getItem(int index) {
		return items[index];
	}

	public void setItem(int index, ItemStack item) {
		items[index] = item == null || item.getType() == Material.AIR ? null : item.clone();
	}

	public HashMap<Integer, ItemStack> addItem(ItemStack... add) {
		HashMap<Integer, ItemStack> left = new HashMap<>();
		for (int i = 0; i < add.length; i++) {
			ItemStack item = add[i].clone();
			// Stacks grow to a fixed 64 whatever the material, in both loops; CraftBukkit caps
			// them at the item's own maximum stack size, such as 1 for tools or 16 for ender
			// pearls, and at the inventory's limit.
			for (int s = 0; s < size && item.getAmount() > 0; s++)
				if (items[s] != null && items[s].isSimilar(item) && items[s].getAmount() < 64) {
					int n = Math.min(64 - items[s].getAmount(), item.getAmount());
					items[s].setAmount(items[s].getAmount() + n);
					item.setAmount(item.getAmount() - n);
				}
			for (int s = 0; s < size && item.getAmount() > 0; s++)
				if (items[s] == null) {
					items[s] = item.clone();
					items[s].setAmount(Math.min(64, item.getAmount()));
					item.setAmount(item.getAmount() - items[s].getAmount());
				}
			if (item.getAmount() > 0)
				left.put(i, item);
		}
		return left;
	}

	public ItemStack[] getContents() {
		return Arrays.copyOf(items, size);
	}

	public void setContents(ItemStack[] contents) {
		if (contents.length > size)
			throw new IllegalArgumentException("Invalid inventory size; expected " + size + " or less");
		for (int i = 0; i < size; i++)
			setItem(i, i < contents.length ? contents[i] : null);
	}

	public boolean contains(Material material) {
		return contains(material, 1);
	}

	public boolean contains(Material material, int amount) {
		if (material == null)
			throw new IllegalArgumentException("Material cannot be null");
		int n = 0;
		for (int i = 0; i < size; i++)
			if (items[i] != null && items[i].getType() == material)
				n += items[i].getAmount();
		return n >= amount;
	}

	public void clear() {
		Arrays.fill(items, 0, size, null);
	}
}
