// Part of the server stand-in, see stubs/README.md.
package net.minecraft.server.v1_8_R3;

public class PacketPlayOutEntityDestroy implements Packet<PacketListener> {
	private int[] a;

	public PacketPlayOutEntityDestroy(int... ids) {
		a = ids;
	}
}
