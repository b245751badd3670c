// Part of the server stand-in, see stubs/README.md.
package org.bukkit;

public enum Effect {
	SMOKE, LAVA_POP, HAPPY_VILLAGER
}
