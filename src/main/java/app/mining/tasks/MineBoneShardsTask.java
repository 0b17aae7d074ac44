/*
 * Runs one mining step for the BONE_SHARDS activity and does nothing when another activity is
 * chosen. It finds the nearest tile object whose name matches stringConstants[2], ignoring case,
 * and that offers the action at stringConstants[3]. While the player is animating it only sleeps.
 * When the inventory is full it drops the items named stringConstants[0]. Otherwise it uses the
 * action at stringConstants[1] on the object.
 */
package app.mining.tasks;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.mining.SquireMinerConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Mining bone shards", priority = 5)
public class MineBoneShardsTask extends Task {

	@Inject
	private SquireMinerConfig config;

	@Override
	public boolean run() {
		if (notSame(config.activity(), MiningActivity.BONE_SHARDS)) {
			return intConstants[0] != 0;
		}
		var obj = TileObjects.getNearest(o ->
				                                 isNonZero(stringConstants[intConstants[3]].equalsIgnoreCase(o.getName()) ? 1 : 0) && o.hasAction(stringConstants[intConstants[1]]));
		if (isNull(obj)) {
			return intConstants[0] != 0;
		}
		if (isNonZero(Players.getLocal().isAnimating() ? 1 : 0)) {
			// intConstants[1] is 3, so this is sleep(3).
			sleep(intConstants[1]);
			// This path and the next two return intConstants[2], which is 1, so they give true,
			// unlike the early exits above.
			return intConstants[2] != 0;
		}
		if (isNonZero(Inventory.isFull() ? 1 : 0)) {
			Inventory.dropAll(stringConstants[intConstants[0]]);
			return intConstants[2] != 0;
		}
		obj.interact(stringConstants[intConstants[2]]);

		return intConstants[2] != 0;
	}

	private static String[] stringConstants;
	private static int[] intConstants;

	static {
		// initInts must run before initStrings, because the string array's size, every index and
		// the decoders' start offset and cipher mode come from intConstants.
		initInts();
		initStrings();
	}

	private static boolean isNonZero(int i) {
		return i != 0;
	}

	private static void initStrings() {
		stringConstants = new String[intConstants[4]];
		stringConstants[intConstants[0]] = xorDecode("", "");
		stringConstants[intConstants[2]] = cipherDecrypt("", "");
		stringConstants[intConstants[3]] = xorDecode("", "");
		stringConstants[intConstants[1]] = cipherDecrypt("", "");
	}

	private static void initInts() {
		intConstants = new int[5];
		intConstants[0] = (43 ^ 15 ^ (71 ^ 92)) & (106 + 15 - 105 + 151 ^ 78 + 58 - 69 + 85 ^ -1);
		intConstants[1] = 3;
		intConstants[2] = 1;
		intConstants[3] = 2;
		intConstants[4] = 70 ^ 66;
	}

	/**
	 * Each char of the Base64-decoded text is XORed with the key char at a running index that
	 * starts at intConstants[0] and wraps over the key length.
	 */
	private static String xorDecode(String s, String k) {
		s = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		var sb = new StringBuilder();
		var kc = k.toCharArray();
		var ic = intConstants[0];
		for (var c : s.toCharArray()) {
			sb.append((char) (c ^ kc[ic++ % kc.length]));
		}
		return String.valueOf(sb);
	}

	private static String cipherDecrypt(String s, String k) {
		try {
			var secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("")
					                                      .digest(k.getBytes(StandardCharsets.UTF_8)), "");
			var cipher = Cipher.getInstance("");
			// intConstants[3] is 2, which is Cipher.DECRYPT_MODE; the key is the whole digest of
			// k.
			cipher.init(intConstants[3], secretKeySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static boolean notSame(Object o1, Object o2) {
		return o1 != o2;
	}

	private static boolean isNull(Object o) {
		return o == null;
	}

}
