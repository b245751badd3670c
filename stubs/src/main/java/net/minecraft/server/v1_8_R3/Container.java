// Part of the server stand-in, see stubs/README.md.
package net.minecraft.server.v1_8_R3;

import java.util.ArrayList;
import java.util.List;
import org.bukkit.inventory.InventoryView;

public abstract class Container {
	public int windowId;
	protected List<ICrafting> listeners = new ArrayList<>();

	public void addSlotListener(ICrafting icrafting) {
		if (listeners.contains(icrafting))
			throw new IllegalArgumentException("Listener already listening");
		listeners.add(icrafting);
	}

	/**
	 * Whether the player may still use it; the server closes it on the next tick when not.
	 */
	public abstract boolean a(EntityHuman entityhuman);

	/**
	 * Closing, after the InventoryCloseEvent.
	 */
	public void b(EntityHuman entityhuman) {
	}

	public abstract InventoryView getBukkitView();
}
