/*
 * Inserts a Netty decoder named PacketInjector after "decoder" in one player's connection
 * pipeline, passes every packet on unchanged and schedules readPacket on the main server thread.
 * readPacket reacts only to use-entity packets aimed at that player's browser NPC, and then opens
 * a menu of public matches built from the plugin's shared playermaps and playerprofiles. inject
 * must run before uninject, since uninject uses the channel that inject stores.
 */
package de.pelvotra.privatebuildffa.utils;

import de.pelvotra.privatebuildffa.main.Main;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToMessageDecoder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.minecraft.server.v1_8_R3.Packet;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class PacketReader {

	private Player player;
	private Channel channel;
	private Main plugin = Main.plugin;
	/**
	 * These are the plugin's own map objects, so entries added by other classes later are seen
	 * here.
	 */
	private HashMap<Player, PlayerProfil> playerprofiles = plugin.playerprofiles;
	private HashMap<Player, PlayerMap> playermaps = plugin.playermaps;
	private HashMap<Player, PlayerNPC> playernpcs = plugin.playernpcs;
	private ItemCreator itemcreator = plugin.itemcreator;

	public PacketReader(Player player) {
		this.player = player;
	}

	public void inject() {
		CraftPlayer cPlayer = (CraftPlayer) this.player;
		// The channel is reached through the v1_8_R3 server classes, so this works only on that
		// server build.
		this.channel = cPlayer.getHandle().playerConnection.networkManager.channel;
		// Netty rejects a second handler with the same name, so inject is meant to be called once
		// per channel.
		this.channel.pipeline().addAfter("decoder", "PacketInjector", new MessageToMessageDecoder<Packet<?>>() {

			@Override
			protected void decode(ChannelHandlerContext channelHandlerContext, Packet<?> packet, List<Object> list)
					throws Exception {
				// The packet is passed on before it is inspected. Without this line, every packet
				// from the player would be swallowed. readPacket is handed from the Netty thread to
				// the main server thread.
				list.add(packet);
				Bukkit.getScheduler().runTask(plugin, () -> readPacket(packet, player));
			}
		});
	}

	public void uninject() {
		// Checking first avoids the exception Netty's remove throws when no handler has that name.
		if (channel.pipeline().get("PacketInjector") != null) {
			this.channel.pipeline().remove("PacketInjector");
		}
	}

	public void readPacket(Packet<?> packet, Player p) {
		// Packets are matched by simple class name. The reflected fields "a" (entity id) and
		// "action" are the field names of this server build.
		if (packet.getClass().getSimpleName().equalsIgnoreCase("PacketPlayInUseEntity")) {
			// If the field is not found, getValue returns null and the cast throws, ending this
			// scheduled task.
			int id = (int) getValue(packet, "a");
			if (!playernpcs.containsKey(p)) {
				return;
			}
			// Only INTERACT_AT and ATTACK on the browser's entity ID open the menu, not the other
			// action values.
			if ((playernpcs.get(p).getBrowser().getEntityID() == id)
					&& (getValue(packet, "action").toString().equalsIgnoreCase("INTERACT_AT")
							|| getValue(packet, "action").toString().equalsIgnoreCase("ATTACK"))) {
				// Each match is listed once, through its leader: the player must be in game,
				// leader and public.
				ArrayList<Player> publicmatches = new ArrayList<Player>();
				for (Player all : Bukkit.getOnlinePlayers()) {
					if (playermaps.containsKey(all)) {
						if (playermaps.get(all).getIngame() && playermaps.get(all).getLeader()
								&& playermaps.get(all).getPublic()) {
							publicmatches.add(all);
						}
					}
				}
				// The menu has 36 slots, which is 4 rows of 9. Match items fill slots 0 to 26,
				// and slots 27 to 35 hold glass.
				Inventory inv = Bukkit.createInventory(null, 36, "§8Public Matches");
				if (publicmatches != null && publicmatches.size() > 0) {
					// With 30 qualifying leaders, the first 27 in online-player order are shown
					// and the other 3 are left out.
					for (int i = 0; i < publicmatches.size() && i < 27; i++) {
						ArrayList<String> info = new ArrayList<String>();
						info.add("§8× §eErsteller§8: §7" + publicmatches.get(i).getName());
						info.add("§8× §bSpieler§8: §7" + playermaps.get(publicmatches.get(i)).getPlayers().size());
						info.add("§8× §bMap§8: §7" + playermaps.get(publicmatches.get(i)).getMaptype());
						// Kit, teams, server item and server name come from the leader's profile,
						// so each listed leader needs an entry in playerprofiles.
						info.add("§8× §bKit§8: §7" + playerprofiles.get(publicmatches.get(i)).getKit());
						if (playerprofiles.get(publicmatches.get(i)).getTeams()) {
							info.add("§8× §bTeams§8: §7Erlaubt");
						} else {
							info.add("§8× §bTeams§8: §7Verboten");
						}
						ItemStack map = itemcreator.createCustom(
								playerprofiles.get(publicmatches.get(i)).getServeritem().getType(), 1,
								playerprofiles.get(publicmatches.get(i)).getServeritem().getDurability(),
								"§a" + playerprofiles.get(publicmatches.get(i)).getServername(), info);
						ItemMeta mapm = map.getItemMeta();
						mapm.addItemFlags(ItemFlag.HIDE_ENCHANTS);
						mapm.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
						mapm.addItemFlags(ItemFlag.HIDE_DESTROYS);
						mapm.addItemFlags(ItemFlag.HIDE_PLACED_ON);
						mapm.addItemFlags(ItemFlag.HIDE_POTION_EFFECTS);
						mapm.addItemFlags(ItemFlag.HIDE_UNBREAKABLE);
						// ItemFlag.values() adds every flag, including the six added above.
						mapm.addItemFlags(ItemFlag.values());
						map.setItemMeta(mapm);
						inv.setItem(i, map);
					}
				} else {
					ItemStack leer = itemcreator.createCustom(Material.BARRIER, 1, "§cEs gibt momentan keine Public Matches.");
					// Slot 13 is the centre of the first three rows (row 1, column 4).
					inv.setItem(13, leer);
				}
				ItemStack glass = itemcreator.createCustom(Material.STAINED_GLASS_PANE, 1, (short) 5, "§7*");
				for (int i = 27; i < 36; i++) {
					inv.setItem(i, glass);
				}
				p.openInventory(inv);
			}
		}
	}

	/**
	 * getDeclaredField looks only at fields declared on the object's exact class, not its
	 * superclasses. Any failure is ignored and the field is left unchanged.
	 */
	public void setValue(Object obj, String name, Object value) {
		try {
			Field field = obj.getClass().getDeclaredField(name);
			field.setAccessible(true);
			field.set(obj, value);
		} catch (Exception e) {
		}
	}

	/**
	 * Returns null when the field is missing or cannot be read.
	 */
	public Object getValue(Object obj, String name) {
		try {
			Field field = obj.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return field.get(obj);
		} catch (Exception e) {
		}
		return null;
	}

}
