/*
 * Lets an in-game player rearrange their kit's item layout through a hopper item and keeps the
 * result in their profile. On interact, the handler cancels potion use before the player has
 * jumped, cancels clicks on several container-like blocks, and reacts to the named hopper. For a
 * custom kit it restores the saved custom inventory one tick later. For the other kits it opens a
 * 27-slot view whose middle row (slots 9–17) holds the kit items, taken from the profile's cached
 * sort, else the database sort, else a default layout. Closing that view checks that the required
 * items are present and serializes slots 9–17 back into the matching profile field.
 */
package de.pelvotra.privatebuildffa.listeners;

import de.pelvotra.privatebuildffa.main.Main;
import de.pelvotra.privatebuildffa.mysql.SQLStats;
import de.pelvotra.privatebuildffa.utils.BukkitSerialization;
import de.pelvotra.privatebuildffa.utils.ItemCreator;
import de.pelvotra.privatebuildffa.utils.PlayerMap;
import de.pelvotra.privatebuildffa.utils.PlayerProfil;

import java.io.IOException;
import java.util.HashMap;
import java.util.stream.IntStream;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class InventorySortingListener implements Listener {

	private Main plugin;
	private SQLStats sqlstats;
	private ItemCreator itemcreator;
	private HashMap<Player, PlayerProfil> playerprofiles;
	private HashMap<Player, PlayerMap> playermaps;
	private BukkitSerialization bukkitserialization;

	/**
	 * Copies references from Main.plugin once, so the plugin's fields must already be set when
	 * this listener is constructed; the two maps are the plugin's own instances, so entries added
	 * or changed elsewhere are seen here.
	 */
	public InventorySortingListener() {
		plugin = Main.plugin;
		sqlstats = plugin.sqlstats;
		itemcreator = plugin.itemcreator;
		playerprofiles = plugin.playerprofiles;
		playermaps = plugin.playermaps;
		bukkitserialization = plugin.bukkitserialization;
	}

	@EventHandler
	public void on(PlayerInteractEvent e) {
		Player p = e.getPlayer();
		// Assumes every interacting player has a profile; players in the profile's build
		// collection are ignored entirely by this handler.
		if (playerprofiles.get(p).getBuild().contains(p))
			return;
		// Only players with a map entry whose ingame flag is set are handled.
		if (playermaps.containsKey(p) && playermaps.get(p).getIngame()) {
			// Left clicks return here, so none of the cancelling or sorting below applies to them.
			if (e.getAction() == Action.LEFT_CLICK_BLOCK || e.getAction() == Action.LEFT_CLICK_AIR)
				return;
			// While gesprungen is false, using a potion is cancelled and the held item is set back
			// into the hand.
			if (playermaps.get(e.getPlayer()).getGesprungen() == false)
				if (e.getItem() != null && e.getItem().getType() != Material.AIR)
					if (e.getItem().getType() == Material.POTION) {
						e.setCancelled(true);
						p.setItemInHand(e.getItem());
					}
			// Blöcke
			if (e.getClickedBlock() != null && e.getClickedBlock().getType() != Material.AIR)
				if (e.getClickedBlock().getType() == Material.ENCHANTMENT_TABLE
						|| e.getClickedBlock().getType() == Material.ENDER_CHEST
						|| e.getClickedBlock().getType() == Material.TRAPPED_CHEST
						|| e.getClickedBlock().getType() == Material.CHEST
						|| e.getClickedBlock().getType() == Material.ANVIL || e.getClickedBlock().getType() == Material.TNT
						|| e.getClickedBlock().getType() == Material.DROPPER
						|| e.getClickedBlock().getType() == Material.HOPPER
						|| e.getClickedBlock().getType() == Material.DISPENSER)
					e.setCancelled(true);
			// Inventar sortieren
			if (e.getItem() != null && e.getItem().getType() != Material.AIR)
				if (e.getItem().getType() == Material.HOPPER)
					if (e.getItem().getItemMeta().getDisplayName().equalsIgnoreCase("§aInventarsortierung")) {
						// Cancelling stops the normal interaction with the hopper item.
						e.setCancelled(true);
						String uuid = p.getUniqueId().toString();
						String kit = playermaps.get(p).getKit();
						// Custominventorysort
						if (kit.equalsIgnoreCase(playermaps.get(p).getCustomkitname())) {
							p.getInventory().clear();
							playermaps.get(p).setCustomsorting(true);
							// The restore runs one tick later, after this event has been handled
							// and the inventory has been cleared.
							Bukkit.getScheduler().runTaskLater(plugin, new Runnable() {
								@Override
								public void run() {
									// If either saved string is missing, nothing is restored and
									// the inventory stays empty.
									if (playermaps.get(p).getCustominvsort() != null
											&& playermaps.get(p).getCustomarmorsort() != null) {
										String invsort = playermaps.get(p).getCustominvsort();
										String armorsort = playermaps.get(p).getCustomarmorsort();
										try {
											// Both strings are Base64-encoded ItemStack arrays; on
											// an IOException the trace is printed and whatever was
											// already set remains.
											p.getInventory().setContents(
													bukkitserialization.itemStackArrayFromBase64(invsort));
											p.getInventory().setArmorContents(
													bukkitserialization.itemStackArrayFromBase64(armorsort));
										} catch (IOException e1) {
											e1.printStackTrace();
										}
									}
								}
							}, 1);
							p.sendMessage("§7[§aPrivateBuildFFA§7] §7Um die Sortierung zu speichern mache §e/save§7.");
						} else {
							// The title is the only thing the close handler matches on, so both
							// strings must stay identical.
							Inventory inv = Bukkit.createInventory(null, 27, "§8Sortiere dein Inventar");
							// Every slot first gets a filler pane, and only the middle row is
							// overwritten below, so slots 0–8 and 18–26 always show filler.
							IntStream.range(0, inv.getSize()).forEach(slot -> {
								inv.setItem(slot, itemcreator.createCustom(Material.STAINED_GLASS_PANE, 1, (short) 5, "§7*"));
							});
							// Used to empty slots 14–17 in the default layouts.
							ItemStack air = new ItemStack(Material.AIR);
							// Built once and reused by all three default layouts.
							ItemStack schwert = itemcreator.createCustom(Material.GOLD_SWORD, 1, "§aGoldschwert");
							ItemMeta schwertm = schwert.getItemMeta();
							schwertm.addEnchant(Enchantment.DAMAGE_ALL, 1, true);
							schwertm.spigot().setUnbreakable(true);
							schwertm.addItemFlags(ItemFlag.HIDE_ENCHANTS);
							schwertm.addItemFlags(ItemFlag.HIDE_UNBREAKABLE);
							schwert.setItemMeta(schwertm);
							ItemStack stein = itemcreator.createCustom(Material.SANDSTONE, 64, "§aSandstein");
							ItemStack pearl = itemcreator.createCustom(Material.ENDER_PEARL, 1, "§aEnderPearl");
							ItemStack leiter = itemcreator.createCustom(Material.LADDER, 4, "§aLeiter");
							// A kit other than Classic, Bow or Rod opens the view with filler
							// panes only.
							if (kit.equalsIgnoreCase("Classic")) {
								// Lookup order: the profile's cached sort first, then the database
								// row if inSort reports one, otherwise the default layout.
								if (playerprofiles.get(p).getClassicsort() == null) {
									if (!sqlstats.inSort(uuid, kit)) {
										ItemStack stick = itemcreator.createCustom(Material.STICK, 1, "§aStick");
										ItemMeta stickm = stick.getItemMeta();
										stickm.addEnchant(Enchantment.KNOCKBACK, 1, true);
										stickm.spigot().setUnbreakable(true);
										stickm.addItemFlags(ItemFlag.HIDE_ENCHANTS);
										stickm.addItemFlags(ItemFlag.HIDE_UNBREAKABLE);
										stick.setItemMeta(stickm);
										// Default Classic row: 9 sword, 10 stick, 11 64 sandstone,
										// 12 four ladders, 13 pearl, 14–17 empty.
										inv.setItem(9, schwert);
										inv.setItem(10, stick);
										inv.setItem(11, stein);
										inv.setItem(12, leiter);
										inv.setItem(13, pearl);
										inv.setItem(14, air);
										inv.setItem(15, air);
										inv.setItem(16, air);
										inv.setItem(17, air);
									} else {
										String sort = sqlstats.getSort(uuid, kit);
										try {
											// The saved array comes from the close handler with 18
											// entries, so i runs from 9 to 17 and fills the nine
											// middle slots; the string is decoded again for the
											// bound check and for every read.
											for (int i = 9; i < bukkitserialization.itemStackArrayFromBase64(sort).length; i++)
												inv.setItem(i, bukkitserialization.itemStackArrayFromBase64(sort)[i]);
										} catch (IOException e1) {
											e1.printStackTrace();
										}
									}
								} else {
									// A sort cached in the profile wins over the database even if
									// the two differ.
									String sort = playerprofiles.get(p).getClassicsort();
									try {
										for (int i = 9; i < bukkitserialization.itemStackArrayFromBase64(sort).length; i++)
											inv.setItem(i, bukkitserialization.itemStackArrayFromBase64(sort)[i]);
									} catch (IOException e1) {
										e1.printStackTrace();
									}
								}
							} else if (kit.equalsIgnoreCase("Bow")) {
								// Same flow as Classic, with an Infinity bow in slot 10.
								if (playerprofiles.get(p).getBowsort() == null) {
									if (!sqlstats.inSort(uuid, kit)) {
										ItemStack bow = itemcreator.createCustom(Material.BOW, 1, "§aBow");
										ItemMeta bowm = bow.getItemMeta();
										bowm.addEnchant(Enchantment.ARROW_INFINITE, 1, true);
										bowm.spigot().setUnbreakable(true);
										bowm.addItemFlags(ItemFlag.HIDE_ENCHANTS);
										bowm.addItemFlags(ItemFlag.HIDE_UNBREAKABLE);
										bow.setItemMeta(bowm);
										inv.setItem(9, schwert);
										inv.setItem(10, bow);
										inv.setItem(11, stein);
										inv.setItem(12, leiter);
										inv.setItem(13, pearl);
										inv.setItem(14, air);
										inv.setItem(15, air);
										inv.setItem(16, air);
										inv.setItem(17, air);
									} else {
										String sort = sqlstats.getSort(uuid, kit);
										try {
											for (int i = 9; i < bukkitserialization.itemStackArrayFromBase64(sort).length; i++)
												inv.setItem(i, bukkitserialization.itemStackArrayFromBase64(sort)[i]);
										} catch (IOException e1) {
											e1.printStackTrace();
										}
									}
								} else {
									String sort = playerprofiles.get(p).getBowsort();
									try {
										for (int i = 9; i < bukkitserialization.itemStackArrayFromBase64(sort).length; i++)
											inv.setItem(i, bukkitserialization.itemStackArrayFromBase64(sort)[i]);
									} catch (IOException e1) {
										e1.printStackTrace();
									}
								}
							} else if (kit.equalsIgnoreCase("Rod")) {
								// Same flow again; the rod is only made unbreakable and gets no
								// enchantment.
								if (playerprofiles.get(p).getRodsort() == null) {
									if (!sqlstats.inSort(uuid, kit)) {
										ItemStack rod = itemcreator.createCustom(Material.FISHING_ROD, 1, "§aRod");
										ItemMeta rodm = rod.getItemMeta();
										rodm.spigot().setUnbreakable(true);
										rodm.addItemFlags(ItemFlag.HIDE_UNBREAKABLE);
										rod.setItemMeta(rodm);
										inv.setItem(9, schwert);
										inv.setItem(10, rod);
										inv.setItem(11, stein);
										inv.setItem(12, leiter);
										inv.setItem(13, pearl);
										inv.setItem(14, air);
										inv.setItem(15, air);
										inv.setItem(16, air);
										inv.setItem(17, air);
									} else {
										String sort = sqlstats.getSort(uuid, kit);
										try {
											for (int i = 9; i < bukkitserialization.itemStackArrayFromBase64(sort).length; i++)
												inv.setItem(i, bukkitserialization.itemStackArrayFromBase64(sort)[i]);
										} catch (IOException e1) {
											e1.printStackTrace();
										}
									}
								} else {
									String sort = playerprofiles.get(p).getRodsort();
									try {
										for (int i = 9; i < bukkitserialization.itemStackArrayFromBase64(sort).length; i++)
											inv.setItem(i, bukkitserialization.itemStackArrayFromBase64(sort)[i]);
									} catch (IOException e1) {
										e1.printStackTrace();
									}
								}
							}
							// The player's own inventory is emptied, so the kit items exist only
							// in the view while it is open.
							p.getInventory().clear();
							p.openInventory(inv);
						}
					}
		}
	}

	/**
	 * Saving is driven by closing the view, whether or not anything was moved.
	 */
	@EventHandler
	public void on(InventoryCloseEvent e) {
		// Any inventory with this exact title, ignoring case, is treated as the sorting view.
		if (e.getInventory().getTitle().equalsIgnoreCase("§8Sortiere dein Inventar")) {
			Player p = (Player) e.getPlayer();
			Inventory inv = e.getInventory();
			// Assumes the closing player has a map entry.
			String kit = playermaps.get(p).getKit();
			// An item still held on the cursor is discarded instead of being returned to the
			// player.
			if (p.getItemOnCursor() != null && p.getItemOnCursor().getType() != Material.AIR)
				p.setItemOnCursor(new ItemStack(Material.AIR));
			ItemStack it = itemcreator.createCustom(Material.HOPPER, 1, "§aInventarsortierung");
			// After closing, the player holds only the sorting hopper in slot 4; the kit items
			// from the view are not given back.
			p.getInventory().clear();
			p.getInventory().setItem(4, it);
			if (kit.equalsIgnoreCase("Classic")) {
				// contains with an amount counts the total across the view, so 64 sandstone and at
				// least 3 ladders are needed; the default layout has 4 ladders, so losing one
				// ladder still passes.
				if (inv.contains(Material.STICK) && inv.contains(Material.GOLD_SWORD)
						&& inv.contains(Material.ENDER_PEARL) && inv.contains(Material.SANDSTONE, 64)
						&& inv.contains(Material.LADDER, 3)) {
					// Indices 0–8 stay null so that array indices match slot numbers when the open
					// handler reads from index 9.
					ItemStack[] sort = new ItemStack[18];
					for (int i = 9; i < 18; i++) {
						sort[i] = inv.getItem(i);
					}
					// The encoded layout is stored only in the in-memory profile; nothing in this
					// handler writes to SQLStats.
					String sorting = bukkitserialization.itemStackArrayToBase64(sort);
					playerprofiles.get(p).setClassicsort(sorting);
					p.sendMessage("§7[§aPrivateBuildFFA§7] §aDeine Sortierung wurde erfolgreich geändert!");
					p.playSound(p.getLocation(), Sound.ANVIL_USE, 10, 10);
				} else {
					// On a failed check nothing is stored and the previous sort stays in effect.
					p.playSound(p.getLocation(), Sound.NOTE_BASS, 1, 1);
					p.sendMessage(
							"§7[§aPrivateBuildFFA§7] §cDeine Sortierung wurde nicht geändert, weil nicht alle Items vorhanden waren!");
				}
			} else if (kit.equalsIgnoreCase("Bow")) {
				// Same check as Classic, with the bow in place of the stick.
				if (inv.contains(Material.BOW) && inv.contains(Material.GOLD_SWORD) && inv.contains(Material.ENDER_PEARL)
						&& inv.contains(Material.SANDSTONE, 64) && inv.contains(Material.LADDER, 3)) {
					ItemStack[] sort = new ItemStack[18];
					for (int i = 9; i < 18; i++) {
						sort[i] = inv.getItem(i);
					}
					String sorting = bukkitserialization.itemStackArrayToBase64(sort);
					playerprofiles.get(p).setBowsort(sorting);
					p.sendMessage("§7[§aPrivateBuildFFA§7] §aDeine Sortierung wurde erfolgreich geändert!");
					p.playSound(p.getLocation(), Sound.ANVIL_USE, 10, 10);
				} else {
					p.playSound(p.getLocation(), Sound.NOTE_BASS, 1, 1);
					p.sendMessage(
							"§7[§aPrivateBuildFFA§7] §cDeine Sortierung wurde nicht geändert, weil nicht alle Items vorhanden waren!");
				}
			} else if (kit.equalsIgnoreCase("Rod")) {
				// Same check, with the fishing rod in place of the stick.
				if (inv.contains(Material.FISHING_ROD) && inv.contains(Material.GOLD_SWORD)
						&& inv.contains(Material.ENDER_PEARL) && inv.contains(Material.SANDSTONE, 64)
						&& inv.contains(Material.LADDER, 3)) {
					ItemStack[] sort = new ItemStack[18];
					for (int i = 9; i < 18; i++) {
						sort[i] = inv.getItem(i);
					}
					String sorting = bukkitserialization.itemStackArrayToBase64(sort);
					playerprofiles.get(p).setRodsort(sorting);
					p.sendMessage("§7[§aPrivateBuildFFA§7] §aDeine Sortierung wurde erfolgreich geändert!");
					p.playSound(p.getLocation(), Sound.ANVIL_USE, 10, 10);
				} else {
					p.playSound(p.getLocation(), Sound.NOTE_BASS, 1, 1);
					p.sendMessage(
							"§7[§aPrivateBuildFFA§7] §cDeine Sortierung wurde nicht geändert, weil nicht alle Items vorhanden waren!");
				}
			}
		}
	}
}
