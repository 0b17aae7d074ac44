// Stand-in of the game client (stubs/), written from the plug-in's calls: not the real client.
package net.unethicalite.api.entities;

import java.util.function.Predicate;

import net.runelite.api.NPC;
import net.unethicalite.api.Interactable;
import net.unethicalite.client.Static;

public final class NPCs
{
	private NPCs()
	{
	}

	public static NPC getNearest(Predicate<NPC> filter)
	{
		return Interactable.nearest(Static.getClient().npcs, Players.getLocal(), filter);
	}

	public static NPC getNearest(String... names)
	{
		return getNearest(npc -> npc.hasName(names));
	}
}
