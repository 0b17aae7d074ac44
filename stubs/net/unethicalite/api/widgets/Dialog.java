// Stand-in of the game client (stubs/), written from the plug-in's calls: not the real client.
package net.unethicalite.api.widgets;

import net.unethicalite.client.Static;

public final class Dialog
{
	private Dialog()
	{
	}

	public static boolean isOpen()
	{
		return Static.getClient().open.contains("dialog");
	}

	public static boolean canContinue()
	{
		// Any open dialog counts as continuable.
		return isOpen();
	}

	public static void continueSpace()
	{
		Static.getClient().log("continue");
		Static.getClient().open.remove("dialog");
	}
}
