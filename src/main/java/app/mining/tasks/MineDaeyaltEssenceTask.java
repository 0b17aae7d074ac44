/*
 * Runs one step of mining Daeyalt essence when that activity is chosen, using the object returned
 * by TileObjectLocator.getNearest(). If there is no object, or the player is still animating, it
 * returns the same value as the inactive case, sleeping first in the animating case. Otherwise it
 * uses the action at stringConstants[0] on the object, sleeps, and returns true.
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

@TaskDesc(name = "Mining Daeyalt Essence")
public class MineDaeyaltEssenceTask extends Task {

	@Inject
	private SquireMinerConfig config;

	@Override
	public boolean run() {
		if (notSame(config.activity(), MiningActivity.DAEYALT)) {
			return intConstants[0] != 0;
		}

		var obj = TileObjectLocator.getNearest();
		if (isNull(obj)) {
			return intConstants[0] != 0;
		}
		if (isNonZero(Players.getLocal().isAnimating() ? 1 : 0)) {
			// This wait and the one after the interaction use the same length, intConstants[1].
			sleep(intConstants[1]);
			return intConstants[0] != 0;
		}
		obj.interact(stringConstants[intConstants[0]]);
		sleep(intConstants[1]);
		// intConstants[2] is 1, so a started interaction gives true.
		return intConstants[2] != 0;
	}

	private static String[] stringConstants;
	private static int[] intConstants;

	static {
		// The ints must be set first, because the string array size, its index and the cipher mode
		// used by cipherDecrypt are read from intConstants.
		initInts();
		initStrings();
	}

	private static boolean notSame(Object o1, Object o2) {
		return o1 != o2;
	}

	private static void initStrings() {
		stringConstants = new String[intConstants[2]];
		stringConstants[intConstants[0]] = cipherDecrypt("", "");
	}

	private static void initInts() {
		intConstants = new int[4];
		intConstants[0] = (110 ^ 34 ^ (35 ^ 54)) & (160 ^ 146 ^ (171 ^ 192) ^ -1);
		intConstants[1] = 54 ^ 29 ^ (30 ^ 49);
		intConstants[2] = 1;
		intConstants[3] = 2;
	}

	/**
	 * Makes a Blowfish key from the whole digest of k and decrypts the Base64 text s.
	 * intConstants[3] is 2, which is Cipher.DECRYPT_MODE. On any exception it prints the stack
	 * trace and returns null.
	 */
	private static String cipherDecrypt(String s, String k) {
		try {
			var secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("")
					                                      .digest(k.getBytes(StandardCharsets.UTF_8)), "Blowfish");
			var cipher = Cipher.getInstance("Blowfish");
			cipher.init(intConstants[3], secretKeySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static boolean isNonZero(int i) {
		return i != 0;
	}

	private static boolean isNull(Object o) {
		return o == null;
	}

}
