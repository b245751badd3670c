/*
 * Shows a fake player to chosen viewers by building NMS packets, filling packet fields by name
 * through the reflection helpers. spawn sends a tab-list entry and a spawn packet, then records
 * the player as a viewer. equip reaches every current viewer, while headRotation and destroy reach
 * only the player they are given. destroy drops that viewer again, so later equip calls skip them.
 */
package de.pelvotra.privatebuildffa.utils;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.server.v1_8_R3.DataWatcher;
import net.minecraft.server.v1_8_R3.ItemStack;
import net.minecraft.server.v1_8_R3.Packet;
import net.minecraft.server.v1_8_R3.PacketPlayOutEntity;
import net.minecraft.server.v1_8_R3.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_8_R3.PacketPlayOutEntityEquipment;
import net.minecraft.server.v1_8_R3.PacketPlayOutEntityHeadRotation;
import net.minecraft.server.v1_8_R3.PacketPlayOutNamedEntitySpawn;
import net.minecraft.server.v1_8_R3.PacketPlayOutPlayerInfo;
import net.minecraft.server.v1_8_R3.WorldSettings;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;

/**
 * A fake player that exists only in the packets sent to the players it is shown to.
 */
public class NPC {

	private int entityID;
	private Location location;
	private GameProfile gameprofile;
	// Only its reflection helpers are used.
	private PacketReader reflection = new PacketReader(null);
	private List<Player> viewers = new ArrayList<>();

	public NPC(String name, Location location) {
		// The upper bound of nextInt is exclusive, so the id lies between 10000 and 99999, and it
		// isn't checked against other entity ids.
		this.entityID = ThreadLocalRandom.current().nextInt(10000, 100000);
		this.gameprofile = new GameProfile(UUID.randomUUID(), name);
		this.location = location;
	}

	/**
	 * Copies the textures of that online player's own profile, so the NPC wears their skin; a player
	 * who isn't online leaves the skin as it is.
	 */
	public void setSkin(String playerName) {
		Player skin = Bukkit.getPlayer(playerName);
		if (skin == null) {
			return;
		}
		// Viewers get the skin only through the player info that spawn sends, so a skin set later
		// needs another spawn before they see it.
		gameprofile.getProperties().putAll("textures", ((CraftPlayer) skin).getProfile().getProperties().get("textures"));
	}

	public void spawn(Player p) {
		// The player info goes first, because the client looks up the spawned player's profile,
		// and with it the skin, by that UUID.
		sendPacket(p, playerInfo(PacketPlayOutPlayerInfo.EnumPlayerInfoAction.ADD_PLAYER));
		PacketPlayOutNamedEntitySpawn spawn = new PacketPlayOutNamedEntitySpawn();
		reflection.setValue(spawn, "a", entityID);
		reflection.setValue(spawn, "b", gameprofile.getId());
		// Positions are sent as fixed-point values with 32 steps per block: x 3 gives 96 and y 100
		// gives 3200.
		reflection.setValue(spawn, "c", (int) Math.floor(location.getX() * 32.0D));
		reflection.setValue(spawn, "d", (int) Math.floor(location.getY() * 32.0D));
		reflection.setValue(spawn, "e", (int) Math.floor(location.getZ() * 32.0D));
		reflection.setValue(spawn, "f", toAngle(location.getYaw()));
		reflection.setValue(spawn, "g", toAngle(location.getPitch()));
		reflection.setValue(spawn, "h", 0);
		DataWatcher watcher = new DataWatcher(null);
		watcher.a(6, 20.0F);
		watcher.a(10, (byte) 127);
		reflection.setValue(spawn, "i", watcher);
		sendPacket(p, spawn);
		// Spawning again for the same player resends the packets but keeps one viewer entry.
		if (!viewers.contains(p)) {
			viewers.add(p);
		}
	}

	public void destroy(Player p) {
		// The entity is removed before its tab-list entry, the reverse of the order that spawn
		// uses.
		sendPacket(p, new PacketPlayOutEntityDestroy(entityID));
		sendPacket(p, playerInfo(PacketPlayOutPlayerInfo.EnumPlayerInfoAction.REMOVE_PLAYER));
		viewers.remove(p);
	}

	/**
	 * Slot 0 is the held item, 1 to 4 are boots to helmet. A null item empties the slot.
	 */
	public void equip(int slot, ItemStack item) {
		for (Player p : viewers) {
			sendPacket(p, new PacketPlayOutEntityEquipment(entityID, slot, item));
		}
	}

	public void headRotation(Player p, float yaw, float pitch) {
		// Both packets carry the yaw, and the look packet carries the pitch as well.
		sendPacket(p, new PacketPlayOutEntity.PacketPlayOutEntityLook(entityID, toAngle(yaw), toAngle(pitch), true));
		PacketPlayOutEntityHeadRotation head = new PacketPlayOutEntityHeadRotation();
		reflection.setValue(head, "a", entityID);
		reflection.setValue(head, "b", toAngle(yaw));
		sendPacket(p, head);
	}

	public int getEntityID() {
		return entityID;
	}

	public Location getLocation() {
		return location;
	}

	private PacketPlayOutPlayerInfo playerInfo(PacketPlayOutPlayerInfo.EnumPlayerInfoAction action) {
		PacketPlayOutPlayerInfo info = new PacketPlayOutPlayerInfo();
		reflection.setValue(info, "a", action);
		@SuppressWarnings("unchecked")
		List<PacketPlayOutPlayerInfo.PlayerInfoData> players = (List<PacketPlayOutPlayerInfo.PlayerInfoData>) reflection.getValue(info, "b");
		// Each info packet lists only this NPC, with ping 1, gamemode NOT_SET and no display name.
		players.add(info.new PlayerInfoData(gameprofile, 1, WorldSettings.EnumGamemode.NOT_SET, null));
		return info;
	}

	private byte toAngle(float angle) {
		// Maps degrees onto 256 steps per turn: 90 gives 64, -90 gives -64, and 270 gives 192,
		// which the byte cast also turns into -64.
		return (byte) (angle * 256.0F / 360.0F);
	}

	private void sendPacket(Player p, Packet<?> packet) {
		((CraftPlayer) p).getHandle().playerConnection.sendPacket(packet);
	}
}
