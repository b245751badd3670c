// Part of the server stand-in, see stubs/README.md.
package net.minecraft.server.v1_8_R3;

public class PacketPlayOutEntityEquipment implements Packet<PacketListener> {
	private int a;
	private int b;
	private ItemStack c;

	public PacketPlayOutEntityEquipment(int entityId, int slot, ItemStack item) {
		a = entityId;
		b = slot;
		c = item == null ? null : item.cloneItemStack();
	}
}
