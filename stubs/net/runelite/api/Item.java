// Stand-in of the game client (stubs/), written from the plug-in's calls: not the real client.
package net.runelite.api;

import java.util.Arrays;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

import net.unethicalite.client.Static;

/**
 * One inventory slot, or one item in the bank
 */
@Getter
@RequiredArgsConstructor
public class Item
{
	private final int id;
	private final String name;

	public boolean hasId(int... ids)
	{
		return Arrays.stream(ids).anyMatch(each -> each == id);
	}

	// The action is hidden in most callers: it is taken and never printed
	public void interact(String action)
	{
		Static.getClient().log("interact-item " + name);
	}

	public void useOn(Item target)
	{
		Static.getClient().log("use " + name + " on " + target.getName());
	}

	public void drop()
	{
		Static.getClient().move(item -> item == this, Static.getClient().inventory, null, "drop");
	}
}
