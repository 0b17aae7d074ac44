// Stand-in of the game client (stubs/), written from the plug-in's calls: not the real client.
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;

/**
 * An interface in RuneLite, a class here.
 */
public class GameObject extends TileObject
{
	public GameObject(int id, String name, WorldPoint location, String... actions)
	{
		super(id, name, location, actions);
	}
}
