// Stand-in of the game client (stubs/), written from the plug-in's calls: not the real client.
package net.runelite.api.events;

import net.runelite.api.GameObject;

import lombok.Value;

@Value
public class GameObjectDespawned
{
	/**
	 * RuneLite's event also carries the tile.
	 */
	GameObject gameObject;
}
