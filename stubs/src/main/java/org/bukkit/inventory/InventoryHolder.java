// Part of the server stand-in, see stubs/README.md.
package org.bukkit.inventory;

public interface InventoryHolder {
	Inventory getInventory();
}
