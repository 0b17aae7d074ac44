package app.mining.tasks;

import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;

public final class TileObjectLocator
{
	private static final String DAEYALT_ESSENCE = "Daeyalt Essence";

	private TileObjectLocator()
	{
	}

	/**
	 * @return the nearest Daeyalt essence rock, or null when none is in view
	 */
	public static TileObject getNearest()
	{
		return TileObjects.getNearest(DAEYALT_ESSENCE);
	}
}
