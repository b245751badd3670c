// Part of the server stand-in, see stubs/README.md.
package org.bukkit.potion;

public abstract class PotionEffectType {
	private final int id;

	protected PotionEffectType(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public abstract String getName();
}
