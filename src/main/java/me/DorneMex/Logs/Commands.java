/*
 * Handles the /logs command and its tab completion over per-player records in the plugin's shared
 * YAML store, where each record sits under the player's name with the keys ign, uuid, times, ip,
 * classified and real. onCommand first serves non-player senders with uncolored text, then runs a
 * colored, permission-checked path for players that input from the console can also fall into. The
 * check subcommand reads a record. The admin subcommands create, remove or toggle a record and
 * then call pl.save(), or reload the store through the plugin's load and save, where the plugin's
 * loaded flag picks the reply.
 */
package me.DorneMex.Logs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Commands implements CommandExecutor {
	
	/**
	 * Looks up the running Main instance once, when this executor is built. Its logs and loaded
	 * fields are read again on every command, so a reload is seen without building a new executor.
	 */
	Main pl = Main.getPlugin(Main.class);

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Non-player senders skip the logs.check and classified checks. If the first argument is
		// neither check nor admin, or an admin subcommand matches nothing here, control leaves
		// this block and continues into the colored handling below.
		if(cmd.getName().equalsIgnoreCase("logs") && !(sender instanceof Player)) {
			if(args.length == 0) {
				sender.sendMessage("Please note that the objects contained in '<>'s are case sensitive.");
				sender.sendMessage("Please use one of the below subtypes:");
				sender.sendMessage("/logs check <player> - Checks the specified player's logs");
				sender.sendMessage("/logs admin - The admin command for the plugin");
				return true;
			}
			// Any other first argument, such as "foo", falls out of this block.
			if(args[0].equalsIgnoreCase("check")) {
				if(args.length < 2) {
					sender.sendMessage("Usage: /logs check <player>");
					return true;
				}
				
				// contains matches the exact top-level key, so "Steve" and "steve" are separate
				// records, as the help text warns.
				if(!pl.logs.contains(args[1])) {
					sender.sendMessage("The player " + args[1] + " has never logged onto the server.");
					return true;
				}
					sender.sendMessage(args[1] + "'s logs:");
					// A non-null result means a player by that name is online right now. The
					// stored record is printed the same way in either case.
					if(Bukkit.getPlayer(args[1]) != null) {
						sender.sendMessage("Status: Online");
						sender.sendMessage(" ");
						sender.sendMessage(" ");
						sender.sendMessage(" ");
						sender.sendMessage("Username: " + pl.logs.getString(args[1] + ".ign"));
						sender.sendMessage("UUID: " + pl.logs.getString(args[1] + ".uuid"));
						sender.sendMessage("Times logged in: " + pl.logs.getInt(args[1] + ".times"));
						sender.sendMessage("IP: " + pl.logs.getString(args[1] + ".ip"));
						sender.sendMessage("Classified: " + pl.logs.getBoolean(args[1] + ".classified"));
						return true;
					}
					sender.sendMessage("Status: Offline");
					sender.sendMessage(" ");
					sender.sendMessage(" ");
					sender.sendMessage(" ");
					sender.sendMessage("Username: " + pl.logs.getString(args[1] + ".ign"));
					sender.sendMessage("UUID: " + pl.logs.getString(args[1] + ".uuid"));
					sender.sendMessage("Times logged in: " + pl.logs.getString(args[1] + ".times"));
					sender.sendMessage("IP: " + pl.logs.getString(args[1] + ".ip"));
					sender.sendMessage("Classified: " + pl.logs.getBoolean(args[1] + ".classified"));
					return true;
			}
			if(args[0].equalsIgnoreCase("admin")) {
				// Every admin subcommand on this path needs logs.admin or logs.*. Reload and
				// classify each add a second permission check below.
				if(!sender.hasPermission("logs.admin") && !sender.hasPermission("logs.*")) {
					sender.sendMessage("You do not have permission to use this subtype.");
					return true;
				}
				if(args.length == 1) {
					sender.sendMessage("Please use one of the below subtypes:");
					sender.sendMessage("/logs admin create <player> <uuid> <TLN> <IP>- Creates logs for a player");
					sender.sendMessage("/logs admin remove <player> - Removes the selected player from the logs");
					sender.sendMessage("/logs admin classify <player> - Toggles the classification of the player's logs");
					sender.sendMessage("/logs admin reload - Reloads the configuration");
					return true;
				}
				
				if(args[1].equalsIgnoreCase("reload")) {
					if(!sender.hasPermission("logs.reload") && !sender.hasPermission("logs.*")) {
						sender.sendMessage("You do not have permission to use this subtype.");
						return true;
					}
					// If load fails, it leaves loaded false, so save returns without writing and
					// the file on disk is kept. The reply below is then chosen from that same
					// flag.
					pl.load();
					pl.save();
					if(!pl.loaded) {
						sender.sendMessage("The configuration could not be reloaded.");
						return true;
					}
					sender.sendMessage("You have successfully reloaded the configuration.");
					return true;
				}
				
				if(args[1].equalsIgnoreCase("create")) {
					if(args.length < 6) {
						sender.sendMessage("Usage: /logs admin create <player> <uuid> <TLN> <IP>");
						return true;
					}
					// Refuses to overwrite an existing record.
					if(pl.logs.contains(args[2])) {
						sender.sendMessage("The player " + args[2] + " already exists.");
						return true;
					}
					// Parsing comes before any set. A count like "ten" throws
					// NumberFormatException, and no key is written.
					int times = Integer.parseInt(args[4]);
					pl.logs.set(args[2] + ".ign", args[2]);
					pl.logs.set(args[2] + ".uuid", args[3]);
					pl.logs.set(args[2] + ".times", times);
					pl.logs.set(args[2] + ".ip", args[5]);
					// Marks hand-made records. Records that JoinEvent creates at first join get
					// true instead.
					pl.logs.set(args[2] + ".real", false);
					pl.save();
					sender.sendMessage("The player " + args[2] + " has been successfully created.");
					return true;
				}
				
				if(args[1].equalsIgnoreCase("remove")) {
					if(args.length < 3) {
						sender.sendMessage("Usage: /logs admin remove <player>");
						return true;
					}
					
					if(!pl.logs.contains(args[2])) {
						sender.sendMessage("The player " + args[2] + " has never logged onto the server.");
						return true;
						}
					
					// Setting the top-level name key to null drops the whole section, with all of
					// its fields at once.
					pl.logs.set(args[2], null);
					pl.save();
					sender.sendMessage("All logs on the player " + args[2] + " have been removed.");
					return true;
				}
				
				if(args[1].equalsIgnoreCase("classify")) {
					if(args.length < 3) {
						sender.sendMessage("Usage: /logs admin classify <player>");
						return true;
					}

					
					if(!pl.logs.contains(args[2])) {
						sender.sendMessage("The player " + args[2] + " has never logged onto the server.");
						return true;
					}
					// This check comes after the existence test. A sender without logs.classify
					// still gets the not-found reply for an unknown name.
					if(!sender.hasPermission("logs.classify") && !sender.hasPermission("logs.*")) {
						sender.sendMessage(ChatColor.RED + "You may not use this subtype.");
						return true;
					}
					// getBoolean reads a missing key as false. A record that never had
					// "classified" set becomes classified on its first toggle, and unclassified on
					// the next.
					if(!pl.logs.getBoolean(args[2] + ".classified")) {
						pl.logs.set(args[2] + ".classified", true);
						pl.save();
						sender.sendMessage(args[2] + "'s logs have been classified.");
						return true;
					}
					
					pl.logs.set(args[2] + ".classified", false);
					pl.save();
					sender.sendMessage(args[2] + "'s logs have been unclassified.");
					return true;
				}
				
				
				
				
			}
			
		}
		// From here on, players and console input that fell through above both need logs.check or
		// logs.* for any subcommand.
		if(!sender.hasPermission("logs.check") && !sender.hasPermission("logs.*")) {
			sender.sendMessage(ChatColor.RED + "You do not have permission to use this command.");
			return true;
		}
		if(args.length == 0) {
			sender.sendMessage(ChatColor.GOLD + "Please note that the objects contained in '<>'s are case sensitive.");
			sender.sendMessage(ChatColor.DARK_AQUA + "Please use one of the below subtypes:");
			sender.sendMessage(ChatColor.BLUE + "/logs check <player> " + ChatColor.AQUA + "- Checks the specified player's logs");
			sender.sendMessage(ChatColor.BLUE + "/logs admin " + ChatColor.AQUA + "- The admin command for the plugin");
			return true;
		}
		// Same lookup as the console path, but it also hides classified records.
		if(args[0].equalsIgnoreCase("check")) {
			if(args.length < 2) {
				sender.sendMessage(ChatColor.DARK_AQUA + "Usage: /logs check <player>");
				return true;
			}
			
			if(!pl.logs.contains(args[1])) {
				sender.sendMessage(ChatColor.BLUE + "The player " + ChatColor.DARK_AQUA + args[1] + ChatColor.BLUE + " has never logged onto the server.");
				return true;
			}
			// A classified record is shown only to holders of logs.classified.bypass or logs.*.
			// Anyone else only learns that the record exists and is classified.
			if((pl.logs.getBoolean(args[1] + ".classified") && !sender.hasPermission("logs.classified.bypass") && !sender.hasPermission("logs.*"))) {
				sender.sendMessage(ChatColor.RED + args[1] + ChatColor.DARK_RED + "'s logs are classified!");
				return true;
			}
				sender.sendMessage(ChatColor.DARK_AQUA + args[1] + ChatColor.BLUE + "'s logs:");
				// Online status comes from the live server, not from the stored record.
				if(Bukkit.getPlayer(args[1]) != null) {
					sender.sendMessage(ChatColor.BLUE + "Status: " + ChatColor.GREEN + "Online");
					sender.sendMessage(" ");
					sender.sendMessage(" ");
					sender.sendMessage(" ");
					sender.sendMessage(ChatColor.BLUE + "Username: " + ChatColor.DARK_AQUA + pl.logs.getString(args[1] + ".ign"));
					sender.sendMessage(ChatColor.BLUE + "UUID: " + ChatColor.DARK_AQUA + pl.logs.getString(args[1] + ".uuid"));
					sender.sendMessage(ChatColor.BLUE + "Times logged in: " + ChatColor.DARK_AQUA + pl.logs.getInt(args[1] + ".times"));
					sender.sendMessage(ChatColor.BLUE + "IP: " + ChatColor.DARK_AQUA + pl.logs.getString(args[1] + ".ip"));
					sender.sendMessage(ChatColor.BLUE + "Classified: " + ChatColor.DARK_AQUA + pl.logs.getBoolean(args[1] + ".classified"));
					return true;
				}
				sender.sendMessage(ChatColor.BLUE + "Status: "  + ChatColor.RED + "Offline");
				sender.sendMessage(" ");
				sender.sendMessage(" ");
				sender.sendMessage(" ");
				sender.sendMessage(ChatColor.BLUE + "Username: " + ChatColor.DARK_AQUA + pl.logs.getString(args[1] + ".ign"));
				sender.sendMessage(ChatColor.BLUE + "UUID: " + ChatColor.DARK_AQUA + pl.logs.getString(args[1] + ".uuid"));
				sender.sendMessage(ChatColor.BLUE + "Times logged in: " + ChatColor.DARK_AQUA + pl.logs.getString(args[1] + ".times"));
				sender.sendMessage(ChatColor.BLUE + "IP: " + ChatColor.DARK_AQUA + pl.logs.getString(args[1] + ".ip"));
				sender.sendMessage(ChatColor.BLUE + "Classified: " + ChatColor.DARK_AQUA + pl.logs.getBoolean(args[1] + ".classified"));
				// "Real" is shown only when the player is offline. A record made by the player
				// create subcommand below has no real key, so it reads as false here.
				if(!pl.logs.getBoolean(args[1] + ".real")) {
					sender.sendMessage(ChatColor.BLUE + "Real: " + ChatColor.DARK_AQUA + "false");
					return true;
				}
				sender.sendMessage(ChatColor.BLUE + "Real: " + ChatColor.DARK_AQUA + "true");
				return true;
		}
		if(args[0].equalsIgnoreCase("admin")) {
			// The player path gates admin on logs.edit, while the console path above gates it on
			// logs.admin.
			if(!sender.hasPermission("logs.edit") && !sender.hasPermission("logs.*")) {
				sender.sendMessage(ChatColor.RED + "You do not have permission to use this subtype.");
				return true;
			}
			if(args.length == 1) {
				sender.sendMessage(ChatColor.DARK_AQUA + "Please use one of the below subtypes:");
				sender.sendMessage(ChatColor.BLUE + "/logs admin create <player> <uuid> <TLN> <IP>" + ChatColor.GREEN + "- Creates logs for a player");
				sender.sendMessage(ChatColor.BLUE + "/logs admin remove <player> " + ChatColor.GREEN + "- Removes the selected player from the logs");
				sender.sendMessage(ChatColor.BLUE + "/logs admin classify <player> " + ChatColor.GREEN + "- Toggles the classification of the player's logs");
				sender.sendMessage(ChatColor.BLUE + "/logs admin reload " + ChatColor.GREEN + "- Reloads the configuration");
				return true;
			}
			
			if(args[1].equalsIgnoreCase("reload")) {
				// Reload needs logs.reload or logs.*, on top of the admin permission checked
				// above.
				if(!sender.hasPermission("logs.reload") && !sender.hasPermission("logs.*")) {
					sender.sendMessage(ChatColor.RED + "You do not have permission to use this subtype.");
					return true;
				}
				// Same load-then-save order as above. A failed load leaves the file untouched, and
				// the red message is sent.
				pl.load();
				pl.save();
				if(!pl.loaded) {
					sender.sendMessage(ChatColor.RED + "The configuration could not be reloaded.");
					return true;
				}
				sender.sendMessage(ChatColor.BLUE + "You have successfully reloaded the configuration.");
				return true;
			}
			
			if(args[1].equalsIgnoreCase("create")) {
				if(args.length < 6) {
					sender.sendMessage(ChatColor.DARK_AQUA + "Usage: /logs admin create <player> <uuid> <total times logged in> <IP>");
					return true;
				}
				// Existing names are refused, so an existing record is never overwritten here.
				if(pl.logs.contains(args[2])) {
					sender.sendMessage(ChatColor.BLUE + "The player " + ChatColor.DARK_AQUA + args[2] + ChatColor.BLUE + " already exists.");
					return true;
				}
				// Same parse-first order as the console create. Unlike it, no real key is written,
				// so check reports "Real: false" for these records.
				int times = Integer.parseInt(args[4]);
				pl.logs.set(args[2] + ".ign", args[2]);
				pl.logs.set(args[2] + ".uuid", args[3]);
				pl.logs.set(args[2] + ".times", times);
				pl.logs.set(args[2] + ".ip", args[5]);
				pl.save();
				sender.sendMessage(ChatColor.BLUE + "The player " + ChatColor.DARK_AQUA + args[2] + ChatColor.BLUE + " has been successfully created.");
				return true;
			}
			
			// Removal deletes the whole named section and saves at once.
			if(args[1].equalsIgnoreCase("remove")) {
				if(args.length < 3) {
					sender.sendMessage(ChatColor.DARK_AQUA + "Usage: /logs admin remove <player>");
					return true;
				}
				
				if(!pl.logs.contains(args[2])) {
					sender.sendMessage(ChatColor.BLUE + "The player " + ChatColor.DARK_AQUA + args[2] + ChatColor.BLUE + " has never logged onto the server.");
					return true;
					}
				
				// Removes every field under the name in one step.
				pl.logs.set(args[2], null);
				pl.save();
				sender.sendMessage(ChatColor.BLUE + "All logs on the player " + ChatColor.DARK_AQUA + args[2] + ChatColor.BLUE + " have been removed.");
				return true;
			}
			
			if(args[1].equalsIgnoreCase("classify")) {
				if(args.length < 3) {
					sender.sendMessage(ChatColor.DARK_AQUA + "Usage: /logs admin classify <player>");
					return true;
				}

				
				// On this path no logs.classify check follows. logs.edit or logs.* from the admin
				// gate is enough to toggle.
				if(!pl.logs.contains(args[2])) {
					sender.sendMessage("The player " + args[2] + " has never logged onto the server.");
					return true;
				}
				// A missing key reads as false, so the first toggle classifies the record.
				if(!pl.logs.getBoolean(args[2] + ".classified")) {
					pl.logs.set(args[2] + ".classified", true);
					pl.save();
					sender.sendMessage(ChatColor.DARK_AQUA + args[2] + ChatColor.BLUE + "'s logs have been classified.");
					return true;
				}
				
				pl.logs.set(args[2] + ".classified", false);
				pl.save();
				sender.sendMessage(ChatColor.DARK_AQUA + args[2] + ChatColor.BLUE + "'s logs have been unclassified.");
				return true;
			}
			
			// A disjunction of negated matches is true for any value, so every second argument not
			// handled above, such as "clear" or "foo", gets the admin menu here.
			if(args[0].equalsIgnoreCase("admin") && (!args[1].equalsIgnoreCase("create") || !args[1].equalsIgnoreCase("clear") || !args[1].equalsIgnoreCase("remove") || !args[1].equalsIgnoreCase("classify") || !args[1].equalsIgnoreCase("reload"))) {
				sender.sendMessage(ChatColor.DARK_AQUA + "Please use one of the below subtypes:");
				sender.sendMessage(ChatColor.BLUE + "/logs admin create <player> <uuid> <TLN> <IP>" + ChatColor.GREEN + "- Creates logs for a player");
				sender.sendMessage(ChatColor.BLUE + "/logs admin remove <player> " + ChatColor.GREEN + "- Removes the selected player from the logs");
				sender.sendMessage(ChatColor.BLUE + "/logs admin classify <player> " + ChatColor.GREEN + "- Toggles the classification of the player's logs");
				sender.sendMessage(ChatColor.BLUE + "/logs admin reload " + ChatColor.GREEN + "- Reloads the configuration");
				return true;
			}
		}
			// Reached only when args[0] exists, since the empty case returned earlier. By the same
			// disjunction rule, any first argument that gets here receives the main help.
			if(!args[0].equalsIgnoreCase("check") || !args[0].equalsIgnoreCase("admin")) {
				sender.sendMessage(ChatColor.GOLD + "Please note that the objects contained in '<>'s are case sensitive.");
				sender.sendMessage(ChatColor.DARK_AQUA + "Please use one of the below subtypes:");
				sender.sendMessage(ChatColor.BLUE + "/logs check <player> " + ChatColor.AQUA + "- Checks the specified player's logs");
				sender.sendMessage(ChatColor.BLUE + "/logs admin " + ChatColor.AQUA + "- The admin command for the plugin");
				return true;
				}
		// Reached only by paths that print nothing, such as a player using admin alone, which
		// returns earlier, so in practice it is rarely hit.
		return true;
	}
	
	/**
	 * Builds suggestions by argument position. Returning null lets the server fall back to its
	 * default completion of online player names.
	 */
	public List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args) {
		if(cmd.getName().equalsIgnoreCase("logs")) {
		if(!sender.hasPermission("logs.check") && !sender.hasPermission("logs.*")) {
			return null;
		}
		ArrayList<String> subs = new ArrayList<String>();
	    if(args.length == 1) {
	        // The condition holds for every string. With one argument, both subcommands are
	        // offered whatever has been typed, and sorting yields admin, check.
	        if (!args[0].equals("") || args[0].equalsIgnoreCase("")) {
	            subs.add("check");
	            subs.add("admin");
	        }
	    }
	    
	    if(args.length == 2) {
	    	if(args[0].equalsIgnoreCase("check")) {
	    		return null; //Players
	    	}
	    	// After sorting, the admin suggestions come back as classify, create, reload, remove.
	    	if(args[0].equalsIgnoreCase("admin")) {
	    		subs.add("create");
				subs.add("remove");
				subs.add("classify");
				subs.add("reload");
	    	}
	    }
	    // Third-position arguments, which are player names for create, remove and classify, use
	    // the server default.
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

}
