// Part of the server stand-in, see stubs/README.md.
package net.minecraft.server.v1_8_R3;

/**
 * Who is sent a container's slots: the player it is open for.
 */
public interface ICrafting {
}
