// Part of the server stand-in, see stubs/README.md.
package org.bukkit.inventory;

import java.util.HashMap;
import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryType;

/**
 * Unlike Bukkit's interface, this stub is not Iterable.
 */
public interface Inventory {
	int getSize();

	String getName();

	String getTitle();

	InventoryType getType();

	ItemStack getItem(int index);

	void setItem(int index, ItemStack item);

	HashMap<Integer, ItemStack> addItem(ItemStack... items);

	ItemStack[] getContents();

	void setContents(ItemStack[] items);

	boolean contains(Material material);

	boolean contains(Material material, int amount);

	void clear();
}
