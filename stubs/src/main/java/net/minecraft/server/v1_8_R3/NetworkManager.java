// Part of the server stand-in, see stubs/README.md.
package net.minecraft.server.v1_8_R3;

import io.netty.channel.*;
import io.netty.channel.embedded.EmbeddedChannel;
import io.netty.handler.codec.MessageToMessageDecoder;
import java.util.List;
import java.util.function.Consumer;

public class NetworkManager {
	public Channel channel;

	public NetworkManager(Consumer<Packet<?>> server) {
		EmbeddedChannel ch = new EmbeddedChannel();
		// Passes packet objects through, where the server's decoder builds them from bytes.
		ch.pipeline().addLast("decoder", new MessageToMessageDecoder<Packet<?>>() {
			protected void decode(ChannelHandlerContext ctx, Packet<?> packet, List<Object> out) {
				out.add(packet);
			}
		});
		ch.pipeline().addLast("packet_handler", new SimpleChannelInboundHandler<Packet<?>>() {
			protected void channelRead0(ChannelHandlerContext ctx, Packet<?> packet) {
				server.accept(packet);
			}
		});
		channel = ch;
	}

	public void receive(Packet<?> packet) {
		((EmbeddedChannel) channel).writeInbound(packet);
	}
}
