// Part of the server stand-in, see stubs/README.md.
package org.bukkit.scoreboard;

public interface Team {
	String getPrefix();

	void setPrefix(String prefix);

	String getSuffix();

	void setSuffix(String suffix);

	void addEntry(String entry);
}
