// Stand-in of the game client (stubs/), written from the plug-in's calls: not the real client.
package net.runelite.api;

import lombok.Getter;
import lombok.Setter;

import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.Interactable;

/**
 * RuneLite's Actor is an interface; here an abstract class.
 */
@Getter
@Setter
public abstract class Actor extends Interactable
{
	private int animation = -1;
	private boolean moving;

	protected Actor(int id, String name, WorldPoint location, String... actions)
	{
		super(id, name, location, actions);
	}

	public boolean isAnimating()
	{
		return animation != -1;
	}
}
