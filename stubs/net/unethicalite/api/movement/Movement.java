// Stand-in of the game client (stubs/), written from the plug-in's calls: not the real client.
package net.unethicalite.api.movement;

import net.runelite.api.Client;
import net.runelite.api.Locatable;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

/**
 * Walking puts the local player on the target tile at once: the stand-in has no path finding
 */
public final class Movement
{
	private Movement()
	{
	}

	public static void walkTo(Locatable target)
	{
		Client client = Static.getClient();
		client.log("walk " + target.getWorldLocation());
		client.localPlayer.setWorldLocation(target.getWorldLocation());
	}

	// The stand-in walks the same way whatever the flag says
	public static void walkTo(WorldPoint target, boolean flag)
	{
		walkTo(target);
	}

	public static void walkTo(int x, int y)
	{
		walkTo(new WorldPoint(x, y, Static.getClient().localPlayer.getWorldLocation().getPlane()));
	}

	public static boolean shouldWalk()
	{
		return !Static.getClient().localPlayer.isMoving();
	}

	public static boolean isRunEnabled()
	{
		return Static.getClient().runEnabled;
	}

	public static int getRunEnergy()
	{
		return Static.getClient().runEnergy;
	}

	public static void toggleRun()
	{
		Client client = Static.getClient();
		client.runEnabled = !client.runEnabled;
		client.log("run " + (client.runEnabled ? "on" : "off"));
	}
}
