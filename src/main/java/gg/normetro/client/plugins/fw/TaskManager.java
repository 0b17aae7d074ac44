package gg.normetro.client.plugins.fw;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

import lombok.Getter;

import net.runelite.client.eventbus.EventBus;

/**
 * Holds the tasks, highest priority first, and runs them on each game tick
 */
public class TaskManager
{
	@Getter
	private final List<Task> tasks = new ArrayList<>();

	private EventBus eventBus;

	private TaskDesc current;

	private int sleepTicks;

	/**
	 * Holds the given tasks, and registers those whose {@link TaskDesc#register()} is set on the event bus
	 */
	public void addAll(EventBus eventBus, Collection<? extends Task> added)
	{
		this.eventBus = eventBus;
		for (Task task : added)
		{
			task.manager = this;
			tasks.add(task);
			if (task.getDesc().register())
			{
				eventBus.register(task);
			}
		}
		tasks.sort(Comparator.comparingInt((Task task) -> task.getDesc().priority()).reversed());
	}

	/**
	 * Lets go of every task, unregistering those that were registered
	 */
	public void clear()
	{
		for (Task task : tasks)
		{
			if (task.getDesc().register())
			{
				eventBus.unregister(task);
			}
		}
		tasks.clear();
		current = null;
		sleepTicks = 0;
	}

	public void sleep(int ticks)
	{
		sleepTicks = ticks;
	}

	/**
	 * Runs one game tick: unless asleep, each task in order until a blocking one acts.
	 * While a task runs it is the current task; it stays so only when it acted.
	 */
	public void run()
	{
		if (sleepTicks > 0)
		{
			sleepTicks--;
			return;
		}

		for (Task task : tasks)
		{
			TaskDesc previous = current;
			current = task.getDesc();
			if (!task.run())
			{
				current = previous;
			}
			else if (current.blocking())
			{
				return;
			}
		}
	}

	/**
	 * @return the name of the current task, or null before any task acted
	 */
	public String getCurrentTask()
	{
		return current == null ? null : current.name();
	}
}
