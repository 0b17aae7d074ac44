package gg.normetro.client.plugins.fw;

/**
 * One step of a plug-in, run by its {@link TaskManager} on each game tick
 */
public abstract class Task
{
	TaskManager manager;

	/**
	 * @return true when the task acted this tick
	 */
	public abstract boolean run();

	/**
	 * No task of the manager runs for the given number of game ticks
	 */
	protected void sleep(int ticks)
	{
		manager.sleep(ticks);
	}

	TaskDesc getDesc()
	{
		return getClass().getAnnotation(TaskDesc.class);
	}
}
