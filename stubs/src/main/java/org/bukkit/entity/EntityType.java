// Part of the server stand-in, see stubs/README.md.
package org.bukkit.entity;

public enum EntityType {
	PLAYER
}
