/*
 * Deposits uncut gems while gem rocks are the chosen activity and the inventory is full. Each call
 * to run() takes one step: it opens the nearest deposit box, or, once the box is open, sets the
 * quantity to all and clicks one slot of each gem type. It returns false when there is nothing to
 * do or an object or widget is missing, and true after it has interacted. The static ints and
 * strings tables supply the index and comparison constants and the names and actions run() uses.
 */
package app.mining.tasks;

import com.google.common.collect.ImmutableSet;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.mining.SquireMinerConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.ItemID;
import net.runelite.api.TileObject;
import net.runelite.api.widgets.Widget;
import net.runelite.api.widgets.WidgetInfo;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.DepositBox;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.widgets.Widgets;

/**
 * Deposits uncut gems into the deposit box once the inventory is full
 */
@TaskDesc(name = "Banking gem rocks", priority = 100, blocking = true)
public class BankGemRocks extends Task
{
	@Inject
	private SquireMinerConfig config;

	/**
	 * Item ids outside this set are never clicked, so every other item stays in the inventory.
	 */
	private static final Set<Integer> gemIds = ImmutableSet.of(
			ItemID.UNCUT_SAPPHIRE, ItemID.UNCUT_EMERALD,
			ItemID.UNCUT_RUBY, ItemID.UNCUT_DIAMOND,
			ItemID.UNCUT_DRAGONSTONE, ItemID.UNCUT_OPAL,
			ItemID.UNCUT_JADE, ItemID.UNCUT_RED_TOPAZ
	);

	public boolean run()
	{
		if (config.activity() != MiningActivity.GEM_ROCKS) return ints[0] != 0;
		if (Inventory.isFull() == (ints[0] != 0)) return ints[0] != 0;

		// With the box closed, the call only starts the interaction and returns true; depositing
		// happens on a later call once DepositBox.isOpen() reports the box open.
		if (DepositBox.isOpen() == (ints[0] != 0))
		{
			TileObject bank = TileObjects.getNearest(new String[]{strings[ints[1]]});
			if (isNull(bank)) return ints[0] != 0;

			bank.interact(strings[ints[2]]);
			return ints[1] != 0;
		}

		Widget depositContainer = Widgets.get(WidgetInfo.DEPOSIT_BOX_INVENTORY_ITEMS_CONTAINER);
		// The box can be open before its deposit slots are drawn, so the call returns false until
		// the container is visible.
		if (Widgets.isVisible(depositContainer) == (ints[0] != 0)) return ints[0] != 0;

		// The quantity must be all before the clicks below, because each gem type gets a single
		// click; for example, 20 uncut sapphires go in with one click instead of 20.
		DepositBox.selectQuantityAll();

		Widget[] inventory = depositContainer.getChildren();

		if (isNull(inventory)) return ints[0] != 0;

		// Holds only the ids clicked during this call and starts empty on each call.
		Set<Integer> seen = new HashSet<>();

		for (Widget item : inventory)
		{
			int id = item.getItemId();

			if (gemIds.contains(id) != (ints[0] != 0))
			{
				// Each gem type only needs one deposit with quantity set to all
				if (seen.contains(id) != (ints[0] != 0))
				{
					continue;
				}

				item.interact(strings[ints[0]]);
				seen.add(id);
			}
		}

		return ints[1] != 0;
	}

	private static boolean isNull(Object object)
	{
		return object == null;
	}

	private static int[] ints;
	private static String[] strings;

	/**
	 * initInts must run first, because initStrings sizes and indexes strings through ints and
	 * decryptDes reads ints[12].
	 */
	static
	{
		initInts();
		initStrings();
	}

	private static void initInts()
	{
		ints =
				new int[13];
		ints[0] = 0;
		ints[1] = 1;
		ints[2] = 2;
		ints[3] = ItemID.UNCUT_DIAMOND;
		ints[4] = ItemID.UNCUT_RUBY;
		ints[5] = ItemID.UNCUT_EMERALD;
		ints[6] = ItemID.UNCUT_SAPPHIRE;
		ints[7] = ItemID.UNCUT_OPAL;
		ints[8] = ItemID.UNCUT_JADE;
		ints[9] = ItemID.UNCUT_RED_TOPAZ;
		ints[10] = ItemID.UNCUT_DRAGONSTONE;
		ints[11] = 3;
		ints[12] = 8;
	}

	/**
	 * Hashes secretKey and uses the digest as the key for the named cipher, then Base64-decodes
	 * the input and decrypts it to UTF-8 text. Any exception is printed and null is returned.
	 */
	private static String decryptWithKey(String encryptedData, String secretKey) {
		try {
			byte[] keyBytes = MessageDigest.getInstance("").digest(secretKey.getBytes(StandardCharsets.UTF_8));
			SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			byte[] decodedBytes = Base64.getDecoder().decode(encryptedData.getBytes(StandardCharsets.UTF_8));
			return new String(cipher.doFinal(decodedBytes), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static void initStrings()
	{
		// ints[11] = 3 gives slots 0 to 2: the item action, the object name searched for and the
		// object action that run() uses.
		strings = new String[ints[11]];
		strings[ints[0]] = decryptDes("", "");
		strings[ints[1]] = decryptDes("", "");
		strings[ints[2]] = decryptWithKey("", "");
	}

	private static String decryptDes(String encrypted, String key) {
		try {
			byte[] keyBytes = MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8));
			// DES takes an 8-byte key, so only the first ints[12] = 8 bytes of the digest are
			// kept.
			SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(keyBytes, ints[12]), "DES");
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
