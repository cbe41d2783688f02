// Stand-in for the Bukkit API.
package org.bukkit.inventory;

import java.io.Serializable;

import org.bukkit.Material;

public class ItemStack implements Serializable {

	private final Material type;
	private final int amount;

	public ItemStack(Material type, int amount) {
		this.type = type;
		this.amount = amount;
	}

	/**
	 * Bukkit's prints ItemStack{DIAMOND x 3}.
	 */
	@Override
	public String toString() {
		return type + " x" + amount;
	}
}
