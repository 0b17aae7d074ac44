/*
 * Base class for the mining tasks: run() applies shared checks and calls the subclass's execute()
 * only if all of them pass. It goes on only when the configured activity is sandstone or granite,
 * the waterskins setting is non-zero, a particular equipment id is not worn, and it is not the
 * case that countOres() is positive while inMiningArea() returns true. Area bounds, item ids and
 * the level value all come from a thirteen-slot table that initConstants builds once in the static
 * block.
 */
package app.mining.tasks;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.mining.SquireMinerConfig;

import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;

public abstract class MiningTask extends Task
{
	protected static final int MAX_X, MAX_Y;
	private static int[] constants;
	protected static final int MINE_LEVEL;
	protected final SquireMinerConfig config;

	static {
		// initConstants must run first, because the final fields below read its slots; reordering
		// would index a null array.
		initConstants();

		MAX_X = constants[9];
		MAX_Y = constants[10];
		MINE_LEVEL = constants[12];
	}

	public abstract boolean execute();

	private static boolean isTrue(int value)
	{
		return value != 0;
	}

	protected boolean inMiningArea()
	{
		WorldPoint position = Players.getLocal().getWorldLocation();

		// False while within both the MAX_X and MAX_Y bounds, true otherwise
		if (isAtMost(position.getX(), MAX_X) && !isGreater(position.getY(), MAX_Y))
		{
			return (constants[1] & 1) != 0;
		}
		return (constants[3] & 1) != 0;
	}

	private static void initConstants()
	{
		constants = new int[13];
		constants[0] = 0x37 ^ 0x33;
		constants[1] = (0x8e ^ 0x97) & ~(0x72 ^ 0x6b);
		constants[2] = ~0x1880 & 0x1f9f;
		constants[3] = " ".length();
		constants[4] = -(~0x2320 & 0x7bfb) & (~4 & 0x5fff);
		constants[5] = "  ".length();
		constants[6] = -(~0x5642 & 0x7e5f) & (~0 & 0x2f3f);
		constants[7] = "   ".length();
		constants[8] = -(~0x2d08 & 0x3d1b) & (~0x6080 & 0x77b7);
		constants[9] = ~0x1182 & 0x1dfb;
		constants[10] = ~0x419 & 0xf3b;
		constants[11] = -(~0x3850 & 0x3ef7) & (~0 & 0x6fff);
		constants[12] = ~0x4890 & 0xe9fe;
	}

	private static boolean isAtMost(int a, int b)
	{
		return a <= b;
	}

	private static boolean isNotSame(Object a, Object b)
	{
		return a != b;
	}

	private static boolean isFalse(int value)
	{
		return value == 0;
	}

	private static boolean isPositive(int value)
	{
		return value > 0;
	}

	protected MiningTask(SquireMinerConfig config)
	{
		this.config = config;
	}

	private static boolean isGreater(int a, int b)
	{
		return a > b;
	}

	protected int countOres()
	{
		// Builds an id array whose length is slot 0, using odd slots as indices and even slots as
		// ids, and returns how many inventory items match any of those ids.
		int[] ids = new int[constants[0]];
		ids[constants[1]] = constants[2];
		ids[constants[3]] = constants[4];
		ids[constants[5]] = constants[6];
		ids[constants[7]] = constants[8];
		return Inventory.getCount(ids);
	}

	public boolean run()
	{
		if (isNotSame(config.activity(), MiningActivity.SANDSTONE) && isNotSame(config.activity(), MiningActivity.GRANITE))
		{
			return constants[1] != 0;
		}

		if (isFalse(config.waterskins()))
		{
			return (constants[1] & 1) != 0;
		}

		// Single-element array: slot 3 gives the length and slot 1 the index, which holds the
		// equipment id from slot 11.
		int[] equipmentIds = new int[constants[3]];
		equipmentIds[constants[1]] = constants[11];
		if (isTrue(Equipment.contains(equipmentIds)
				? 1 : 0))
		{
			return (constants[1] & 1) != 0;
		}

		if (isPositive(countOres()) && isTrue(inMiningArea() ? 1 : 0))
		{
			return (constants[1] & 1) != 0;
		}

		return execute();
	}
}
