// Stand-in of the game client (stubs/), written from the plug-in's calls: not the real client.
package net.runelite.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.function.Supplier;

import lombok.Getter;

import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.AnimationChanged;
import net.runelite.api.events.GameObjectDespawned;
import net.runelite.api.events.GameTick;
import net.runelite.api.events.ItemContainerChanged;
import net.runelite.api.events.WallObjectDespawned;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.unethicalite.client.Static;

/**
 * One in-memory game world, and the log of what the plug-in did in it: one line an action,
 * "tick N [current task] VERB details"
 */
public class Client
{
	public static final int INVENTORY_SIZE = 28;

	public final EventBus eventBus = new EventBus();
	public final Player localPlayer = new Player(new WorldPoint(0, 0, 0));
	public final List<Player> players = new ArrayList<>();
	public final List<TileObject> objects = new ArrayList<>();
	public final List<NPC> npcs = new ArrayList<>();
	public final List<Item> inventory = new ArrayList<>();
	public final List<Item> bank = new ArrayList<>();
	public final Set<Integer> equipment = new HashSet<>();
	public final Map<Integer, Integer> varbits = new HashMap<>();
	public final List<World> worlds = new ArrayList<>();
	public World world;
	// What is open: bank, depositbox, production, dialog
	public final Set<String> open = new HashSet<>();
	public final Set<String> spells = new HashSet<>();
	public final Map<String, BankLoadout> loadouts = new HashMap<>();
	public final Map<String, String> config = new HashMap<>();
	public final Map<Integer, List<Runnable>> scheduled = new HashMap<>();
	public final List<String> log = new ArrayList<>();
	public Supplier<String> currentTask = () -> null;
	public boolean runEnabled;
	public int runEnergy;

	@Getter
	private int tickCount;

	public Client()
	{
		Static.setClient(this);
	}

	public Player getLocalPlayer()
	{
		return localPlayer;
	}

	/**
	 * @return the 3x3 block of regions around the local player's region
	 */
	public int[] getMapRegions()
	{
		// RuneLite's client returns the loaded scene's regions, not a block computed from the
		// player's tile.
		WorldPoint tile = localPlayer.getWorldLocation();
		int[] regions = new int[9];
		for (int i = 0; i < regions.length; i++)
		{
			regions[i] = ((tile.getX() >> 6) + i / 3 - 1) << 8 | ((tile.getY() >> 6) + i % 3 - 1);
		}
		return regions;
	}

	public void log(String action)
	{
		log.add("tick " + tickCount + " [" + currentTask.get() + "] " + action);
	}

	/**
	 * Moves the matching items from one list to another (none: away), logging "VERB NAME" once a kind
	 */
	public void move(Predicate<Item> which, List<Item> from, List<Item> to, String verb)
	{
		Set<String> names = new LinkedHashSet<>();
		for (Iterator<Item> items = from.iterator(); items.hasNext(); )
		{
			Item item = items.next();
			if ((to != inventory || inventory.size() < INVENTORY_SIZE) && which.test(item))
			{
				items.remove();
				if (to != null)
				{
					to.add(item);
				}
				names.add(item.getName());
			}
		}
		names.forEach(name -> log(verb + " " + name));
		if (!names.isEmpty())
		{
			inventoryChanged();
		}
	}

	public void inventoryChanged()
	{
		eventBus.post(new ItemContainerChanged(InventoryID.INVENTORY.getId()));
	}

	public void setAnimation(int animation)
	{
		localPlayer.setAnimation(animation);
		eventBus.post(new AnimationChanged(localPlayer));
	}

	public void despawn(WorldPoint tile)
	{
		for (TileObject object : List.copyOf(objects))
		{
			if (object.getWorldLocation().equals(tile))
			{
				objects.remove(object);
				eventBus.post(object instanceof WallObject
						? new WallObjectDespawned((WallObject) object)
						: new GameObjectDespawned((GameObject) object));
			}
		}
	}

	/**
	 * One game tick: the entries set for it take effect, then GameTick is posted
	 */
	public void tick()
	{
		tickCount++;
		scheduled.getOrDefault(tickCount, List.of()).forEach(Runnable::run);
		eventBus.post(new GameTick());
	}
}
