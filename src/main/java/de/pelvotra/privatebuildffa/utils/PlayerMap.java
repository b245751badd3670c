/*
 * Holds one player's state in a match: leader and public flags, map type and map, Ingame,
 * Gesprungen, Killstreak, kit, custom kit settings and the list of players. A leader starts a
 * fresh player list, while another player passes in and joins an existing list, so every PlayerMap
 * built from the same list shares one object. PacketReader reads the leader, public, in-game,
 * players and map type values to build its match menu.
 */
package de.pelvotra.privatebuildffa.utils;

import de.pelvotra.privatebuildffa.main.Main;

import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.entity.Player;

public class PlayerMap {

	private Main plugin = Main.plugin;
	private HashMap<Player, PlayerProfil> playerprofiles = plugin.playerprofiles;
	private boolean Leader, Public;
	private String Maptype, Map;
	private boolean Ingame;
	private boolean Gesprungen;
	private int Killstreak;
	private String Kit;
	private String Customkitname, Custominvsort, Customarmorsort;
	private boolean Customsorting;
	private ArrayList<Player> Players;

	/**
	 * Ingame starts true, Gesprungen false and Killstreak 0, whatever the arguments.
	 */
	public PlayerMap(Player p, boolean leader, boolean pub, String maptype, String map, String kit, String customkitname,
			String custominvsort, String customarmorsort, ArrayList<Player> players) {
		this.Leader = leader;
		this.Public = pub;
		this.Maptype = maptype;
		this.Map = map;
		this.Ingame = true;
		this.Gesprungen = false;
		this.Killstreak = 0;
		this.Kit = kit;
		this.Customkitname = customkitname;
		// For a non-leader, players must not be null. Example: leader A gets a new list [A]; B
		// built with A's getPlayers() makes it [A, B], seen through both instances.
		if (leader) {
			this.Players = new ArrayList<Player>();
		} else {
			this.Players = players;
		}
		this.Players.add(p);
		// p needs a profile and kit must not be null. When the kit does not match the profile's
		// kit name, the constructor returns early, so Custominvsort and Customarmorsort stay null
		// and Customsorting keeps its default false.
		if (!Kit.equalsIgnoreCase(playerprofiles.get(p).getKitname())) {
			return;
		}
		this.Custominvsort = custominvsort;
		this.Customarmorsort = customarmorsort;
		this.Customsorting = false;
	}

	public boolean getLeader() {
		return Leader;
	}

	public boolean getPublic() {
		return Public;
	}

	public String getMaptype() {
		return Maptype;
	}

	public String getMap() {
		return Map;
	}

	public boolean getIngame() {
		return Ingame;
	}

	public boolean getGesprungen() {
		return Gesprungen;
	}

	public int getKillstreak() {
		return Killstreak;
	}

	public String getKit() {
		return Kit;
	}

	public String getCustomkitname() {
		return Customkitname;
	}

	public String getCustominvsort() {
		return Custominvsort;
	}

	public String getCustomarmorsort() {
		return Customarmorsort;
	}

	public boolean getCustomsorting() {
		return Customsorting;
	}

	/**
	 * Returns the live list, so changes reach every PlayerMap sharing it.
	 */
	public ArrayList<Player> getPlayers() {
		return Players;
	}

	public void setPublic(boolean pub) {
		this.Public = pub;
	}

	public void setMaptype(String maptype) {
		this.Maptype = maptype;
	}

	public void setMap(String map) {
		this.Map = map;
	}

	public void setIngame(boolean ingame) {
		this.Ingame = ingame;
	}

	public void setGesprungen(boolean gesprungen) {
		this.Gesprungen = gesprungen;
	}

	public void setKillstreak(int killstreak) {
		this.Killstreak = killstreak;
	}

	public void setKit(String kit) {
		this.Kit = kit;
	}

	public void setCustomkitname(String customkitname) {
		this.Customkitname = customkitname;
	}

	public void setCustominvsort(String invsort) {
		this.Custominvsort = invsort;
	}

	public void setCustomarmorsort(String customarmorsort) {
		this.Customarmorsort = customarmorsort;
	}

	public void setCustomsorting(boolean customsorting) {
		this.Customsorting = customsorting;
	}

	/**
	 * Adds to the current value, while setKillstreak replaces it. No bounds are applied.
	 */
	public void addKillstreak(int kill) {
		this.Killstreak += kill;
	}

}
