package app.mining.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.mining.SquireMiner;
import gg.normetro.mining.SquireMinerConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Withdrawing ores", priority = 20, blocking = true)
public class WithdrawOresTask extends AbstractMiningTask {
    private final WorldPoint walkTarget;
    private static String[] strings;
    private static final int chestId;
    private static int[] constants;
    
    static {
        initConstants();
        initStrings();
        // chestId is assigned after initConstants because it reads constants[5], which is 26688.
        chestId = WithdrawOresTask.constants[5];
    }

    private static void initStrings() {
        (WithdrawOresTask.strings = new String[WithdrawOresTask.constants[3]])[WithdrawOresTask.constants[2]] = decryptBlowfish("wcF8WcgRID0=", "vMTSu");
    }

    private static boolean isTrue(final int n) {
        return n != 0;
    }

    private static boolean isGreater(final int n, final int n2) {
        return n > n2;
    }

    // Decrypts an encoded string constant with a Blowfish key derived from the MD5 of the given key.
    private static String decryptBlowfish(final String encrypted, final String key) {
        try {
            // Blowfish uses the full 16-byte MD5 digest as its key. constants[7] is 2, which is
            // Cipher.DECRYPT_MODE.
            final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            final Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(WithdrawOresTask.constants[7], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    @Inject
    public WithdrawOresTask(SquireMinerConfig squireMinerConfig, SquireMiner squireMiner, MiningTracker miningTracker) {
        super(squireMinerConfig, squireMiner, miningTracker);
        // This is tile (3749, 5659) on plane constants[2], which is 0.
        this.walkTarget = new WorldPoint(WithdrawOresTask.constants[0], WithdrawOresTask.constants[1], WithdrawOresTask.constants[2]);
    }

    @Override
    public boolean mineVein() {
        // constants[2] is 0. It serves both as the array index and as the false result.
        final int zero = WithdrawOresTask.constants[2];
        if (isFalse(this.helper.isCapped() ? 1 : 0)) {
            return zero != 0;
        }
        final int[] itemIds = new int[WithdrawOresTask.constants[3]];
        itemIds[zero] = WithdrawOresTask.constants[4];
        // No withdrawal happens while item 12011 is held; DepositOresTask drops that item.
        if (isTrue(Inventory.contains(itemIds) ? 1 : 0)) {
            return zero != 0;
        }
        // The task proceeds only with free inventory space, a nonzero total count and a previous
        // count of at most 1 (constants[3]).
        if (!isFalse(Inventory.isFull() ? 1 : 0) || !isTrue(this.helper.getTotalCount()) || isGreater(this.helper.getPreviousCount(), WithdrawOresTask.constants[3])) {
            return zero != 0;
        }
        final int[] objectIds = new int[WithdrawOresTask.constants[3]];
        objectIds[zero] = WithdrawOresTask.chestId;
        final TileObject nearest = TileObjects.getNearest(objectIds);
        if (isNull(nearest)) {
            return zero != 0;
        }
        // If the chest is more than 5 tiles away (constants[6]), the task walks to walkTarget
        // rather than to the chest itself. The interaction comes on a later call.
        if (isGreater(nearest.distanceTo(Players.getLocal()), WithdrawOresTask.constants[6])) {
            Movement.walkTo(this.walkTarget);
            return WithdrawOresTask.constants[3] != 0;
        }
        nearest.interact(WithdrawOresTask.strings[zero]);
        return WithdrawOresTask.constants[3] != 0;
    }

    private static boolean isNull(final Object o) {
        return o == null;
    }

    private static boolean isFalse(final int n) {
        return n == 0;
    }

    // Coordinates, array indices, item and object ids used by this task.
    private static void initConstants() {
        WithdrawOresTask.constants = new int[8];
        WithdrawOresTask.constants[0] = 3749;
        WithdrawOresTask.constants[1] = 5659;
        WithdrawOresTask.constants[2] = 0;
        WithdrawOresTask.constants[3] = " ".length();
        WithdrawOresTask.constants[4] = 12011;
        WithdrawOresTask.constants[5] = 26688;
        WithdrawOresTask.constants[6] = 5;
        WithdrawOresTask.constants[7] = "  ".length();
    }
}
