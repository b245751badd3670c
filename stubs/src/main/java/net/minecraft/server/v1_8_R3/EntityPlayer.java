// Part of the server stand-in, see stubs/README.md.
package net.minecraft.server.v1_8_R3;

public class EntityPlayer extends Entity {
	public PlayerConnection playerConnection;

	public EntityPlayer(int id) {
		super(id);
	}
}
