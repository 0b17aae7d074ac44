// Stand-in of the game client (stubs/), written from the plug-in's calls: not the real client.
package net.unethicalite.api.movement;

import net.unethicalite.api.Interactable;
import net.unethicalite.client.Static;

public final class Reachable
{
	private Reachable()
	{
	}

	/**
	 * @return true unless the thing is on another plane or marked unreachable
	 */
	public static boolean isInteractable(Interactable thing)
	{
		return !thing.isUnreachable()
				&& thing.getWorldLocation().getPlane() == Static.getClient().localPlayer.getWorldLocation().getPlane();
	}
}
