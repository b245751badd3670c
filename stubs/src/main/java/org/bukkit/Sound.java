// Part of the server stand-in, see stubs/README.md.
package org.bukkit;

public enum Sound {
	ANVIL_USE, ENDERDRAGON_WINGS, ITEM_BREAK, LEVEL_UP, NOTE_BASS
}
