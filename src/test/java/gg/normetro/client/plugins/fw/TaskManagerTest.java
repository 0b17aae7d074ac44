/*
 * Tests TaskManager with three inner tasks that record their runs in a shared list. Each run calls
 * the tasks in descending TaskDesc priority. A blocking task that returns true stops the lower
 * ones for that run. getCurrentTask names the task that acted, and sleep makes the manager skip a
 * task for the given number of runs.
 */
package gg.normetro.client.plugins.fw;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.ArrayList;
import java.util.List;

import net.runelite.client.eventbus.EventBus;
import org.junit.jupiter.api.Test;

class TaskManagerTest
{
	private final List<String> ran = new ArrayList<>();
	private final TaskManager manager = new TaskManager();

	@TaskDesc(name = "High", priority = 10, blocking = true)
	class High extends Task
	{
		/**
		 * Whether High reports that it acted; while false, High neither blocks nor becomes the
		 * current task.
		 */
		boolean acts;

		@Override
		public boolean run()
		{
			ran.add("High");
			return acts;
		}
	}

	@TaskDesc(name = "Middle", priority = 5)
	class Middle extends Task
	{
		@Override
		public boolean run()
		{
			ran.add("Middle");
			return true;
		}
	}

	/**
	 * With no priority given, Low still sorts after Middle's 5.
	 */
	@TaskDesc(name = "Low")
	class Low extends Task
	{
		/**
		 * Above zero, the run sleeps for this many ticks and still returns false.
		 */
		int sleepTicks;

		@Override
		public boolean run()
		{
			ran.add("Low");
			if (sleepTicks > 0)
			{
				sleep(sleepTicks);
			}
			return false;
		}
	}

	@Test
	void runsByPriorityAndABlockingTaskThatActsStopsTheLowerOnes()
	{
		High high = new High();
		manager.addAll(new EventBus(), List.of(new Low(), high, new Middle()));
		assertNull(manager.getCurrentTask());

		manager.run();
		assertEquals(List.of("High", "Middle", "Low"), ran);
		// High returned false and Low ran after Middle, so only a blocking task stops the rest;
		// Middle is current as the one that returned true.
		assertEquals("Middle", manager.getCurrentTask());

		ran.clear();
		high.acts = true;
		manager.run();
		assertEquals(List.of("High"), ran);
		assertEquals("High", manager.getCurrentTask());
	}

	@Test
	void sleepSkipsThatManyTicks()
	{
		Low low = new Low();
		low.sleepTicks = 2;
		manager.addAll(new EventBus(), List.of(low));

		for (int tick = 0; tick < 4; tick++)
		{
			manager.run();
		}
		// Low runs on the first call, sleeps through the second and third, and runs again on the
		// fourth.
		assertEquals(List.of("Low", "Low"), ran);
		// A task that returns false never becomes current, even after running.
		assertNull(manager.getCurrentTask());
	}
}
