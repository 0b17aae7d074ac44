// Stand-in of the game client (stubs/), written from the plug-in's calls: not the real client.
package net.unethicalite.api;

import java.util.Arrays;

import net.unethicalite.client.Static;

public final class Locations
{
	private Locations()
	{
	}

	public static boolean isRegionLoaded(int region)
	{
		return Arrays.stream(Static.getClient().getMapRegions()).anyMatch(each -> each == region);
	}
}
