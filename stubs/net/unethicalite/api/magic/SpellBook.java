// Stand-in of the game client (stubs/), written from the plug-in's calls: not the real client.
package net.unethicalite.api.magic;

import net.unethicalite.client.Static;

public final class SpellBook
{
	private SpellBook()
	{
	}

	public enum Lunar
	{
		HUMIDIFY;

		public boolean canCast()
		{
			return Static.getClient().spells.contains(name());
		}
	}
}
