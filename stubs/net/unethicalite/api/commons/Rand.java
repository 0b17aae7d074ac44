// Stand-in of the game client (stubs/), written from the plug-in's calls: not the real client.
package net.unethicalite.api.commons;

import java.util.concurrent.ThreadLocalRandom;

public final class Rand
{
	private Rand()
	{
	}

	/**
	 * @return a random number from min up to, not including, max
	 */
	public static int nextInt(int min, int max)
	{
		return ThreadLocalRandom.current().nextInt(min, max);
	}
}
