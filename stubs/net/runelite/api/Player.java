// Stand-in of the game client (stubs/), written from the plug-in's calls: not the real client.
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;

public class Player extends Actor
{
	public Player(WorldPoint location)
	{
		// Always id -1 and named "Player" here, unlike a real account's player.
		super(-1, "Player", location);
	}
}
