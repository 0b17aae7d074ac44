// Stand-in of the game client (stubs/), written from the plug-in's calls: not the real client.
package net.unethicalite.api.magic;

import net.unethicalite.client.Static;

public final class Magic
{
	private Magic()
	{
	}

	// The stand-in takes the spell alone; the option and flag change nothing in its world
	public static void cast(SpellBook.Lunar spell, int option, boolean flag)
	{
		Static.getClient().log("cast " + spell.name());
	}
}
