/*
 * Tests the plug-in's life cycle with the sandstone activity. Start must leave 22 tasks in
 * descending priority, six event subscribers of the listed classes and a single MiningInfoBox
 * overlay. A tick then runs the tasks. Stopping through PluginManager must empty subscribers,
 * overlays and tasks, after which a tick logs nothing.
 */
package gg.normetro.mining;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.mining.tasks.GraniteMiningTask;
import app.mining.tasks.MiningTracker;
import app.mining.tasks.OreVeinMiningTask;
import app.mining.tasks.TargetTracker;
import app.mining.tasks.WorldHopTask;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.mining.overlay.MiningInfoBox;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.runelite.client.plugins.PluginManager;
import net.runelite.client.ui.overlay.OverlayManager;
import org.junit.jupiter.api.Test;

class SquireMinerTest
{
	@Test
	void startHoldsEveryTaskRegistersTheListenersAndShutDownUndoesIt() throws Exception
	{
		TestWorld world = new TestWorld("config activity SANDSTONE", "player 3100 2950 0");
		OverlayManager overlays = world.injector.getInstance(OverlayManager.class);

		// Each task's class must carry TaskDesc, or the getAnnotation call here gives null and the
		// test fails.
		List<Integer> priorities = world.miner.getManager().getTasks().stream()
				.map(task -> task.getClass().getAnnotation(TaskDesc.class).priority())
				.collect(Collectors.toList());
		assertEquals(22, priorities.size());
		// The comparator b - a sorts in descending order, so tasks with equal priority may come in
		// any order among themselves.
		assertEquals(priorities.stream().sorted((a, b) -> b - a).collect(Collectors.toList()), priorities);
		// Comparing as sets only checks which classes are subscribed, not how many objects of each
		// are.
		assertEquals(Set.of(SquireMiner.class, MiningTracker.class, TargetTracker.class,
						GraniteMiningTask.class, OreVeinMiningTask.class, WorldHopTask.class),
				world.client.eventBus.getSubscribers().stream().map(Object::getClass).collect(Collectors.toSet()));
		assertEquals(1, overlays.getOverlays().size());
		assertTrue(overlays.getOverlays().get(0) instanceof MiningInfoBox);

		// A tick runs the tasks: with no sandstone in the spot, the player walks to the quarry
		assertEquals(List.of("walk 3168 2912 0"), world.run(1));

		new PluginManager().stopPlugin(world.miner);
		assertTrue(world.client.eventBus.getSubscribers().isEmpty());
		assertTrue(overlays.getOverlays().isEmpty());
		assertTrue(world.miner.getManager().getTasks().isEmpty());
		assertEquals(List.of(), world.run(1));
	}
}
