// Stand-in of the game client (stubs/), written from the plug-in's calls: not the real client.
package net.unethicalite.api.movement.pathfinder.model;

import java.util.Arrays;
import java.util.Comparator;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

import net.unethicalite.api.coords.RectangularArea;
import net.unethicalite.api.entities.Players;

/**
 * The banks that the plug-in walks to, each with the area that counts as inside it
 */
@Getter
@RequiredArgsConstructor
public enum BankLocation
{
	/**
	 * Only three banks, far fewer than in unethicalite's enum.
	 */
	ARDOUGNE_SOUTH_BANK(new RectangularArea(2649, 3280, 2658, 3287)),
	VARROCK_EAST_BANK(new RectangularArea(3250, 3419, 3257, 3423)),
	YANILLE_BANK(new RectangularArea(2609, 3088, 2616, 3097));

	private final RectangularArea area;

	public static BankLocation getNearest()
	{
		return Arrays.stream(values())
				.min(Comparator.comparingInt(bank -> bank.area.getCenter().distanceTo(Players.getLocal())))
				.orElseThrow();
	}
}
