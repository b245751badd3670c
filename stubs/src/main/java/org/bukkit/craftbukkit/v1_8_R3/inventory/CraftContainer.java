// Part of the server stand-in, see stubs/README.md.
package org.bukkit.craftbukkit.v1_8_R3.inventory;

import net.minecraft.server.v1_8_R3.Container;
import net.minecraft.server.v1_8_R3.EntityHuman;
import org.bukkit.inventory.InventoryView;

/**
 * The container of an inventory opened through the Bukkit API.
 */
public class CraftContainer extends Container {
	private final InventoryView view;

	public CraftContainer(InventoryView view, int id) {
		this.view = view;
		windowId = id;
	}

	public boolean a(EntityHuman entity) {
		return true;
	}

	public InventoryView getBukkitView() {
		return view;
	}
}
