/*
 * Lets players save their inventories under names in the plugin config, and hand either their live
 * inventory or a saved one to a player for a while before putting the real items back. Three
 * shared collections track the state. inv holds each affected player's real contents by name.
 * traders maps the player who started an exchange to the player whose inventory was replaced, and
 * a player loading for themself maps to themself. pName lists every name taking part. onCommand
 * changes these for each command, often by making a player run /Tempinv with no arguments to undo
 * an earlier exchange, and PlayerListener reads and clears the same state on quit and death.
 */
package me.bravolia.tempinv;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

	/**
	 * Real inventory contents keyed by player name, stored before a temporary inventory overwrites
	 * them and read back when that player returns to their own items.
	 */
	public HashMap<String, ItemStack[]> inv = new HashMap<>();
	/**
	 * The key is the player who set up an exchange and the value is the player now holding the
	 * temporary inventory. containsValue(name) asks whether someone is wearing a temp inventory,
	 * and containsKey(name) asks whether they gave one.
	 */
	public HashMap<String, String> traders = new HashMap<>();
	/**
	 * Every name in an exchange, giver and holder alike; the listener blocks dropping and
	 * right-click use for anyone listed here.
	 */
	public ArrayList<String> pName = new ArrayList<>();
	private PlayerListener playerListener = new PlayerListener(this);

	@Override
	public void onEnable() {
		// Registers the quit, death, teleport, interact and drop handlers, which restrain and
		// restore exchange players while the plugin runs.
		PluginManager pm = getServer().getPluginManager();
		pm.registerEvents(this.playerListener, this);
		
	}
	
	@Override
	public void onDisable(){
		
		// Before the state is dropped, each online holder gets their real items back. Only names
		// found as a traders value are holders, so givers keep whatever they have.
		for (Player player : Bukkit.getOnlinePlayers()){
			if (pName.contains(player.getName())){
				if (traders.containsValue(player.getName())){
					player.getInventory().setContents(inv.get(player.getName()));
					player.updateInventory();
				}
			}
		}
		
		inv.clear();
		traders.clear();
		pName.clear();
	}
	
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Each command name is tested in turn. Returning false on a wrong argument count makes
		// Bukkit show the command's usage, and every other path reaches the final return true.
		if ((cmd.getName().equalsIgnoreCase("SaveInv"))){
			if (sender instanceof Player){
				Player player = (Player) sender;
				
				if (args.length != 1){
					return false;
				}
				
				if (player.hasPermission("TempInv.Save")){
					// The lowercased name is the key, so "Kit" and "kit" write the same entry;
					// ItemSerialization turns the whole inventory into one Base64 string.
					getConfig().set(args[0].toLowerCase(), ItemSerialization.toBase64(player.getInventory()));
					saveConfig();
					player.sendMessage(ChatColor.GREEN + "You have successfully saved your current inventory as " + args[0]);
				}	
				else {
					player.sendMessage(ChatColor.RED + "Invalid Permissions");
	    		}
				
			}
			
			else {
				sender.sendMessage(ChatColor.RED + "You don't have an inventory!");
			}
			
		}
		
		if ((cmd.getName().equalsIgnoreCase("DelInv"))){
			if (args.length != 1){
				return false;
			}
			
			if (sender.hasPermission("TempInv.Delete")){
				// Setting a path to null removes that key from the config.
				getConfig().set(args[0].toLowerCase(), null);
				saveConfig();
				sender.sendMessage(ChatColor.GREEN + "You have successfully deleted " + args[0]);
			}	
			else {
				sender.sendMessage(ChatColor.RED + "Invalid Permissions");
    		}
		}
			
		if ((cmd.getName().equalsIgnoreCase("LoadInv"))){
			
			if (sender instanceof Player){
			
				Player player = (Player) sender;
				
				if (args.length != 1){
					return false;
				}
				
				if (player.hasPermission("TempInv.Load")){
					
					// Looked up with the same lowercasing SaveInv uses, so the saved name matches
					// whatever case is typed.
					if(getConfig().contains(args[0].toLowerCase())){
						
						// Running /Tempinv first puts the real inventory back. Without it, the
						// temporary one would be stored below as the "original" and the real items
						// lost. A giver's holder gets its own back too, as the mapping is replaced.
						if (pName.contains(player.getName())){
							player.performCommand("Tempinv");
						}
						// If this player gave an inventory to someone, that holder runs /Tempinv
						// to get their items back; traders.get gives the holder's name.
						if (traders.containsKey(player.getName())){
							Bukkit.getPlayer(traders.get(player.getName())).performCommand("Tempinv");
						}
						
						// The self-mapping makes this player both key and value in traders, so a
						// later /Tempinv treats them as a holder and restores these contents.
						inv.put(player.getName(), player.getInventory().getContents());
						pName.add(player.getName());
						traders.put(player.getName(), player.getName());
						
						player.getInventory().setContents(ItemSerialization.fromBase64(getConfig().getString(args[0].toLowerCase()))
						.getContents());
						
						player.sendMessage(ChatColor.YELLOW + "You now have the " + args[0] + " inventory");
						player.sendMessage(ChatColor.GRAY + "Type " + ChatColor.YELLOW + "/TempInv" + ChatColor.GRAY + " to give"
						+ " you back your inventory");
						player.updateInventory();
						
						}
					else {
						player.sendMessage(ChatColor.RED + "Unable to load that inventory, please look at the list again");
					}
				}
				else {
					player.sendMessage(ChatColor.RED + "Invalid Permissions");
				}
				
			}
			else {
				sender.sendMessage(ChatColor.RED + "You don't have an inventory!");
			}
		}
		
		if ((cmd.getName().equalsIgnoreCase("ListInv"))){
			if (args.length != 0){
				return false;
			}
			if (sender.hasPermission("TempInv.List")){
				
				// getKeys(true) lists nested paths as well as top-level ones; when the config has
				// no keys at all, the "none found" reply is sent instead.
				if(!getConfig().getKeys(true).isEmpty()) {

					ArrayList<String> list = new ArrayList<String>();
					
						// Only top-level keys are saved inventory names
						for (String save : getConfig().getKeys(true)) {
							if (!save.contains(".")){
								list.add(save);
							}
						}
					
					// Each name is followed by a grey comma and a switch back to white for the
					// next name.
					StringBuilder saves = new StringBuilder();
					for (String save : list) {
						saves.append(save);
						saves.append(ChatColor.GRAY + ", " + ChatColor.WHITE);
				}
					
				sender.sendMessage(ChatColor.YELLOW + "Inventories found: " + ChatColor.WHITE + saves);
				}
				else {
					sender.sendMessage(ChatColor.RED + "No Inventories were found...");
				}	
			
			}
			else {
			sender.sendMessage(ChatColor.RED + "Invalid Permissions");
			}
		}
		
		// With one argument, the sender's live inventory goes to the named player, or an exchange
		// that player is already in is undone. With two, a saved inventory goes to the player.
		// With any other count, the sender restores their own items.
		if ((cmd.getName().equalsIgnoreCase("TempInv"))){
			
			if (sender instanceof Player){
				Player player = (Player) sender;
				
				if (args.length == 1){
				
					if (player.hasPermission("TempInv.Give")){
						
						// Bukkit.getPlayer finds an online player by name or returns null, which
						// leads to the "not a player" reply.
						Player user = Bukkit.getPlayer(args[0]);
						
						if (user != null){
							// Giving to someone already in an exchange acts as a toggle. A holder
							// gets their stored items back, a giver has their own holder restored,
							// and both names are then dropped from every collection.
							if (pName.contains(user.getName())){
								if (traders.containsValue(user.getName())){
									user.getInventory().setContents(inv.get(user.getName()));
									user.updateInventory();
								}
								else if (traders.containsKey(user.getName())){
									// The holder's /Tempinv runs the no-argument branch, which
									// restores them and clears their giver's entries.
									Bukkit.getPlayer(traders.get(user.getName())).performCommand("Tempinv");
								}

								player.sendMessage(ChatColor.YELLOW + "You have returned their inventory");
								user.sendMessage(ChatColor.YELLOW + "Your inventory has been returned");
								
								inv.remove(user.getName());
								traders.remove(user.getName());
								pName.remove(user.getName());
								
								inv.remove(player.getName());
								traders.remove(player.getName());
								pName.remove(player.getName());
								
								return true;
							}
							
						// The target's real items are stored before being overwritten. The giver's
						// own inventory is left as it is, and an earlier holder gets its own back.
						if (traders.containsKey(player.getName())){
							Bukkit.getPlayer(traders.get(player.getName())).performCommand("Tempinv");
						}
						// Example: A gives to B. inv gets B's items, traders gets A→B and pName
						// gets A and B. B then wears a copy of A's contents while A keeps theirs.
						inv.put(user.getName(), user.getInventory().getContents());
						traders.put(player.getName(), user.getName());
						pName.add(player.getName());
						pName.add(user.getName());
							
						user.getInventory().setContents(player.getInventory().getContents());
						
						player.sendMessage(ChatColor.YELLOW + "They now have your inventory");
						player.sendMessage(ChatColor.GRAY + "Retype to give them back their inventory");
						user.sendMessage(ChatColor.YELLOW + "You now have " + player.getName() + "'s inventory");
						user.sendMessage(ChatColor.GRAY + "Type /TempInv to switch back to your inventory");
						user.updateInventory();
						}
						else {
							sender.sendMessage(ChatColor.RED + "Thats not a player");
						}
					}	
					else {
						player.sendMessage(ChatColor.RED + "Invalid Permissions");
					}
				} 
				else if (args.length == 2){
					
					// This branch is gated by the UYH.Load permission rather than one of the
					// TempInv ones.
					if (player.hasPermission("UYH.Load")){
						
						if(getConfig().contains(args[1].toLowerCase())) {
							
							// args[0] names the target player and args[1] the saved inventory.
							Player user = Bukkit.getPlayer(args[0]);
							if (user != null){
								
								// An earlier holder of this giver is restored first, so a giver
								// points at only one holder at a time.
								if (traders.containsKey(player.getName())){
									Bukkit.getPlayer(traders.get(player.getName())).performCommand("Tempinv");
								}
								// A holder's real items are already on record.
								inv.putIfAbsent(user.getName(), user.getInventory().getContents());
								traders.put(player.getName(), user.getName());
								pName.add(player.getName());
								pName.add(user.getName());
								
								user.getInventory().setContents(ItemSerialization.fromBase64(getConfig().getString(args[1].toLowerCase()))
										.getContents());
								
								player.sendMessage(ChatColor.YELLOW + "They now have the " + args[1] + " inventory");
								player.sendMessage(ChatColor.GRAY + "Retype to give them back their inventory");
								user.sendMessage(ChatColor.YELLOW + "You now have the " + args[1] + " inventory");
								user.sendMessage(ChatColor.GRAY + "Type /TempInv to switch back to your inventory");
								user.updateInventory();
							}
							else {
								sender.sendMessage(ChatColor.RED + "Thats not a player");
							}
						}
						else {
							player.sendMessage(ChatColor.RED + "Unable to load that inventory, please look at the list again");
						}
					}
					else {
						player.sendMessage(ChatColor.RED + "Invalid Permissions");
	        		}
				}
				else {
					// Only a holder, a name found as a traders value, has real items on record to
					// restore here.
					if (pName.contains(player.getName())){
						if (traders.containsValue(player.getName())){
							player.getInventory().setContents(inv.get(player.getName()));
							player.updateInventory();
							player.sendMessage(ChatColor.YELLOW + "You have returned your inventory");
							
							// The iterator allows removal during the walk. For a LoadInv
							// self-mapping the giver is this same player, so the message goes to
							// them.
							Iterator<Map.Entry<String, String>> iterator = traders.entrySet().iterator();
							while (iterator.hasNext()){
								Map.Entry<String, String> entry = iterator.next();
								if (entry.getValue().equals(player.getName())){
									Bukkit.getPlayer(entry.getKey()).sendMessage(ChatColor.RED + 
									player.getName() + " has returned their items to themself.");
									inv.remove(entry.getKey());
									pName.remove(entry.getKey());
									iterator.remove();
								}
							}
							
							inv.remove(player.getName());
							traders.remove(player.getName());
							pName.remove(player.getName());
							
							return true;
						}
							// Reached by a giver, who is in pName but wears nothing temporary, so
							// their entries stay.
							player.sendMessage(ChatColor.RED + "Theres no inventory on record for you...");
					}
					else{
						player.sendMessage(ChatColor.RED + "Theres no inventory on record for you...");
					}
				}
		}
		else {
			sender.sendMessage(ChatColor.RED + "You don't have an inventory!");
		}
	}
		
		// Also reached for command names that none of the branches match.
		return true;
}
}
