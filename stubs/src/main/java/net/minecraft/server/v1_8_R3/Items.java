// Part of the server stand-in, see stubs/README.md.
package net.minecraft.server.v1_8_R3;

/**
 * Only seven of the real class's many item constants.
 */
public class Items {
	public static final Item BOW = new Item(261, "bow");
	public static final Item GOLDEN_SWORD = new Item(283, "golden_sword");
	public static final Item LEATHER_HELMET = new Item(298, "leather_helmet");
	public static final Item LEATHER_LEGGINGS = new Item(300, "leather_leggings");
	public static final Item LEATHER_BOOTS = new Item(301, "leather_boots");
	public static final Item CHAINMAIL_CHESTPLATE = new Item(303, "chainmail_chestplate");
	public static final Item FISHING_ROD = new Item(346, "fishing_rod");
}
