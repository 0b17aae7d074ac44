// Stand-in of the game client (stubs/), written from the plug-in's calls: not the real client.
package net.unethicalite.api.game;

import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import net.runelite.api.Client;
import net.runelite.api.World;
import net.runelite.api.events.GameStateChanged;
import net.unethicalite.api.commons.Rand;
import net.unethicalite.client.Static;

public final class Worlds
{
	private Worlds()
	{
	}

	public static int getCurrentId()
	{
		return Static.getClient().world.getId();
	}

	/**
	 * @return one of the matching worlds at random, or null
	 */
	public static World getRandom(Predicate<World> filter)
	{
		List<World> matching = Static.getClient().worlds.stream().filter(filter).collect(Collectors.toList());
		return matching.isEmpty() ? null : matching.get(Rand.nextInt(0, matching.size()));
	}

	public static void hopTo(World world)
	{
		Client client = Static.getClient();
		client.log("hop " + world.getId());
		// The hop is instant, and the posted event carries no game state.
		client.world = world;
		client.eventBus.post(new GameStateChanged());
	}
}
