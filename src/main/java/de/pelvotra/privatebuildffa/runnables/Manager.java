/*
 * Manager keeps a four-line sidebar (selected map, kit, team setting, public setting) for each
 * player and sends an action-bar banner naming the most populated public game. The constructor
 * starts two main-thread repeating tasks. Every 20 ticks one task scans the public, in-game
 * leaders and stores the top leader's server name and player count in Servername and Playeranzahl.
 * Every 10 ticks the other refreshes each online player's sidebar and shows those two values in
 * the banner. setScoreboard must have run for a player before the refresh task reaches them,
 * because updateScoreboard reads the "map", "kit", "teams" and "pub" teams it registers.
 */
package de.pelvotra.privatebuildffa.runnables;

import de.pelvotra.privatebuildffa.main.Main;
import de.pelvotra.privatebuildffa.utils.ActionBar;
import de.pelvotra.privatebuildffa.utils.PlayerMap;
import de.pelvotra.privatebuildffa.utils.PlayerProfil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;
import org.bukkit.scoreboard.Team;

public class Manager {
	
	/**
	 * Field initialisers read Main.plugin, so a Manager can only be built after that field is set;
	 * the two maps are the plugin's own tables, shared with the rest of the plugin.
	 */
	private Main plugin = Main.plugin;
	private HashMap<Player, PlayerProfil> playerprofiles = plugin.playerprofiles;
	private HashMap<Player, PlayerMap> playermaps = plugin.playermaps;
	
	/**
	 * This exact value is the "no public game" marker that the banner task checks for; the browser
	 * task restores it whenever no leader qualifies.
	 */
	private String Servername = "§a─";
	private int Playeranzahl = 0;
	
	/**
	 * Both tasks start with zero delay, so the first banner may run before the first browser scan
	 * and show the placeholder.
	 */
	public Manager() {
		startScoreboardTimer();
		startBrowserUpdater();
	}

	// Scoreboard

	public void setScoreboard(Player p) {
		
		ScoreboardManager scoreboardmanager = Bukkit.getScoreboardManager();
		// A fresh scoreboard per call replaces whatever the player had, so calling this again
		// rebuilds all lines from the profile.
		Scoreboard scoreboard = scoreboardmanager.getNewScoreboard();
		
		@SuppressWarnings("deprecation")
		Objective obj = scoreboard.registerNewObjective("sidebar", "dummy");
		obj.setDisplaySlot(DisplaySlot.SIDEBAR);
		obj.setDisplayName(getTablistname());
		
		// Map
		
		Score zeile11 = obj.getScore("");
		zeile11.setScore(11);
		
		Score map = obj.getScore("§7Ausgewählte Map");
		map.setScore(10);
		
		Team mapzeile = scoreboard.getTeam("map");
		if (mapzeile == null) {
			mapzeile = scoreboard.registerNewTeam("map");
		}
		// The map name is split at length/2 between team prefix and suffix, e.g. "Tower" (length
		// 5) gives prefix "§8» §6To" and suffix "wer"; the suffix carries on in gold because the
		// entry itself is the gold colour code.
		mapzeile.setPrefix("§8» §6" + playerprofiles.get(p).getMap().substring(0, playerprofiles.get(p).getMap().length() / 2));
		mapzeile.setSuffix(playerprofiles.get(p).getMap().substring(playerprofiles.get(p).getMap().length() / 2, playerprofiles.get(p).getMap().length()));
		// Each value line's entry is a bare colour code, which shows nothing itself, so the
		// visible text is just prefix plus suffix.
		mapzeile.addEntry(ChatColor.GOLD.toString());
		
		Score map2 = obj.getScore(ChatColor.GOLD.toString());
		map2.setScore(9);
		
		// Kit
		
		Score zeile8 = obj.getScore("§b");
		zeile8.setScore(8);
		
		Score kit = obj.getScore("§7Ausgewähltes Kit");
		kit.setScore(7);
		
		Team kitzeile = scoreboard.getTeam("kit");
		if (kitzeile == null) {
			kitzeile = scoreboard.registerNewTeam("kit");
		}
		kitzeile.setPrefix("§8» §e" + playerprofiles.get(p).getKit().substring(0, playerprofiles.get(p).getKit().length() / 2));
		kitzeile.setSuffix(playerprofiles.get(p).getKit().substring(playerprofiles.get(p).getKit().length() / 2, playerprofiles.get(p).getKit().length()));
		kitzeile.addEntry(ChatColor.YELLOW.toString());
		
		Score kit2 = obj.getScore(ChatColor.YELLOW.toString());
		kit2.setScore(6);
		
		// Teams
		
		Score zeile5 = obj.getScore("§3");
		zeile5.setScore(5);
		
		Score teams = obj.getScore("§7Teams");
		teams.setScore(4);
		
		Team teamzeile = scoreboard.getTeam("teams");
		if (teamzeile == null) {
			teamzeile = scoreboard.registerNewTeam("teams");
		}
		// Team setting fits in the prefix alone, so no suffix is set for this line.
		if (playerprofiles.get(p).getTeams()) {
			teamzeile.setPrefix("§8» §aErlaubt");
		} else {
			teamzeile.setPrefix("§8» §cVerboten");
		}
		teamzeile.addEntry(ChatColor.GREEN.toString());
		
		Score teams2 = obj.getScore(ChatColor.GREEN.toString());
		teams2.setScore(3);
		
		// Public
		
		Score zeile2 = obj.getScore("§c");
		zeile2.setScore(2);
		
		Score pub = obj.getScore("§7Public");
		pub.setScore(1);
		
		Team pubzeile = scoreboard.getTeam("pub");
		if (pubzeile == null) {
			pubzeile = scoreboard.registerNewTeam("pub");
		}
		
		if (playerprofiles.get(p).getPublic()) {
			// "Aktiviert" is shown as prefix "Akt" plus suffix "iviert", each with its own colour
			// code.
			pubzeile.setPrefix("§8» §aAkt");
			pubzeile.setSuffix("§aiviert");
		} else {
			pubzeile.setPrefix("§8» §cDeakt");
			pubzeile.setSuffix("§civiert");
		}
		pubzeile.addEntry(ChatColor.DARK_GREEN.toString());
		
		Score pub2 = obj.getScore(ChatColor.DARK_GREEN.toString());
		pub2.setScore(0);
		
		p.setScoreboard(scoreboard);
		
	}
	
	/**
	 * Compares each line's current team text with what the profile would produce (ignoring case)
	 * and rewrites only lines that differ, so an unchanged line is left alone on every tick; the
	 * conditions call getTeam(...).getPrefix() directly, so the teams must already exist.
	 */
	private void updateScoreboard(Player p) {
		
		Scoreboard scoreboard = p.getScoreboard();
		Objective obj = scoreboard.getObjective("sidebar");
		
		// Map
		
		if (("§8» §6" + playerprofiles.get(p).getMap().substring(0, playerprofiles.get(p).getMap().length() / 2)).equalsIgnoreCase(p.getScoreboard().getTeam("map").getPrefix()) && playerprofiles.get(p).getMap().substring(playerprofiles.get(p).getMap().length() / 2, playerprofiles.get(p).getMap().length()).equalsIgnoreCase(p.getScoreboard().getTeam("map").getSuffix())) {	
		} else {
			Team mapzeile = scoreboard.getTeam("map");
			if (mapzeile == null) {
				mapzeile = scoreboard.registerNewTeam("map");
			}
			mapzeile.setPrefix("§8» §6" + playerprofiles.get(p).getMap().substring(0, playerprofiles.get(p).getMap().length() / 2));
			mapzeile.setSuffix(playerprofiles.get(p).getMap().substring(playerprofiles.get(p).getMap().length() / 2, playerprofiles.get(p).getMap().length()));
			mapzeile.addEntry(ChatColor.GOLD.toString());
			
			Score map2 = obj.getScore(ChatColor.GOLD.toString());
			map2.setScore(9);
		}
		
		// Kit
		
		if (("§8» §e" + playerprofiles.get(p).getKit().substring(0, playerprofiles.get(p).getKit().length() / 2)).equalsIgnoreCase(p.getScoreboard().getTeam("kit").getPrefix()) && playerprofiles.get(p).getKit().substring(playerprofiles.get(p).getKit().length() / 2, playerprofiles.get(p).getKit().length()).equalsIgnoreCase(p.getScoreboard().getTeam("kit").getSuffix())) {	
		} else {
			Team kitzeile = scoreboard.getTeam("kit");
			if (kitzeile == null) {
				kitzeile = scoreboard.registerNewTeam("kit");
			}
			kitzeile.setPrefix("§8» §e" + playerprofiles.get(p).getKit().substring(0, playerprofiles.get(p).getKit().length() / 2));
			kitzeile.setSuffix(playerprofiles.get(p).getKit().substring(playerprofiles.get(p).getKit().length() / 2, playerprofiles.get(p).getKit().length()));
			kitzeile.addEntry(ChatColor.YELLOW.toString());
			
			Score kit2 = obj.getScore(ChatColor.YELLOW.toString());
			kit2.setScore(6);
		}
		
		// Teams
		
		if ((playerprofiles.get(p).getTeams() && "§8» §aErlaubt".equalsIgnoreCase(p.getScoreboard().getTeam("teams").getPrefix())) || (!playerprofiles.get(p).getTeams() && "§8» §cVerboten".equalsIgnoreCase(p.getScoreboard().getTeam("teams").getPrefix()))) {
		} else {
			Team teamzeile = scoreboard.getTeam("teams");
			if (teamzeile == null) {
				teamzeile = scoreboard.registerNewTeam("teams");
			}
			if (playerprofiles.get(p).getTeams()) {
				teamzeile.setPrefix("§8» §aErlaubt");
			} else {
				teamzeile.setPrefix("§8» §cVerboten");
			}
			teamzeile.addEntry(ChatColor.GREEN.toString());
			
			Score teams2 = obj.getScore(ChatColor.GREEN.toString());
			teams2.setScore(3);
		}
		
		// Public
		
		if ((playerprofiles.get(p).getPublic() && "§8» §aAktiviert".equalsIgnoreCase(p.getScoreboard().getTeam("pub").getPrefix())) || (!playerprofiles.get(p).getPublic() && "§8» §cDeaktiviert".equalsIgnoreCase(p.getScoreboard().getTeam("pub").getPrefix()))) {
		} else {
			Team pubzeile = scoreboard.getTeam("pub");
			if (pubzeile == null) {
				pubzeile = scoreboard.registerNewTeam("pub");
			}
			
			if (playerprofiles.get(p).getPublic()) {
				pubzeile.setPrefix("§8» §aAkt");
				pubzeile.setSuffix("§aiviert");
			} else {
				pubzeile.setPrefix("§8» §cDeakt");
				pubzeile.setSuffix("§civiert");
			}
			pubzeile.addEntry(ChatColor.DARK_GREEN.toString());
			
			Score pub2 = obj.getScore(ChatColor.DARK_GREEN.toString());
			pub2.setScore(0);
		}
	}
	
	private void startScoreboardTimer() {
		// Runs every 10 ticks, that is twice a second at the normal 20 ticks per second.
		Bukkit.getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable() {
			public void run() {
				
			if (Bukkit.getOnlinePlayers().size() < 1) {
				return;
			}
			
			for (Player all : Bukkit.getOnlinePlayers()) {
				
				updateScoreboard(all);
				// While no public game is known the banner shows a dash and "?" in place of a
				// count.
				if (Servername.equalsIgnoreCase("§a─")) {
					String Nachricht = "§8× §7Beliebtester Server: §a─ §8» §7mit §a? §7Spielern §8×";
					new ActionBar().sendActionBar(all, Nachricht);
				} else {
					String Nachricht = "§8× §7Beliebtester Server: §a" + Servername + " §8» §7mit §a" + Playeranzahl + " §7Spielern §8×";
					new ActionBar().sendActionBar(all, Nachricht);
				}
				
			}
				
			}
		}, 0L, 10L);
	}
	
	private void startBrowserUpdater() {
		// Runs once a second; the banner task only ever sees the values from the last completed
		// run.
		Bukkit.getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable() {
			public void run() {
				
				
				if (Bukkit.getOnlinePlayers().size() < 1) {
					return;
				}
				
				HashMap<String, Integer> maplist = new HashMap<>();
				ArrayList<Player> topplayer = new ArrayList<>();
				
				// A player counts only if they have a map entry that is in game, led by them and
				// public; their name maps to the size of that map's player list.
				for (Player all : Bukkit.getOnlinePlayers()) {
					if (playermaps.containsKey(all)) {
						if (playermaps.get(all).getIngame()) {
							if (playermaps.get(all).getLeader()) {
								if (playermaps.get(all).getPublic()) {
									maplist.put(all.getName(), playermaps.get(all).getPlayers().size());
								}
							}
						}
					}
				}
				
				if (maplist.size() > 0) {
					
					Set<String> keys = maplist.keySet();
					// The TreeMap groups names by player count in ascending order, e.g. A=3, B=5,
					// C=3 gives {3:{A,C}, 5:{B}}, so topplayer becomes [A,C,B] or [C,A,B] and its
					// last element B is the largest; names tied on a count come out in HashSet
					// order.
					TreeMap<Integer, Set<String>> treeMap = new TreeMap<>();

					for(String key : keys) {
				    	
				    	int value = maplist.get(key);
				        Set<String> values;

				        if(treeMap.containsKey(value)) {
				            values = treeMap.get(value);
				            values.add(key);
				        } else {
				            values = new HashSet<String>();
				            values.add(key);
				        }
				        
				        // For an existing count this stores the same set again; for a new count it
				        // inserts the fresh set.
				        treeMap.put(value, values);

				    }
					
					Set<Integer> treeValues = treeMap.keySet();
					
					for(Integer integer : treeValues) {
						Set<String> values = treeMap.get(integer);
						for(String string : values) {
							topplayer.add(Bukkit.getPlayer(string));
						}

					}
					
					// Both the shown server name and count come from the last entry of topplayer,
					// the leader with the most players. That name is resolved back to a player
					// through Bukkit.getPlayer.
					Servername = playerprofiles.get(topplayer.get(topplayer.size() - 1)).getServername();
					// The count is read again from playermaps rather than from maplist; within one
					// run both give the same number.
					Playeranzahl = playermaps.get(topplayer.get(topplayer.size() - 1)).getPlayers().size();
					
				} else {
					// With no qualifying leader both values go back to the placeholder state.
					Servername = "§a─";
					Playeranzahl = 0;
				}
				
			}
		}, 0L, 20L);
	}
	
	private String getTablistname() {
		// The title comes from the "Scoreboard-Title" config key, which must be present, because
		// the checks below call contains on it.
		String name = plugin.getConfig().getString("Scoreboard-Title");
		
		if (name.contains("%Ae%")) {
			name = name.replace("%Ae%", "Ä");
		}
		if (name.contains("%ae%")) {
			name = name.replace("%ae%", "ä");
		}
		if (name.contains("%Oe%")) {
			name = name.replace("%Oe%", "Ö");
		}
		if (name.contains("%oe%")) {
			name = name.replace("%oe%", "ö");
		}
		if (name.contains("%Ue%")) {
			name = name.replace("%Ue%", "Ü");
		}
		if (name.contains("%ue%")) {
			name = name.replace("%ue%", "ü");
		}
		if (name.contains("%sz%")) {
			name = name.replace("%sz%", "ß");
		}
		if (name.contains("%>%")) {
			name = name.replace("%>%", "»");
		}
		if (name.contains("%<%")) {
			name = name.replace("%<%", "«");
		}
		if (name.contains("%*%")) {
			name = name.replace("%*%", "×");
		}
		if (name.contains("%->%")) {
			name = name.replace("%->%", "➜");
		}
		// "&" is turned into "§" last, so every ampersand becomes a colour marker, e.g.
		// "&6Build%sz%" ends as "§6Buildß".
		if (name.contains("&")) {
			name = name.replace("&", "§");
		}
		
		return name;
	}

}
