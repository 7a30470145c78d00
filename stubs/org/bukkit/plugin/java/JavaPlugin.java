// Stand-in for the Bukkit API's JavaPlugin: config in plugins/<name>/, else the jar's.
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.file.*;
import java.util.*;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {
	private final Path file = Paths.get("plugins", new Yaml().<Map<String, String>>load(getClass().getResourceAsStream("/plugin.yml")).get("name"), "config.yml");
	private Map<String, Object> root;

	public Config getConfig() {
		if (root == null)
			reloadConfig();
		return new Config();
	}

	public void reloadConfig() {
		// Without Bukkit's defaults: the jar's file serves only when none exists.
		try (InputStream in = Files.exists(file) ? Files.newInputStream(file) : getClass().getResourceAsStream("/config.yml")) {
			root = new Yaml().load(in);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void saveConfig() {
		try (Writer out = Files.newBufferedWriter(Files.createDirectories(file.getParent()).resolve("config.yml"))) {
			new Yaml().dump(root, out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public Bukkit getServer() {
		return Bukkit.getServer();
	}

	public void onEnable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}

	public class Config {
		public Config options() {
			return this;
		}

		public void copyDefaults(boolean copy) {
		}

		private Object get(String path) {
			Object value = root;
			for (String key : path.split("\\."))
				value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
			return value;
		}

		public String getString(String path) {
			return getString(path, null);
		}

		public String getString(String path, String def) {
			Object value = get(path);
			return value == null ? def : value.toString();
		}

		public List<String> getStringList(String path) {
			// A missing path throws here; Bukkit returns an empty list.
			return new ArrayList<>((List<String>) get(path));
		}

		/**
		 * Dotted paths stay one top-level key here, unlike Bukkit.
		 */
		public void set(String path, Object value) {
			root.put(path, value);
		}
	}
}
