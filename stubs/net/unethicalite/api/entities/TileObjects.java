// Stand-in of the game client (stubs/), written from the plug-in's calls: not the real client.
package net.unethicalite.api.entities;

import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import net.runelite.api.Locatable;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.Interactable;
import net.unethicalite.client.Static;

public final class TileObjects
{
	private TileObjects()
	{
	}

	public static TileObject getNearest(Locatable to, Predicate<TileObject> filter)
	{
		return Interactable.nearest(Static.getClient().objects, to, filter);
	}

	public static TileObject getNearest(Predicate<TileObject> filter)
	{
		return getNearest(Players.getLocal(), filter);
	}

	public static TileObject getNearest(int... ids)
	{
		return getNearest(object -> object.hasId(ids));
	}

	public static TileObject getNearest(String... names)
	{
		return getNearest(object -> object.hasName(names));
	}

	public static TileObject getNearest(WorldPoint to, int... ids)
	{
		return getNearest(to, object -> object.hasId(ids));
	}

	public static TileObject getNearest(WorldPoint to, String... names)
	{
		return getNearest(to, object -> object.hasName(names));
	}

	public static List<TileObject> getAt(WorldPoint tile, int... ids)
	{
		return Static.getClient().objects.stream()
				.filter(object -> object.getWorldLocation().equals(tile) && object.hasId(ids))
				.collect(Collectors.toList());
	}

	public static List<TileObject> getAll(String... names)
	{
		return Static.getClient().objects.stream().filter(object -> object.hasName(names)).collect(Collectors.toList());
	}
}
