// Part of the server stand-in, see stubs/README.md.
package org.bukkit.scoreboard;

public interface Score {
	void setScore(int score);
}
