// Part of the server stand-in, see stubs/README.md.
package org.bukkit.craftbukkit.v1_8_R3.scoreboard;

import java.util.*;
import org.bukkit.scoreboard.*;

public class CraftScoreboard implements Scoreboard {
	private final Map<String, CObjective> objectives = new LinkedHashMap<>();
	private final Map<String, CTeam> teams = new LinkedHashMap<>();

	public Objective registerNewObjective(String name, String criteria) {
		// Name length, nulls and criteria go unchecked; CraftBukkit rejects an objective name
		// longer than 16 characters.
		if (objectives.containsKey(name))
			throw new IllegalArgumentException("An objective of name '" + name + "' already exists");
		CObjective o = new CObjective(name);
		objectives.put(name, o);
		return o;
	}

	public Objective getObjective(String name) {
		return objectives.get(name);
	}

	public Team registerNewTeam(String name) {
		// No 16-character name limit here, unlike CraftBukkit.
		if (teams.containsKey(name))
			throw new IllegalArgumentException("Team name '" + name + "' is already in use");
		CTeam t = new CTeam(name);
		teams.put(name, t);
		return t;
	}

	public Team getTeam(String teamName) {
		return teams.get(teamName);
	}

	/**
	 * Not part of the Bukkit interface: renders each sidebar objective as its display name
	 * followed by its entries, highest score first, each wrapped in its team's prefix and suffix.
	 */
	public List<String> sidebar() {
		List<String> lines = new ArrayList<>();
		for (CObjective o : objectives.values())
			if (o.slot == DisplaySlot.SIDEBAR) {
				lines.add(o.displayName);
				List<Map.Entry<String, Integer>> scores = new ArrayList<>(o.scores.entrySet());
				scores.sort((a, b) -> b.getValue().compareTo(a.getValue()));
				for (Map.Entry<String, Integer> s : scores) {
					String line = s.getKey();
					for (CTeam t : teams.values())
						if (t.entries.contains(line))
							line = t.prefix + line + t.suffix;
					lines.add(line);
				}
			}
		return lines;
	}

	public static class Manager implements ScoreboardManager {
		private final CraftScoreboard main = new CraftScoreboard();

		public Scoreboard getMainScoreboard() {
			return main;
		}

		public Scoreboard getNewScoreboard() {
			return new CraftScoreboard();
		}
	}

	private class CObjective implements Objective {
		final String name;
		String displayName;
		DisplaySlot slot;
		final Map<String, Integer> scores = new LinkedHashMap<>();

		CObjective(String name) {
			this.name = displayName = name;
		}

		public String getName() {
			return name;
		}

		public String getDisplayName() {
			return displayName;
		}

		public void setDisplayName(String displayName) {
			if (displayName.length() > 32)
				throw new IllegalArgumentException("Display name '" + displayName + "' is longer than the limit of 32 characters");
			this.displayName = displayName;
		}

		public void setDisplaySlot(DisplaySlot slot) {
			for (CObjective o : objectives.values())
				if (o.slot == slot)
					o.slot = null;
			this.slot = slot;
		}

		public Score getScore(String entry) {
			return new Score() {
				public int getScore() {
					Integer s = scores.get(entry);
					return s == null ? 0 : s;
				}

				public void setScore(int score) {
					scores.put(entry, score);
				}
			};
		}
	}

	private class CTeam implements Team {
		final String name;
		String prefix = "", suffix = "";
		final Set<String> entries = new LinkedHashSet<>();

		CTeam(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		public String getPrefix() {
			return prefix;
		}

		public void setPrefix(String prefix) {
			if (prefix.length() > 32)
				throw new IllegalArgumentException("Prefix '" + prefix + "' is longer than the limit of 32 characters");
			this.prefix = prefix;
		}

		public String getSuffix() {
			return suffix;
		}

		public void setSuffix(String suffix) {
			if (suffix.length() > 32)
				throw new IllegalArgumentException("Suffix '" + suffix + "' is longer than the limit of 32 characters");
			this.suffix = suffix;
		}

		public void addEntry(String entry) {
			for (CTeam t : teams.values())
				t.entries.remove(entry);
			entries.add(entry);
		}
	}
}
