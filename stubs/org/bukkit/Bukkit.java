// Stand-in for the Bukkit API's Bukkit and a Minecraft server; main is its console.
package org.bukkit;

import java.lang.reflect.Method;
import java.util.*;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Bukkit {
	private static Bukkit server;
	private final List<Player> players = new ArrayList<>();
	private final List<Listener> listeners = new ArrayList<>();

	public static Bukkit getServer() {
		return server;
	}

	public List<Player> getOnlinePlayers() {
		return players;
	}

	public CommandSender getConsoleSender() {
		return message -> System.out.println(message);
	}

	public Bukkit getPluginManager() {
		return this;
	}

	/**
	 * The plugin argument is ignored here; Bukkit ties each registered listener to its plugin.
	 */
	public void registerEvents(Listener listener, JavaPlugin plugin) {
		listeners.add(listener);
	}

	public static void main(String[] args) throws Exception {
		server = new Bukkit();
		for (String arg : args) {
			List<String> p = Arrays.asList(arg.split("[=,]"));
			server.players.add(new Player(p.get(0), p.subList(1, p.size())));
		}
		JavaPlugin plugin = (JavaPlugin) Class.forName(new Yaml().<Map<String, String>>load(Bukkit.class.getResourceAsStream("/plugin.yml")).get("main")).newInstance();
		plugin.onEnable();
		Scanner in = new Scanner(System.in);
		while (in.hasNext()) {
			String name = in.next(), text = in.nextLine().trim();
			CommandSender sender = server.getConsoleSender();
			for (Player p : server.players)
				if (p.getName().equals(name))
					sender = p;
			if (sender instanceof Player && !text.startsWith("/")) {
				AsyncPlayerChatEvent event = new AsyncPlayerChatEvent((Player) sender, text);
				// Every @EventHandler method gets the chat event here, whatever its parameter
				// type; Bukkit matches handlers by event type.
				for (Listener listener : server.listeners)
					for (Method m : listener.getClass().getMethods())
						if (m.isAnnotationPresent(EventHandler.class))
							m.invoke(listener, event);
				if (!event.isCancelled())
					for (Player p : server.players)
						p.sendMessage("<" + name + "> " + text);
			} else {
				String[] command = text.replaceFirst("^/", "").split(" ");
				plugin.onCommand(sender, () -> command[0], command[0], Arrays.copyOfRange(command, 1, command.length));
			}
		}
	}
}
