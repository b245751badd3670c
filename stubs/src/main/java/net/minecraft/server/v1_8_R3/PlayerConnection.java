// Part of the server stand-in, see stubs/README.md.
package net.minecraft.server.v1_8_R3;

import java.util.function.Consumer;

public class PlayerConnection {
	public final NetworkManager networkManager;
	private final Consumer<Packet<?>> client;

	public PlayerConnection(NetworkManager networkManager, EntityPlayer player, Consumer<Packet<?>> client) {
		this.networkManager = networkManager;
		this.client = client;
		player.playerConnection = this;
	}

	public void sendPacket(Packet<?> packet) {
		// Hands packets to the consumer, not a network.
		if (packet != null)
			client.accept(packet);
	}
}
