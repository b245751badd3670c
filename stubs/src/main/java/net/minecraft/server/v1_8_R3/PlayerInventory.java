// Part of the server stand-in, see stubs/README.md.
package net.minecraft.server.v1_8_R3;

public class PlayerInventory {
	public EntityHuman player;

	public PlayerInventory(EntityHuman entityhuman) {
		player = entityhuman;
	}
}
