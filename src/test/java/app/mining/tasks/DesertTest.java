/*
 * Runs the desert-quarry activities through TestWorld and checks the actions tick by tick:
 * sandstone and granite rocks, grinder deposits, Humidify, and getting water at the Shantay pass.
 * This includes the tick-manipulation step from SquireMiner.useInventoryItems. shantayWalk builds
 * a granite world whose only skin is empty and reports whether the walk to 3198,2843 was taken, so
 * the last test can change one condition at a time.
 */
package app.mining.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.normetro.mining.TestWorld;

import java.util.ArrayList;
import java.util.List;

import net.runelite.api.GameObject;
import net.runelite.api.Item;
import net.runelite.api.coords.WorldPoint;
import org.junit.jupiter.api.Test;

class DesertTest
{
	@Test
	void sandstoneClicksTheNearestRockInTheSpotAfterTheTickStepWithinFourTiles() throws Exception
	{
		TestWorld world = new TestWorld("config activity SANDSTONE", "config waterskins 1", "player 3170 2912 0",
				"run 25 off", "object 11386 Sandstone 3171 2912 0", "object 11386 Sandstone 3167 2911 0",
				"object 11386 Sandstone 3165 2908 0", "item 1823 Waterskin(4) 2", "item 249 Guam_leaf",
				"item 1939 Swamp_tar", "item 946 Knife", "item 6332 Mahogany_logs");
		// The rock at 3171,2912 is one tile away but outside the spot's x range of 3165 to 3167.
		// So 3167,2911, three tiles away, is clicked after the waterskin, run and herb steps.
		assertEquals(List.of("interact-item Waterskin(4)", "run on", "use Guam leaf on Swamp tar",
				"interact Sandstone 3167 2911 0"), world.run(1));

		// One full waterskin left and no herb: the knife goes on the logs
		world.client.inventory.removeIf(item -> item.getId() == 249);
		world.client.inventory.remove(0);
		assertEquals(List.of("use Knife on Mahogany logs", "interact Sandstone 3167 2911 0"), world.run(1));

		// Over 4 tiles from the nearest rock of the spot: no tick step
		world.client.localPlayer.setWorldLocation(new WorldPoint(3160, 2905, 0));
		// From 3160,2905, the nearest spot rock at 3165,2908 is five tiles away in x, over four,
		// so no herb or knife is used before the click.
		assertEquals(List.of("interact Sandstone 3165 2908 0"), world.run(1));
	}

	@Test
	void grinderTurnsRunOffThenIsClickedEveryFiveTicksWhileStill() throws Exception
	{
		TestWorld world = new TestWorld("config activity SANDSTONE", "config deposit true", "player 3152 2909 0",
				"run 50 on", "item 6971 Sandstone_(1kg) 28");
		// The grinder's name comes from GrinderDepositTask itself through TestWorld.hidden rather
		// than being written here.
		String grinder = TestWorld.hidden(GrinderDepositTask.class, "strings", 0);
		world.client.objects.add(new GameObject(1, grinder, new WorldPoint(3152, 2912, 0)));
		String click = "interact " + grinder + " 3152 2912 0";
		world.run(12);
		String task = " [Depositing into grinder] ";
		// Run is turned off on tick 5, then the grinder is clicked on ticks 6 and 11, five apart.
		// Each line carries the current task's name.
		assertTrue(world.client.log.equals(List.of("tick 5" + task + "run off", "tick 6" + task + click,
				"tick 11" + task + click)));

		world.client.localPlayer.setMoving(true);
		// While the player moves, none of the six ticks acts. The first still tick clicks again.
		assertEquals(0, world.run(6).size());
		world.client.localPlayer.setMoving(false);
		assertTrue(world.run(1).equals(List.of(click)));
	}

	@Test
	void humidifyIsCastWithoutWaterWhileIdleAndHoldsBackTheLowerTasks() throws Exception
	{
		TestWorld world = new TestWorld("config activity GRANITE", "config waterskins 2", "config humidify true",
				"player 3166 2909 0", "spell HUMIDIFY", "item 1831 Waterskin(0) 2", "object 11387 Granite 3165 2909 0");
		assertEquals(List.of("cast HUMIDIFY"), world.run(1));
		world.client.setAnimation(625);
		// During the cast animation (625) no task acts at all, so the lower tasks are held back
		// too.
		assertEquals(List.of(), world.run(1));
		world.client.setAnimation(-1);
		world.client.inventory.add(new Item(1827, "Waterskin(2)"));
		// A skin with water in it means no further cast.
		assertFalse(world.run(1).contains("cast HUMIDIFY"));
	}

	@Test
	void outOfWaterTheShantayPassIsClickedElseWalkedToElseAnEmptySkinDropped() throws Exception
	{
		TestWorld world = new TestWorld("config activity SANDSTONE", "config waterskins 1", "player 3166 2909 0",
				"item 1831 Waterskin(0) 2", "object 41326 Shantay_pass 3304 3116 0");
		// The pass is clicked when it is in view. Once it despawns, the tile 3198,2843 is walked
		// to. While that walk moves the player, an empty skin is dropped.
		assertEquals(List.of("interact Shantay pass 3304 3116 0"), world.run(1));
		world.client.despawn(new WorldPoint(3304, 3116, 0));
		assertEquals(List.of("walk 3198 2843 0"), world.run(1));
		world.client.localPlayer.setMoving(true);
		assertEquals(List.of("drop Waterskin(0)"), world.run(1));
	}

	@Test
	void graniteTurnsRunOnContinuesTheDialogThenClicksTheSecondRockEverySixTicks() throws Exception
	{
		// The turn to the next rock waits for a hidden (blank) chat text, so the second rock is clicked each time
		TestWorld world = new TestWorld("config activity GRANITE", "player 3166 2909 0", "run 11 off", "open dialog",
				"object 11387 Granite 3165 2908 0", "object 11387 Granite 3165 2909 0", "object 11387 Granite 3165 2910 0",
				"object 11387 Granite 3167 2911 0", "item 249 Guam_leaf", "item 1939 Swamp_tar");
		String use = "use Guam leaf on Swamp tar";
		String click = "interact Granite 3165 2909 0";
		assertEquals(List.of("run on", "continue", use, click), world.run(8));
		assertEquals(List.of(use, click), world.run(1));

		// While that rock is mined out the task waits for it, with no herb used
		world.client.despawn(new WorldPoint(3165, 2909, 0));
		// With that rock gone, six ticks pass with no action, not even the herb step.
		assertEquals(List.of(), world.run(6));
		world.client.objects.add(new GameObject(11387, "Granite", new WorldPoint(3165, 2909, 0)));
		assertEquals(List.of(use, click), world.run(1));
	}

	@Test
	void theDesertTasksActOnlyInTheAreaWithoutWaterOrTheWaterAmulet() throws Exception
	{
		assertTrue(shantayWalk("player 3194 2850 0"));
		assertTrue(shantayWalk("player 3193 2851 0"));
		// These tiles probe a corner of the area. One step from 3193,2850, in x or in y, puts the
		// player inside it.
		assertFalse(shantayWalk("player 3193 2850 0"));
		for (String kept : List.of("item 1825 Waterskin(3)", "item 1829 Waterskin(1)", "equip 26969",
				"config waterskins 0", "config activity MOTHERLODE_MINE"))
		{
			// Each added entry alone must stop the walk: a skin with 3 or 1 doses, the equipped
			// item 26969, keeping 0 skins, or another activity. The entry doubles as the failure
			// message.
			assertFalse(shantayWalk("player 3194 2850 0", kept), kept);
		}
	}

	private static boolean shantayWalk(String... entries) throws Exception
	{
		List<String> all = new ArrayList<>(List.of("config activity GRANITE", "config waterskins 1",
				"item 1831 Waterskin(0)"));
		// Entries come after the base ones, so the loop relies on a later config line replacing
		// the base value.
		all.addAll(List.of(entries));
		// Only the first tick is run, and only the walk to 3198,2843 is looked for among its
		// actions.
		return new TestWorld(all.toArray(String[]::new)).run(1).contains("walk 3198 2843 0");
	}
}
