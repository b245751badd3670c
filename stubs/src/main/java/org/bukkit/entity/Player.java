// Part of the server stand-in, see stubs/README.md.
package org.bukkit.entity;

import org.bukkit.*;
import org.bukkit.command.CommandSender;
import org.bukkit.scoreboard.Scoreboard;

public interface Player extends HumanEntity, CommandSender, OfflinePlayer {
	void kickPlayer(String message);

	Scoreboard getScoreboard();

	void setScoreboard(Scoreboard scoreboard);

	void setLevel(int level);

	void setExp(float exp);

	void setFoodLevel(int value);

	boolean getAllowFlight();

	void setAllowFlight(boolean flight);

	void setFlying(boolean value);

	void playEffect(Location loc, Effect effect, int data);

	void playSound(Location location, Sound sound, float volume, float pitch);

	Spigot spigot();

	class Spigot {
		public void respawn() {
			throw new UnsupportedOperationException("Not supported yet.");
		}
	}
}
