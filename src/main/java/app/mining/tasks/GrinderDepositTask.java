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
import net.unethicalite.api.movement.Movement;
import net.unethicalite.client.Static;

@TaskDesc(name = "Depositing into grinder")
public class GrinderDepositTask extends Task {
    private final SquireMinerConfig config;
    private int lastActionTick;
    private static int[] constants;
    private static String[] strings;

    static {
        // initConstants must run first, because both decrypt methods and initStrings index into
        // constants.
        initConstants();
        initStrings();
    }

    @Inject
    public GrinderDepositTask(SquireMinerConfig squireMinerConfig) {
        this.config = squireMinerConfig;
    }

    // Decrypts an encoded string constant with a Blowfish key derived from the MD5 of the given key.
    private static String decryptBlowfish(final String encrypted, final String key) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            final Cipher cipher = Cipher.getInstance("Blowfish");
            // constants[3] is 2, which is Cipher.DECRYPT_MODE. The same value sizes the strings
            // array to two entries.
            cipher.init(GrinderDepositTask.constants[3], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static boolean isTrue(final int n) {
        return n != 0;
    }

    // Decrypts an encoded string constant with a DES key derived from the MD5 of the given key.
    private static String decryptDes(final String encrypted, final String key) {
        try {
            // The 16-byte MD5 digest is cut to constants[4] = 8 bytes to form the DES key.
            final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), GrinderDepositTask.constants[4]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(GrinderDepositTask.constants[3], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    // Array indices, tick delay and key length used by this task.
    private static void initConstants() {
        GrinderDepositTask.constants = new int[5];
        GrinderDepositTask.constants[0] = 0;
        GrinderDepositTask.constants[1] = 4;
        GrinderDepositTask.constants[2] = " ".length();
        GrinderDepositTask.constants[3] = "  ".length();
        GrinderDepositTask.constants[4] = 8;
    }

    private static boolean isLessOrEqual(final int n, final int n2) {
        return n <= n2;
    }

    private static boolean isNotSame(final Object o, final Object o2) {
        return o != o2;
    }

    private static void initStrings() {
        (GrinderDepositTask.strings = new String[GrinderDepositTask.constants[3]])[GrinderDepositTask.constants[0]] = decryptBlowfish("DcQeS1tSyMw=", "KCwgf");
        GrinderDepositTask.strings[GrinderDepositTask.constants[2]] = decryptDes("Mo28lzBt/cQ=", "gTqlo");
    }

    public boolean run() {
        // The task applies only to the SANDSTONE activity; enum constants can be compared by
        // reference.
        if (isNotSame(this.config.activity(), MiningActivity.SANDSTONE)) {
            return GrinderDepositTask.constants[0] != 0;
        }
        // The task needs the deposit option turned on and a full inventory.
        if (!isTrue(this.config.deposit() ? 1 : 0) || isFalse(Inventory.isFull() ? 1 : 0)) {
            return GrinderDepositTask.constants[0] != 0;
        }
        final int tickCount = Static.getClient().getTickCount();
        // For example, after acting at tick 100, calls up to tick 104 return true without acting,
        // and tick 105 may act again. lastActionTick starts at 0, so the first action needs a tick
        // count above 4.
        if (isLessOrEqual(tickCount - this.lastActionTick, GrinderDepositTask.constants[1])) {
            return GrinderDepositTask.constants[2] != 0;
        }
        // Run is turned off first, and this call does nothing else.
        if (isTrue(Movement.isRunEnabled() ? 1 : 0)) {
            Movement.toggleRun();
            return GrinderDepositTask.constants[2] != 0;
        }
        final String[] array = new String[GrinderDepositTask.constants[2]];
        array[GrinderDepositTask.constants[0]] = GrinderDepositTask.strings[GrinderDepositTask.constants[0]];
        final TileObject nearest = TileObjects.getNearest(array);
        // The interaction is skipped while the player is moving. The tick is not recorded in that
        // case, so the next call may try again at once.
        if (isNotNull(nearest) && isFalse(Players.getLocal().isMoving() ? 1 : 0)) {
            nearest.interact(GrinderDepositTask.strings[GrinderDepositTask.constants[2]]);
            this.lastActionTick = tickCount;
        }
        // The method returns true even when no object was found.
        return GrinderDepositTask.constants[2] != 0;
    }

    private static boolean isNotNull(final Object o) {
        return o != null;
    }

    private static boolean isFalse(final int n) {
        return n == 0;
    }
}
