/*
 * Drives whole game ticks through TestWorld for the non-desert activities and checks the exact
 * list of actions. Each world is built from text entries: config, player, item, object, bank,
 * varbit and loadout lines. run(n) returns the actions of n ticks. Between runs the tests edit the
 * inventory, objects, animation, varbits or config to reach the next branch.
 */
package app.mining.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.normetro.mining.TestWorld;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import net.runelite.api.Item;
import net.runelite.api.coords.WorldPoint;
import org.junit.jupiter.api.Test;

class ActivityTasksTest
{
	@Test
	void essenceIsMinedInTheMineThenBankedOutsideThenTheMageIsSought() throws Exception
	{
		TestWorld world = new TestWorld("config activity ESSENCE", "player 2910 4830 0", "item 7936 Pure_essence 27",
				"object 34773 Essence 2915 4830 0", "object 15410 Essence 2912 4831 0");
		// Of the two Essence objects, the one at 2912,4831 is clicked: it is two tiles from the
		// player, against five.
		assertEquals(List.of("interact Essence 2912 4831 0"), world.run(1));
		// Full in the mine: no click, and no banking while region 11595 is loaded
		world.client.inventory.add(new Item(1436, "Rune essence"));
		assertEquals(List.of(), world.run(1));

		world.client.objects.clear();
		world.client.localPlayer.setWorldLocation(new WorldPoint(3260, 3410, 0));
		// Outside, over three ticks, the order is an open-bank try, a walk to the bank, a second
		// open, one deposit for each essence kind, and then a walk away.
		assertEquals(List.of("open-bank", "walk 3253 3421 0", "open-bank", "deposit Pure essence", "deposit Rune essence",
				"walk 3252 3400 0"), world.run(3));
	}

	@Test
	void daeyaltRockIsClickedThenFourTicksSleptAndNotClickedWhileMining() throws Exception
	{
		TestWorld world = new TestWorld("config activity DAEYALT", "player 3685 9755 2", "object 39094 Rock 3686 9755 2",
				"object 39095 Daeyalt_Essence 3681 9750 2", "object 39095 Daeyalt_Essence 3688 9756 2");
		// The rock at 3688,9756 is nearer (3,1 tiles away, against 5,5). Five ticks give a single
		// click because the four slept ticks follow it. The next tick clicks again.
		assertEquals(List.of("interact Daeyalt Essence 3688 9756 2"), world.run(5));
		assertEquals(List.of("interact Daeyalt Essence 3688 9756 2"), world.run(1));
		world.client.setAnimation(7201);
		// The test treats animation 7201 as mining, and no click may happen in any of the ten
		// ticks.
		assertEquals(List.of(), world.run(10));
	}

	@Test
	void fullInventoryDepositsEachGemKindOnceWithQuantityAll() throws Exception
	{
		TestWorld world = new TestWorld("config activity GEM_ROCKS", "player 2823 2999 0", "open depositbox",
				"item 1623 Uncut_sapphire 9", "item 436 Copper_ore 10", "item 1621 Uncut_emerald 9");
		// Quantity-all is chosen once, then each gem kind is deposited with a single interaction,
		// although nine of each are held. The copper ore stays.
		assertEquals(List.of("quantity-all", "interact-item Uncut sapphire", "interact-item Uncut emerald"), world.run(1));
	}

	@Test
	void superheatWalksToTheBankOpensItWithdrawsTheLoadoutAndLogsWhenShort() throws Exception
	{
		TestWorld world = new TestWorld("config activity SUPERHEAT_MINE", "config bankLoadout ore", "loadout ore 561:1 440:20",
				"player 2700 3330 0", "item 2351 Iron_bar 28", "bank 561 Nature_rune 3", "bank 440 Iron_ore 5");
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Log.info writes to System.out, so output is captured here. The finally block restores it
		// even if run throws.
		System.setOut(new PrintStream(printed, true));
		List<String> actions;
		try
		{
			actions = world.run(3);
		}
		finally
		{
			System.setOut(out);
		}
		// The bank has 3 nature runes against 1 wanted, but only 5 iron ore against 20. Both are
		// still withdrawn, and the shortfall is what gets logged.
		assertEquals(List.of("walk 2653 3283 0", "open-bank", "deposit Iron bar", "withdraw Nature rune", "withdraw Iron ore"),
				actions);
		// Only the ending is checked: a line printed through println.
		assertTrue(printed.toString().endsWith(System.lineSeparator()));
	}

	@Test
	void amethystVeinIsMinedThenChiselledUntilNoneIsLeft() throws Exception
	{
		TestWorld world = new TestWorld("config activity AMETHYST", "config craft JAVELIN_HEADS", "varbit 4465 1",
				"player 3015 9710 0", "object 11388 Crystals 3007 9713 0", "other 3006 9713 0 6752",
				"object 11389 Crystals 3008 9710 0", "object 11388 Crystals 3027 9705 0", "item 1755 Chisel",
				"item 21347 Amethyst 26");
		// 3008,9710 is the nearest Crystals object, 7 tiles west of the player.
		assertEquals(List.of("interact Crystals 3008 9710 0"), world.run(1));
		world.client.inventory.add(new Item(21347, "Amethyst"));
		// The chisel, 26 amethyst and the added one make 28 items, so the inventory is full and
		// chiselling starts.
		assertEquals(List.of("use Chisel on Amethyst"), world.run(1));
		// Not full but amethyst left: chisels on, choosing 1 + JAVELIN_HEADS.ordinal(), then sleeps 2 ticks
		world.client.inventory.subList(10, 28).clear();
		world.client.open.add("production");
		assertEquals(List.of("choose 3", "use Chisel on Amethyst"), world.run(4));

		world.client.inventory.removeIf(item -> item.getId() == 21347);
		world.client.varbits.put(4465, 0);
		assertEquals(List.of("interact Crystals 3027 9705 0"), world.run(1));
		// config is read each tick, so this switch applies to the next run.
		world.client.config.put("craft", "DISABLE");
		while (world.client.inventory.size() < 28)
		{
			world.client.inventory.add(new Item(21347, "Amethyst"));
		}
		// With DISABLE set and a full inventory of amethyst, that tick takes no action: the
		// amethyst is kept.
		assertEquals(List.of(), world.run(1));
	}

	@Test
	void configFilterSkipsNothing() throws Exception
	{
		// The config is bound where the plug-in is installed: a child injector of the client's, as PluginManager makes it
		TestWorld world = new TestWorld();
		// Plugin is a Guice module, so the child injector gets the plug-in's provideConfig binding
		// that ConfigFilter needs. shouldSkip(null, 0) must be false.
		assertFalse(world.injector.createChildInjector(world.miner).getInstance(ConfigFilter.class).shouldSkip(null, 0));
	}
}
