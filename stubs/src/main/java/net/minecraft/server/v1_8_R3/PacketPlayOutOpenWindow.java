// Part of the server stand-in, see stubs/README.md.
package net.minecraft.server.v1_8_R3;

/**
 * The real packet adds an entity-id field.
 */
public class PacketPlayOutOpenWindow implements Packet<PacketListener> {
	private int a;
	private String b;
	private IChatBaseComponent c;
	private int d;

	public PacketPlayOutOpenWindow(int i, String s, IChatBaseComponent ichatbasecomponent, int j) {
		a = i;
		b = s;
		c = ichatbasecomponent;
		d = j;
	}
}
