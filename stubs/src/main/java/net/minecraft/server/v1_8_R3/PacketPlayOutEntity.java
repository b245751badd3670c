// Part of the server stand-in, see stubs/README.md.
package net.minecraft.server.v1_8_R3;

public class PacketPlayOutEntity implements Packet<PacketListener> {
	protected int a;
	/**
	 * The real packet also has position fields b, c, d.
	 */
	protected byte e, f;
	protected boolean g;

	public PacketPlayOutEntity(int entityId) {
		a = entityId;
	}

	public static class PacketPlayOutEntityLook extends PacketPlayOutEntity {
		public PacketPlayOutEntityLook(int entityId, byte yaw, byte pitch, boolean onGround) {
			super(entityId);
			e = yaw;
			f = pitch;
			g = onGround;
		}
	}
}
