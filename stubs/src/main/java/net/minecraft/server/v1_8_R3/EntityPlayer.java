// Part of the server stand-in, see stubs/README.md.
package net.minecraft.server.v1_8_R3;

import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;

public class EntityPlayer extends EntityHuman implements ICrafting {
	public PlayerConnection playerConnection;
	private final CraftPlayer bukkitEntity;
	private int containerCounter;

	public EntityPlayer(CraftPlayer player) {
		super(player.getEntityId());
		bukkitEntity = player;
	}

	public CraftPlayer getBukkitEntity() {
		return bukkitEntity;
	}

	public int nextContainerCounter() {
		containerCounter = containerCounter % 100 + 1;
		return containerCounter;
	}
}
