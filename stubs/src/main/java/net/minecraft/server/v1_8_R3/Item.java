// Part of the server stand-in, see stubs/README.md.
package net.minecraft.server.v1_8_R3;

public class Item {
	private final int id;
	private final String name;

	public Item(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
