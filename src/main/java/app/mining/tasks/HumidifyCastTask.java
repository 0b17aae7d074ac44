/*
 * Casts the Lunar Humidify spell as a blocking task, but only when the config enables it, the
 * spell can be cast and the local player is not animating; otherwise it returns early. Return
 * values come from a two-slot constants table filled once in the static block, where slot 1 holds
 * the length of a one-character string.
 */
package app.mining.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.mining.SquireMinerConfig;

import net.unethicalite.api.entities.Players;
import net.unethicalite.api.magic.Magic;
import net.unethicalite.api.magic.SpellBook;

@TaskDesc(name = "Casting humidify", priority = 105, blocking = true)
public class HumidifyCastTask extends MiningTask
{
	private static int[] constants = new int[2];

	static
	{
		initConstants();
	}

	private static boolean isZero(int value)
	{
		return value == 0;
	}

	@Inject
	protected HumidifyCastTask(SquireMinerConfig config)
	{
		super(config);
	}

	private static void initConstants()
	{
		constants[0] = (0x38 ^ 0x26) & ~(0xa5 ^ 0xbb);
		constants[1] = " ".length();
	}

	@Override
	public boolean execute()
	{
		if (isZero(config.humidify() ? 1 : 0))
		{
			return constants[0] != 0;
		}

		SpellBook.Lunar lunar = SpellBook.Lunar.HUMIDIFY;
		if (isZero(lunar.canCast() ? 1 : 0))
		{
			return constants[0] != 0;
		}

		if (isNonZero(Players.getLocal().isAnimating() ? 1 : 0))
		{
			return constants[1] != 0;
		}

		// Slot 1 serves as both the numeric and the boolean argument to Magic.cast.
		Magic.cast(lunar, constants[1], constants[1] != 0);

		return constants[1] != 0;
	}

	private static boolean isNonZero(int value)
	{
		return value != 0;
	}
}
