// Stand-in for the Bukkit API.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public class PlayerTeleportEvent extends PlayerEvent implements Cancellable {

	private boolean cancelled;

	public PlayerTeleportEvent(Player player) {
		super(player);
	}

	public boolean isCancelled() {
		return cancelled;
	}

	/**
	 * No from or to location here.
	 */
	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
