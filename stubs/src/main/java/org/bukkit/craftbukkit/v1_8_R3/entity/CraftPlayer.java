// Part of the server stand-in, see stubs/README.md.
package org.bukkit.craftbukkit.v1_8_R3.entity;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import com.google.common.hash.Hashing;
import com.google.common.io.BaseEncoding;
import java.util.*;
import net.minecraft.server.v1_8_R3.*;
import org.bukkit.*;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.craftbukkit.v1_8_R3.inventory.*;
import org.bukkit.craftbukkit.v1_8_R3.scoreboard.CraftScoreboard;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.block.*;
import org.bukkit.event.entity.*;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.inventory.*;
import org.bukkit.event.player.*;
import org.bukkit.inventory.*;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.util.Vector;

public class CraftPlayer implements Player {
	private static final String[] ARMOR = { "boots", "leggings", "chestplate", "helmet" };
	private final CraftServer server;
	private final String name;
	private final int id;
	private final UUID uuid;
	private final GameProfile profile;
	private final EntityPlayer handle;
	private final CraftInventoryPlayer inventory = new CraftInventoryPlayer();
	private final InventoryView ownView = new CraftInventoryView(this, new CraftInventory(InventoryType.CRAFTING, 5, "container.crafting"), inventory);
	private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();
	private final Map<String, Map<String, Packet<?>>> received = new LinkedHashMap<>();
	private Location location;
	private GameMode gameMode = GameMode.SURVIVAL;
	private double health = 20;
	private int food = 20, level;
	private float exp;
	private Vector velocity = new Vector();
	private ItemStack cursor;
	private Scoreboard scoreboard;
	private boolean allowFlight, flying, dead, online = true;
	private CraftPlayer lastDamager;
	private String actionBar, sound, effect;

	public CraftPlayer(CraftServer server, String name, int id, Location spawn) {
		this.server = server;
		this.name = name;
		this.id = id;
		scoreboard = server.getScoreboardManager().getMainScoreboard();
		uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(UTF_8));
		profile = new GameProfile(uuid, name);
		String textures = BaseEncoding.base64().encode(("{\"profileId\":\"" + uuid.toString().replace("-", "") + "\",\"profileName\":\"" + name
				+ "\",\"textures\":{\"SKIN\":{\"url\":\"http://textures.minecraft.net/texture/" + Hashing.sha256().hashString(name, UTF_8) + "\"}}}").getBytes(UTF_8));
		profile.getProperties().put("textures", new Property("textures", textures, BaseEncoding.base64().encode(Hashing.sha256().hashString(textures, UTF_8).asBytes())));
		handle = new EntityPlayer(this);
		moveTo(spawn);
		new PlayerConnection(new NetworkManager(this::fromClient), handle, this::toClient);
	}

	public EntityPlayer getHandle() {
		return handle;
	}

	public GameProfile getProfile() {
		return profile;
	}

	public void sendMessage(String message) {
		// Printed to the server's output with the player's name in brackets; CraftBukkit sends the
		// text to the client as chat.
		server.out.println("[" + name + "] " + message);
	}

	public String getName() {
		return name;
	}

	public boolean hasPermission(String permission) {
		// Any permission is granted exactly when the name is an op; Bukkit resolves permissions
		// through attachments and each permission's default.
		return server.isOp(name);
	}

	public UUID getUniqueId() {
		return uuid;
	}

	public Player getPlayer() {
		return online ? this : null;
	}

	public Location getLocation() {
		return location.clone();
	}

	public org.bukkit.World getWorld() {
		return location.getWorld();
	}

	public boolean teleport(Location to) {
		if (to.getWorld() == null)
			throw new IllegalArgumentException("location.world");
		if (dead)
			return false;
		// No PlayerTeleportEvent is fired, unlike CraftBukkit, so listeners cannot cancel or
		// redirect the teleport.
		moveTo(to);
		return true;
	}

	public int getEntityId() {
		return id;
	}

	public EntityType getType() {
		return EntityType.PLAYER;
	}

	public void setVelocity(Vector v) {
		velocity = v.clone();
	}

	public double getHealth() {
		return health;
	}

	public void setHealth(double h) {
		// The upper bound is fixed at 20; CraftBukkit checks against getMaxHealth().
		if (h < 0 || h > 20)
			throw new IllegalArgumentException("Health must be between 0 and 20.0");
		health = h;
		if (h == 0)
			die();
	}

	public Player getKiller() {
		return lastDamager;
	}

	public Collection<PotionEffect> getActivePotionEffects() {
		return new ArrayList<>(effects.values());
	}

	public void removePotionEffect(PotionEffectType type) {
		effects.remove(type);
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public InventoryView getOpenInventory() {
		return handle.activeContainer != null ? handle.activeContainer.getBukkitView() : ownView;
	}

	public InventoryView openInventory(Inventory inv) {
		// No InventoryOpenEvent is fired, so unlike CraftBukkit no listener can cancel the
		// opening.
		closeInventory();
		handle.activeContainer = new CraftContainer(new CraftInventoryView(this, inv, inventory), handle.nextContainerCounter());
		return handle.activeContainer.getBukkitView();
	}

	public void closeInventory() {
		Container c = handle.activeContainer;
		if (c == null)
			return;
		server.call(new InventoryCloseEvent(c.getBukkitView()));
		c.b(handle);
		if (handle.activeContainer == c)
			handle.activeContainer = null;
		cursor = null;
	}

	public ItemStack getItemInHand() {
		return inventory.getItemInHand();
	}

	public void setItemInHand(ItemStack item) {
		inventory.setItemInHand(item);
	}

	public ItemStack getItemOnCursor() {
		return cursor == null ? new ItemStack(Material.AIR, 0) : cursor;
	}

	public void setItemOnCursor(ItemStack item) {
		cursor = item == null || item.getType() == Material.AIR ? null : item.clone();
	}

	public GameMode getGameMode() {
		return gameMode;
	}

	public void setGameMode(GameMode mode) {
		if (mode == null)
			throw new IllegalArgumentException("Mode cannot be null");
		// No PlayerGameModeChangeEvent is fired, unlike CraftBukkit.
		if (mode != gameMode) {
			gameMode = mode;
			allowFlight = mode == GameMode.CREATIVE || mode == GameMode.SPECTATOR;
			flying = flying && allowFlight;
		}
	}

	public void kickPlayer(String message) {
		if (!online)
			return;
		// No PlayerKickEvent is fired; quit() fires a PlayerQuitEvent with the normal leave
		// message instead.
		server.out.println("[" + name + "] kicked: " + message);
		quit();
	}

	public Scoreboard getScoreboard() {
		return scoreboard;
	}

	public void setScoreboard(Scoreboard scoreboard) {
		if (scoreboard == null)
			throw new IllegalArgumentException("Scoreboard cannot be null");
		this.scoreboard = scoreboard;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setExp(float exp) {
		this.exp = exp;
	}

	public void setFoodLevel(int value) {
		food = value;
	}

	public boolean getAllowFlight() {
		return allowFlight;
	}

	public void setAllowFlight(boolean flight) {
		flying = flying && flight;
		allowFlight = flight;
	}

	public void setFlying(boolean value) {
		if (value && !allowFlight)
			throw new IllegalArgumentException("Cannot make player fly if getAllowFlight() is false");
		flying = value;
	}

	public void playEffect(Location loc, Effect effect, int data) {
		// Only the latest effect is kept, as text for show(); CraftBukkit sends a packet to the
		// client instead.
		this.effect = effect + " " + data + " at " + loc.getX() + ", " + loc.getY() + ", " + loc.getZ();
	}

	public void playSound(Location loc, Sound sound, float volume, float pitch) {
		// Only the latest sound is kept, likewise; volume and pitch are recorded but nothing is
		// played.
		this.sound = sound + " " + volume + " " + pitch;
	}

	public Player.Spigot spigot() {
		return new Player.Spigot() {
			public void respawn() {
				CraftPlayer.this.respawn();
			}
		};
	}

	public boolean equals(Object o) {
		return o instanceof CraftPlayer && ((CraftPlayer) o).uuid.equals(uuid) && ((CraftPlayer) o).id == id;
	}

	public int hashCode() {
		return uuid.hashCode();
	}

	public void quit() {
		closeInventory();
		PlayerQuitEvent e = server.call(new PlayerQuitEvent(this, "\u00a7e" + name + " left the game"));
		online = false;
		server.remove(this);
		handle.playerConnection.networkManager.channel.close();
		if (e.getQuitMessage() != null && !e.getQuitMessage().isEmpty())
			server.broadcast(e.getQuitMessage());
	}

	private void die() {
		if (dead)
			return;
		dead = true;
		health = 0;
		closeInventory();
		List<ItemStack> drops = new ArrayList<>();
		for (int i = 0; i < 40; i++)
			if (inventory.getItem(i) != null)
				drops.add(inventory.getItem(i));
		String message = lastDamager == null ? name + " died" : name + " was slain by " + lastDamager.name;
		PlayerDeathEvent e = server.call(new PlayerDeathEvent(this, drops, Math.min(level * 7, 100), message));
		if (e.getDeathMessage() != null && !e.getDeathMessage().isEmpty())
			server.broadcast(e.getDeathMessage());
		inventory.clear();
		inventory.setArmorContents(null);
		level = 0;
		exp = 0;
	}

	public void respawn() {
		if (!dead || !online)
			return;
		PlayerRespawnEvent e = server.call(new PlayerRespawnEvent(this, server.getWorlds().get(0).getSpawnLocation()));
		dead = false;
		health = 20;
		food = 20;
		lastDamager = null;
		velocity = new Vector();
		moveTo(e.getRespawnLocation());
	}

	private void moveTo(Location to) {
		location = to.clone();
		handle.world = ((CraftWorld) to.getWorld()).getHandle();
	}

	public void hurt(double amount, CraftPlayer damager) {
		if (dead)
			return;
		if (damager != null)
			lastDamager = damager;
		health = Math.max(0, health - amount);
		if (health == 0)
			die();
	}

	public void attack(CraftPlayer target, double damage) {
		if (target.getWorld() != getWorld() || target.dead)
			throw new IllegalStateException(target.name + " cannot be hit from here");
		EntityDamageByEntityEvent e = server.call(new EntityDamageByEntityEvent(this, target, DamageCause.ENTITY_ATTACK, damage));
		if (!e.isCancelled())
			target.hurt(e.getDamage(), this);
	}

	public void damage(DamageCause cause, double amount) {
		EntityDamageEvent e = server.call(new EntityDamageEvent(this, cause, amount));
		if (!e.isCancelled())
			hurt(e.getDamage(), null);
	}

	public void move(double x, double y, double z, float yaw, float pitch) {
		PlayerMoveEvent e = server.call(new PlayerMoveEvent(this, location.clone(), new Location(location.getWorld(), x, y, z, yaw, pitch)));
		if (!e.isCancelled())
			location = e.getTo().clone();
	}

	public void hold(int slot) {
		inventory.setHeldItemSlot(slot);
	}

	public void interact(Action action, Block block) {
		ItemStack item = inventory.getItem(inventory.getHeldItemSlot());
		server.call(new PlayerInteractEvent(this, action, item, block));
	}

	public void click(int raw, ClickType click) {
		InventoryView v = getOpenInventory();
		if (raw < 0 || raw >= v.getTopInventory().getSize() + (v.getType() == InventoryType.CRAFTING ? 40 : 36))
			throw new IllegalArgumentException("There is no slot " + raw + " in " + v.getTitle());
		InventoryClickEvent e = server.call(new InventoryClickEvent(v, raw, click));
		if (e.isCancelled())
			return;
		Inventory inv = e.getClickedInventory();
		int slot = e.getSlot();
		ItemStack current = inv.getItem(slot);
		// Only LEFT and SHIFT_LEFT move items; other click types fire the event and then change
		// nothing, unlike the game, where a right click picks up half a stack or places one item.
		if (click == ClickType.LEFT) {
			if (cursor != null && current != null && cursor.isSimilar(current)) {
				// Stacks are capped at 64 for every item, where the game uses the item's own
				// maximum, such as 16 for snowballs; e.g. 60 on the slot and 10 on the cursor
				// gives 64 and 6.
				int n = Math.min(64 - current.getAmount(), cursor.getAmount());
				current.setAmount(current.getAmount() + n);
				cursor.setAmount(cursor.getAmount() - n);
				if (cursor.getAmount() <= 0)
					cursor = null;
			} else {
				inv.setItem(slot, cursor);
				cursor = current;
			}
		} else if (click == ClickType.SHIFT_LEFT && current != null) {
			Inventory other = inv == v.getTopInventory() ? v.getBottomInventory() : v.getTopInventory();
			// With only the player's own view open, shift-clicking a player slot moves nothing
			// here; the game moves the stack between hotbar and main inventory.
			if (other.getType() != InventoryType.CRAFTING) {
				Map<Integer, ItemStack> left = other.addItem(current);
				inv.setItem(slot, left.isEmpty() ? null : left.get(0));
			}
		}
	}

	public void rename(String text) {
		if (!(handle.activeContainer instanceof ContainerAnvil))
			throw new IllegalStateException(name + " has no anvil open");
		((ContainerAnvil) handle.activeContainer).a(text);
	}

	public void place(int x, int y, int z) {
		ItemStack hand = inventory.getItem(inventory.getHeldItemSlot());
		if (hand == null || !hand.getType().isBlock())
			throw new IllegalStateException(name + " holds no block");
		Block b = getWorld().getBlockAt(x, y, z);
		if (b.getType() != Material.AIR)
			throw new IllegalStateException("The block there is " + b);
		b.setType(hand.getType());
		b.setData((byte) hand.getDurability());
		if (server.call(new BlockPlaceEvent(b, hand, this)).isCancelled())
			b.setType(Material.AIR);
		else if (gameMode != GameMode.CREATIVE && inventory.getItem(inventory.getHeldItemSlot()) == hand) {
			hand.setAmount(hand.getAmount() - 1);
			if (hand.getAmount() <= 0)
				inventory.setItem(inventory.getHeldItemSlot(), null);
		}
	}

	public void breakBlock(int x, int y, int z) {
		Block b = getWorld().getBlockAt(x, y, z);
		// No items drop from the broken block, unlike the game in survival mode.
		if (b.getType() != Material.AIR && !server.call(new BlockBreakEvent(b, this)).isCancelled())
			b.setType(Material.AIR);
	}

	public void drop() {
		ItemStack hand = inventory.getItem(inventory.getHeldItemSlot());
		if (hand == null)
			throw new IllegalStateException(name + " holds nothing");
		if (!server.call(new PlayerDropItemEvent(this)).isCancelled()) {
			// No item entity is spawned, so the dropped item simply leaves the hand; in the game
			// it lands in the world.
			hand.setAmount(hand.getAmount() - 1);
			if (hand.getAmount() <= 0)
				inventory.setItem(inventory.getHeldItemSlot(), null);
		}
	}

	/**
	 * Drops an item that isn't in the hand; when the PlayerDropItemEvent is cancelled it goes back into the inventory.
	 */
	public void drop(ItemStack item) {
		if (server.call(new PlayerDropItemEvent(this)).isCancelled())
			inventory.addItem(item);
	}

	public void useEntity(int entityId, PacketPlayInUseEntity.EnumEntityUseAction action) {
		handle.playerConnection.networkManager.receive(new PacketPlayInUseEntity(entityId, action));
	}

	private void fromClient(Packet<?> packet) {
		if (packet instanceof PacketPlayInUseEntity) {
			PacketPlayInUseEntity use = (PacketPlayInUseEntity) packet;
			CraftPlayer target = server.getPlayer(use.getEntityId());
			if (target == null || target.getWorld() != getWorld() || target.dead)
				return;
			if (use.a() == PacketPlayInUseEntity.EnumEntityUseAction.ATTACK)
				attack(target, 1);
			else
				server.call(new PlayerInteractEntityEvent(this));
		}
	}

	private void toClient(Packet<?> packet) {
		if (packet instanceof PacketPlayOutChat) {
			String text = ((IChatBaseComponent) field(packet, "a")).getText();
			if ((Byte) field(packet, "b") == 2)
				actionBar = text;
			else
				sendMessage(text);
			return;
		}
		Object a = field(packet, "a");
		String kind = packet.getClass().getSimpleName() + (packet instanceof PacketPlayOutEntityEquipment ? "[" + field(packet, "b") + "]" : "");
		List<String> ids = new ArrayList<>();
		if (a instanceof Integer)
			ids.add(a.toString());
		else if (a instanceof int[])
			for (int i : (int[]) a)
				ids.add(Integer.toString(i));
		else
			ids.add("-");
		for (String i : ids)
			received.computeIfAbsent(i, k -> new LinkedHashMap<>()).put(kind, packet);
	}

	private static Object field(Object o, String name) {
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass())
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
				continue;
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		return null;
	}

	private static String fields(Object o) {
		StringBuilder b = new StringBuilder();
		for (Class<?> c = o.getClass(); c != Object.class; c = c.getSuperclass())
			for (Field f : c.getDeclaredFields())
				if (!Modifier.isStatic(f.getModifiers()) && !f.isSynthetic())
					b.append(b.length() == 0 ? "" : ", ").append(f.getName()).append('=').append(value(field(o, f.getName())));
		return b.toString();
	}

	private static String value(Object v) {
		if (v == null)
			return "null";
		if (v instanceof String)
			return "\"" + v + "\"";
		if (v instanceof IChatBaseComponent)
			return "\"" + ((IChatBaseComponent) v).getText() + "\"";
		if (v instanceof Enum)
			return ((Enum<?>) v).name();
		if (v instanceof int[])
			return java.util.Arrays.toString((int[]) v);
		if (v instanceof GameProfile) {
			GameProfile g = (GameProfile) v;
			StringBuilder b = new StringBuilder("GameProfile{id=" + g.getId() + ", name=" + g.getName());
			for (Property p : g.getProperties().get("textures"))
				b.append(", textures=").append(p.getValue());
			return b.append('}').toString();
		}
		if (v instanceof Collection) {
			List<String> l = new ArrayList<>();
			for (Object e : (Collection<?>) v)
				l.add(value(e));
			return l.toString();
		}
		if (v.getClass().getName().startsWith("net.minecraft.") && v.getClass().getDeclaredFields().length > 0 && !hasToString(v.getClass()))
			return v.getClass().getSimpleName() + "{" + fields(v) + "}";
		return v.toString();
	}

	private static boolean hasToString(Class<?> c) {
		try {
			return c.getMethod("toString").getDeclaringClass() != Object.class;
		} catch (NoSuchMethodException e) {
			return false;
		}
	}

	public static String item(ItemStack item) {
		StringBuilder b = new StringBuilder(item.getType() + ":" + item.getDurability() + " x" + item.getAmount());
		if (item.hasItemMeta()) {
			CraftMetaItem m = (CraftMetaItem) item.getItemMeta();
			if (m.hasDisplayName())
				b.append(" \"").append(m.getDisplayName()).append('"');
			if (m.hasLore())
				b.append(' ').append(m.getLore());
			if (!m.getEnchants().isEmpty()) {
				List<String> e = new ArrayList<>();
				m.getEnchants().forEach((k, l) -> e.add(k.getName() + ":" + l));
				b.append(" {").append(String.join(", ", e)).append('}');
			}
			if (m.isUnbreakable())
				b.append(" unbreakable");
			if (m instanceof CraftMetaLeatherArmor)
				b.append(" color ").append(((CraftMetaLeatherArmor) m).getColor());
		}
		return b.toString();
	}

	public void show() {
		PrintStream o = server.out;
		o.println("--- " + name + (dead ? " (dead)" : "") + " ---");
		o.println("world: " + getWorld().getName());
		o.println("position: " + location.getX() + ", " + location.getY() + ", " + location.getZ() + " (yaw " + location.getYaw() + ", pitch " + location.getPitch() + ")");
		o.println("gamemode: " + gameMode + (allowFlight ? ", may fly" : "") + (flying ? ", flying" : ""));
		o.println("health: " + health);
		o.println("food: " + food);
		o.println("level: " + level + " (exp " + exp + ")");
		o.println("velocity: " + velocity.getX() + ", " + velocity.getY() + ", " + velocity.getZ());
		o.println("held: " + inventory.getHeldItemSlot());
		for (int i = 0; i < 40; i++)
			if (inventory.getItem(i) != null)
				o.println((i < 36 ? "slot " + i : ARMOR[i - 36]) + ": " + item(inventory.getItem(i)));
		if (cursor != null)
			o.println("cursor: " + item(cursor));
		if (handle.activeContainer != null) {
			Inventory top = handle.activeContainer.getBukkitView().getTopInventory();
			o.println("open: " + top.getTitle() + " (" + top.getType() + ", " + top.getSize() + " slots)");
			for (int i = 0; i < top.getSize(); i++)
				if (top.getItem(i) != null)
					o.println("open " + i + ": " + item(top.getItem(i)));
		}
		List<String> sidebar = scoreboard instanceof CraftScoreboard ? ((CraftScoreboard) scoreboard).sidebar() : new ArrayList<>();
		for (int i = 0; i < sidebar.size(); i++)
			o.println((i == 0 ? "sidebar title: " : "sidebar: ") + sidebar.get(i));
		if (actionBar != null)
			o.println("actionbar: " + actionBar);
		if (sound != null)
			o.println("sound: " + sound);
		if (effect != null)
			o.println("effect: " + effect);
		received.forEach((entity, packets) -> packets.forEach((kind, p) -> o.println("entity " + entity + " " + kind + ": " + fields(p))));
		o.println("---");
	}
}
