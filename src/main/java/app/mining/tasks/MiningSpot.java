package app.mining.tasks;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.coords.RectangularArea;

/**
 * Spots of the desert quarry; SOUTH_FOUR holds the four rocks at 3165,2908..2910 and 3167,2911
 */
@RequiredArgsConstructor
public enum MiningSpot
{
	SOUTH_FOUR(new WorldPoint(3166, 2909, 0), new RectangularArea(3165, 2908, 3167, 2911));

	@Getter
	private final WorldPoint position;
	private final RectangularArea area;

	public boolean contains(WorldPoint point)
	{
		return area.contains(point);
	}
}
