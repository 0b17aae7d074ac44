package app.mining.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.mining.SquireMiner;
import gg.normetro.mining.SquireMinerConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.ItemID;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.DepositBox;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Depositing ores", priority = 19, blocking = true)
public class DepositOresTask extends AbstractMiningTask {
    private static String[] strings;
    private static int[] constants;
    private final int[] oreIds;

    static {
        // initConstants must run first, because initStrings and decryptDes both read the constants
        // table.
        initConstants();
        initStrings();
    }
    
    // Decrypts an encoded string constant with a DES key derived from the MD5 of the given key.
    private static String decryptDes(String encrypted, String key) {
        try {
            // constants[17] is 8, so the DES key is the first 8 bytes of the 16-byte MD5 digest.
            final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), constants[17]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            // constants[5] is 2, which is the value of Cipher.DECRYPT_MODE.
            cipher.init(constants[5], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            // A failure is printed and yields null, so the strings entry becomes null rather than
            // stopping class initialisation.
            ex.printStackTrace();
            return null;
        }
    }

    @Inject
    public DepositOresTask(SquireMinerConfig squireMinerConfig, SquireMiner squireMiner, MiningTracker miningTracker) {
        super(squireMinerConfig, squireMiner, miningTracker);
        // constants[0] is 11. The pairs below fill indices 0 to 10 with one id each; for example,
        // index constants[3] = 1 gets 12012.
        final int[] oreIds = new int[constants[0]];
        oreIds[constants[1]] = constants[2];
        oreIds[constants[3]] = constants[4];
        oreIds[constants[5]] = constants[6];
        oreIds[constants[7]] = constants[8];
        oreIds[constants[9]] = constants[10];
        oreIds[constants[11]] = constants[12];
        oreIds[constants[13]] = constants[14];
        oreIds[constants[15]] = constants[16];
        oreIds[constants[17]] = constants[18];
        oreIds[constants[19]] = constants[20];
        oreIds[constants[21]] = constants[22];
        this.oreIds = oreIds;
    }

    private static void initStrings() {
        (DepositOresTask.strings = new String[DepositOresTask.constants[3]])[DepositOresTask.constants[1]] = decryptDes("TC6YSLd/I8U=", "DKiPP");
    }

    private static boolean isNull(final Object o) {
        return o == null;
    }

    // Array indices, item ids and object ids used by this task.
    private static void initConstants() {
        DepositOresTask.constants = new int[25];
        DepositOresTask.constants[0] = 11;
        DepositOresTask.constants[1] = 0;
        DepositOresTask.constants[2] = 453;
        DepositOresTask.constants[3] = " ".length();
        DepositOresTask.constants[4] = 12012;
        DepositOresTask.constants[5] = "  ".length();
        DepositOresTask.constants[6] = 444;
        DepositOresTask.constants[7] = "   ".length();
        DepositOresTask.constants[8] = 447;
        DepositOresTask.constants[9] = 4;
        DepositOresTask.constants[10] = 449;
        DepositOresTask.constants[11] = 5;
        DepositOresTask.constants[12] = 451;
        DepositOresTask.constants[13] = 6;
        DepositOresTask.constants[14] = ItemID.UNCUT_SAPPHIRE;
        DepositOresTask.constants[15] = 7;
        DepositOresTask.constants[16] = ItemID.UNCUT_EMERALD;
        DepositOresTask.constants[17] = 8;
        DepositOresTask.constants[18] = ItemID.UNCUT_RUBY;
        DepositOresTask.constants[19] = 9;
        DepositOresTask.constants[20] = ItemID.UNCUT_DIAMOND;
        DepositOresTask.constants[21] = 10;
        DepositOresTask.constants[22] = ItemID.UNCUT_DRAGONSTONE;
        DepositOresTask.constants[23] = 12011;
        DepositOresTask.constants[24] = 25937;
    }

    private static boolean isTrue(final int n) {
        return n != 0;
    }

    private static boolean isFalse(final int n) {
        return n == 0;
    }

    @Override
    public boolean mineVein() {
        // constants[1] is 0. It serves both as the array index and, through zero != 0, as the
        // false result.
        final int zero = DepositOresTask.constants[1];
        // The task only acts while the helper is capped.
        if (isFalse(this.helper.isCapped() ? 1 : 0)) {
            return zero != 0;
        }
        // When no rock item is left and the helper's total count is zero, capped is cleared, so
        // later calls return at the first check.
        if (isFalse(Inventory.contains(item -> MiningTracker.ROCK_IDS.contains(item.getId())) ? 1 : 0)) {
            if (isFalse(this.helper.getTotalCount())) {
                this.helper.setCapped(zero != 0);
            }
            return zero != 0;
        }
        final int[] dropIds = new int[DepositOresTask.constants[3]];
        dropIds[zero] = DepositOresTask.constants[23];
        // Item 12011 is dropped before any deposit. WithdrawOresTask does nothing while the
        // inventory holds it.
        if (isTrue(Inventory.contains(dropIds) ? 1 : 0)) {
            Inventory.dropAll(dropIds);
            return DepositOresTask.constants[3] != 0;
        }
        // An open deposit box is handled before looking for the object, and each call performs
        // only one step.
        if (isTrue(DepositBox.isOpen() ? 1 : 0)) {
            DepositBox.depositAllItems(this.oreIds);
            return DepositOresTask.constants[3] != 0;
        }
        final int[] objectIds = new int[DepositOresTask.constants[3]];
        objectIds[zero] = DepositOresTask.constants[24];
        final TileObject nearest = TileObjects.getNearest(objectIds);
        if (isNull(nearest)) {
            return zero != 0;
        }
        // If the object cannot be interacted with from here, the call walks to it and returns; the
        // interaction waits for a later call.
        if (isFalse(Reachable.isInteractable(nearest) ? 1 : 0)) {
            Movement.walkTo(nearest);
            return DepositOresTask.constants[3] != 0;
        }
        // The task interacts only when Movement.shouldWalk() is true, but it returns true either
        // way.
        if (isTrue(Movement.shouldWalk() ? 1 : 0)) {
            nearest.interact(DepositOresTask.strings[zero]);
        }
        return DepositOresTask.constants[3] != 0;
    }
}
