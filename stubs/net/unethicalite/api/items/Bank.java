// Stand-in of the game client (stubs/), written from the plug-in's calls: not the real client.
package net.unethicalite.api.items;

import java.util.Arrays;

import net.runelite.api.Client;
import net.unethicalite.api.movement.pathfinder.model.BankLocation;
import net.unethicalite.client.Static;

public final class Bank
{
	private Bank()
	{
	}

	/**
	 * Opens the bank when the local player stands inside a bank's area
	 *
	 * @return whether the bank is open
	 */
	public static boolean open()
	{
		Client client = Static.getClient();
		client.log("open-bank");
		if (Arrays.stream(BankLocation.values()).anyMatch(bank -> bank.getArea().contains(client.localPlayer)))
		{
			client.open.add("bank");
		}
		return isOpen();
	}

	public static boolean isOpen()
	{
		return Static.getClient().open.contains("bank");
	}

	public static void depositAll(int... ids)
	{
		Client client = Static.getClient();
		client.move(item -> item.hasId(ids), client.inventory, client.bank, "deposit");
	}
}
