// Stand-in of the game client (stubs/), written from the plug-in's calls: not the real client.
package net.runelite.api.coords;

import lombok.Value;

import net.runelite.api.Locatable;

/**
 * A tile: x, y and plane
 */
@Value
public class WorldPoint implements Locatable
{
	int x;
	int y;
	int plane;

	@Override
	public WorldPoint getWorldLocation()
	{
		return this;
	}

	/**
	 * @return the tile distance, or Integer.MAX_VALUE on another plane
	 */
	public int distanceTo(Locatable other)
	{
		WorldPoint point = other.getWorldLocation();
		return point.plane != plane ? Integer.MAX_VALUE : distanceTo2D(point);
	}

	public int distanceTo2D(WorldPoint point)
	{
		return Math.max(Math.abs(point.x - x), Math.abs(point.y - y));
	}

	public float distanceToHypotenuse(WorldPoint point)
	{
		return (float) Math.hypot(point.x - x, point.y - y);
	}

	@Override
	public String toString()
	{
		// Prints "x y plane"; RuneLite's WorldPoint uses Lombok's field listing.
		return x + " " + y + " " + plane;
	}
}
