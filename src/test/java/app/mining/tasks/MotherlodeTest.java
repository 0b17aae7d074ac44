/*
 * Tests the Motherlode Mine activity by building a world from entry strings, running ticks and
 * comparing the actions the client logged. Veins are not entry strings: the vein helper puts them
 * straight into the client's object list, named from MiningTracker's string pool. Other tests read
 * MiningTracker and TargetTracker from the injector to check sack counts, capacity and the held
 * target directly, between ticks or right after posted events. Each test starts from a fresh
 * TestWorld, so no state is shared between them.
 */
package app.mining.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.normetro.mining.TestWorld;

import java.util.List;

import net.runelite.api.ChatMessageType;
import net.runelite.api.GameObject;
import net.runelite.api.TileObject;
import net.runelite.api.WallObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.GameStateChanged;
import org.junit.jupiter.api.Test;

/**
 * The Motherlode Mine: the default activity. Vein click lines hold the hidden vein name, so they are
 * compared with equals inside assertTrue and never printed.
 */
class MotherlodeTest
{
	// A vein named with MiningTracker's hidden vein name
	private static TileObject vein(TestWorld world, boolean wall, int x, int y) throws Exception
	{
		// Entry 1 of the pool is only handed on as the object's name.
		String name = TestWorld.hidden(MiningTracker.class, "strings", 1);
		WorldPoint tile = new WorldPoint(x, y, 0);
		// The wall flag picks the object class, which matters because the two kinds are let go at
		// different times after a despawn.
		TileObject vein = wall ? new WallObject(26661, name, tile) : new GameObject(26662, name, tile);
		// Adding to the object list is all it takes for the next tick's scans to see the vein.
		world.client.objects.add(vein);
		return vein;
	}

	private static List<String> clicked(TileObject vein)
	{
		// The single line a click on this vein logs: the verb, its name, then its tile printed as
		// "x y plane".
		return List.of("interact " + vein.getName() + " " + vein.getWorldLocation());
	}

	@Test
	void veinWalkWalksToTheFloorOrClimbsTheLadderToTheUpperFloor() throws Exception
	{
		// With no veins and no area configured, the first tick walks from 3760 5645 to 3731 5660.
		assertEquals(List.of("walk 3731 5660 0"), new TestWorld("player 3760 5645 0").run(1));

		// The player at 3770 5640 is 34 tiles from the ladder at 3755 5674 and 40 from the one at
		// 3733 5680, and the first is the one clicked.
		TestWorld upper = new TestWorld("config mlmArea UPPER_FLOOR", "player 3770 5640 0",
				"object 19044 Ladder 3755 5674 0", "object 19044 Ladder 3733 5680 0");
		assertEquals(List.of("interact Ladder 3755 5674 0"), upper.run(1));
		// Once varbit 2086 reads 1 there is no second ladder click: the next five ticks hold only
		// a walk to 3760 5684.
		upper.client.varbits.put(2086, 1);
		assertEquals(List.of("walk 3760 5684 0"), upper.run(5));
	}

	@Test
	void oreVeinClicksTheNearestVeinKeepsItWhileReachableThenTakesTheNext() throws Exception
	{
		TestWorld world = new TestWorld("player 3741 5650 0");
		// From 3741 5650 the first vein is 5 tiles off and the second 9.
		TileObject first = vein(world, true, 3740, 5655);
		TileObject second = vein(world, true, 3750, 5655);
		assertTrue(world.run(1).equals(clicked(first)));
		// Now the second vein is 4 tiles off and the first 10, yet no new click comes in four
		// ticks: the first vein is held while it is reachable.
		world.client.localPlayer.setWorldLocation(new WorldPoint(3750, 5651, 0));
		assertTrue(world.run(4).isEmpty());
		// Only when the held vein turns unreachable is the next one clicked.
		first.setUnreachable(true);
		assertTrue(world.run(2).equals(clicked(second)));
	}

	@Test
	void oreVeinLetsGoOfItsVeinAfterSixIdleTicks() throws Exception
	{
		// The animation is -1 from tick 1 and 6752 from tick 8.
		TestWorld world = new TestWorld("player 3741 5650 0", "at 1 animation -1", "at 8 animation 6752");
		TileObject vein = vein(world, true, 3740, 5655);
		// Ticks 1 to 6 give exactly one click, and tick 7 clicks the same vein again.
		assertTrue(world.run(6).equals(clicked(vein)));
		assertTrue(world.run(1).equals(clicked(vein)));
		// mining again: the vein is kept
		assertTrue(world.run(4).isEmpty());
	}

	@Test
	void targetRefreshesOnDespawnsAndOnAGameStateChange() throws Exception
	{
		TestWorld world = new TestWorld("player 3741 5650 0");
		TargetTracker target = world.injector.getInstance(TargetTracker.class);
		// Both veins are 5 tiles from the player by tile distance; the wall vein is the one
		// clicked.
		TileObject wall = vein(world, true, 3740, 5655);
		TileObject game = vein(world, false, 3746, 5655);
		assertTrue(world.run(3).equals(clicked(wall)));
		// After the game state change the wall vein is clicked again within three ticks.
		world.client.eventBus.post(new GameStateChanged());
		assertTrue(world.run(3).equals(clicked(wall)));

		// a wall object is let go at the next tick, a game object at once
		world.client.despawn(wall.getWorldLocation());
		// Straight after the wall despawn the tracker still returns the same object.
		assertSame(wall, target.getTrackedObject());
		assertTrue(world.run(3).equals(clicked(game)));
		world.client.despawn(game.getWorldLocation());
		// A game object despawn clears the tracker at once, with no tick in between.
		assertNull(target.getTrackedObject());
	}

	@Test
	void hopperIsWalkedToAndClickedUpstairsAndOverCapacityPayDirtIsClickedFirst() throws Exception
	{
		// The player is 22 tiles from the hopper at 3749 5672 and 26 from the one at 3755 5676,
		// yet the second is walked to and clicked.
		TestWorld world = new TestWorld("config depositUpstairs true", "varbit 2086 1", "player 3730 5650 0",
				"object 26674 Hopper 3749 5672 0", "object 26674 Hopper 3755 5676 0", "item 12011 Pay-dirt 28");
		assertEquals(List.of("walk 3755 5676 0", "interact Hopper 3755 5676 0"), world.run(2));
		// 90 in the sack plus 28 held is 118, past the 108 the tracker test reaches with varbit
		// 5556 at 0, so the pay-dirt is acted on before the hopper.
		world.client.varbits.put(5558, 90);
		assertEquals(List.of("interact-item Pay-dirt"), world.run(5));
	}

	@Test
	void cappedOresAreDepositedAndTheSackEmptied() throws Exception
	{
		// Pay-dirt and animation 832 come at tick 1, coal at tick 2, the deposit box opens at tick
		// 4 and a game message arrives at tick 5.
		TestWorld world = new TestWorld("player 3740 5650 0", "varbit 5558 100", "object 26688 Sack 3748 5659 0",
				"object 25937 Box 3758 5664 0", "at 1 item 12011 Pay-dirt 8", "at 1 animation 832",
				"at 2 item 453 Coal 20", "at 4 open depositbox", "at 5 chat any");
		// Six ticks log, in this order, the pay-dirt dropped, the box clicked, the coal deposited,
		// a walk to the tile beside the sack and a click on the sack.
		assertEquals(List.of("drop Pay-dirt", "interact Box 3758 5664 0", "deposit Coal", "walk 3749 5659 0",
				"interact Sack 3748 5659 0"), world.run(6));
	}

	@Test
	void trackerCountsTheSackAndCapsOnTheDepositAnimation() throws Exception
	{
		TestWorld world = new TestWorld("varbit 5556 1", "varbit 5558 100", "item 12011 Pay-dirt 8");
		MiningTracker tracker = world.injector.getInstance(MiningTracker.class);
		// With varbit 5556 at 1 the capacity is 189: 189 - 100 in the sack - 8 held leaves 81.
		assertEquals(81, tracker.getRemainingCapacity());
		world.client.varbits.put(5556, 0);
		// With varbit 5556 at 0 the capacity is 108, and 100 + 8 meets it exactly without passing
		// it.
		assertTrue(tracker.isAtCapacity());
		assertFalse(tracker.isOverCapacity());
		// Animation 624 does not cap the sack; animation 832 does, and it stores the 8 pay-dirt
		// held at that moment.
		world.client.setAnimation(624);
		assertFalse(tracker.isCapped());
		world.client.setAnimation(832);
		assertTrue(tracker.isCapped());
		assertEquals(8, tracker.getPreviousCount());
		// 7 of the 8 leave the inventory: 100 + 1 held + 8 previous
		world.client.inventory.subList(1, 8).clear();
		world.client.inventoryChanged();
		// The total is now 109, one past the 108 capacity.
		assertTrue(tracker.isOverCapacity());

		// its message check matches any game message
		world.client.eventBus.post(new ChatMessage(ChatMessageType.GAMEMESSAGE, "any"));
		// The message drops the 8 previous from the count, leaving 100 in the sack plus 1 held.
		assertEquals(101, tracker.getTotalCount());
	}

	@Test
	void miningRegionOnlyWhileEveryLoadedRegionIsOne() throws Exception
	{
		TestWorld world = new TestWorld("player 3712 5695 0");
		MiningTracker tracker = world.injector.getInstance(MiningTracker.class);
		// 5695 >> 6 is 88, so the player stands in region 58 << 8 | 88, 14936, and all nine loaded
		// regions count as mining regions.
		assertTrue(tracker.isInMiningRegion());
		// region 14937: six of the nine loaded regions are mining regions
		world.client.localPlayer.setWorldLocation(new WorldPoint(3712, 5696, 0));
		assertFalse(tracker.isInMiningRegion());
	}
}
