// Stand-in for the Bukkit API.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public interface Player extends CommandSender {

	String getName();

	PlayerInventory getInventory();

	void updateInventory();

	boolean performCommand(String command);
}
