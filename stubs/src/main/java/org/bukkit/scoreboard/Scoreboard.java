// Part of the server stand-in, see stubs/README.md.
package org.bukkit.scoreboard;

public interface Scoreboard {
	Objective registerNewObjective(String name, String criteria);

	Objective getObjective(String name);

	Team registerNewTeam(String name);

	Team getTeam(String teamName);
}
