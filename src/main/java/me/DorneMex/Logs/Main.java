/*
 * Plugin entry point that owns the YamlConfiguration behind logs.yml in the plugin's data folder.
 * onEnable sets the file path, copies the bundled default if the file is absent and loads it. It
 * then registers the join listener, the /logs executor and an inline tab completer. JoinEvent and
 * Commands read and write the store through the public logs field. load and save share the loaded
 * flag, so nothing is written unless the last load succeeded.
 */
package me.DorneMex.Logs;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

	PluginDescriptionFile pdf = getDescription();
	
	static Plugin plugin;
	
	private File logsFile = null;

	/**
	 * True only after the last load finished without an exception. save checks it, so an empty or
	 * partly read store never overwrites the file.
	 */
	boolean loaded = false;

	public YamlConfiguration logs = new YamlConfiguration();

	public void onEnable() {
		plugin = this;
		// Must be set before saveDefaultLogs and load, which both read it.
		logsFile = new File(getDataFolder(), "logs.yml");
		saveDefaultLogs();
		load();
		
		Bukkit.getServer().getPluginManager().registerEvents(new JoinEvent() , this);
		// JoinEvent and Commands are built here, after the plugin exists, because each looks this
		// instance up through getPlugin when constructed.
		getCommand("logs").setExecutor(new Commands() );
		
		// Same position-based rules as Commands.onTabComplete. A null result lets the server
		// complete with online player names.
		getCommand("logs").setTabCompleter(new TabCompleter() {

			@Override
			public List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args) {
				if(cmd.getName().equalsIgnoreCase("logs")) {
				if(!sender.hasPermission("logs.check") && !sender.hasPermission("logs.*")) {
					return null;
				}
				ArrayList<String> subs = new ArrayList<String>();
			    if(args.length == 1) {
			        // True for any input, so both subcommands are always offered for the first
			        // argument.
			        if (!args[0].equals("") || args[0].equals("")) {
			            subs.add("check");
			            subs.add("admin");
			        }
			    }
			    
			    if(args.length == 2) {
			    	if(args[0].equalsIgnoreCase("check")) {
			    		return null; //Players
			    	}
			    	if(args[0].equalsIgnoreCase("admin")) {
			    		subs.add("create");
						subs.add("remove");
						subs.add("classify");
						subs.add("reload");
			    	}
			    }
			    if(args.length == 3) {
			    	return null;
			    }

			  
			    //Alphabetical order. 
			    Collections.sort(subs);
			    //Return the ArrayList.
			    return subs;
				}
				return null;
			}
			
		});
		System.out.println(pdf.getName() + "v" + pdf.getVersion() + " has been loaded.");
		
		
	}


	private void saveDefaultLogs() {
		if (!logsFile.exists()) {
			// Copies logs.yml from the plugin jar into the data folder. With false, an existing
			// file is never replaced.
			saveResource("logs.yml", false);
		}
	}

	public void load() {
		// Cleared first, so any of the three caught exceptions returns with the flag still false.
		loaded = false;
		try {
			logs.load(logsFile);
		} catch (FileNotFoundException exception) {
			exception.printStackTrace();
			return;
		} catch (IOException exception) {
			exception.printStackTrace();
			return;
		} catch (InvalidConfigurationException exception) {
			exception.printStackTrace();
			return;
		}
		loaded = true;
		return;
	}
	public YamlConfiguration logs() {
		return logs;
	}
	public void save() {
		// Skips writing after a failed or missing load, which keeps the file on disk intact.
		if(!loaded) {
			return;
		}
		try {
			logs.save(logsFile);
		} catch (IOException exception) {
			exception.printStackTrace();
		}
		return;
	}
}
