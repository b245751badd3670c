/*
 * Handles the save command, which ends inventory-sorting mode and stores the player's current item
 * layout in their map settings. It runs only while the PlayerMap's custom-sorting flag is set.
 * Main contents and armor are serialized to Base64 separately and stored as two strings. The
 * inventory is then reset to a single sorting item. A PlayerMap must exist for the player, since
 * it is read without a check.
 */
package de.pelvotra.privatebuildffa.commands;

import de.pelvotra.privatebuildffa.main.Main;
import de.pelvotra.privatebuildffa.utils.BukkitSerialization;
import de.pelvotra.privatebuildffa.utils.ItemCreator;
import de.pelvotra.privatebuildffa.utils.PlayerMap;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class SaveCommand implements CommandExecutor {

	private Main plugin = Main.plugin;
	private ItemCreator itemcreator = plugin.itemcreator;
	private HashMap<Player, PlayerMap> playermaps = plugin.playermaps;
	private BukkitSerialization bukkitserialization = plugin.bukkitserialization;

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if (sender instanceof Player) {			
			Player p = (Player) sender;
			
			if(playermaps.get(p).getCustomsorting()){
				// Put the item held on the cursor back into the inventory before saving
				if(p.getItemOnCursor() != null && p.getItemOnCursor().getType() != Material.AIR){
					p.getInventory().addItem(p.getItemOnCursor());
					p.setItemOnCursor(new ItemStack(Material.AIR));
				}
				// Clearing the flag first means a repeated save gets the refusal message instead
				// of overwriting the layout.
				playermaps.get(p).setCustomsorting(false);
				String invsorting = bukkitserialization.itemStackArrayToBase64(p.getInventory().getContents());
				String armorsorting = bukkitserialization.itemStackArrayToBase64(p.getInventory().getArmorContents());
				playermaps.get(p).setCustominvsort(invsorting);
				playermaps.get(p).setCustomarmorsort(armorsorting);
				ItemStack it = itemcreator.createCustom(Material.HOPPER, 1, "§aInventarsortierung");
				// The clear comes after both serializations, so the saved strings hold the sorted
				// layout and not the reset inventory.
				p.getInventory().clear();
				p.getInventory().setArmorContents(null);
				// Slot 4 is the middle hotbar slot, matching where the sorting item is given back.
				p.getInventory().setItem(4, it);
				p.sendMessage("§7[§aPrivateBuildFFA§7] §7Deine Sortierung wurde §aerfolgreich §7gespeichert.");
			}else{
				p.sendMessage("§7[§aPrivateBuildFFA§7] §cDu musst im Inventarsortierungs Modus sein.");
			}
		} else {
			Bukkit.getConsoleSender().sendMessage("§cDu musst ein Spieler sein!");
		}
		return false;
	}

}
