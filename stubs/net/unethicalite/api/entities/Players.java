// Stand-in of the game client (stubs/), written from the plug-in's calls: not the real client.
package net.unethicalite.api.entities;

import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.runelite.api.Client;
import net.runelite.api.Player;
import net.unethicalite.client.Static;

public final class Players
{
	private Players()
	{
	}

	public static Player getLocal()
	{
		return Static.getClient().getLocalPlayer();
	}

	/**
	 * @return the matching players, the local one among them
	 */
	public static List<Player> getAll(Predicate<Player> filter)
	{
		Client client = Static.getClient();
		return Stream.concat(Stream.of(client.localPlayer), client.players.stream()).filter(filter).collect(Collectors.toList());
	}
}
