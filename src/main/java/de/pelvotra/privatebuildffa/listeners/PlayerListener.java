/*
 * Resets players to a lobby state on join, tears down or leaves private arenas on quit, and on
 * every move runs the arena and kit-area logic. Every handler works on the plugin's shared maps:
 * playerprofiles (per-player settings and saved layouts, filled on join and uploaded on quit) and
 * playermaps (per-player arena state). In an arena, the player's Y position against the configured
 * Spawn and Death heights decides whether they get a kit, go back to the lobby kit or die. In the
 * world named "world", walking near the configured kit area switches creative kit editing on and
 * off. The move and quit handlers read playerprofiles.get(p) without a check, so they rely on the
 * join handler having stored a profile first.
 */
package de.pelvotra.privatebuildffa.listeners;

import de.pelvotra.privatebuildffa.main.Main;
import de.pelvotra.privatebuildffa.mysql.SQLStats;
import de.pelvotra.privatebuildffa.utils.BukkitSerialization;
import de.pelvotra.privatebuildffa.utils.ConfigUtil;
import de.pelvotra.privatebuildffa.utils.ItemCreator;
import de.pelvotra.privatebuildffa.utils.PacketReader;
import de.pelvotra.privatebuildffa.utils.PlayerMap;
import de.pelvotra.privatebuildffa.utils.PlayerNPC;
import de.pelvotra.privatebuildffa.utils.PlayerProfil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.Effect;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.util.Vector;

public class PlayerListener implements Listener{

	/**
	 * These fields are read from Main.plugin once, when the listener is constructed, so the plugin
	 * and its members must already be set by then. The two maps are the same objects the plugin
	 * holds, so entries written here are seen wherever those fields are used.
	 */
	private Main plugin = Main.plugin;
	private ItemCreator itemcreator = plugin.itemcreator;
	private SQLStats sqlstats = plugin.sqlstats;
	private HashMap<Player, PlayerProfil> playerprofiles = plugin.playerprofiles;
	private HashMap<Player, PlayerMap> playermaps = plugin.playermaps;
	private BukkitSerialization bukkitserialization = plugin.bukkitserialization;
	
	@SuppressWarnings("deprecation")
	@EventHandler
	public void on(PlayerJoinEvent e){
		Player p = e.getPlayer();
		e.setJoinMessage(null);
		// loadLocation is called twice, once for the check and once for the teleport. With no
		// spawn set, the player stays where they joined and only holders of t.developer are told.
		ConfigUtil lobbyspawn = new ConfigUtil("Lobby-Spawn");
		if(lobbyspawn.loadLocation() != null){
			p.teleport(lobbyspawn.loadLocation());
		} else {
			if(p.hasPermission("t.developer")){
				p.sendMessage("§7[§aPrivateBuildFFA§7] §cDer Lobby-Spawn wurde noch nicht gesetzt!");
				Bukkit.getConsoleSender().sendMessage("§cDer Lobby-Spawn wurde noch nicht gesetzt!");
			}
		}

		PacketReader pr = new PacketReader(p);
		pr.inject();
		
		String uuid = p.getUniqueId().toString();
		// createPlayer runs before all the per-uuid getters that feed the new profile.
		sqlstats.createPlayer(uuid);
		PlayerProfil profil = new PlayerProfil(p, sqlstats.getMap(uuid), sqlstats.getKit(uuid), sqlstats.getTeams(uuid), sqlstats.getPublic(uuid), sqlstats.getServername(uuid), sqlstats.getServeritem(uuid), sqlstats.getKitname(uuid), sqlstats.getKititem(uuid), sqlstats.getMapname(uuid), sqlstats.getMapitem(uuid), sqlstats.getMapvorlage(uuid));
		// A profile already stored for this Player key is overwritten with freshly loaded data;
		// otherwise a new entry is added.
		if(playerprofiles.containsKey(p)){
			playerprofiles.replace(p, profil);
		} else {
			playerprofiles.put(p, profil);
		}
		
		// The NPC is created one tick later (50 ms at 20 ticks per second).
		Bukkit.getScheduler().runTaskLater(plugin, new Runnable() {
			@Override
			public void run() {
				new PlayerNPC(p);
			}
		}, 1L);
		
		plugin.manager.setScoreboard(p);
		
		// Lobby reset: full health, zero level and experience, survival mode, empty inventory and
		// armor, and no potion effects. Only the server-creator torch is then placed in hotbar
		// slot 4.
		p.setHealth(20.0);
		p.setLevel(0);
		p.setExp(0.0F);
		p.setGameMode(GameMode.SURVIVAL);
		p.getInventory().setArmorContents(null);
		p.getInventory().clear();
		for(PotionEffect effect : p.getActivePotionEffects()){
			p.removePotionEffect(effect.getType());
		}
		
		ArrayList<String> servers = new ArrayList<>();
		servers.add("§8» §7Hier mit kannst du dein ganz");
		servers.add("§7eigenen BuildFFA Server erstellen.");
		ItemStack server = itemcreator.createCustom(Material.REDSTONE_TORCH_ON, 1, "§7× §a§lServercreater §7(Rechtsclick) §7×", servers);
		p.getInventory().setItem(4, server);
		
	}

	@SuppressWarnings("deprecation")
	@EventHandler
	public void on(PlayerQuitEvent e){
		Player p = e.getPlayer();
		e.setQuitMessage(null);
		// If the player quits while editing the server item, the held item is stored unless its
		// type is AIR, and the editing inventory is cleared before the profile upload at the end.
		if(playerprofiles.get(p).getEdititem()){
			if(p.getItemInHand() == null || !p.getItemInHand().getType().equals(Material.AIR)){
				playerprofiles.get(p).setServeritem(p.getItemInHand());
			}
			p.setGameMode(GameMode.SURVIVAL);
			p.getInventory().clear();
			p.getInventory().setArmorContents(null);
		}
		// Arena cleanup applies only while the match is running. If the leader quits, the whole
		// arena is dissolved; any other player is just removed from the player list.
		if(playermaps.containsKey(p)){
			if(playermaps.get(p).getIngame()){
				if(playermaps.get(p).getLeader()){
					// Every player in the leader's world gets the lobby reset, the torch and a new
					// NPC, then is teleported to the lobby. This relies on each of them having a
					// playermaps entry, because get(all) is used without a check.
					for(Player all : p.getWorld().getPlayers()){
						playermaps.get(all).setIngame(false);
						playermaps.get(all).getPlayers().remove(p);
						all.setHealth(20.0);
						all.setLevel(0);
						all.setExp(0.0F);
						all.setGameMode(GameMode.SURVIVAL);
						all.getInventory().setArmorContents(null);
						all.getInventory().clear();
						ArrayList<String> servers = new ArrayList<>();
						servers.add("§8» §7Hier mit kannst du dein ganz");
						servers.add("§7eigenen BuildFFA Server erstellen.");
						ItemStack server = itemcreator.createCustom(Material.REDSTONE_TORCH_ON, 1, "§7× §a§lServercreater §7(Rechtsclick) §7×", servers);
						all.getInventory().setItem(4, server);
						Bukkit.getScheduler().runTaskLater(plugin, new Runnable() {
							@Override
							public void run() {
								new PlayerNPC(all);
							}
						}, 1L);
						ConfigUtil lobbyspawn = new ConfigUtil("Lobby-Spawn");
						if(lobbyspawn.loadLocation() != null){
							all.teleport(lobbyspawn.loadLocation());
							// The leader gets the plain teleport notice; everyone else is also
							// told that the creator left.
							if(playermaps.get(all).getLeader()){
								all.sendMessage("§7[§aPrivateBuildFFA§7] §7Du wurdest zum §bSpawn §7teleportiert!");
							} else {
								all.sendMessage("§7[§aPrivateBuildFFA§7] §cDer Ersteller hat die Runde verlassen!");
								all.sendMessage("§7[§aPrivateBuildFFA§7] §7Du wurdest deshalb zum §bSpawn §7teleportiert!");									
							}
						} else {
							if(all.hasPermission("t.developer")){
								all.sendMessage("§7[§aPrivateBuildFFA§7] §cDer Lobby-Spawn wurde noch nicht gesetzt!");
								Bukkit.getConsoleSender().sendMessage("§cDer Lobby-Spawn wurde noch nicht gesetzt!");
							}
						}
					}
					// The world is unloaded, with saving, before its folder is deleted. The folder
					// path is the map name, resolved against the server's working directory.
					Bukkit.unloadWorld(Bukkit.getWorld(playermaps.get(p).getMap()), true);
					File folder = new File(playermaps.get(p).getMap());
					plugin.deleteFolder(folder);
				} else {
					playermaps.get(p).getPlayers().remove(p);
				}
			}
		}
		// The profile is uploaded on every quit, after any server-item and arena changes above.
		playerprofiles.get(p).UploadMySQL();
	}
	
	@SuppressWarnings("deprecation")
	@EventHandler
	public void on(PlayerMoveEvent e){
		Player p = e.getPlayer();
		if(playermaps.containsKey(p)){
			if(playermaps.get(p).getIngame()){
				// Pressure plate on a slime block acts as a jump pad
				if(p.getLocation().getBlock().getType() == Material.STONE_PLATE && p.getLocation().subtract(0.0, 1.0, 0.0).getBlock().getType() == Material.SLIME_BLOCK){
			         // The launch keeps the horizontal look direction scaled by 2 and forces the
			         // vertical speed to 2, regardless of pitch.
			         Vector v = p.getLocation().getDirection().multiply(2.0).setY(2.0);
			         p.setVelocity(v);
			         p.playEffect(p.getLocation(), Effect.SMOKE, 10);
			         p.playSound(p.getLocation(), Sound.ENDERDRAGON_WINGS, 3F, 2F);
				}
				// Only the coordinates of the configured "Arenas.<maptype>.Spawn" are used; they
				// are placed in the world named by getMap, so one template position serves every
				// copy of that arena type.
				ConfigUtil spawn = new ConfigUtil("Arenas."+playermaps.get(p).getMaptype()+".Spawn");
				if(spawn.loadLocation() != null){
					Location loc = new Location(Bukkit.getWorld(playermaps.get(p).getMap()), spawn.loadLocation().getX(), spawn.loadLocation().getY(), spawn.loadLocation().getZ());
					// getGesprungen means the player has jumped down into the arena. With a spawn
					// Y of 100, a player who jumped is reset at Y 98 or higher, and a player who
					// hasn't gets the kit at Y 96 or lower. Between 96 and 98 nothing changes, so
					// small movements near the edge don't flip the state back and forth.
					if(playermaps.get(p).getGesprungen() && e.getTo().getY() >= loc.getBlockY()-2){
						playermaps.get(p).setGesprungen(false);
						p.getInventory().clear();
						p.getInventory().setArmorContents(null);
						p.setLevel(0);
						p.setExp(0.0F);
						p.setFoodLevel(20);
						p.setHealth(20.0);
						// The platform inventory has the sorting hopper in slot 2, plus the editor
						// torch in slot 6 for the leader only.
						ItemStack it = itemcreator.createCustom(Material.HOPPER, 1, "§aInventarsortierung");
						ItemStack it1 = itemcreator.createCustom(Material.REDSTONE_TORCH_ON, 1, "§7× §a§lServerEditor §7×");
						if(playermaps.get(p).getLeader()){
							p.getInventory().setItem(6, it1);
						}
						p.getInventory().setItem(2, it);
					} else if(!playermaps.get(p).getGesprungen() && e.getTo().getY() <= loc.getBlockY()-4){
						// In custom-sorting mode, dropping down saves the layout instead of giving
						// a kit. The item on the cursor goes back into the inventory first so it
						// is included. The return skips both the kit handout and the death check
						// for this event.
						if(playermaps.get(p).getCustomsorting()){
							if(!(p.getItemOnCursor() == null) && !(p.getItemOnCursor().getType() == Material.AIR)){
								p.getInventory().addItem(p.getItemOnCursor());
						        p.setItemOnCursor(new ItemStack(Material.AIR));
							}
							playermaps.get(p).setCustomsorting(false);
							String invsorting = bukkitserialization.itemStackArrayToBase64(p.getInventory().getContents());
							String armorsorting = bukkitserialization.itemStackArrayToBase64(p.getInventory().getArmorContents());
							playermaps.get(p).setCustominvsort(invsorting);
							playermaps.get(p).setCustomarmorsort(armorsorting);
							p.sendMessage("§7[§aPrivateBuildFFA§7] §7Deine Sortierung wurde §aerfolgreich §7gespeichert.");
							playermaps.get(p).setGesprungen(true);
							return;
						}
						// The flag is set before the inventory is built, so later move events in
						// this drop don't hand out the kit again.
						playermaps.get(p).setGesprungen(true);
						p.closeInventory();
						p.getInventory().clear();
						String uuid = p.getUniqueId().toString();
						String kit = playermaps.get(p).getKit();
						Inventory inv = p.getInventory();
						ItemStack air = new ItemStack(Material.AIR);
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
						// Leather armor color depends on the player's rank
						int colorcode = 0x42F569;
						if(p.hasPermission("buildffa.admin")){
							colorcode = 0xDE0D0D;
						} else if(p.hasPermission("buildffa.youtuber")){
							colorcode = 0x920BDB;
						} else if(p.hasPermission("buildffa.premium")){
							colorcode = 0xEDB10C;
						}
						ItemStack helm = itemcreator.createCustom(Material.LEATHER_HELMET, 1, "§aHelm");
						LeatherArmorMeta helmm = (LeatherArmorMeta) helm.getItemMeta();
						helmm.setColor(Color.fromRGB(colorcode));
						helmm.spigot().setUnbreakable(true);
						helmm.addItemFlags(ItemFlag.HIDE_UNBREAKABLE);
						helm.setItemMeta(helmm);
						ItemStack chestplate = itemcreator.createCustom(Material.CHAINMAIL_CHESTPLATE, 1, "§aBrustplatte");
						ItemMeta chestplatem = chestplate.getItemMeta();
						chestplatem.addEnchant(Enchantment.PROTECTION_ENVIRONMENTAL, 1, true);
						chestplatem.spigot().setUnbreakable(true);
						chestplatem.addItemFlags(ItemFlag.HIDE_UNBREAKABLE);
						chestplatem.addItemFlags(ItemFlag.HIDE_ENCHANTS);
						chestplate.setItemMeta(chestplatem);
						ItemStack leggings = itemcreator.createCustom(Material.LEATHER_LEGGINGS, 1, "§aHose");
						LeatherArmorMeta leggingsm = (LeatherArmorMeta) leggings.getItemMeta();
						leggingsm.setColor(Color.fromRGB(colorcode));
						leggingsm.spigot().setUnbreakable(true);
						leggingsm.addItemFlags(ItemFlag.HIDE_UNBREAKABLE);
						leggings.setItemMeta(leggingsm);
						ItemStack boots = itemcreator.createCustom(Material.LEATHER_BOOTS, 1, "§aSchuhe");
						LeatherArmorMeta bootsm = (LeatherArmorMeta) boots.getItemMeta();
						bootsm.setColor(Color.fromRGB(colorcode));
						bootsm.spigot().setUnbreakable(true);
						bootsm.addItemFlags(ItemFlag.HIDE_UNBREAKABLE);
						boots.setItemMeta(bootsm);
						// For Classic, Bow and Rod, the hotbar comes from the first source
						// available: the profile's cached sort string, then the sort stored in SQL
						// for this kit, then the default layout. The default puts the sword, kit
						// item, sandstone, ladder and pearl in slots 0 to 4 and empties slots 5 to
						// 8.
						if(kit.equalsIgnoreCase("Classic")){
							if(playerprofiles.get(p).getClassicsort() == null){
								if(!sqlstats.inSort(uuid, kit)){
									ItemStack stick = itemcreator.createCustom(Material.STICK, 1, "§aStick");
									ItemMeta stickm = stick.getItemMeta();
									stickm.addEnchant(Enchantment.KNOCKBACK, 1, true);
									stickm.spigot().setUnbreakable(true);
									stickm.addItemFlags(ItemFlag.HIDE_ENCHANTS);
									stickm.addItemFlags(ItemFlag.HIDE_UNBREAKABLE);
									stick.setItemMeta(stickm);
									inv.setItem(0, schwert);
									inv.setItem(1, stick);
									inv.setItem(2, stein);
									inv.setItem(3, leiter);
									inv.setItem(4, pearl);
									inv.setItem(5, air);
									inv.setItem(6, air);
									inv.setItem(7, air);
									inv.setItem(8, air);
								} else {
									String sort = sqlstats.getSort(uuid, kit);
									try {
										// Stored sorting is copied from index 9 on into the slots starting at 0
										for(int i = 9; i < bukkitserialization.itemStackArrayFromBase64(sort).length; i++){
											inv.setItem(i-9, bukkitserialization.itemStackArrayFromBase64(sort)[i]);
										}
									} catch (IOException e1) {
										e1.printStackTrace();
									}
								}
							} else {
								String sort = playerprofiles.get(p).getClassicsort();
								try {
									for(int i = 9; i < bukkitserialization.itemStackArrayFromBase64(sort).length; i++){
										inv.setItem(i-9, bukkitserialization.itemStackArrayFromBase64(sort)[i]);
									}
								} catch (IOException e1) {
									e1.printStackTrace();
								}
							}
							p.getInventory().setHelmet(helm);
							p.getInventory().setChestplate(chestplate);
							p.getInventory().setLeggings(leggings);
							p.getInventory().setBoots(boots);
						} else if(kit.equalsIgnoreCase("Bow")){
							if(playerprofiles.get(p).getBowsort() == null){
								if(!sqlstats.inSort(uuid, kit)){
									ItemStack bow = itemcreator.createCustom(Material.BOW, 1, "§aBow");
									ItemMeta bowm = bow.getItemMeta();
									bowm.addEnchant(Enchantment.ARROW_INFINITE, 1, true);
									bowm.spigot().setUnbreakable(true);
									bowm.addItemFlags(ItemFlag.HIDE_ENCHANTS);
									bowm.addItemFlags(ItemFlag.HIDE_UNBREAKABLE);
									bow.setItemMeta(bowm);
									inv.setItem(0, schwert);
									inv.setItem(1, bow);
									inv.setItem(2, stein);
									inv.setItem(3, leiter);
									inv.setItem(4, pearl);
									inv.setItem(5, air);
									inv.setItem(6, air);
									inv.setItem(7, air);
									inv.setItem(8, air);
								} else {
									String sort = sqlstats.getSort(uuid, kit);
									try {
										for(int i = 9; i < bukkitserialization.itemStackArrayFromBase64(sort).length; i++){
											inv.setItem(i-9, bukkitserialization.itemStackArrayFromBase64(sort)[i]);
										}
									} catch (IOException e1) {
										e1.printStackTrace();
									}
								}
							} else {
								String sort = playerprofiles.get(p).getBowsort();
								try {
									for(int i = 9; i < bukkitserialization.itemStackArrayFromBase64(sort).length; i++){
										inv.setItem(i-9, bukkitserialization.itemStackArrayFromBase64(sort)[i]);
									}
								} catch (IOException e1) {
									e1.printStackTrace();
								}
							}
							// The arrow is set after the layout, so slot 9 always holds one arrow
							// whatever the stored sort put there; the bow's Infinity enchantment
							// makes one enough.
							inv.setItem(9, itemcreator.createCustom(Material.ARROW, 1, "§aPfeil"));
							p.getInventory().setHelmet(helm);
							p.getInventory().setChestplate(chestplate);
							p.getInventory().setLeggings(leggings);
							p.getInventory().setBoots(boots);
						} else if(kit.equalsIgnoreCase("Rod")){
							if(playerprofiles.get(p).getRodsort() == null){
								if(!sqlstats.inSort(uuid, kit)){
									ItemStack rod = itemcreator.createCustom(Material.FISHING_ROD, 1, "§aRod");
									ItemMeta rodm = rod.getItemMeta();
									rodm.spigot().setUnbreakable(true);
									rodm.addItemFlags(ItemFlag.HIDE_UNBREAKABLE);
									rod.setItemMeta(rodm);
									inv.setItem(0, schwert);
									inv.setItem(1, rod);
									inv.setItem(2, stein);
									inv.setItem(3, leiter);
									inv.setItem(4, pearl);
									inv.setItem(5, air);
									inv.setItem(6, air);
									inv.setItem(7, air);
									inv.setItem(8, air);
								} else {
									String sort = sqlstats.getSort(uuid, kit);
									try {
										for(int i = 9; i < bukkitserialization.itemStackArrayFromBase64(sort).length; i++){
											inv.setItem(i-9, bukkitserialization.itemStackArrayFromBase64(sort)[i]);
										}
									} catch (IOException e1) {
										e1.printStackTrace();
									}
								}
							} else {
								String sort = playerprofiles.get(p).getRodsort();
								try {
									for(int i = 9; i < bukkitserialization.itemStackArrayFromBase64(sort).length; i++){
										inv.setItem(i-9, bukkitserialization.itemStackArrayFromBase64(sort)[i]);
									}
								} catch (IOException e1) {
									e1.printStackTrace();
								}
							}
							p.getInventory().setHelmet(helm);
							p.getInventory().setChestplate(chestplate);
							p.getInventory().setLeggings(leggings);
							p.getInventory().setBoots(boots);
						} else {
							// Other kit names use the arena's own custom layout, and only when
							// both the inventory and armor strings are set. Otherwise the player
							// keeps the inventory emptied above and gets none of the prepared
							// items or armor.
							if(!(playermaps.get(p).getCustominvsort() == null) && !(playermaps.get(p).getCustomarmorsort() == null)){
								String invsort = playermaps.get(p).getCustominvsort();
								String armorsort = playermaps.get(p).getCustomarmorsort();
								try {
									p.getInventory().setContents(bukkitserialization.itemStackArrayFromBase64(invsort));
									p.getInventory().setArmorContents(bukkitserialization.itemStackArrayFromBase64(armorsort));
								} catch (IOException e1) {
									e1.printStackTrace();
								}
							}
						}
					}
				}
				// The death check applies only after the jump. The isDead flag makes sure
				// setHealth(0) runs once, even though many move events arrive below the Death
				// height.
				ConfigUtil death = new ConfigUtil("Arenas."+playermaps.get(p).getMaptype()+".Death");
				if(death.loadLocation() != null){
					Location loc = new Location(Bukkit.getWorld(playermaps.get(p).getMap()), death.loadLocation().getX(), death.loadLocation().getY(), death.loadLocation().getZ());
					if(playermaps.get(p).getGesprungen()){
						if(e.getTo().getY() < loc.getY()){
							if(!playerprofiles.get(p).getIsDead()){
								playerprofiles.get(p).setIsDead(true);
								p.setHealth(0.0D);
							}
						}
					}
				}
			}
		}
		// The kit-area logic below runs only in the world named "world" (case-insensitive).
		if(!p.getWorld().getName().equalsIgnoreCase("world")){
			return;
		}
		ConfigUtil kitbereich = new ConfigUtil("Kitbereich");
		if(kitbereich.loadLocation() != null){
			// Within 9 blocks of the kit area, edit mode starts once per visit, guarded by
			// getEditkit.
			if(p.getLocation().distance(kitbereich.loadLocation()) <= 9.0D){
				if(!playerprofiles.get(p).getEditkit()){
					// If a server-item edit is still open, it is finished first. An empty (AIR)
					// hand cancels it, and any other held item becomes the server item.
					if(playerprofiles.get(p).getEdititem()){
						if(p.getItemInHand() != null && p.getItemInHand().getType().equals(Material.AIR)){
							p.sendMessage("§7[§aPrivateBuildFFA§7] §cDer Vorgang wurde abgebrochen,");
							p.sendMessage("§7[§aPrivateBuildFFA§7] §cweil du kein Item in der Hand hattest!");
						} else {
							playerprofiles.get(p).setServeritem(p.getItemInHand());
							p.sendMessage("§7[§aPrivateBuildFFA§7] §7Du hast §aerfolgreich §7das Serveritem neu gesetzt.");
						}
						p.setGameMode(GameMode.SURVIVAL);
						p.getInventory().clear();
						p.getInventory().setArmorContents(null);
						playerprofiles.get(p).setEdititem(false);
					}
					playerprofiles.get(p).setEditkit(true);
					p.sendMessage("§7[§aPrivateBuildFFA§7] §7Willkommen im §3§lKitbereich§7,");
					p.sendMessage("§7lasse hier gerne deiner §eKreativität §7freien lauf!");
					p.closeInventory();
					// The player is put in creative mode with an empty inventory and flight turned
					// off. Their saved custom layout is then loaded from the profile's cache, or
					// from SQL under "Custom_inv" and "Custom_armor" if the cache is empty.
					p.setGameMode(GameMode.CREATIVE);
					p.getInventory().clear();
					p.getInventory().setArmorContents(null);
					if(p.getAllowFlight()){
						p.setAllowFlight(false);
						p.setFlying(false);
					}
					String uuid = p.getUniqueId().toString();
					if(playerprofiles.get(p).getCustominvsort() == null){
						if(sqlstats.inSort(uuid, "Custom_inv")){
							String sort = sqlstats.getSort(uuid, "Custom_inv");
							try{
								p.getInventory().setContents(bukkitserialization.itemStackArrayFromBase64(sort));
							} catch (IOException e1){
								e1.printStackTrace();
							}
						}
					} else {
						String sort = playerprofiles.get(p).getCustominvsort();
						try{
							p.getInventory().setContents(bukkitserialization.itemStackArrayFromBase64(sort));
						} catch (IOException e1){
							e1.printStackTrace();
						}
					}
					if(playerprofiles.get(p).getCustomarmorsort() == null){
						if(sqlstats.inSort(uuid, "Custom_armor")){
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
			} else {
				// Leaving the 9-block radius while editing saves the current inventory and armor
				// as base64 strings in the profile. It then ends edit mode and restores the
				// survival lobby state with the creator torch in slot 4.
				if(p.getLocation().distance(kitbereich.loadLocation()) > 9.0D){
					if(playerprofiles.get(p).getEditkit()){
						String invsorting = bukkitserialization.itemStackArrayToBase64(p.getInventory().getContents());
						String armorsorting = bukkitserialization.itemStackArrayToBase64(p.getInventory().getArmorContents());
						playerprofiles.get(p).setCustominvsort(invsorting);
						playerprofiles.get(p).setCustomarmorsort(armorsorting);
						playerprofiles.get(p).setEditkit(false);
						p.setGameMode(GameMode.SURVIVAL);
						p.getInventory().clear();
						p.getInventory().setArmorContents(null);
						ArrayList<String> servers = new ArrayList<>();
						servers.add("§7§oHier mit kannst du dein ganz");
						servers.add("§7§oeigenen BuildFFA-Server erstellen.");
						ItemStack server = itemcreator.createCustom(Material.REDSTONE_TORCH_ON, 1, "§7× §a§lServercreater §7(Rechtsclick) §7×", servers);
						p.getInventory().setItem(4, server);
						p.sendMessage("§7[§aPrivateBuildFFA§7] §7Dein Kit wurde §aerfolgreich §7gespeichert.");
					}
				}
			}
		}
	}
}
