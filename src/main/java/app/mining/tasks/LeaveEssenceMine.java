/*
 * Once essence mining has filled the inventory, interacts with whichever is nearer to the player,
 * the nearest tile object or the nearest NPC matching the stored names. run() returns false unless
 * the activity is essence, the inventory is full, a target exists and region ints[1] is loaded,
 * and it returns true after a single interaction.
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

import net.runelite.api.NPC;
import net.runelite.api.TileObject;
import net.unethicalite.api.Interactable;
import net.unethicalite.api.Locations;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Leaving essence mine", priority = 10, blocking = true)
public class LeaveEssenceMine extends Task
{
	@Inject
	private SquireMinerConfig config;

	public boolean run()
	{
		if (config.activity() != MiningActivity.ESSENCE) return ints[0] != 0;
		if (Inventory.isFull() == (ints[0] != 0)) return ints[0] != 0;

		Interactable target = findNearestTarget();
		if (isNull(target)) return ints[0] != 0;

		// The region check comes after the target search, so both lookups run even on calls that
		// then return false here.
		if (Locations.isRegionLoaded(ints[1]) == (ints[0] != 0)) return ints[0] != 0;

		target.interact(strings[ints[0]]);
		return ints[2] != 0;
	}

	// Picks whichever of the nearest matching object or NPC is closer to the player
	private Interactable findNearestTarget()
	{
		TileObject nearestObject = TileObjects.getNearest(new String[]{strings[ints[2]]});
		NPC nearestNpc = NPCs.getNearest(new String[]{strings[ints[3]]});

		// A lone kind of target is returned as is. If neither kind is found, nearestObject is null
		// and run() returns false.
		if (isNull(nearestNpc)) return nearestObject;
		if (isNull(nearestObject)) return nearestNpc;

		// The NPC must be strictly closer, so ties go to the object.
		if (nearestNpc.distanceTo(Players.getLocal()) < nearestObject.distanceTo(Players.getLocal())) return nearestNpc;
		return nearestObject;
	}

	private static boolean isNull(Object object)
	{
		return object == null;
	}

	private static int[] ints;
	private static String[] strings;

	static
	{
		// initInts must run first, because initStrings indexes through ints and decryptDes reads
		// ints[5].
		initInts();
		initStrings();
	}

	private static void initInts()
	{
		ints = new int[6];
		// Evaluates to 0: the left operand is 0x45 & ~0x7F, which clears every bit, and the outer
		// & keeps that 0.
		ints[0] = (((0x3A ^ 0x7F) & ~(0x30 ^ 0x4F)) & (((0x73 ^ 0x34) & ~(0x1C ^ 0x4E)) ^ -(0x36 ^ 0x37)));
		ints[1] = 11595;
		ints[2] = 1;
		ints[3] = 2;
		ints[4] = 3;
		ints[5] = 8;
	}

	private static String decodeXor(String enc, String key) {
		String decoded = new String(
				Base64.getDecoder().decode(enc.getBytes(StandardCharsets.UTF_8)),
				StandardCharsets.UTF_8
		);

		StringBuilder result = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyLen = keyChars.length;

		// Starts at 0, so the key repeats every keyLen chars; with a 3-char key, the 4th char is
		// XORed with key char 1 again.
		int keyIndex = ints[0];
		for (char c : decoded.toCharArray()) {
			result.append((char) (c ^ keyChars[keyIndex % keyLen]));
			keyIndex++;
		}

		return result.toString();
	}
	private static String decryptDes(String encrypted, String key) {
		try {
			byte[] keyBytes = MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8));
			SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(keyBytes, ints[5]), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			byte[] decoded = Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8));
			return new String(cipher.doFinal(decoded), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	private static void initStrings()
	{
		// ints[4] = 3 slots: 0 holds the action run() uses, 1 the object name and 2 the NPC name
		// that findNearestTarget searches for.
		strings = new String[ints[4]];
		strings[ints[0]] = decodeXor("",  "");
		strings[ints[2]] = decryptDes("",  "");
		strings[ints[3]] = decodeXor("",  "");
	}
}
