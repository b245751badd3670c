// Part of the server stand-in, see stubs/README.md.
package net.minecraft.server.v1_8_R3;

import java.util.UUID;

public class PacketPlayOutNamedEntitySpawn implements Packet<PacketListener> {
	private int a;
	private UUID b;
	private int c, d, e;
	private byte f, g;
	private int h;
	private DataWatcher i;
}
