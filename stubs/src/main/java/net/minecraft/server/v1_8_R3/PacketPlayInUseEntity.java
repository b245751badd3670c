// Part of the server stand-in, see stubs/README.md.
package net.minecraft.server.v1_8_R3;

public class PacketPlayInUseEntity implements Packet<PacketListener> {
	private int a;
	private EnumEntityUseAction action;

	public PacketPlayInUseEntity(int entityId, EnumEntityUseAction action) {
		a = entityId;
		this.action = action;
	}

	public EnumEntityUseAction a() {
		return action;
	}

	/**
	 * The real packet has no such getter.
	 */
	public int getEntityId() {
		return a;
	}

	public enum EnumEntityUseAction {
		INTERACT, ATTACK, INTERACT_AT
	}
}
