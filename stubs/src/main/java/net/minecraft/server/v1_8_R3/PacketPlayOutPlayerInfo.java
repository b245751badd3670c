// Part of the server stand-in, see stubs/README.md.
package net.minecraft.server.v1_8_R3;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.List;

public class PacketPlayOutPlayerInfo implements Packet<PacketListener> {
	private EnumPlayerInfoAction a;
	private final List<PlayerInfoData> b = new ArrayList<>();

	/**
	 * The server's enum also has UPDATE_GAME_MODE, UPDATE_LATENCY and UPDATE_DISPLAY_NAME.
	 */
	public enum EnumPlayerInfoAction {
		ADD_PLAYER, REMOVE_PLAYER
	}

	public class PlayerInfoData {
		private final int b;
		private final WorldSettings.EnumGamemode c;
		private final GameProfile d;
		private final IChatBaseComponent e;

		public PlayerInfoData(GameProfile profile, int ping, WorldSettings.EnumGamemode gamemode, IChatBaseComponent displayName) {
			d = profile;
			b = ping;
			c = gamemode;
			e = displayName;
		}
	}
}
