// Stand-in of the game client (stubs/), written from the plug-in's calls: not the real client.
package net.runelite.client.plugins.squire;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

import net.runelite.api.Client;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.unethicalite.api.items.Bank;
import net.unethicalite.client.Static;

/**
 * The client's loadout plug-in: the loadouts saved in the world, and the one picked by name
 */
@RequiredArgsConstructor
public class BankLoadouts
{
	@Getter
	private final String selected;

	public static BankLoadouts valueOf(String selected)
	{
		return new BankLoadouts(selected);
	}

	public <T> T selected(Class<T> type)
	{
		return type.cast(Static.getClient().loadouts.get(selected));
	}

	/**
	 * With the bank open, deposits the inventory and withdraws the loadout. The stand-in world does not
	 * change between tries, so one try tells.
	 *
	 * @return whether the bank held all of it
	 */
	public static Boolean withdrawWithRetries(BankLoadout loadout, int tries)
	{
		Client client = Static.getClient();
		if (loadout == null || !Bank.isOpen())
		{
			return false;
		}
		client.move(item -> true, client.inventory, client.bank, "deposit");
		boolean complete = true;
		for (var entry : loadout.entrySet())
		{
			int[] left = {entry.getValue()};
			client.move(item -> item.getId() == entry.getKey() && left[0]-- > 0, client.bank, client.inventory, "withdraw");
			complete &= left[0] <= 0;
		}
		return complete;
	}
}
