// Stand-in of the game client (stubs/), written from the plug-in's calls: not the real client.
package net.unethicalite.api.items;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.unethicalite.client.Static;

/**
 * The 28 inventory slots, one item a slot
 */
public final class Inventory
{
	private Inventory()
	{
	}

	private static List<Item> items()
	{
		return Static.getClient().inventory;
	}

	public static boolean contains(int... ids)
	{
		return getFirst(ids) != null;
	}

	public static boolean contains(Predicate<Item> filter)
	{
		return items().stream().anyMatch(filter);
	}

	public static boolean isFull()
	{
		return getFreeSlots() == 0;
	}

	public static int getFreeSlots()
	{
		return Client.INVENTORY_SIZE - items().size();
	}

	public static int getCount(int... ids)
	{
		return (int) items().stream().filter(item -> item.hasId(ids)).count();
	}

	public static Item getFirst(int... ids)
	{
		return items().stream().filter(item -> item.hasId(ids)).findFirst().orElse(null);
	}

	public static void dropAll(Predicate<Item> filter)
	{
		Static.getClient().move(filter, items(), null, "drop");
	}

	public static void dropAll(int... ids)
	{
		dropAll(item -> item.hasId(ids));
	}

	public static void dropAll(String... names)
	{
		dropAll(item -> Arrays.asList(names).contains(item.getName()));
	}
}
