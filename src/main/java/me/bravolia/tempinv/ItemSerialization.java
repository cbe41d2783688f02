/*
 * Turns an inventory into Base64 text and back through Bukkit's object streams. toBase64 writes
 * the slot count, then every slot in order, with empty slots written as null. fromBase64 reads the
 * count, makes a holderless inventory of that size and reads that many items back into the same
 * slots. The two methods must therefore change together.
 */
package me.bravolia.tempinv;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;

import org.bukkit.Bukkit;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.io.BukkitObjectInputStream;
import org.bukkit.util.io.BukkitObjectOutputStream;

public class ItemSerialization {

	/** The inventory's size, then every slot, empty ones too, as Base64 text. */
	public static String toBase64(Inventory inventory) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			BukkitObjectOutputStream out = new BukkitObjectOutputStream(bytes);
			out.writeInt(inventory.getSize());
			for (int i = 0; i < inventory.getSize(); i++){
				out.writeObject(inventory.getItem(i));
			}
			// Closing flushes the object stream's buffer, so toByteArray after it sees every byte.
			out.close();
			return Base64.getEncoder().encodeToString(bytes.toByteArray());
		} catch (IOException e){
			throw new IllegalStateException("Unable to save the inventory", e);
		}
	}

	public static Inventory fromBase64(String data) {
		try {
			BukkitObjectInputStream in = new BukkitObjectInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(data)));
			Inventory inventory = Bukkit.createInventory(null, in.readInt());
			for (int i = 0; i < inventory.getSize(); i++){
				// A decoded object that is not an ItemStack throws ClassCastException, which the
				// catch below does not wrap.
				inventory.setItem(i, (ItemStack) in.readObject());
			}
			in.close();
			return inventory;
		} catch (IOException | ClassNotFoundException e){
			throw new IllegalStateException("Unable to load the inventory", e);
		}
	}
}
