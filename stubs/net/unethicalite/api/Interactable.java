// Stand-in of the game client (stubs/), written from the plug-in's calls: not the real client.
package net.unethicalite.api;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import lombok.Getter;
import lombok.Setter;

import net.runelite.api.Locatable;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

/**
 * A thing in the world that can be clicked: an object, an NPC or a player
 */
@Getter
public abstract class Interactable implements Locatable
{
	private final int id;
	private final String name;
	@Setter
	private WorldPoint worldLocation;
	private final List<String> actions;
	@Setter
	private boolean unreachable;

	protected Interactable(int id, String name, WorldPoint worldLocation, String... actions)
	{
		this.id = id;
		this.name = name;
		this.worldLocation = worldLocation;
		this.actions = List.of(actions);
	}

	// The action is left out of the log: the code hides most of them
	public void interact(String action)
	{
		// Only logs, and the world does not change, unlike a real click.
		Static.getClient().log("interact " + name + " " + worldLocation);
	}

	public boolean hasAction(String action)
	{
		return action != null && actions.contains(action);
	}

	public int distanceTo(Locatable other)
	{
		return worldLocation.distanceTo(other);
	}

	public boolean hasId(int... ids)
	{
		return Arrays.stream(ids).anyMatch(each -> each == id);
	}

	// A name matches when it equals one of the given ones; a null matches nothing
	public boolean hasName(String... names)
	{
		return Arrays.asList(names).contains(name);
	}

	/**
	 * @return the matching thing nearest to the given point by tile distance, or null
	 */
	public static <T extends Interactable> T nearest(List<T> things, Locatable to, Predicate<? super T> filter)
	{
		return things.stream().filter(filter).min(Comparator.comparingInt(thing -> thing.distanceTo(to))).orElse(null);
	}
}
