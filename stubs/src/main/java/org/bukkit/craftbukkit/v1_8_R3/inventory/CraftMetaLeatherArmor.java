// Part of the server stand-in, see stubs/README.md.
package org.bukkit.craftbukkit.v1_8_R3.inventory;

import java.util.Map;
import org.bukkit.Color;
import org.bukkit.inventory.meta.LeatherArmorMeta;

public class CraftMetaLeatherArmor extends CraftMetaItem implements LeatherArmorMeta {
	static final Color DEFAULT = Color.fromRGB(0xA06540);
	private Color color = DEFAULT;

	void load(Map<String, Object> m) {
		super.load(m);
		if (m.get("color") instanceof Color)
			color = (Color) m.get("color");
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color == null ? DEFAULT : color;
	}

	public boolean isEmpty() {
		return super.isEmpty() && color.equals(DEFAULT);
	}

	public CraftMetaLeatherArmor clone() {
		return (CraftMetaLeatherArmor) super.clone();
	}

	public boolean equals(Object o) {
		return super.equals(o) && ((CraftMetaLeatherArmor) o).color.equals(color);
	}

	/**
	 * Always mixes in the color, even the default; CraftBukkit adds it only for a non-default
	 * color.
	 */
	public int hashCode() {
		return super.hashCode() * 31 + color.hashCode();
	}

	public Map<String, Object> serialize() {
		Map<String, Object> m = super.serialize();
		if (!color.equals(DEFAULT))
			m.put("color", color);
		return m;
	}
}
