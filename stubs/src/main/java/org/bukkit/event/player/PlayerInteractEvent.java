// Stand-in for the Bukkit API.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event.Result;
import org.bukkit.event.block.Action;

public class PlayerInteractEvent extends PlayerEvent implements Cancellable {

	private final Action action;
	private boolean cancelled;
	private Result useInteractedBlock;
	private Result useItemInHand;

	public PlayerInteractEvent(Player player, Action action) {
		super(player);
		this.action = action;
	}

	public Action getAction() {
		return action;
	}

	/**
	 * A separate flag here; Bukkit reads and sets it through the two Result fields.
	 */
	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}

	public void setUseInteractedBlock(Result useInteractedBlock) {
		this.useInteractedBlock = useInteractedBlock;
	}

	public void setUseItemInHand(Result useItemInHand) {
		this.useItemInHand = useItemInHand;
	}
}
