// Part of the server stand-in, see stubs/README.md.
package net.minecraft.server.v1_8_R3;

public class PacketPlayOutChat implements Packet<PacketListener> {
	private IChatBaseComponent a;
	private byte b;

	public PacketPlayOutChat(IChatBaseComponent component, byte type) {
		a = component;
		b = type;
	}
}
