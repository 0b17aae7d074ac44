// Stand-in of the game client (stubs/), written from the plug-in's calls: not the real client.
package net.unethicalite.api.items;

import java.util.Arrays;

import net.unethicalite.client.Static;

public final class Equipment
{
	private Equipment()
	{
	}

	public static boolean contains(int... ids)
	{
		return Arrays.stream(ids).anyMatch(Static.getClient().equipment::contains);
	}
}
