/*
 * Restrains players taking part in a temporary inventory exchange and undoes exchanges when they
 * leave or die. It uses the inv, traders and pName collections held by the Main instance passed to
 * the constructor. Holders, found as traders values, get their real items back on quit or death
 * and cannot teleport. Anyone in pName, giver or holder, cannot drop items or right-click. Every
 * handler runs at HIGHEST priority.
 */
package me.bravolia.tempinv;

import java.util.Iterator;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerTeleportEvent;

public class PlayerListener implements Listener {

	public Main plugin;

	public PlayerListener(Main instance) {
		this.plugin = instance;
	}

	@EventHandler(priority=EventPriority.HIGHEST)
	public void onPlayerLeave(PlayerQuitEvent e){
		Player player = e.getPlayer();
		
		if(plugin.pName.contains(player.getName())){
			
			
			// A player who is not a traders key is a holder from someone else's give. Their items
			// come back, and each giver pointing at them is told and cleared.
			if (!plugin.traders.containsKey(player.getName())){
				player.getInventory().setContents(plugin.inv.get(player.getName()));
				player.updateInventory();
				
				Iterator<Map.Entry<String, String>> iterator = plugin.traders.entrySet().iterator();
				while (iterator.hasNext()){
					Map.Entry<String, String> entry = iterator.next();
					if (entry.getValue().equals(player.getName())){
						Bukkit.getPlayer(entry.getKey()).sendMessage(ChatColor.RED + 
						player.getName() + " has returned their items to themself.");
						plugin.inv.remove(entry.getKey());
						plugin.pName.remove(entry.getKey());
						iterator.remove();
					}
				}
			}
			else {
				// A giver leaving restores their holder. With a LoadInv self-mapping the holder is
				// the leaving player, so they restore themselves.
				Player user = Bukkit.getPlayer(plugin.traders.get(player.getName()));
				user.getInventory().setContents(plugin.inv.get(user.getName()));
				user.updateInventory();
				user.sendMessage(ChatColor.GRAY + "The person who gave you that inventory has left!");
				plugin.inv.remove(user.getName());
				plugin.traders.remove(user.getName());
				plugin.pName.remove(user.getName());
			}
			
			// The leaving player's entries are removed on both paths, so they have no exchange on
			// record afterwards.
			plugin.inv.remove(player.getName());
			plugin.traders.remove(player.getName());
			plugin.pName.remove(player.getName());


		}
	}
	
	@EventHandler(priority=EventPriority.HIGHEST)
	public void onPlayerDie(PlayerDeathEvent e){
		Player player = e.getEntity();
		
		if(plugin.pName.contains(player.getName())){
			
			// Only holders are handled; a giver who dies returns here and keeps the normal death
			// drops.
			if (plugin.traders.containsValue(player.getName())){
				player.getInventory().setContents(plugin.inv.get(player.getName()));
				player.updateInventory();
			}
			else{
				return;
			}
			
			// The same clean-up as a no-argument /Tempinv: each giver aimed at this player is told
			// and removed.
			Iterator<Map.Entry<String, String>> iterator = plugin.traders.entrySet().iterator();
			while (iterator.hasNext()){
				Map.Entry<String, String> entry = iterator.next();
				if (entry.getValue().equals(player.getName())){
					Bukkit.getPlayer(entry.getKey()).sendMessage(ChatColor.RED + 
					player.getName() + " has returned their items to themself.");
					plugin.inv.remove(entry.getKey());
					plugin.pName.remove(entry.getKey());
					iterator.remove();
				}
			}
		
		plugin.inv.remove(player.getName());
		plugin.traders.remove(player.getName());
		plugin.pName.remove(player.getName());
		// The temp inventory must not drop on death, and the restored one must not be cleared
		e.getDrops().clear();
		e.setKeepInventory(true);
		}
	}
	
	@EventHandler(priority=EventPriority.HIGHEST)
	public void onPlayerTP(PlayerTeleportEvent e){
		Player player = e.getPlayer();
		
		// Only holders are stopped, so givers can still teleport.
		if (plugin.traders.containsValue(player.getName())){
			player.sendMessage(ChatColor.RED + "You can't tp with a temp inventory!");
			player.sendMessage(ChatColor.GRAY + "Type /TempInv to switch back to your inventory");
			e.setCancelled(true);
		}
	}
	
	@EventHandler(priority=EventPriority.HIGHEST)
	public void onPlayerInteract(PlayerInteractEvent e){
		Player player = e.getPlayer();
		
		// This applies to givers as well as holders. Cancelling the event and denying both block
		// and item use stops right-clicks, while left clicks pass through.
		if (plugin.pName.contains(player.getName())){
			if (e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK){
				player.sendMessage(ChatColor.RED + "You can't interact with a temp inventory!");
				player.sendMessage(ChatColor.GRAY + "Type /TempInv to switch back to your inventory");
				e.setCancelled(true);
				e.setUseInteractedBlock(Event.Result.DENY);
				e.setUseItemInHand(Event.Result.DENY);
			}
		}
	}
	@EventHandler(priority=EventPriority.HIGHEST)
	public void onPlayerDrop(PlayerDropItemEvent e){
		Player player = e.getPlayer();
		
		// A cancelled drop leaves the item in the inventory, so temporary items cannot end up on
		// the ground.
		if (plugin.pName.contains(player.getName())){
			player.sendMessage(ChatColor.RED + "You can't drop items with a temp inventory!");
			player.sendMessage(ChatColor.GRAY + "Type /TempInv to switch back to your inventory");
			e.setCancelled(true);
		}
	}
	
}
