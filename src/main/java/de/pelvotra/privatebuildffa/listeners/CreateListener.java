/*
 * Runs the lobby flow for setting up and joining private matches. Right-clicking with the creator
 * torch opens a 36-slot setup menu. Clicks there and in its template submenu edit per-player
 * choices held in the shared PlayerProfil entries. The menu is drawn by setSelecter followed by
 * one option painter, picked by the profile's selecter index 0 to 3, and each painter owns a slot
 * range in rows 0 to 3. Pressing create copies the template world folder into a new numbered
 * world, loads it, stores a PlayerMap and teleports the player. Clicks in the public matches menu
 * instead join another player's match by reusing that creator's map settings.
 */
package de.pelvotra.privatebuildffa.listeners;

import de.pelvotra.privatebuildffa.main.Main;
import de.pelvotra.privatebuildffa.mysql.SQLStats;
import de.pelvotra.privatebuildffa.utils.AnvilGUI;
import de.pelvotra.privatebuildffa.utils.BukkitSerialization;
import de.pelvotra.privatebuildffa.utils.ConfigUtil;
import de.pelvotra.privatebuildffa.utils.ItemCreator;
import de.pelvotra.privatebuildffa.utils.Map;
import de.pelvotra.privatebuildffa.utils.PlayerMap;
import de.pelvotra.privatebuildffa.utils.PlayerNPC;
import de.pelvotra.privatebuildffa.utils.PlayerProfil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.stream.IntStream;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.WorldCreator;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class CreateListener implements Listener {

	/**
	 * These fields are read from Main.plugin when the listener is constructed, so the plugin
	 * instance and its maps must exist before registration. The maps are the same objects Main
	 * holds, so writes here are seen plugin-wide.
	 */
	private Main plugin = Main.plugin;
	private SQLStats sqlstats = plugin.sqlstats;
	private ItemCreator itemcreator = plugin.itemcreator;
	private BukkitSerialization bukkitserialization = plugin.bukkitserialization;
	private HashMap<Player, PlayerProfil> playerprofiles = plugin.playerprofiles;
	private HashMap<Player, PlayerNPC> playernpcs = plugin.playernpcs;
	private HashMap<Player, PlayerMap> playermaps = plugin.playermaps;
	
	/**
	 * Cancels every interaction except for players on their profile's build list, players in a
	 * running match, and kit editors clicking an anvil or enchanting table. Only a right-click
	 * with the creator torch then opens the setup menu, reset to the map tab.
	 */
	@EventHandler
	public void on(PlayerInteractEvent e) {
		Player p = e.getPlayer();
		if (playerprofiles.get(p).getBuild().contains(p)) {
			return;
		}
		if (playermaps.containsKey(p) && playermaps.get(p).getIngame()) {
			return;
		}
		// While editing a kit, anvils and enchanting tables are the only blocks whose use is left
		// uncancelled.
		if (playerprofiles.get(p).getEditkit() && e.getClickedBlock() != null && e.getClickedBlock().getType() != Material.AIR) {
			if (e.getClickedBlock().getType() == Material.ANVIL || e.getClickedBlock().getType() == Material.ENCHANTMENT_TABLE) {
				return;
			}
		}
		// Cancelling comes before the action check, so left-clicks and right-clicks with other
		// items are blocked as well.
		e.setCancelled(true);
		if (e.getAction() == Action.LEFT_CLICK_BLOCK || e.getAction() == Action.LEFT_CLICK_AIR) {
			return;
		}
		// The torch is matched by type and by its full coloured display name, ignoring case, so a
		// torch with another name does nothing.
		if (!(e.getItem() != null && e.getItem().getType() != Material.AIR && e.getItem().getType() == Material.REDSTONE_TORCH_ON&& "§7× §a§lServercreater §7(Rechtsclick) §7×".equalsIgnoreCase(e.getItem().getItemMeta().getDisplayName()))) {
			return;
		}
		// At least one playable map is required before the menu opens; otherwise only a message is
		// sent.
		if (plugin.playable_maps.size() > 0) {
			// Selecter 0 marks the map tab. setSelecter must run before setMapoption because it
			// first refills all 36 slots with filler panes, which the option painter then partly
			// overwrites.
			playerprofiles.get(p).setSelecter(0);
			Inventory inv = Bukkit.createInventory(null, 36, "§8Erstelle deinen Server");
			setSelecter(p, inv);
			setMapoption(p, inv);
			p.openInventory(inv);
		} else {
			p.sendMessage("§7[§aPrivateBuildFFA§7] §cEs muss eine Map erstellt worden sein.");
		}
	}
	
	/**
	 * Guards run in order: builders, item or kit editors, empty clicks and players already jumping
	 * or custom-sorting in a match are left alone. The sort menu is handled next, and everything
	 * else is cancelled and routed by the clicked inventory's title.
	 */
	@EventHandler
	public void on(InventoryClickEvent e) {
		Player p = (Player) e.getWhoClicked();
		if (playerprofiles.get(p).getBuild().contains(p)) {
			return;
		}
		if (playerprofiles.get(p).getEdititem() || playerprofiles.get(p).getEditkit()) {
			return;
		}
		// From here on the clicked item is non-null and not air, which the display-name checks
		// below rely on.
		if (!(e.getClickedInventory() != null && e.getCurrentItem() != null && e.getCurrentItem().getType() != Material.AIR)) {
			return;
		}
		if (playermaps.containsKey(p) && playermaps.get(p).getIngame()) {
			if (playermaps.get(p).getGesprungen() || playermaps.get(p).getCustomsorting()) {
				return;
			}
		}
		// The sort menu is matched either as the clicked inventory or as the open top inventory,
		// so clicks in the player's own inventory below it count too. Only filler panes named
		// "§7*" are locked; every other item may be moved.
		if (e.getClickedInventory().getTitle().equalsIgnoreCase("§8Sortiere dein Inventar") || (e.getWhoClicked().getOpenInventory() != null && e.getWhoClicked().getOpenInventory().getTopInventory().getTitle().equalsIgnoreCase("§8Sortiere dein Inventar"))) {
			if (e.getCurrentItem().getType() == Material.STAINED_GLASS_PANE && e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§7*")) {
				e.setCancelled(true);
			} else {
				e.setCancelled(false);
			}
			return;
		}
		// Every other click is cancelled so menu items can't be taken out.
		e.setCancelled(true);
		Inventory inv = e.getClickedInventory();
		ItemStack item = e.getCurrentItem();
		// The four tab buttons in column 0 set the selecter and redraw. Because setSelecter
		// refills every slot with panes, only the newly chosen tab's options stay visible.
		if (inv.getName().equalsIgnoreCase("§8Erstelle deinen Server")) {
			if (item.getType() == Material.GRASS && item.getItemMeta().getDisplayName().equalsIgnoreCase("§2§lMap")) {
				playerprofiles.get(p).setSelecter(0);
				setSelecter(p, inv);
				setMapoption(p, inv);
			} else if (item.getType() == Material.IRON_SWORD && item.getItemMeta().getDisplayName().equalsIgnoreCase("§2§lKit")) {
				playerprofiles.get(p).setSelecter(1);
				setSelecter(p, inv);
				setKitoption(p, inv);
			} else if (item.getType() == Material.PAPER && item.getItemMeta().getDisplayName().equalsIgnoreCase("§2§lEinstellungen")) {
				playerprofiles.get(p).setSelecter(2);
				setSelecter(p, inv);
				setOptionoption(p, inv);
			} else if (item.getType() == Material.BOOK_AND_QUILL && item.getItemMeta().getDisplayName().equalsIgnoreCase("§2§lLetzte Schritte")) {
				playerprofiles.get(p).setSelecter(3);
				setSelecter(p, inv);
				setLetzteSchritteoption(p, inv);
			} else if (item.getType() == Material.STAINED_GLASS_PANE) {
				return;
			} else {
				int slot = e.getSlot();
				// substring(2) drops the two-character colour prefix, so a tile named "§bArena"
				// yields "Arena".
				String name = item.getItemMeta().getDisplayName().substring(2);
				// Slot 5 holds the map tile: a left-click makes the shown template the profile's
				// map, and a right-click opens the template chooser in a new inventory.
				if (slot == 5) {
					if (e.getClick() == ClickType.LEFT) {
						playerprofiles.get(p).setMap(name);
						setMapoption(p, inv);
					} else if (e.getClick() == ClickType.RIGHT && slot == 5) {
						Inventory invi = Bukkit.createInventory(null, 36, "§8Wähle eine Map");
						setVorlagenoption(p, invi);
						p.openInventory(invi);
					}
				} else if (slot == 12 && item.getType() == Material.GOLD_SWORD && item.getItemMeta().getDisplayName().equalsIgnoreCase("§aClassic")) {
					playerprofiles.get(p).setKit("Classic");
					// After each kit change the player's NPC gets its equipment set again.
					playernpcs.get(p).setEquipment(playernpcs.get(p).getBrowser());
					setKitoption(p, inv);
				} else if (slot == 13 && item.getType() == Material.BOW && item.getItemMeta().getDisplayName().equalsIgnoreCase("§aBow")) {
					playerprofiles.get(p).setKit("Bow");
					playernpcs.get(p).setEquipment(playernpcs.get(p).getBrowser());
					setKitoption(p, inv);
				} else if (slot == 14 && item.getType() == Material.FISHING_ROD && item.getItemMeta().getDisplayName().equalsIgnoreCase("§aRod")) {
					playerprofiles.get(p).setKit("Rod");
					playernpcs.get(p).setEquipment(playernpcs.get(p).getBrowser());
					setKitoption(p, inv);
				} else if (item.getType() == playerprofiles.get(p).getKititem().getType() && slot == 15) {
					if (e.getClick().equals(ClickType.LEFT)) {
						playerprofiles.get(p).setKit(playerprofiles.get(p).getKitname());
						playernpcs.get(p).setEquipment(playernpcs.get(p).getBrowser());
						setKitoption(p, inv);
					} else if (e.getClick().equals(ClickType.RIGHT)) {
						p.closeInventory();
						ConfigUtil kiteingang = new ConfigUtil("Kiteingang");
						// If no entrance is saved, only players with the developer permission are
						// told, but the rest of the editor setup still runs.
						if (kiteingang.loadLocation() != null) {
							p.teleport(kiteingang.loadLocation());
						} else {
							if (p.hasPermission("t.developer")) {
								p.sendMessage("§7[§aPrivateBuildFFA§7] §cDer Kiteingang wurde noch nicht gesetzt!");
								Bukkit.getConsoleSender().sendMessage("§cDer Kitbereich wurde noch nicht gesetzt!");
							}
						}
						// With editkit set, this handler ignores the player's clicks and the
						// interact handler lets anvils and enchanting tables through.
						playerprofiles.get(p).setEditkit(true);
						p.sendMessage("§7[§aPrivateBuildFFA§7] §7Willkommen im §3§lKitbereich§7,");
						p.sendMessage("§7lasse hier gerne deiner §eKreativität §7freien lauf!");
						p.closeInventory();
						p.setGameMode(GameMode.CREATIVE);
						p.getInventory().clear();
						p.getInventory().setArmorContents(null);
						if (p.getAllowFlight()) {
							p.setAllowFlight(false);
							p.setFlying(false);
						}
						String uuid = p.getUniqueId().toString();
						// The saved layout comes from the profile's cached Base64 string if one is
						// set, otherwise from the database row "Custom_inv" when it exists. A
						// decoding failure only prints a stack trace and leaves the inventory
						// empty.
						if (playerprofiles.get(p).getCustominvsort() == null) {
							if (sqlstats.inSort(uuid, "Custom_inv")) {
								String sort = sqlstats.getSort(uuid, "Custom_inv");
								try {
									p.getInventory().setContents(bukkitserialization.itemStackArrayFromBase64(sort));
								} catch (IOException e1) {
									e1.printStackTrace();
								}
							}
						} else {
							String sort = playerprofiles.get(p).getCustominvsort();
							try {
								p.getInventory().setContents(bukkitserialization.itemStackArrayFromBase64(sort));
							} catch (IOException e1) {
								e1.printStackTrace();
							}
						}
						// Armor uses the same lookup order, through the cached armor string or the
						// "Custom_armor" row.
						if (playerprofiles.get(p).getCustomarmorsort() == null) {
							if (sqlstats.inSort(uuid, "Custom_armor")) {
								String sort = sqlstats.getSort(uuid, "Custom_armor");
								try {
									p.getInventory().setArmorContents(bukkitserialization.itemStackArrayFromBase64(sort));
								} catch (IOException e1) {
									e1.printStackTrace();
								}
							}
						} else {
							String sort = playerprofiles.get(p).getCustomarmorsort();
							try {
								p.getInventory().setArmorContents(bukkitserialization.itemStackArrayFromBase64(sort));
							} catch (IOException e1) {
								e1.printStackTrace();
							}
						}
					}
				} else if (slot == 21) {
					if (item.getItemMeta().getDisplayName().equalsIgnoreCase("§7Teams§8: §aErlaubt")) {
						playerprofiles.get(p).setTeams(false);
						setOptionoption(p, inv);
					} else if (item.getItemMeta().getDisplayName().equalsIgnoreCase("§7Teams§8: §cVerboten")) {
						playerprofiles.get(p).setTeams(true);
						setOptionoption(p, inv);
					}
				} else if (slot == 24) {
					if (item.getItemMeta().getDisplayName().equalsIgnoreCase("§7Public§8: §aAktiviert")) {
						playerprofiles.get(p).setPublic(false);
						setOptionoption(p, inv);
					} else if (item.getItemMeta().getDisplayName().equalsIgnoreCase("§7Public§8: §cDeaktiviert")) {
						playerprofiles.get(p).setPublic(true);
						setOptionoption(p, inv);
					}
				} else if (slot == 30 && item.getType() == Material.NAME_TAG && item.getItemMeta().getDisplayName().equalsIgnoreCase("§bServername")) {
					if (p.hasPermission("t.premium")) {
						AnvilGUI gui = new AnvilGUI(p, new AnvilGUI.AnvilClickEventHandler() {
						    @Override
						    public void onAnvilClick(AnvilGUI.AnvilClickEvent event) {
						        // Only a click on the output slot confirms; clicks on other slots
						        // keep the anvil open.
						        if (event.getSlot() == AnvilGUI.AnvilSlot.OUTPUT) {
						            String message = event.getName();
						            // The length is checked before & becomes §, which keeps the
						            // length the same. For example "&aMyServer" has 10 characters
						            // and is stored as "§aMyServer". Names over 20 characters only
						            // get a warning.
						            if (message.length() <= 20) {
						            	event.setWillClose(true);
						            	event.setWillDestroy(true);
						            	message = message.replace("&", "§");
						            	p.sendMessage("§7[§aPrivateBuildFFA§7] §7Dein §bServer §7heißt nun " + message + "§7.");
						            	playerprofiles.get(p).setServername(message);
						            } else {
						            	p.sendMessage("§7[§aPrivateBuildFFA§7] §cDu darfst nur maximal 20 Zeichen nutzen!");
						            }
						        } else {
						        	event.setWillClose(false);
						        	event.setWillDestroy(false);
						        }
						    }
						});
						// The current name is prefilled with § turned back into &, so the player
						// edits it in the same notation the callback converts.
						String message = playerprofiles.get(p).getServername();
						message = message.replace("§", "&");
						ItemStack i = itemcreator.createCustom(Material.PAPER, 1, message);
						gui.setSlot(AnvilGUI.AnvilSlot.INPUT_LEFT, i);
						gui.open();
					} else {
						p.sendMessage("§7[§aPrivateBuildFFA§7] §7Dieses §eFeature §7ist nur für §6Premiums§7!");
					}
				} else if (slot == 32 && item.getType() == Material.INK_SACK && item.getItemMeta().getDisplayName().equalsIgnoreCase("§a§lErstellen")) {
					// Enforces a 10-second cooldown. A create stamped at 1000 ms blocks clicks
					// until after 11000 ms; at 9000 ms, 11000 > 9000, so the click is refused.
					Long time = System.currentTimeMillis();
					if (playerprofiles.get(p).getCreatecooldown() + 10000L > time) {
						p.sendMessage("§7[§aPrivateBuildFFA§7] §cBitte warte einen kurzen Moment.");
						return;
					}
					String maptype = playerprofiles.get(p).getMap();
					boolean mapfound = false;
					int nummer = 1;
					// Picks the lowest suffix with no loaded world. With "Arena-1" and "Arena-2"
					// loaded, nummer ends at 3. Only loaded worlds are checked here; a leftover
					// folder is caught by the check below.
					do {
						if (!(Bukkit.getWorlds().contains(Bukkit.getWorld(maptype + "-" + nummer)))) {
							mapfound = true;
						} else {
							nummer++;
						}
					} while (!mapfound);
					// Autosave and keep-spawn-in-memory are turned off on the template world
					// before its folder is copied.
					if (Bukkit.getWorld(maptype).isAutoSave()) {
						Bukkit.getWorld(maptype).setAutoSave(false);
					}
					if (Bukkit.getWorld(maptype).getKeepSpawnInMemory()) {
						Bukkit.getWorld(maptype).setKeepSpawnInMemory(false);
					}
					p.sendMessage("§7[§aPrivateBuildFFA§7] §7Die §bWelt §7wird erstellt...");
					Map map = new Map(maptype);
					String mapname = maptype + "-" + nummer;
					File worldFolder = new File(mapname);
					// An already loaded world or an existing folder with the target name aborts
					// with a generic error before anything is copied.
					if (Bukkit.getWorlds().contains(Bukkit.getWorld(mapname)) || worldFolder.exists()) {
						p.sendMessage("§7[§aPrivateBuildFFA§7] §cEs ist ein Fehler aufgetreten.");
						return;
					}
					File srcWorldFolder = new File(maptype);
					// The folder copy must finish before WorldCreator loads the new world, which
					// is created without structures and added to playworlds.
					map.copyWorldFolder(srcWorldFolder, worldFolder);
					WorldCreator w = new WorldCreator(mapname);
					w.generateStructures(false);
					Bukkit.createWorld(w);
					plugin.playworlds.add(Bukkit.getWorld(mapname));
					// The second argument is true for the creator here and false for players
					// joining from the public list. The kit and layout settings come from the
					// creator's profile at this moment.
					PlayerMap playermap = new PlayerMap(p, true, playerprofiles.get(p).getPublic(), maptype, mapname, playerprofiles.get(p).getKit(), playerprofiles.get(p).getKitname(), playerprofiles.get(p).getCustominvsort(), playerprofiles.get(p).getCustomarmorsort(), null);
					if (plugin.playermaps.containsKey(p)) {
						plugin.playermaps.replace(p, playermap);
					} else {
						plugin.playermaps.put(p, playermap);
					}
					// The player is reset to survival with an empty inventory, no experience, full
					// food and full health, and gets a sorting hopper in hotbar slot 4.
					p.closeInventory();
					p.setGameMode(GameMode.SURVIVAL);
					p.getInventory().clear();
					p.getInventory().setArmorContents(null);
					p.setLevel(0);
					p.setExp(0);
					p.setFoodLevel(20);
					p.setHealth(20);
					ItemStack it = itemcreator.createCustom(Material.HOPPER, 1, "§aInventarsortierung");
					p.getInventory().setItem(4, it);
					// The spawn saved for the template is reused with the same coordinates in the
					// copied world. If none is saved, the player stays where they are and only the
					// console is told.
					ConfigUtil spawn = new ConfigUtil("Arenas." + maptype + ".Spawn");
					if (spawn.loadLocation() != null) {
						Location loc = new Location(Bukkit.getWorld(mapname), spawn.loadLocation().getX(), spawn.loadLocation().getY(), spawn.loadLocation().getZ(), spawn.loadLocation().getYaw(), spawn.loadLocation().getPitch());
						p.teleport(loc);
					} else {
						Bukkit.getConsoleSender().sendMessage("§7Der §eSpawn §7wurde noch nicht auf der Map §a" + maptype + " §7gesetzt!");
					}
					// The cooldown is stamped only after a successful create, so the early returns
					// above don't start it.
					playerprofiles.get(p).setCreatecooldown(time);
				} else if (slot == 34 && item.getType() == playerprofiles.get(p).getServeritem().getType() && item.getItemMeta().getDisplayName().equalsIgnoreCase("§bItem des Servers")) {
					if (p.hasPermission("t.premium")) {
						playerprofiles.get(p).setEdititem(true);
						p.setGameMode(GameMode.CREATIVE);
						p.getInventory().clear();
						p.getInventory().setArmorContents(null);
						if (p.getAllowFlight()) {
							p.setAllowFlight(false);
							p.setFlying(false);
						}
						p.closeInventory();
						ItemStack serveritem = itemcreator.createCustom(playerprofiles.get(p).getServeritem().getType(), 1, playerprofiles.get(p).getServeritem().getDurability(), "§aAktuelles Item");
						p.setItemInHand(serveritem);
						p.sendMessage("§7[§aPrivateBuildFFA§7] §7Um das §bServeritem §7zu setzen mache");
						p.sendMessage("§7 mit dem Item in der Hand §e/finish§7.");
					} else {
						p.sendMessage("§7[§aPrivateBuildFFA§7] §7Dieses §eFeature §7ist nur für §6Premiums§7!");
					}
				}
			}
		} else if (inv.getName().equalsIgnoreCase("§8Wähle eine Map")) {
			if (item.getType() == Material.SKULL_ITEM && e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§cZurück")) {
				playerprofiles.get(p).setSelecter(0);
				Inventory invi = Bukkit.createInventory(null, 36, "§8Erstelle deinen Server");
				setSelecter(p, invi);
				setMapoption(p, invi);
				p.openInventory(invi);
			} else if (item.getType() == Material.STAINED_GLASS_PANE) {
				return;
			} else {
				String name = item.getItemMeta().getDisplayName().substring(2);
				playerprofiles.get(p).setMapvorlage(name);
				playerprofiles.get(p).setMap(name);
				setVorlagenoption(p, inv);
			}
		} else if (inv.getName().equalsIgnoreCase("§8Public Matches")) {
			if (item != null && item.getType() != Material.AIR) {
				if (item.hasItemMeta() && item.getItemMeta().hasLore()) {
					String str = item.getItemMeta().getLore().get(0).substring(0, 21);
					String ersteller = item.getItemMeta().getLore().get(0).replace(str, "");
					Player k = Bukkit.getPlayer(ersteller);
					// The joiner's PlayerMap takes the creator's public flag, map type, world
					// name, layouts and players value. The kit and kit name come from the
					// creator's profile.
					PlayerMap playermap = new PlayerMap(p, false, playermaps.get(k).getPublic(), playermaps.get(k).getMaptype(), playermaps.get(k).getMap(), playerprofiles.get(k).getKit(), playerprofiles.get(k).getKitname(), playermaps.get(k).getCustominvsort(), playermaps.get(k).getCustomarmorsort(), playermaps.get(k).getPlayers());
					if (plugin.playermaps.containsKey(p)) {
						plugin.playermaps.replace(p, playermap);
					} else {
						plugin.playermaps.put(p, playermap);
					}
					p.closeInventory();
					p.setGameMode(GameMode.SURVIVAL);
					p.getInventory().clear();
					p.getInventory().setArmorContents(null);
					p.setLevel(0);
					p.setExp(0);
					p.setFoodLevel(20);
					p.setHealth(20);
					// Joiners get the sorting hopper in slot 2 and the editor torch in slot 6.
					ItemStack it = itemcreator.createCustom(Material.HOPPER, 1, "§aInventarsortierung");
					ItemStack it1 = itemcreator.createCustom(Material.REDSTONE_TORCH_ON, 1, "§7× §a§lServerEditor §7×");
					p.getInventory().setItem(2, it);
					p.getInventory().setItem(6, it1);
					// The spawn is taken from the creator's map type and placed in the creator's
					// world.
					ConfigUtil spawn = new ConfigUtil("Arenas." + playermaps.get(k).getMaptype() + ".Spawn");
					if (spawn.loadLocation() != null) {
						Location loc = new Location(Bukkit.getWorld(playermaps.get(k).getMap()), spawn.loadLocation().getX(), spawn.loadLocation().getY(), spawn.loadLocation().getZ(), spawn.loadLocation().getYaw(), spawn.loadLocation().getPitch());
						p.teleport(loc);
					} else {
						Bukkit.getConsoleSender().sendMessage("§7Der §eSpawn §7wurde noch nicht auf der Map §a" + playerprofiles.get(k).getMap() + " §7gesetzt!");
					}
				}
			} else {
				return;
			}
		}
	}
	
	/**
	 * Draws the tab column and the selection marker. The marker is a green pane in column 1 beside
	 * the active tab, with white panes beside the others. A selecter of 0 or below counts as the
	 * map tab; values above 3 leave column 1 as plain filler.
	 */
	private void setSelecter(Player p, Inventory inv) {
		// Fills every slot with gray filler panes, wiping whatever the previous tab had drawn.
		IntStream.range(0, inv.getSize()).forEach(i -> inv.setItem(i, itemcreator.createCustom(Material.STAINED_GLASS_PANE, 1, (short) 7, "§8*")));
		ItemStack map = itemcreator.createCustom(Material.GRASS, 1, "§2§lMap");
		inv.setItem(0, map);
		ItemStack it = itemcreator.createCustom(Material.IRON_SWORD, 1, "§2§lKit");
		inv.setItem(9, it);
		ItemStack option = itemcreator.createCustom(Material.PAPER, 1, "§2§lEinstellungen");
		inv.setItem(18, option);
		ItemStack customserver = itemcreator.createCustom(Material.BOOK_AND_QUILL, 1, "§2§lLetzte Schritte");
		inv.setItem(27, customserver);
		ItemStack selected = itemcreator.createCustom(Material.STAINED_GLASS_PANE, 1, (short) 5, "§bAusgewählt");
		ItemStack none = itemcreator.createCustom(Material.STAINED_GLASS_PANE, 1, (short) 0, "§8*");
		if (playerprofiles.get(p).getSelecter() <= 0) {
			inv.setItem(1, selected);
			inv.setItem(10, none);
			inv.setItem(19, none);
			inv.setItem(28, none);
		} else if (playerprofiles.get(p).getSelecter() == 1) {
			inv.setItem(1, none);
			inv.setItem(10, selected);
			inv.setItem(19, none);
			inv.setItem(28, none);
		} else if (playerprofiles.get(p).getSelecter() == 2) {
			inv.setItem(1, none);
			inv.setItem(10, none);
			inv.setItem(19, selected);
			inv.setItem(28, none);
		} else if (playerprofiles.get(p).getSelecter() == 3) {
			inv.setItem(1, none);
			inv.setItem(10, none);
			inv.setItem(19, none);
			inv.setItem(28, selected);
		}
	}
	
	/**
	 * Clears the map row's spare slots and draws the template tile at slot 5. When the profile's
	 * map equals its map name the tile gets a green name and no lore; otherwise it gets a blue
	 * name, the right-click hint and the selected lore.
	 */
	private void setMapoption(Player p, Inventory inv) {
		ArrayList<String> info1 = new ArrayList<String>();
		info1.add("§7Rechtsklick zum Welt ändern.");
		info1.add("§8» §bAusgewählt");
		ItemStack air = new ItemStack(Material.AIR);
		inv.setItem(2, air);
		inv.setItem(3, air);
		inv.setItem(4, air);
		inv.setItem(7, air);
		inv.setItem(8, air);
		String mapvorlage = playerprofiles.get(p).getMapvorlage();
		// If the chosen template is no arena with an item (the database's default "Classic"), the
		// first key under "Arenas" is used; that section must exist.
		ConfigUtil vorlage = new ConfigUtil("Arenas." + mapvorlage);
		if (vorlage.getItem() == null) {
			for (String arena : plugin.getConfig().getConfigurationSection("Arenas").getKeys(false)) {
				vorlage = new ConfigUtil("Arenas."+arena);
				break;
			}
		}
		if (playerprofiles.get(p).getMap().equalsIgnoreCase(playerprofiles.get(p).getMapname())) {
			// The tile's material is looked up by the config's item name and its data value comes
			// from the config ID; the label always shows the profile's template name.
			ItemStack map = itemcreator.createCustom(Material.getMaterial(vorlage.getItem()), 1, (short) vorlage.getID(), "§a" + playerprofiles.get(p).getMapvorlage());
			inv.setItem(5, map);
			inv.setItem(6, air);
		} else {
			ItemStack map = itemcreator.createCustom(Material.getMaterial(vorlage.getItem()), 1, (short) vorlage.getID(), "§b" + playerprofiles.get(p).getMapvorlage(), info1, true);
			inv.setItem(5, map);
			inv.setItem(6, air);
		}
	}
	
	/**
	 * Draws the kit row. The selected kit gets a blue name, the selected lore and the extra true
	 * argument; the others get green names, which are what the click handler matches. The custom
	 * kit at slot 15 always carries the right-click hint.
	 */
	private void setKitoption(Player p, Inventory inv) {
		ArrayList<String> ausgewählt = new ArrayList<String>();
		ausgewählt.add("§8» §7Ausgewählt");
		ArrayList<String> info = new ArrayList<String>();
		info.add("§7Rechtsklick zum Kit bearbeiten.");
		ArrayList<String> info1 = new ArrayList<String>();
		info1.add("§7Rechtsklick zum Kit bearbeiten.");
		info1.add("§8» §bAusgewählt");
		ItemStack air = new ItemStack(Material.AIR);
		inv.setItem(11, air);
		inv.setItem(16, air);
		inv.setItem(17, air);
		if (playerprofiles.get(p).getKit().equalsIgnoreCase("Classic")) {
			ItemStack classic = itemcreator.createCustom(Material.GOLD_SWORD, 1, "§bClassic", ausgewählt, true);
			inv.setItem(12, classic);
		} else {
			ItemStack classic = itemcreator.createCustom(Material.GOLD_SWORD, 1, "§aClassic");
			inv.setItem(12, classic);
		}
		if (playerprofiles.get(p).getKit().equalsIgnoreCase("Bow")) {
			ItemStack bow = itemcreator.createCustom(Material.BOW, 1, "§bBow", ausgewählt, true);
			inv.setItem(13, bow);
		} else {
			ItemStack bow = itemcreator.createCustom(Material.BOW, 1, "§aBow");
			inv.setItem(13, bow);
		}
		if (playerprofiles.get(p).getKit().equalsIgnoreCase("Rod")) {
			ItemStack rod = itemcreator.createCustom(Material.FISHING_ROD, 1, "§bRod", ausgewählt, true);
			inv.setItem(14, rod);
		} else {
			ItemStack rod = itemcreator.createCustom(Material.FISHING_ROD, 1, "§aRod");
			inv.setItem(14, rod);
		}
		if (playerprofiles.get(p).getKit().equalsIgnoreCase(playerprofiles.get(p).getKitname())) {
			ItemStack customkit = itemcreator.createCustom(playerprofiles.get(p).getKititem().getType(), 1, playerprofiles.get(p).getKititem().getDurability(), "§b" + playerprofiles.get(p).getKitname(), info1, true);
			inv.setItem(15, customkit);
		} else {
			ItemStack customkit = itemcreator.createCustom(playerprofiles.get(p).getKititem().getType(), 1, playerprofiles.get(p).getKititem().getDurability(), "§a" + playerprofiles.get(p).getKitname(), info);
			inv.setItem(15, customkit);
		}
	}

	/**
	 * The Teams toggle at slot 21 is dye with data 10 when allowed and 1 when forbidden. The
	 * Public toggle at slot 24 is a torch or a redstone torch. Their names are what the click
	 * handler reads to flip them.
	 */
	private void setOptionoption(Player p, Inventory inv) {
		ItemStack air = new ItemStack(Material.AIR);
		inv.setItem(20, air);
		inv.setItem(22, air);
		inv.setItem(23, air);
		inv.setItem(25, air);
		inv.setItem(26, air);
		if (playerprofiles.get(p).getTeams()) {
			ItemStack teams = itemcreator.createCustom(Material.INK_SACK, 1, (short) 10, "§7Teams§8: §aErlaubt");
			inv.setItem(21, teams);
		} else {
			ItemStack teams = itemcreator.createCustom(Material.INK_SACK, 1, (short) 1, "§7Teams§8: §cVerboten");
			inv.setItem(21, teams);
		}
		if (playerprofiles.get(p).getPublic()) {
			ItemStack pub = itemcreator.createCustom(Material.TORCH, 1, "§7Public§8: §aAktiviert");
			inv.setItem(24, pub);
		} else {
			ItemStack pub = itemcreator.createCustom(Material.REDSTONE_TORCH_ON, 1, "§7Public§8: §cDeaktiviert");
			inv.setItem(24, pub);
		}
	}
	
	/**
	 * Draws the last row: the name tag at slot 30 showing the current name, the create button at
	 * 32 with a lore summary of map, kit, teams and public, and the server item at 34.
	 */
	private void setLetzteSchritteoption(Player p, Inventory inv) {
		ItemStack air = new ItemStack(Material.AIR);
		inv.setItem(29, air);
		inv.setItem(31, air);
		inv.setItem(33, air);
		inv.setItem(35, air);
		ArrayList<String> name = new ArrayList<String>();
		name.add("§8» §7" + playerprofiles.get(p).getServername());
		ItemStack servername = itemcreator.createCustom(Material.NAME_TAG, 1, "§bServername", name);
		inv.setItem(30, servername);
		ArrayList<String> info = new ArrayList<String>();
		info.add("§8× §bMap§8: §7" + playerprofiles.get(p).getMap());
		info.add("§8× §bKit§8: §7" + playerprofiles.get(p).getKit());
		if (playerprofiles.get(p).getTeams()) {
			info.add("§8× §bTeams§8: §7Erlaubt");
		} else {
			info.add("§8× §bTeams§8: §7Verboten");
		}
		if (playerprofiles.get(p).getPublic()) {
			info.add("§8× §bPublic§8: §7Aktiviert");
		} else {
			info.add("§8× §bPublic§8: §7Deaktiviert");
		}
		ItemStack erstellen = itemcreator.createCustom(Material.INK_SACK, 1, (short) 10, "§a§lErstellen", info);
		inv.setItem(32, erstellen);
		ArrayList<String> servers = new ArrayList<String>();
		servers.add("§7Hier kannst du das Item setzten");
		servers.add("§7welches deinen Server repräsentiert.");
		ItemStack serveritem = itemcreator.createCustom(playerprofiles.get(p).getServeritem().getType(), 1, playerprofiles.get(p).getServeritem().getDurability(), "§bItem des Servers", servers);
		// Every item flag is added so the server item shows only its name and lore.
		ItemMeta serveritemm = serveritem.getItemMeta();
		serveritemm.addItemFlags(ItemFlag.HIDE_ENCHANTS);
		serveritemm.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
		serveritemm.addItemFlags(ItemFlag.HIDE_DESTROYS);
		serveritemm.addItemFlags(ItemFlag.HIDE_PLACED_ON);
		serveritemm.addItemFlags(ItemFlag.HIDE_POTION_EFFECTS);
		serveritemm.addItemFlags(ItemFlag.HIDE_UNBREAKABLE);
		serveritemm.addItemFlags(ItemFlag.values());
		serveritem.setItemMeta(serveritemm);
		inv.setItem(34, serveritem);
	}
	
	/**
	 * Each playable map goes into the slot equal to its index in plugin.maps, so skipped maps
	 * leave gaps. With maps A, B and C where only B is unplayable, A lands in slot 0 and C in slot
	 * 2. The last row holds green filler panes and the back skull at slot 27.
	 */
	private void setVorlagenoption(Player p, Inventory inv) {
		ArrayList<String> ausgewählt = new ArrayList<String>();
		ausgewählt.add("§8» §7Ausgewählt");
		// If there are no maps at all, a barrier at slot 13 says so instead.
		if (plugin.maps.size() > 0) {
			for (int i = 0; i < plugin.maps.size(); i++) {
				if (plugin.maps.get(i).playable()) {
					if (playerprofiles.get(p).getMapvorlage().equalsIgnoreCase(plugin.maps.get(i).getName())) {
						// Material.valueOf needs the config's item name to match an enum constant
						// exactly.
						ItemStack map = itemcreator.createCustom(Material.valueOf(new ConfigUtil("Arenas." + plugin.maps.get(i).getName()).getItem()), 1, "§b" + plugin.maps.get(i).getName(), ausgewählt, true);
						inv.setItem(i, map);
					} else {
						ItemStack map = itemcreator.createCustom(Material.valueOf(new ConfigUtil("Arenas." + plugin.maps.get(i).getName()).getItem()), 1, "§a" + plugin.maps.get(i).getName());
						inv.setItem(i, map);
					}
				}
			}
		} else {
			ItemStack map = itemcreator.createCustom(Material.BARRIER, 1, "§c§lEs gibt noch keine Maps!");
			inv.setItem(13, map);
		}
		for (int i = 28; i < 36; i++) {
			ItemStack holder = itemcreator.createCustom(Material.STAINED_GLASS_PANE, 1, (short) 5, "§7*");
			inv.setItem(i, holder);
		}
		ItemStack back = itemcreator.getSkullByTextureURL("http://textures.minecraft.net/texture/bd69e06e5dadfd84e5f3d1c21063f2553b2fa945ee1d4d7152fdc5425bc12a9", 1, "§cZurück");
		inv.setItem(27, back);
	}
}
