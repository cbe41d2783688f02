// Stand-in for a Bukkit server, not part of the Bukkit API.
package standin;

import java.util.Set;

import org.bukkit.entity.Player;
import org.bukkit.inventory.PlayerInventory;

public class StandInPlayer extends StandInSender implements Player {

	public final StandInInventory inventory = new StandInInventory(36);
	private final StandInServer server;

	public StandInPlayer(StandInServer server, String name, Set<String> permissions) {
		super(name, permissions);
		this.server = server;
	}

	public String getName() {
		return name;
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	/**
	 * Does nothing here; Bukkit resends the inventory to the client.
	 */
	public void updateInventory() {
	}

	public boolean performCommand(String command) {
		return server.dispatch(this, command);
	}
}
