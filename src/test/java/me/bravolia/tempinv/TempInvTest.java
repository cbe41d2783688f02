/*
 * Drives the TempInv plugin end to end through StandInServer. Before each test a fresh server
 * loads the plugin over a JUnit temporary folder; Alice joins with six permissions and three
 * diamonds, and Bob joins with none and five dirt. Tests feed typed lines through act, then check
 * inventory text (filled slots joined by commas, or "nothing"), the last message a player got, or
 * the event a line fired.
 */
package me.bravolia.tempinv;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.bukkit.event.Cancellable;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInPlayer;
import standin.StandInServer;

/** Loads the plugin from its plugin.yml into the stand-in server and acts out typed lines. */
class TempInvTest {

	/**
	 * JUnit fills this once per test, so a second start in the same test reads what the first
	 * server saved.
	 */
	@TempDir
	File folder;
	StandInServer server;

	@BeforeEach
	void start() throws Exception {
		server = new StandInServer();
		server.load(getClass().getClassLoader(), folder);
		// Items go into the first empty slot, so each player starts with one stack in slot 0.
		act("join Alice TempInv.Save TempInv.List TempInv.Load TempInv.Delete TempInv.Give UYH.Load", "join Bob",
			"give Alice DIAMOND 3", "give Bob DIRT 5");
	}

	void act(String... lines) {
		for (String line : lines) {
			server.handle(line);
		}
	}

	String inv(String name) {
		return server.player(name).inventory.toString();
	}

	String last(String name) {
		List<String> messages = server.player(name).messages;
		return messages.get(messages.size() - 1);
	}

	boolean cancelled(String line) {
		// Only for lines that fire a cancellable event (tp, drop, click); handle returns null
		// otherwise, and this throws.
		return ((Cancellable) server.handle(line)).isCancelled();
	}

	@Test
	void saveIsListedAndOutlivesARestart() throws Exception {
		act("run Alice SaveInv PvP", "run Alice ListInv");
		// The test expects the name lowercased and each entry followed by a comma.
		assertEquals("Inventories found: pvp, ", last("Alice"));
		// Rebuilds the server over the same folder, so the list below must come from the saved
		// file.
		start();
		act("run Alice ListInv");
		assertEquals("Inventories found: pvp, ", last("Alice"));
	}

	@Test
	void loadPutsTheSaveOnAndTempInvGivesTheRealItemsBack() {
		// Loading by KIT finds the save named kit, and the load replaces the whole inventory, so
		// the dirt given after saving is gone.
		act("run Alice SaveInv kit", "give Alice DIRT 5", "run Alice LoadInv KIT");
		assertEquals("DIAMOND x3", inv("Alice"));
		// a second load first restores the real items, so they are not stored over
		act("run Alice LoadInv kit", "run Alice TempInv");
		assertEquals("DIAMOND x3, DIRT x5", inv("Alice"));
	}

	@Test
	void deletedSaveCannotBeLoaded() {
		act("run Alice SaveInv kit", "run Alice DelInv Kit", "run Alice LoadInv kit");
		assertEquals("Unable to load that inventory, please look at the list again", last("Alice"));
	}

	@Test
	void tempInvHandsTheInventoryOverAndBack() {
		act("run Alice TempInv bob");
		assertEquals("DIAMOND x3", inv("Bob"));
		assertEquals("DIAMOND x3", inv("Alice"));
		// Naming the same holder again ends the swap and gives Bob his dirt back.
		act("run Alice TempInv Bob");
		assertEquals("DIRT x5", inv("Bob"));
		// the holder can also take its own back, and the giver is told
		act("run Alice TempInv Bob", "run Bob TempInv");
		assertEquals("DIRT x5", inv("Bob"));
		assertEquals("Bob has returned their items to themself.", last("Alice"));
		// a giver's holder gets its own back when the giver hands out again, loads a save or is sent back
		act("join Carol TempInv.Give", "run Alice TempInv Bob", "run Alice TempInv Carol");
		assertEquals("DIRT x5", inv("Bob"));
		act("run Alice SaveInv kit", "run Alice LoadInv kit");
		assertEquals("nothing", inv("Carol"));
		act("run Alice TempInv", "run Alice TempInv Bob", "run Carol TempInv Alice");
		assertEquals("DIRT x5", inv("Bob"));
	}

	@Test
	void tempInvPutsASaveOnAnotherPlayer() {
		act("run Alice SaveInv kit", "run Alice TempInv Bob Kit");
		assertEquals("DIAMOND x3", inv("Bob"));
		// a second save on a holder keeps its real items on record
		act("join Carol UYH.Load", "run Carol TempInv Bob kit", "run Bob TempInv");
		assertEquals("DIRT x5", inv("Bob"));
	}

	@Test
	void disableGivesHoldersTheirOwnBack() {
		act("run Alice TempInv Bob");
		server.stop();
		assertEquals("DIRT x5", inv("Bob"));
	}

	@Test
	void quitEndsTheSwapForHolderAndGiver() {
		// Kept before quit, since quitting removes Bob from the server and inv would then throw.
		StandInPlayer bob = server.player("Bob");
		act("run Alice TempInv Bob", "quit Bob");
		assertEquals("DIRT x5", bob.inventory.toString());
		act("join Carol", "give Carol STONE 1", "run Alice TempInv Carol", "quit Alice");
		assertEquals("STONE x1", inv("Carol"));
	}

	@Test
	void deathGivesAHolderItsOwnItemsAndNoDrops() {
		act("run Alice TempInv Bob");
		// handle empties the inventory after the event unless keep-inventory is set, so Bob still
		// holding dirt means the plugin kept it while clearing the drops.
		assertTrue(((PlayerDeathEvent) server.handle("die Bob")).getDrops().isEmpty());
		assertEquals("DIRT x5", inv("Bob"));
		// a giver dies normally
		act("run Alice TempInv Bob");
		assertFalse(((PlayerDeathEvent) server.handle("die Alice")).getDrops().isEmpty());
	}

	@Test
	void swapBlocksTeleportDropAndRightClick() {
		assertFalse(cancelled("tp Bob") || cancelled("drop Bob") || cancelled("click Bob RIGHT_CLICK_BLOCK"));
		act("run Alice TempInv Bob");
		// With && every call still runs when all are cancelled; tp is blocked for the holder but
		// not the giver, while drop and right-click are blocked for the giver.
		assertTrue(cancelled("tp Bob") && cancelled("drop Alice") && cancelled("click Alice RIGHT_CLICK_AIR"));
		assertFalse(cancelled("tp Alice") || cancelled("click Bob LEFT_CLICK_BLOCK"));
	}

	@Test
	void commandsRefuseWhatTheyCheck() {
		act("run Bob SaveInv kit");
		assertEquals("Invalid Permissions", last("Bob"));
		// Carol holds TempInv.Load but not TempInv.Give, and is refused.
		act("join Carol TempInv.Load", "run Carol TempInv Bob kit");
		assertEquals("Invalid Permissions", last("Carol"));
		act("run Alice SaveInv");
		assertEquals("/SaveInv <name>", last("Alice"));
		act("run console LoadInv kit");
		assertEquals("You don't have an inventory!", server.console.messages.get(0));
		act("run Alice TempInv Nobody");
		assertEquals("Thats not a player", last("Alice"));
		act("run Alice TempInv Bob nothing");
		assertEquals("Unable to load that inventory, please look at the list again", last("Alice"));
		act("run Alice TempInv");
		assertEquals("Theres no inventory on record for you...", last("Alice"));
	}
}
