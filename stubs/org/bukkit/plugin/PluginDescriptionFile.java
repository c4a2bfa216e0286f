// Stand-in for the Bukkit API, not the real one: what a plug-in's plugin.yml says.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Map;
import java.util.Set;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {

	private final Map<String, Object> yml;

	public PluginDescriptionFile(InputStream in) {
		yml = new Yaml().load(in);
	}

	public String getName() {
		return String.valueOf(yml.get("name"));
	}

	public String getVersion() {
		return String.valueOf(yml.get("version"));
	}

	public String getMain() {
		return String.valueOf(yml.get("main"));
	}

	@SuppressWarnings("unchecked")
	public Set<String> getCommands() {
		return ((Map<String, Object>) yml.getOrDefault("commands", Map.of())).keySet();
	}
}
