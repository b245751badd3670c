/*
 * Opens an anvil window for one player and turns each click in it into an AnvilClickEvent for the
 * caller's handler. The constructor registers the listener at once. setSlot only fills a map that
 * open() copies into the new container, so slots set after open() don't reach it. After the
 * handler returns, its close and destroy flags are applied, and closing the window also
 * unregisters the listener.
 */
package de.pelvotra.privatebuildffa.utils;

import de.pelvotra.privatebuildffa.main.Main;

import java.util.HashMap;

import net.minecraft.server.v1_8_R3.BlockPosition;
import net.minecraft.server.v1_8_R3.ChatComponentText;
import net.minecraft.server.v1_8_R3.ContainerAnvil;
import net.minecraft.server.v1_8_R3.EntityHuman;
import net.minecraft.server.v1_8_R3.EntityPlayer;
import net.minecraft.server.v1_8_R3.PacketPlayOutOpenWindow;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * An anvil opened for one player, through NMS so that it renames as a real anvil does. A click on
 * one of its slots calls the handler with that slot and the name of the item in the output slot.
 * Closing the anvil empties and forgets it, so that it leaves nothing to drop.
 */
public class AnvilGUI implements Listener {

	public enum AnvilSlot {
		INPUT_LEFT(0), OUTPUT(2);

		private int slot;

		AnvilSlot(int slot) {
			this.slot = slot;
		}

		public int getSlot() {
			return slot;
		}

		/**
		 * Returns null for any raw slot without a constant, such as the right input slot 1 or a
		 * slot of the player's own inventory, so a handler may get a null slot.
		 */
		public static AnvilSlot bySlot(int slot) {
			for (AnvilSlot anvilSlot : values()) {
				if (anvilSlot.getSlot() == slot) {
					return anvilSlot;
				}
			}
			return null;
		}
	}

	/**
	 * An anvil container that the player may use wherever they stand.
	 */
	private class AnvilContainer extends ContainerAnvil {

		public AnvilContainer(EntityHuman entity) {
			super(entity.inventory, entity.world, new BlockPosition(0, 0, 0), entity);
		}

		@Override
		public boolean a(EntityHuman entityhuman) {
			return true;
		}
	}

	public interface AnvilClickEventHandler {
		void onAnvilClick(AnvilClickEvent event);
	}

	/**
	 * close and destroy start out false and are read only by the click listener, after the handler
	 * has returned.
	 */
	public class AnvilClickEvent {

		private AnvilSlot slot;
		private String name;
		private boolean close;
		private boolean destroy;

		public AnvilClickEvent(AnvilSlot slot, String name) {
			this.slot = slot;
			this.name = name;
		}

		public AnvilSlot getSlot() {
			return slot;
		}

		public String getName() {
			return name;
		}

		public void setWillClose(boolean close) {
			this.close = close;
		}

		public void setWillDestroy(boolean destroy) {
			this.destroy = destroy;
		}
	}

	private Player player;
	private AnvilClickEventHandler handler;
	private HashMap<AnvilSlot, ItemStack> items = new HashMap<>();
	private Inventory inv;

	public AnvilGUI(Player player, AnvilClickEventHandler handler) {
		this.player = player;
		this.handler = handler;
		Bukkit.getPluginManager().registerEvents(this, Main.plugin);
	}

	public void setSlot(AnvilSlot slot, ItemStack item) {
		items.put(slot, item);
	}

	public void open() {
		EntityPlayer handle = ((CraftPlayer) player).getHandle();
		AnvilContainer container = new AnvilContainer(handle);
		inv = container.getBukkitView().getTopInventory();
		for (AnvilSlot slot : items.keySet()) {
			inv.setItem(slot.getSlot(), items.get(slot));
		}
		// The same id goes into the open-window packet and into the container's windowId, so the
		// client's clicks in that window are matched to this container.
		int id = handle.nextContainerCounter();
		handle.playerConnection.sendPacket(new PacketPlayOutOpenWindow(id, "minecraft:anvil", new ChatComponentText("Repairing"), 0));
		handle.activeContainer = container;
		handle.activeContainer.windowId = id;
		handle.activeContainer.addSlotListener(handle);
	}

	private void destroy() {
		HandlerList.unregisterAll(this);
	}

	@EventHandler
	public void on(InventoryClickEvent e) {
		// Every AnvilGUI that is still registered receives every click on the server, so clicks in
		// other inventories are filtered out here.
		if (!e.getInventory().equals(inv)) {
			return;
		}
		// Cancelling keeps the items in place, so the renamed output can't be taken out.
		e.setCancelled(true);
		ItemStack output = inv.getItem(AnvilSlot.OUTPUT.getSlot());
		// An output without a display name, or no output at all, gives the empty name.
		String name = "";
		if (output != null && output.hasItemMeta() && output.getItemMeta().hasDisplayName()) {
			name = output.getItemMeta().getDisplayName();
		}
		AnvilClickEvent event = new AnvilClickEvent(AnvilSlot.bySlot(e.getRawSlot()), name);
		handler.onAnvilClick(event);
		// A handler that sets neither flag leaves the anvil open and listening for the next click.
		if (event.close) {
			player.closeInventory();
		}
		if (event.destroy) {
			destroy();
		}
	}

	@EventHandler
	public void on(InventoryCloseEvent e) {
		// Only the close of this anvil ends it, and the listener is removed whether or not a
		// handler asked for destroy.
		if (e.getInventory().equals(inv)) {
			inv.clear();
			destroy();
		}
	}
}
