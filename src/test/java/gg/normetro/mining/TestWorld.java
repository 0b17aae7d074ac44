/*
 * Starts the plug-in in an in-memory world built from entry strings, in three steps that each need
 * the previous one: load the client, make the injector for it, then start SquireMiner through it.
 * Tests then drive ticks with run and read what was logged. hidden reads a class's string pool for
 * tests that need a name or message the plug-in matches.
 */
package gg.normetro.mining;

import com.google.inject.Injector;

import java.lang.reflect.Field;
import java.util.List;
import java.util.stream.Collectors;

import net.runelite.api.Client;
import standin.Launcher;

/**
 * A stand-in world with the plug-in started in it, as the launcher starts it
 */
public final class TestWorld
{
	public final Client client;
	public final Injector injector;
	public final SquireMiner miner;

	public TestWorld(String... entries) throws Exception
	{
		client = Launcher.load(List.of(entries));
		injector = Launcher.injector(client);
		miner = Launcher.start(injector);
	}

	/**
	 * Runs the given number of ticks
	 *
	 * @return the actions they logged, without the "tick N [task] " prefix
	 */
	public List<String> run(int ticks)
	{
		// Lines from earlier runs are skipped, so each call returns only its own ticks.
		int from = client.log.size();
		for (int tick = 0; tick < ticks; tick++)
		{
			client.tick();
		}
		// Each log line reads "tick N [task] action"; everything up to the first "] " is cut off.
		return client.log.subList(from, client.log.size()).stream()
				.map(line -> line.substring(line.indexOf("] ") + 2))
				.collect(Collectors.toList());
	}

	/**
	 * Reads an entry of a class's hidden string pool, to hand on to the job that waits for it; never print it
	 */
	public static String hidden(Class<?> type, String pool, int index) throws ReflectiveOperationException
	{
		// The pool is a static String[] field, which is why get is given null.
		Field field = type.getDeclaredField(pool);
		field.setAccessible(true);
		return ((String[]) field.get(null))[index];
	}
}
