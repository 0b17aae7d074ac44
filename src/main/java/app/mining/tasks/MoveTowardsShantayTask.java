/*
 * Handles leaving the mining spot: once inMiningArea() returns true and countOres() is not
 * positive, it finds the nearest object matching one id and interacts with it using a decoded
 * action string. If no such object is found, it walks to a fixed point when Movement.shouldWalk()
 * allows. Otherwise it drops the first inventory item matching another id. The static block sets
 * numbers before strings because string decoding indexes the numbers table.
 */
package app.mining.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.mining.SquireMinerConfig;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Moving towards Shantay", priority = 10, blocking = true)
public class MoveTowardsShantayTask extends MiningTask
{


	private static int[] numbers;
	private static String[] strings;
	static
	{
		initNumbers();
		initStrings();
	}

	@Inject
	protected MoveTowardsShantayTask(SquireMinerConfig config)
	{
		super(config);
	}
	@Override
	public boolean execute()
	{
		if (!isTrue(inMiningArea() ? 1 : 0))
		{
			return numbers[0] != 0;
		}

		if (isPositive(countOres()))
		{
			return numbers[0] != 0;
		}

		int[] passIds = new int[numbers[1]];
		passIds[numbers[0]] = numbers[2];
		TileObject shantayPass = TileObjects.getNearest(passIds);

		if (isNull(shantayPass))
		{
			if (isTrue(Movement.shouldWalk() ? 1 : 0))
			{
				// The plane argument of the target point reuses numbers[0], the same value used as
				// the array index and the early-exit return flag.
				Movement.walkTo(new WorldPoint(numbers[3], numbers[4], numbers[0]));
				return numbers[1] != 0;
			}

			int[] dropIds = new int[numbers[1]];
			dropIds[numbers[0]] = numbers[5];
			Item toDrop = Inventory.getFirst(dropIds);
			if (isNotNull(toDrop))
			{
				toDrop.drop();
				return numbers[1] != 0;
			}
			return numbers[0] != 0;

		}

		shantayPass.interact(strings[numbers[0]]);
		return numbers[1] != 0;
	}

	private static boolean isTrue(int value)
	{
		return value != 0;
	}
	private static void initStrings()
	{
		strings = new String[numbers[1]];
		strings[numbers[0]] = decodeXor("Ez9CGB0mPxoLHQ==", "TPolu");
	}

	private static boolean isPositive(int value)
	{
		return value > 0;
	}

	private static boolean isLess(int value, int max)
	{
		return value < max;
	}

	/**
	 * Base64-decodes the input as UTF-8, then XORs each character with the key character at the
	 * same position modulo the key length, starting from the index held in numbers[0].
	 */
	private static String decodeXor(String encoded, String key)
	{
		byte[] decodedBytes = Base64.getDecoder()
				.decode(encoded.getBytes(StandardCharsets.UTF_8));
		encoded = new String(decodedBytes, StandardCharsets.UTF_8);

		StringBuilder decoded = new StringBuilder();
		char[] keyChars = key.toCharArray();

		int keyIndex = numbers[0];

		for (char c : encoded.toCharArray())
		{
			decoded.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
			keyIndex++;
		}

		return String.valueOf(decoded);
	}

	private static boolean isNotNull(Object obj)
	{
		return obj != null;
	}

	private static boolean isNull(Object obj)
	{
		return obj == null;
	}

	private static void initNumbers()
	{
		numbers = new int[6];
		numbers[0] = (0 ^ 0x5d) & ~(0xf3 ^ 0xae);
		numbers[1] = " ".length();
		numbers[2] = ~0x4481 & 0xe5ef;
		numbers[3] = ~0x301 & 0xf7f;
		numbers[4] = -(~0x706 & 0x7787) & (~0x424 & 0x7fbf);
		numbers[5] = -(~0x202 & 0x6253) & (~0x1880 & 0x7ff7);
	}
}
