// Part of the server stand-in, see stubs/README.md.
package net.minecraft.server.v1_8_R3;

public class ChatComponentText implements IChatBaseComponent {
	private final String b;

	public ChatComponentText(String text) {
		b = text;
	}

	public String getText() {
		return b;
	}

}
