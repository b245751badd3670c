/*
 * Writes the item count and then one object per slot through Bukkit's object streams, and
 * Base64-encodes the bytes. Reading takes them back in the same order.
 */
package de.pelvotra.privatebuildffa.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;

import org.bukkit.inventory.ItemStack;
import org.bukkit.util.io.BukkitObjectInputStream;
import org.bukkit.util.io.BukkitObjectOutputStream;

/**
 * Turns an ItemStack array into one Base64 string and back. The length and the empty slots are
 * kept.
 */
public class BukkitSerialization {

	public String itemStackArrayToBase64(ItemStack[] items) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			BukkitObjectOutputStream out = new BukkitObjectOutputStream(bytes);
			out.writeInt(items.length);
			for (ItemStack item : items) {
				out.writeObject(item);
			}
			out.close();
			return Base64.getEncoder().encodeToString(bytes.toByteArray());
		} catch (IOException e) {
			// A write failure becomes an unchecked exception, while a read failure below is
			// reported as an IOException.
			throw new IllegalStateException("Die Items konnten nicht gespeichert werden.", e);
		}
	}

	public ItemStack[] itemStackArrayFromBase64(String data) throws IOException {
		try {
			BukkitObjectInputStream in = new BukkitObjectInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(data)));
			ItemStack[] items = new ItemStack[in.readInt()];
			for (int i = 0; i < items.length; i++) {
				items[i] = (ItemStack) in.readObject();
			}
			in.close();
			return items;
		} catch (ClassNotFoundException | IllegalArgumentException e) {
			throw new IOException("Die Items konnten nicht geladen werden.", e);
		}
	}
}
