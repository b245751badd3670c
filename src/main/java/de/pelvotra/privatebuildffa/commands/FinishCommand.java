/*
 * Handles the finish command, which ends a premium player's server-item edit mode and reopens the
 * server-creation menu. The held item becomes the profile's server item unless the hand is empty,
 * and the player's inventory is then reset to a single creator item. The 36-slot menu is rebuilt
 * from the player's profile: the map, kit, team, public, name, selector and server-item values are
 * all read through the shared profiles map. A profile must already exist for the player in that
 * map, since every step reads it without a check.
 */
package de.pelvotra.privatebuildffa.commands;

import de.pelvotra.privatebuildffa.main.Main;
import de.pelvotra.privatebuildffa.utils.ItemCreator;
import de.pelvotra.privatebuildffa.utils.PlayerProfil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.stream.IntStream;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class FinishCommand implements CommandExecutor {

	private Main plugin = Main.plugin;
	private ItemCreator itemcreator = plugin.itemcreator;
	private HashMap<Player, PlayerProfil> playerprofiles = plugin.playerprofiles;

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if(label.equalsIgnoreCase("finish")){
			if (sender instanceof Player) {			
				Player p = (Player) sender;
				if(p.hasPermission("t.premium")){
					// Only runs while the profile's edit flag is set; the flag is cleared further
					// down, so a second finish without re-entering edit mode only gets the refusal
					// message.
					if(playerprofiles.get(p).getEdititem()){
						// An empty hand counts as AIR here, so the old server item stays, but the
						// inventory reset and menu rebuild below still run in both branches.
						if(p.getItemInHand() != null && p.getItemInHand().getType().equals(Material.AIR)){
								p.sendMessage("§7[§aPrivateBuildFFA§7] §cDer Vorgang wurde abgebrochen,");
								p.sendMessage("§7[§aPrivateBuildFFA§7] §cweil du kein Item in der Hand hattest!");
						}else{
							// ERFOLGREICH!
							playerprofiles.get(p).setServeritem(p.getItemInHand());
							p.sendMessage("§7[§aPrivateBuildFFA§7] §7Du hast §aerfolgreich §7das Serveritem neu gesetzt.");
						}
						// INVENTAR RESETEN
						p.setGameMode(GameMode.SURVIVAL);
						p.getInventory().clear();
						// Passing null clears all armor slots along with the main inventory.
						p.getInventory().setArmorContents(null);
						playerprofiles.get(p).setEdititem(false);
						
						// INVENTAR FÜLLEN
						ArrayList<String> servers = new ArrayList<String>();
						servers.add("§8» §7Hier mit kannst du dein ganz");
						servers.add("§7eigenen BuildFFA Server erstellen.");
						
						ItemStack server = itemcreator.createCustom(Material.REDSTONE_TORCH_ON, 1, "§7× §a§lServercreater §7(Rechtsclick) §7×", servers);
						// Slot 4 is the middle of the hotbar, so after the reset the creator item
						// is the only thing the player holds.
						p.getInventory().setItem(4, server);
						
						
						// INVENTAR ERSTELLEN
						Inventory inv = Bukkit.createInventory(null, 36, "§8Erstelle deinen Server");
						// Every slot is first filled with a filler pane, so any slot not set later
						// keeps it.
						IntStream.range(0, inv.getSize())
							.forEach(i -> inv.setItem(i,itemcreator.createCustom(Material.STAINED_GLASS_PANE, 1, (short) 7, "§8*")));
						// Verwaltung
						// Map
						ItemStack map = itemcreator.createCustom(Material.GRASS, 1, "§2§lMap");
						// Slots 0, 9, 18 and 27 are the first column of the four 9-slot rows and
						// hold the four menu sections.
						inv.setItem(0, map);
						// Kit
						ItemStack it = itemcreator.createCustom(Material.IRON_SWORD, 1, "§2§lKit");
						inv.setItem(9, it);
						// Settings
						ItemStack option = itemcreator.createCustom(Material.PAPER, 1, "§2§lEinstellungen");
						inv.setItem(18, option);
						// Last Step (Server erstellen)
						ItemStack customserver = itemcreator.createCustom(Material.BOOK_AND_QUILL, 1, "§2§lLetzte Schritte");
						inv.setItem(27, customserver);
						// Vorschau
						// Selecter
						ItemStack selected = itemcreator.createCustom(Material.STAINED_GLASS_PANE, 1, (short) 5,"§bAusgewählt");
						ItemStack none = itemcreator.createCustom(Material.STAINED_GLASS_PANE, 1, (short) 0, "§8*");
						// The selector pane sits in column 1 beside the section the profile's
						// selecter points to: 0 or below marks slot 1, 1 marks 10, 2 marks 19 and
						// 3 marks 28. A value above 3 matches no branch, so those four slots keep
						// the filler from the fill step.
						if(playerprofiles.get(p).getSelecter() <= 0){
							inv.setItem(1, selected);
							inv.setItem(10, none);
							inv.setItem(19, none);
							inv.setItem(28, none);
						}else if(playerprofiles.get(p).getSelecter() == 1){
							inv.setItem(1, none);
							inv.setItem(10, selected);
							inv.setItem(19, none);
							inv.setItem(28, none);
						}else if(playerprofiles.get(p).getSelecter() == 2){
							inv.setItem(1, none);
							inv.setItem(10, none);
							inv.setItem(19, selected);
							inv.setItem(28, none);
						}else if(playerprofiles.get(p).getSelecter() == 3){
							inv.setItem(1, none);
							inv.setItem(10, none);
							inv.setItem(19, none);
							inv.setItem(28, selected);
						}
						
						// NONE
						ItemStack air = new ItemStack(Material.AIR);
						// Clearing slots 29, 31, 33 and 35 leaves gaps between the bottom-row
						// entries at 30, 32 and 34.
						inv.setItem(29, air);inv.setItem(31, air);
						inv.setItem(33, air);inv.setItem(35, air);
						// Servername
						ArrayList<String> name = new ArrayList<String>();
						name.add("§8» §7" + playerprofiles.get(p).getServername());
						ItemStack servername = itemcreator.createCustom(Material.NAME_TAG, 1, "§bServername", name);
						inv.setItem(30, servername);
						// Infos
						ArrayList<String> info = new ArrayList<String>();
						info.add("§8× §bMap§8: §7" + playerprofiles.get(p).getMap());
						info.add("§8× §bKit§8: §7" + playerprofiles.get(p).getKit());
						// The create button's lore lists the current map, kit, team and public
						// settings, so it shows the profile state as of this command.
						if(playerprofiles.get(p).getTeams()) info.add("§8× §bTeams§8: §7Erlaubt");
						else info.add("§8× §bTeams§8: §7Verboten");
						if(playerprofiles.get(p).getPublic()) info.add("§8× §bPublic§8: §7Aktiviert");
						else info.add("§8× §bPublic§8: §7Deaktiviert");
						// Create Server
						ItemStack erstellen = itemcreator.createCustom(Material.INK_SACK, 1, (short) 10, "§a§lErstellen", info);
						inv.setItem(32, erstellen);
						// Serveritem
						ArrayList<String> serveriteminfo = new ArrayList<String>();
						serveriteminfo.add("§7Hier kannst du das Item setzten");
						serveriteminfo.add("§7welches deinen Server repräsentiert.");
						// The preview is rebuilt from only the stored item's type and durability,
						// with its own name and lore, so the held item's name and lore are not
						// shown here.
						ItemStack serveritem = itemcreator.createCustom(playerprofiles.get(p).getServeritem().getType(), 1, playerprofiles.get(p).getServeritem().getDurability(), "§bItem des Servers", serveriteminfo);
						ItemMeta serveritemm = serveritem.getItemMeta();
						serveritemm.addItemFlags(ItemFlag.HIDE_ENCHANTS);
						serveritemm.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
						serveritemm.addItemFlags(ItemFlag.HIDE_DESTROYS);
						serveritemm.addItemFlags(ItemFlag.HIDE_PLACED_ON);
						serveritemm.addItemFlags(ItemFlag.HIDE_POTION_EFFECTS);
						serveritemm.addItemFlags(ItemFlag.HIDE_UNBREAKABLE);
						// Passing ItemFlag.values() adds every flag constant, so all extra tooltip
						// lines of the preview are hidden.
						serveritemm.addItemFlags(ItemFlag.values());
						serveritem.setItemMeta(serveritemm);
						inv.setItem(34, serveritem);
						// Machen
						p.openInventory(inv);
					}else{
						p.sendMessage("§7[§aPrivateBuildFFA§7] §cDu musst im Serveritem Änderungsmodus sein.");
					}
					
				}else{
					p.sendMessage("§7[§aPrivateBuildFFA§7] §cDazu hast du keine Rechte!");
				}
				
			} else {
				Bukkit.getConsoleSender().sendMessage("§cDu musst ein Spieler sein!");
			}
		}
		return false;
	}

}
