// Part of the server stand-in, see stubs/README.md.
package org.bukkit.craftbukkit;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.sql.Driver;
import java.util.ServiceLoader;
import net.minecraft.server.v1_8_R3.PacketPlayInUseEntity.EnumEntityUseAction;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;

public class Main {
	private final PrintStream out;
	private CraftServer server;

	public Main(PrintStream out) {
		this.out = out;
	}

	/**
	 * CraftBukkit's main parses command-line options and runs a networked server; this one starts
	 * the server object, then feeds each line of standard input to line() until input ends or the
	 * server is stopped.
	 */
	public static void main(String[] args) throws IOException {
		PrintStream out = new PrintStream(System.out, true, "UTF-8");
		Main main = new Main(out);
		main.start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; main.server != null && (line = in.readLine()) != null;)
			main.line(line);
		main.stop();
	}

	public void start() {
		// Loading a JDBC driver registers it with DriverManager, whatever class loader Maven started us with.
		for (Driver d : ServiceLoader.load(Driver.class, Main.class.getClassLoader()))
			d.getClass();
		server = new CraftServer(out, new File("").getAbsoluteFile());
		server.start();
	}

	public void stop() {
		if (server != null) {
			CraftServer s = server;
			server = null;
			s.stop();
		}
	}

	public void line(String line) {
		line = line.trim();
		if (line.isEmpty() || line.startsWith("#"))
			return;
		if (server == null) {
			out.println("! the server is not running: " + line);
			return;
		}
		String[] w = line.split(" +");
		try {
			if (line.startsWith("/"))
				server.dispatchCommand(server.getConsoleSender(), line.substring(1));
			else if (w[0].equals("op") && w.length == 2)
				server.setOp(w[1]);
			else if (w[0].equals("wait") && w.length == 2)
				for (int i = Integer.parseInt(w[1]); i > 0; i--)
					server.tick();
			else if (w[0].equals("stop") && w.length == 1)
				stop();
			else if (w.length >= 2)
				player(w, line);
			else
				out.println("! unknown line: " + line);
		} catch (IllegalArgumentException | IllegalStateException | IndexOutOfBoundsException e) {
			out.println("! " + line + ": " + e);
		} catch (RuntimeException e) {
			out.println("! " + line + ":");
			e.printStackTrace(out);
		}
	}

	private void player(String[] w, String line) {
		CraftPlayer p = server.getPlayerExact(w[0]);
		String action = w[1];
		if (action.equals("join")) {
			if (p != null)
				throw new IllegalStateException(w[0] + " is online already");
			server.join(w[0]);
			return;
		}
		if (p == null)
			throw new IllegalStateException(w[0] + " is not online");
		int n = w.length - 2;
		if (action.startsWith("/"))
			server.dispatchCommand(p, line.substring(line.indexOf('/') + 1));
		else if (action.equals("quit") && n == 0)
			p.quit();
		else if (action.equals("move") && (n == 3 || n == 5))
			p.move(d(w[2]), d(w[3]), d(w[4]), n == 5 ? (float) d(w[5]) : p.getLocation().getYaw(), n == 5 ? (float) d(w[6]) : p.getLocation().getPitch());
		else if (action.equals("give") && (n == 2 || n == 3)) {
			String[] m = w[3].split(":");
			Material type = Material.valueOf(m[0].toUpperCase());
			p.getInventory().setItem(Integer.parseInt(w[2]), new ItemStack(type, n == 3 ? Integer.parseInt(w[4]) : 1, m.length > 1 ? Short.parseShort(m[1]) : 0));
		} else if (action.equals("hold") && n == 1)
			p.hold(Integer.parseInt(w[2]));
		else if ((action.equals("rightclick") || action.equals("leftclick")) && (n == 0 || n == 3)) {
			boolean right = action.equals("rightclick");
			Block b = n == 3 ? block(p, w) : null;
			p.interact(b == null ? (right ? Action.RIGHT_CLICK_AIR : Action.LEFT_CLICK_AIR) : right ? Action.RIGHT_CLICK_BLOCK : Action.LEFT_CLICK_BLOCK, b);
		} else if (action.equals("click") && (n == 1 || n == 2))
			p.click(Integer.parseInt(w[2]), n == 1 || w[3].equals("left") ? ClickType.LEFT : w[3].equals("right") ? ClickType.RIGHT : ClickType.valueOf(w[3].equals("shift") ? "SHIFT_LEFT" : w[3]));
		else if (action.equals("close") && n == 0)
			p.closeInventory();
		else if (action.equals("rename") && n >= 1)
			p.rename(line.substring(line.indexOf("rename") + 7));
		else if (action.equals("place") && n == 3)
			p.place(i(w[2]), i(w[3]), i(w[4]));
		else if (action.equals("break") && n == 3)
			p.breakBlock(i(w[2]), i(w[3]), i(w[4]));
		else if (action.equals("see") && n == 3)
			out.println("block " + i(w[2]) + " " + i(w[3]) + " " + i(w[4]) + " in " + p.getWorld().getName() + ": " + block(p, w));
		else if (action.equals("attack") && (n == 1 || n == 2)) {
			if (w[2].matches("-?\\d+"))
				p.useEntity(Integer.parseInt(w[2]), EnumEntityUseAction.ATTACK);
			else {
				CraftPlayer target = server.getPlayerExact(w[2]);
				if (target == null)
					throw new IllegalStateException(w[2] + " is not online");
				p.attack(target, n == 2 ? d(w[3]) : 1);
			}
		} else if (action.equals("interact") && n == 1)
			p.useEntity(Integer.parseInt(w[2]), EnumEntityUseAction.INTERACT_AT);
		else if (action.equals("damage") && n == 2)
			p.damage(DamageCause.valueOf(w[2].toUpperCase()), d(w[3]));
		else if (action.equals("drop") && n == 0)
			p.drop();
		else if (action.equals("show") && n == 0)
			p.show();
		else
			out.println("! unknown line: " + line);
	}

	private static Block block(CraftPlayer p, String[] w) {
		return p.getWorld().getBlockAt(i(w[2]), i(w[3]), i(w[4]));
	}

	private static double d(String s) {
		return Double.parseDouble(s);
	}

	private static int i(String s) {
		return (int) Math.floor(d(s));
	}
}
