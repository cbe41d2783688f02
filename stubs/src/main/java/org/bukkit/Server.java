// Stand-in for the Bukkit API.
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;

public interface Server {

	PluginManager getPluginManager();

	Collection<? extends Player> getOnlinePlayers();

	Player getPlayer(String name);

	Inventory createInventory(InventoryHolder owner, int size);
}
