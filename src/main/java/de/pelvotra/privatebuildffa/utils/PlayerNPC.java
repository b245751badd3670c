/*
 * Spawns, for one player and visible only to them, a browser NPC at the location stored under
 * "Browser" in the config. It carries that player's skin and armour and held items chosen by the
 * player's kit. The instance registers itself in the plugin's playernpcs only when spawning
 * succeeded, and PacketReader compares clicked entity IDs with getBrowser().getEntityID().
 */
package de.pelvotra.privatebuildffa.utils;

import de.pelvotra.privatebuildffa.main.Main;

import java.util.HashMap;

import net.minecraft.server.v1_8_R3.Enchantment;
import net.minecraft.server.v1_8_R3.ItemStack;
import net.minecraft.server.v1_8_R3.Items;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class PlayerNPC {

	private Main plugin = Main.plugin;
	private HashMap<Player, PlayerProfil> playerprofiles = plugin.playerprofiles;
	private HashMap<Player, PlayerNPC> playernpcs = plugin.playernpcs;
	private Player p;
	private NPC Browser;

	public PlayerNPC(Player p) {
		this.p = p;
		// The NPC is spawned as soon as the object is built.
		SpawnAll();
	}

	public void SpawnAll() {
		SpawnBrowser();

		if (Browser != null) {
			// Either branch leaves this instance as p's entry.
			if (!playernpcs.containsKey(p)) {
				playernpcs.put(p, this);
			} else {
				playernpcs.replace(p, this);
			}
		}
	}

	public void SpawnBrowser() {
		ConfigUtil browserConfig = new ConfigUtil("Browser");
		if (browserConfig.loadLocation() != null) {
			// Calling SpawnBrowser again on the same instance removes the earlier NPC for p before
			// spawning a new one.
			if (Browser != null) {
				Browser.destroy(p);
			}
			NPC browser = new NPC("§c§lBrowser", browserConfig.loadLocation());
			browser.setSkin(p.getName());
			browser.spawn(p);
			setEquipment(browser);
			Browser = browser;
		} else {
			// Without a stored location, Browser stays null, so SpawnAll does not register this
			// instance. Only players with the permission get the message.
			if (p.hasPermission("t.developer")) {
				p.sendMessage("§7[§aPrivateBuildFFA§7] §cDer Browser wurde noch nicht gesetzt!");
				Bukkit.getConsoleSender().sendMessage("§cDer Browser wurde noch nicht gesetzt!");
			}
		}
	}

	/**
	 * Slots run from 4 for the helmet down to 1 for the boots, with 0 for the held item. For any
	 * kit other than Classic, Rod or Bow, all five are set to null. The player must have a profile
	 * whose kit is not null.
	 */
	public void setEquipment(NPC npc) {
		if (playerprofiles.get(p).getKit().equalsIgnoreCase("Classic") || playerprofiles.get(p).getKit().equalsIgnoreCase("Rod") || playerprofiles.get(p).getKit().equalsIgnoreCase("Bow")) {
			ItemStack helmet = new ItemStack(Items.LEATHER_HELMET);
			npc.equip(4, helmet);
			ItemStack chestplate = new ItemStack(Items.CHAINMAIL_CHESTPLATE);
			chestplate.addEnchantment(Enchantment.DURABILITY, 1);
			npc.equip(3, chestplate);
			ItemStack leggings = new ItemStack(Items.LEATHER_LEGGINGS);
			npc.equip(2, leggings);
			ItemStack boots = new ItemStack(Items.LEATHER_BOOTS);
			npc.equip(1, boots);

			if (playerprofiles.get(p).getKit().equalsIgnoreCase("Classic")) {
				ItemStack sword = new ItemStack(Items.GOLDEN_SWORD);
				sword.addEnchantment(Enchantment.DURABILITY, 1);
				npc.equip(0, sword);
			} else if (playerprofiles.get(p).getKit().equalsIgnoreCase("Bow")) {
				ItemStack bow = new ItemStack(Items.BOW);
				bow.addEnchantment(Enchantment.DURABILITY, 1);
				npc.equip(0, bow);
			} else if (playerprofiles.get(p).getKit().equalsIgnoreCase("Rod")) {
				ItemStack rod = new ItemStack(Items.FISHING_ROD);
				npc.equip(0, rod);
			}
		} else {
			npc.equip(4, null);
			npc.equip(3, null);
			npc.equip(2, null);
			npc.equip(1, null);
			npc.equip(0, null);
		}

	}

	/**
	 * Null when no browser location was configured.
	 */
	public NPC getBrowser() {
		return Browser;
	}
}
