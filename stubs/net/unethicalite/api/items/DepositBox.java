// Stand-in of the game client (stubs/), written from the plug-in's calls: not the real client.
package net.unethicalite.api.items;

import net.unethicalite.client.Static;

public final class DepositBox
{
	private DepositBox()
	{
	}

	public static boolean isOpen()
	{
		return Static.getClient().open.contains("depositbox");
	}

	public static void selectQuantityAll()
	{
		// Only logs; no state changes.
		Static.getClient().log("quantity-all");
	}

	public static void depositAllItems(int... ids)
	{
		Bank.depositAll(ids);
	}
}
