// Part of the server stand-in, see stubs/README.md.
package net.minecraft.server.v1_8_R3;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftInventory;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftInventoryView;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * An anvil's container: slots 0 and 1 take the items, slot 2 shows the result of the name typed.
 */
public class ContainerAnvil extends Container {
	private final Inventory anvil = new CraftInventory(InventoryType.ANVIL, InventoryType.ANVIL.getDefaultSize(), InventoryType.ANVIL.getDefaultTitle());
	private final World world;
	private final BlockPosition position;
	private final HumanEntity player;
	private CraftInventoryView view;

	public ContainerAnvil(PlayerInventory playerinventory, World world, BlockPosition blockposition, EntityHuman entityhuman) {
		this.world = world;
		position = blockposition;
		player = playerinventory.player.getBukkitEntity();
	}

	/**
	 * Only while an anvil block stands at its position, within 8 blocks of the player.
	 */
	public boolean a(EntityHuman entityhuman) {
		Location at = entityhuman.getBukkitEntity().getLocation();
		Location block = new Location(world.getWorld(), position.getX() + 0.5, position.getY() + 0.5, position.getZ() + 0.5);
		return block.getBlock().getType() == Material.ANVIL && at.getWorld() == block.getWorld() && at.distance(block) <= 8;
	}

	/**
	 * The name the client types: slot 2 becomes slot 0's item with that name.
	 */
	public void a(String s) {
		ItemStack out = anvil.getItem(0) == null ? null : anvil.getItem(0).clone();
		if (out != null) {
			ItemMeta meta = out.getItemMeta();
			meta.setDisplayName(s);
			out.setItemMeta(meta);
		}
		anvil.setItem(2, out);
	}

	/**
	 * Closing: the player drops what is left in slots 0 and 1.
	 */
	public void b(EntityHuman entityhuman) {
		for (int i = 0; i < 2; i++) {
			ItemStack item = anvil.getItem(i);
			anvil.setItem(i, null);
			if (item != null)
				((CraftPlayer) entityhuman.getBukkitEntity()).drop(item);
		}
	}

	public CraftInventoryView getBukkitView() {
		if (view == null)
			view = new CraftInventoryView(player, anvil, player.getInventory());
		return view;
	}
}
