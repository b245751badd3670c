// Part of the server stand-in, see stubs/README.md.
package net.minecraft.server.v1_8_R3;

public class Enchantment {
	public static final Enchantment DURABILITY = new Enchantment(34, "durability");
	public final int id;
	private final String name;

	protected Enchantment(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public String toString() {
		return name;
	}
}
