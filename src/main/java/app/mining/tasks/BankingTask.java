/*
 * Runs one banking step for the ESSENCE activity and does nothing when another activity is chosen
 * or when the region in intConstants[1] is loaded. If the inventory holds neither of the two item
 * ids, it looks for an NPC; otherwise it deposits both ids once Bank.open() reports true, or walks
 * to the nearest bank. Each call does one action and returns, so the caller is expected to call
 * run again.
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

import net.unethicalite.api.Locations;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.items.Bank;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.movement.pathfinder.model.BankLocation;

@TaskDesc(name = "Handling banking")
public class BankingTask extends Task {

	@Inject
	private SquireMinerConfig config;

	@Override
	public boolean run() {
		if (notSame(config.activity(), MiningActivity.ESSENCE)) {
			return intConstants[0] != 0;
		}
		// In this region the step ends at once with the same result as the inactive case.
		if (isNonZero(Locations.isRegionLoaded(intConstants[1]) ? 1 : 0)) {
			return intConstants[0] != 0;
		}
		// Neither item id in the inventory: go to the NPC instead of the bank
		if (isZero(Inventory.contains(intConstants[3], intConstants[5]) ? 1 : 0)) {
			return interactWithBanker();
		} else if (isNonZero(Bank.open() ? 1 : 0)) {
			Bank.depositAll(intConstants[3], intConstants[5]);
			return intConstants[4] != 0;
		} else {
			Movement.walkTo(BankLocation.getNearest().getArea().getCenter());
			return intConstants[4] != 0;
		}
	}

	/**
	 * Picks the nearest NPC that offers the action at stringConstants[1] and uses the action at
	 * stringConstants[0] on it, walking closer first if it can't be reached. With no such NPC it
	 * walks to the fixed coordinates tied to whichever of two regions is loaded, checked in order,
	 * so the first region wins if both are loaded.
	 */
	private boolean interactWithBanker() {
		var banker = NPCs.getNearest(n -> {
			return n.hasAction(stringConstants[intConstants[4]]);
		});

		if (isNotNull(banker)) {
			if (isNonZero(Reachable.isInteractable(banker) ? 1 : 0)) {
				banker.interact(stringConstants[intConstants[0]]);
				return intConstants[4] != 0;
			} else {
				Movement.walkTo(banker);
				return intConstants[4] != 0;
			}
		} else if (isNonZero(Locations.isRegionLoaded(intConstants[6]) ? 1 : 0)) {
			Movement.walkTo(intConstants[7], intConstants[8]);
			return intConstants[4] != 0;
		} else if (isNonZero(Locations.isRegionLoaded(intConstants[9]) ? 1 : 0)) {
			Movement.walkTo(intConstants[10], intConstants[11]);
			return intConstants[4] != 0;
		}

		return intConstants[0] != 0;
	}

	private static String[] stringConstants;
	private static int[] intConstants;

	static {
		initInts();
		initStrings();
	}

	private static boolean notSame(Object o1, Object o2) {
		return o1 != o2;
	}

	private static void initStrings() {
		stringConstants = new String[intConstants[2]];
		stringConstants[intConstants[0]] = xorDecode("", "");
		stringConstants[intConstants[4]] = cipherDecrypt("", "");
	}

	private static void initInts() {
		intConstants = new int[13];
		intConstants[0] = (43 ^ 34 ^ (68 ^ 112)) & (11 ^ 77 ^ (210 ^ 169) ^ -1);
		intConstants[1] = -(~1416 & 22425) & (~160 & 32763);
		intConstants[2] = 2;
		intConstants[3] = -(~3760 & 28405) & (~59 & 32639);
		intConstants[4] = 1;
		intConstants[5] = -(~12892 & 14975) & (~16449 & 19967);
		intConstants[6] = ~17802 & 30655;
		intConstants[7] = ~16642 & 19894;
		intConstants[8] = -(~12608 & 29634) & (~8230 & 28655);
		intConstants[9] = ~4614 & 14902;
		intConstants[10] = ~481 & 3071;
		intConstants[11] = ~896 & 3983;
		intConstants[12] = 47 + 76 - -24 + 58 ^ 137 + 133 - 111 + 38;
	}

	private static boolean isZero(int i) {
		return i == 0;
	}

	private static boolean isNonZero(int i) {
		return i != 0;
	}

	private static boolean isNotNull(Object o) {
		return o != null;
	}

	private static String cipherDecrypt(String s, String k) {
		try {
			// The key is the message digest of k, cut to intConstants[12] bytes for the DES key
			// spec.
			var secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
					                                                    .digest(k.getBytes(StandardCharsets.UTF_8)), intConstants[12]), "DES");
			var cipher = Cipher.getInstance("DES");
			// intConstants[2] is 2, the value of Cipher.DECRYPT_MODE.
			cipher.init(intConstants[2], secretKeySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Base64-decodes s as UTF-8, then XORs each char with the key's chars in turn, wrapping with
	 * modulo and starting at key index intConstants[0].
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

}
