package de.pelvotra.privatebuildffa.commands;

import de.pelvotra.privatebuildffa.main.Main;
import de.pelvotra.privatebuildffa.utils.PlayerProfil;

import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Handles /build: puts a player with t.developer into build mode and, the next time, out again.
 * In build mode the player is in the own profile's getBuild() list, which every listener checks.
 */
public class BuildCommand implements CommandExecutor {

	private Main plugin = Main.plugin;
	private HashMap<Player, PlayerProfil> playerprofiles = plugin.playerprofiles;

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if (sender instanceof Player) {
			Player p = (Player) sender;
			if (p.hasPermission("t.developer")) {
				ArrayList<Player> build = playerprofiles.get(p).getBuild();
				if (build.contains(p)) {
					build.remove(p);
					p.sendMessage(Main.PREFIX + "§7Du bist nun §cnicht mehr §7im §eBaumodus§7.");
				} else {
					build.add(p);
					p.sendMessage(Main.PREFIX + "§7Du bist nun im §eBaumodus§7.");
				}
			} else {
				p.sendMessage(Main.NO_PERMISSION);
			}
		} else {
			Bukkit.getConsoleSender().sendMessage("§cDu musst ein Spieler sein!");
		}
		return false;
	}
}
