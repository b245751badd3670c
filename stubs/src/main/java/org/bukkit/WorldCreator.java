// Part of the server stand-in, see stubs/README.md.
package org.bukkit;

/**
 * Lacks the real seed, environment, type and generator options.
 */
public class WorldCreator {
	private final String name;
	private boolean structures = true;

	public WorldCreator(String name) {
		if (name == null)
			throw new IllegalArgumentException("World name cannot be null");
		this.name = name;
	}

	public static WorldCreator name(String name) {
		return new WorldCreator(name);
	}

	public String name() {
		return name;
	}

	public WorldCreator generateStructures(boolean generate) {
		structures = generate;
		return this;
	}

	public boolean generateStructures() {
		return structures;
	}
}
