// Part of the server stand-in, see stubs/README.md.
package net.minecraft.server.v1_8_R3;

public abstract class Entity {
	private final int id;
	public World world;

	protected Entity(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}
}
