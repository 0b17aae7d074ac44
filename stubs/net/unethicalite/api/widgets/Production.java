// Stand-in of the game client (stubs/), written from the plug-in's calls: not the real client.
package net.unethicalite.api.widgets;

import net.unethicalite.client.Static;

public final class Production
{
	private Production()
	{
	}

	public static boolean isOpen()
	{
		return Static.getClient().open.contains("production");
	}

	public static void chooseOption(int option)
	{
		// The option only reaches the log.
		Static.getClient().log("choose " + option);
		Static.getClient().open.remove("production");
	}
}
