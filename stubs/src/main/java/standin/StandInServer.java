// Stand-in for a Bukkit server, not part of the Bukkit API: loads each plugin from its plugin.yml,
// and lets typed lines act as players (see the README).
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager {

	public final StandInSender console = new StandInSender("console", null);
	private final Map<String, StandInPlayer> players = new LinkedHashMap<>();
	private final Map<String, Map.Entry<Command, JavaPlugin>> commands = new LinkedHashMap<>();
	private final List<Map.Entry<Listener, Method>> handlers = new ArrayList<>();
	private final List<JavaPlugin> plugins = new ArrayList<>();

	public StandInServer() {
		Bukkit.setServer(this);
	}

	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer();
		File folder = new File("plugins");
		File[] jars = folder.listFiles((dir, name) -> name.endsWith(".jar"));
		for (File jar : jars == null ? new File[0] : jars) {
			server.load(new URLClassLoader(new URL[] { jar.toURI().toURL() }, StandInServer.class.getClassLoader()), folder);
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
			server.handle(line);
		}
		server.stop();
	}

	/** Loads the plugin whose plugin.yml the loader holds, with its data in folder/<name>, and enables it. */
	public void load(ClassLoader loader, File folder) throws Exception {
		Map<String, Object> description;
		try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
			description = new Yaml().load(in);
		}
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, new File(folder, (String) description.get("name")));
		((Map<String, Map<String, String>>) description.get("commands")).forEach((name, values) ->
			commands.put(name.toLowerCase(), Map.entry(new Command(name, values.get("usage")), plugin)));
		plugins.add(plugin);
		plugin.onEnable();
	}

	/** Acts out one typed line, as the README lists them, and returns the event it fired, if any. */
	public Event handle(String line) {
		String[] words = line.trim().split("\\s+");
		Event event = null;
		if (words[0].isEmpty() || words[0].startsWith("#")) {
			return null;
		}
		try {
			StandInPlayer player = words[0].equals("join") || words[1].equals("console") ? null : player(words[1]);
			switch (words[0]) {
			case "join":
				players.put(words[1].toLowerCase(), new StandInPlayer(this, words[1], Set.of(Arrays.copyOfRange(words, 2, words.length))));
				break;
			case "give":
				int slot = Arrays.asList(player.inventory.getContents()).indexOf(null);
				player.inventory.setItem(slot, new ItemStack(Material.valueOf(words[2].toUpperCase()), Integer.parseInt(words[3])));
				break;
			case "run":
				dispatch(player == null ? console : player, String.join(" ", Arrays.copyOfRange(words, 2, words.length)));
				break;
			case "inv":
				printInventory(player);
				break;
			case "tp":
				event = new PlayerTeleportEvent(player);
				break;
			case "drop":
				event = new PlayerDropItemEvent(player);
				break;
			case "click":
				event = new PlayerInteractEvent(player, Action.valueOf(words[2].toUpperCase()));
				break;
			case "die":
				List<ItemStack> drops = new ArrayList<>(Arrays.asList(player.inventory.getContents()));
				drops.removeIf(Objects::isNull);
				event = new PlayerDeathEvent(player, drops);
				break;
			case "quit":
				callEvent(new PlayerQuitEvent(player));
				printInventory(player);
				players.remove(player.name.toLowerCase());
				break;
			default:
				System.out.println("unknown line: " + line);
			}
			if (event != null) {
				callEvent(event);
				if (event instanceof PlayerDeathEvent death && !death.getKeepInventory()) {
					player.inventory.setContents(new ItemStack[0]);
				}
				System.out.println(words[0] + (event instanceof Cancellable cancellable ? (cancellable.isCancelled() ? " was cancelled" : " went through")
					: " leaves drops: " + ((PlayerDeathEvent) event).getDrops()));
			}
		} catch (RuntimeException e) {
			System.out.println("could not act out '" + line + "': " + e);
		}
		return event;
	}

	public StandInPlayer player(String name) {
		StandInPlayer player = getPlayer(name);
		if (player == null) {
			throw new IllegalArgumentException(name + " is not online");
		}
		return player;
	}

	/** Sends a typed command to the plugin that declares it, as a server does. */
	public boolean dispatch(CommandSender sender, String line) {
		String[] words = line.trim().split("\\s+");
		Map.Entry<Command, JavaPlugin> command = commands.get(words[0].toLowerCase());
		if (command == null) {
			sender.sendMessage("Unknown command: " + words[0]);
			return false;
		}
		try {
			// Command permissions declared in plugin.yml are not checked here, unlike Bukkit.
			if (!command.getValue().onCommand(sender, command.getKey(), words[0], Arrays.copyOfRange(words, 1, words.length))) {
				sender.sendMessage(command.getKey().getUsage().replace("<command>", words[0]));
			}
		} catch (RuntimeException e) {
			sender.sendMessage("An internal error occurred while attempting to perform this command");
			System.out.println("[server] /" + words[0] + " threw " + e);
		}
		return true;
	}

	/** Calls onDisable on every plugin, then prints what each player holds. */
	public void stop() {
		plugins.forEach(JavaPlugin::onDisable);
		players.values().forEach(this::printInventory);
	}

	private void printInventory(StandInPlayer player) {
		System.out.println(player.name + " has: " + player.inventory);
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		// Only public methods are found here; Bukkit also registers private handler methods.
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class)) {
				handlers.add(Map.entry(listener, method));
			}
		}
	}

	/**
	 * Ignores priority here: handlers run in registration order, while Bukkit runs them from
	 * lowest to highest priority.
	 */
	public void callEvent(Event event) {
		for (Map.Entry<Listener, Method> handler : handlers) {
			if (handler.getValue().getParameterTypes()[0].isInstance(event)) {
				try {
					handler.getValue().invoke(handler.getKey(), event);
				} catch (ReflectiveOperationException e) {
					System.out.println("[server] " + handler.getValue().getName() + " threw " + e.getCause());
				}
			}
		}
	}

	public PluginManager getPluginManager() {
		return this;
	}

	public Collection<? extends Player> getOnlinePlayers() {
		return players.values();
	}

	/**
	 * Exact names only, ignoring case; Bukkit's getPlayer also matches a name prefix.
	 */
	public StandInPlayer getPlayer(String name) {
		return players.get(name.toLowerCase());
	}

	/**
	 * The owner is ignored and any size is accepted here; Bukkit keeps the holder and requires a
	 * multiple of 9 from 9 to 54.
	 */
	public Inventory createInventory(InventoryHolder owner, int size) {
		return new StandInInventory(size);
	}
}
