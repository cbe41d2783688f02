// Stand-in for a Bukkit server, not part of the Bukkit API.
package standin;

import java.util.Arrays;
import java.util.Objects;
import java.util.stream.Collectors;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class StandInInventory implements PlayerInventory {

	private ItemStack[] items;

	public StandInInventory(int size) {
		items = new ItemStack[size];
	}

	public int getSize() {
		return items.length;
	}

	public ItemStack getItem(int index) {
		return items[index];
	}

	public void setItem(int index, ItemStack item) {
		items[index] = item;
	}

	public ItemStack[] getContents() {
		return items.clone();
	}

	public void setContents(ItemStack[] contents) {
		if (contents.length > items.length) {
			throw new IllegalArgumentException("Too many items for an inventory of " + items.length);
		}
		items = Arrays.copyOf(contents, items.length);
	}

	/** The filled slots, in order. */
	@Override
	public String toString() {
		String filled = Arrays.stream(items).filter(Objects::nonNull).map(String::valueOf).collect(Collectors.joining(", "));
		return filled.isEmpty() ? "nothing" : filled;
	}
}
