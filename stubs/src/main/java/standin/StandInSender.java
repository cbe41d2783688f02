// Stand-in for a Bukkit server, not part of the Bukkit API.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.bukkit.command.CommandSender;

/** The console, and the base of every player: prints what it is sent and keeps it for the tests. */
public class StandInSender implements CommandSender {

	public final String name;
	public final List<String> messages = new ArrayList<>();
	private final Set<String> permissions;

	public StandInSender(String name, Set<String> permissions) {
		this.name = name;
		this.permissions = permissions;
	}

	public void sendMessage(String message) {
		messages.add(message.replaceAll("\u00a7.", ""));
		System.out.println("[" + name + "] " + messages.get(messages.size() - 1));
	}

	public boolean hasPermission(String permission) {
		// the console's are null: it holds every permission
		return permissions == null || permissions.contains(permission);
	}
}
