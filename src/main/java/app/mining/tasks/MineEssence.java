/*
 * Mines essence one click at a time. While the activity is essence, the inventory is not full and
 * the player is not animating, it clicks the nearest object with one of three ids using the stored
 * action and returns true. Otherwise it returns false.
 */
package app.mining.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.mining.SquireMinerConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.TileObject;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;

/**
 * Mines essence
 */
@TaskDesc(name = "Mining essenece")
public class MineEssence extends Task
{
	@Inject
	private SquireMinerConfig config;

	public boolean run()
	{
		if (config.activity() != MiningActivity.ESSENCE) return ints[0] != 0;
		if (Inventory.isFull() != (ints[0] != 0)) return ints[0] != 0;
		// No new click is sent while an animation plays, so an ongoing action is not interrupted.
		if (Players.getLocal().isAnimating() != (ints[0] != 0)) return ints[0] != 0;

		// The object ids sit at ints[2], ints[4] and ints[6], interleaved with the index
		// constants.
		TileObject essence = TileObjects.getNearest(new int[]{ints[2], ints[4], ints[6]});
		if (isNull(essence)) return ints[0] != 0;

		essence.interact(strings[ints[0]]);
		return ints[3] != 0;
	}

	private static boolean isNull(Object object)
	{
		return object == null;
	}

	private static int[] ints;
	private static String[] strings;

	static
	{
		initInts();
		initStrings();
	}

	private static void initInts()
	{
		ints = new int[8];
		ints[0] = 0;
		ints[1] = 3;
		ints[2] = 15410;
		ints[3] = 1;
		ints[4] = 34773;
		ints[5] = 2;
		ints[6] = 16687;
		ints[7] = 8;
	}

	private static void initStrings()
	{
		// ints[3] = 1, so strings holds only the action at index 0.
		strings = new String[ints[3]];
		strings[ints[0]] = decryptDes("",  "");
	}

	private static String decryptDes(String encrypted, String key) {
		try {
			byte[] keyBytes = MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8));
			// The digest is cut to ints[7] = 8 bytes, the key length DES needs. Any exception is
			// printed and yields null.
			SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(keyBytes, ints[7]), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			byte[] decoded = Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8));
			return new String(cipher.doFinal(decoded), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
