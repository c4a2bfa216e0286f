// Stand-in for the Bukkit API, not the real one: the base of a plug-in's main class.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {

	private static final Map<Class<?>, JavaPlugin> plugins = new HashMap<>();

	private final PluginDescriptionFile description;
	private final Map<String, PluginCommand> commands = new HashMap<>();

	/** Reads plugin.yml at once, so that a subclass's fields can use the description. */
	protected JavaPlugin() {
		description = new PluginDescriptionFile(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
		for (String name : description.getCommands()) {
			commands.put(name, new PluginCommand(name));
		}
		plugins.put(getClass(), this);
	}

	public static <T extends JavaPlugin> T getPlugin(Class<T> clazz) {
		return clazz.cast(plugins.get(clazz));
	}

	public void onEnable() {
	}

	public PluginDescriptionFile getDescription() {
		return description;
	}

	public File getDataFolder() {
		return new File(Bukkit.getServer().getFolder(), "plugins/" + description.getName());
	}

	/** Copies the resource of the plug-in's jar into the data folder, keeping a file that is there unless replace. */
	public void saveResource(String path, boolean replace) {
		File file = new File(getDataFolder(), path);
		if (file.exists() && !replace) {
			return;
		}
		try (InputStream in = getClass().getClassLoader().getResourceAsStream(path)) {
			file.getParentFile().mkdirs();
			Files.write(file.toPath(), in.readAllBytes());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** The command of that name in plugin.yml, or null. */
	public PluginCommand getCommand(String name) {
		return commands.get(name);
	}
}
