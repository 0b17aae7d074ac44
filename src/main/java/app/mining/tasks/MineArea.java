package app.mining.tasks;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.coords.RectangularArea;

/**
 * The floors of the Motherlode Mine: where veins are looked for, and the tiles to walk to
 */
@Getter
@RequiredArgsConstructor
public enum MineArea
{
	LOWER_FLOOR(new RectangularArea(3712, 5632, 3775, 5672), new WorldPoint[]{new WorldPoint(3731, 5660, 0)}),
	UPPER_FLOOR(new RectangularArea(3747, 5673, 3775, 5695), new WorldPoint[]{new WorldPoint(3760, 5684, 0)});

	private final RectangularArea area;
	private final WorldPoint[] points;
}
