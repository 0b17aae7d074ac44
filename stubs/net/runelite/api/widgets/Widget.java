// Stand-in of the game client (stubs/), written from the plug-in's calls: not the real client.
package net.runelite.api.widgets;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

import net.runelite.api.Item;

/**
 * A widget that shows an item, or holds one such child per item
 */
@RequiredArgsConstructor
public class Widget
{
	/**
	 * RuneLite's Widget is an interface; this one only wraps an item.
	 */
	private final Item item;
	@Getter
	private final Widget[] children;

	public int getItemId()
	{
		return item.getId();
	}

	public void interact(String action)
	{
		item.interact(action);
	}
}
