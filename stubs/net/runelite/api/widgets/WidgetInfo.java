// Stand-in of the game client (stubs/), written from the plug-in's calls: not the real client.
package net.runelite.api.widgets;

public enum WidgetInfo
{
	DEPOSIT_BOX_INVENTORY_ITEMS_CONTAINER
}
