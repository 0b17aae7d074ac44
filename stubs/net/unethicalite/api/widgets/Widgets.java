// Stand-in of the game client (stubs/), written from the plug-in's calls: not the real client.
package net.unethicalite.api.widgets;

import net.runelite.api.Client;
import net.runelite.api.widgets.Widget;
import net.runelite.api.widgets.WidgetInfo;
import net.unethicalite.client.Static;

public final class Widgets
{
	private Widgets()
	{
	}

	/**
	 * @return while the deposit box is open, its inventory container: one child per inventory item; else null
	 */
	public static Widget get(WidgetInfo info)
	{
		Client client = Static.getClient();
		// The WidgetInfo argument is ignored: any one gives the deposit box container.
		if (!client.open.contains("depositbox"))
		{
			return null;
		}
		return new Widget(null, client.inventory.stream().map(item -> new Widget(item, null)).toArray(Widget[]::new));
	}

	public static boolean isVisible(Widget widget)
	{
		return widget != null;
	}
}
