// Part of the server stand-in, see stubs/README.md.
package net.minecraft.server.v1_8_R3;

import org.bukkit.entity.HumanEntity;

public abstract class EntityHuman extends Entity {
	public PlayerInventory inventory = new PlayerInventory(this);
	public Container activeContainer;

	protected EntityHuman(int id) {
		super(id);
	}

	public abstract HumanEntity getBukkitEntity();
}
