/*
 * Builds a bottom-left overlay panel that shows the running miner's status: a title, the elapsed
 * run time, a fixed label pair and the task manager's current task, then extra rows picked by the
 * configured mining activity. Labels come from a static string table that is filled once at class
 * load and indexed through a parallel int table, so initConstants must run before initStrings, and
 * both before any render. Row values are read fresh from the miner, its task manager and the
 * tracker on every render call. perHour turns a count into an hourly rate measured from the
 * miner's start instant.
 */
package gg.normetro.mining.overlay;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskManager;
import gg.normetro.mining.SquireMiner;
import gg.normetro.mining.SquireMinerConfig;

import app.mining.tasks.MiningTracker;
import app.mining.tasks.MiningActivity;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.time.Instant;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.client.ui.ColorScheme;
import net.runelite.client.ui.overlay.OverlayPanel;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.components.LineComponent;
import net.runelite.client.ui.overlay.components.TitleComponent;
import net.unethicalite.api.commons.Time;

public class MiningInfoBox extends OverlayPanel {
    private final SquireMiner miner;
    private final SquireMinerConfig config;
    private final MiningTracker statistics;
    private final TaskManager taskManager;
    // decoded overlay labels
    private static String[] strings;
    // index table used for the label lookups
    private static int[] constants;

    static {
        // initStrings sizes and indexes its array through constants, so reversing these two calls
        // would raise a NullPointerException during class initialisation.
        initConstants();
        initStrings();
    }

    @Inject
    private MiningInfoBox(SquireMiner miner, SquireMinerConfig config, MiningTracker statistics) {
        this.miner = miner;

        // The task manager is taken from the miner at construction rather than injected, so the
        // overlay keeps whichever manager the miner held at that moment.
        this.taskManager = miner.getManager();
        this.config = config;
        this.statistics = statistics;
        setPosition(OverlayPosition.BOTTOM_LEFT);
    }

    /**
     * Scales a count to one hour of the time elapsed since the miner started. For example, 150
     * mined after 30 minutes (1,800,000 ms) gives 150 × 3,600,000 / 1,800,000 = 300. When the
     * elapsed duration is exactly zero it returns 0 instead of dividing.
     */
    public long perHour(int amount) {
        Duration timeSinceStart = Duration.between(miner.getStarted(), Instant.now());
        if (isZero(timeSinceStart.isZero() ? 1 : 0)) {
            // The multiplication is done in double, so amount × 3,600,000 cannot overflow int. The
            // cast to int then drops any fraction before the value is widened to long.
            return (int) ((double) amount * Duration.ofHours(1L).toMillis() / timeSinceStart.toMillis());
        }
        return 0L;
    }

    private void addMotherlodeLines(Graphics2D graphics) {
        // Adds three Motherlode rows: banked, inventory and previous counts filled into a format
        // label, then the tracker's capacity and its capped flag.
        panelComponent.getChildren().add(LineComponent.builder().left(strings[constants[7]]).right(String.format(strings[constants[8]], statistics.getBankedCount(), statistics.getInventoryCount(), statistics.getPreviousCount())).build());
        panelComponent.getChildren().add(LineComponent.builder().left(strings[constants[9]]).right(String.valueOf(statistics.getCapacity())).build());
        panelComponent.getChildren().add(LineComponent.builder().left(strings[constants[10]]).right(String.valueOf(statistics.isCapped())).build());
    }

    private static boolean isNonZero(int x) {
        return x != 0;
    }

    private static void initStrings() {
        // constants[14] is 12, so the table has slots 0 to 11. Because constants[0..4] map to 0..4
        // and constants[7..13] map to 5..11, the calls below fill every slot. A decoder that
        // throws leaves null in its slot.
        strings = new String[constants[14]];
        strings[constants[0]] = xorDecode("", "");
        strings[constants[1]] = decryptDigest("", "");
        strings[constants[2]] = decryptDigest("", "");
        strings[constants[3]] = xorDecode("", "");
        strings[constants[4]] = decryptDes("", "");
        strings[constants[7]] = decryptDigest("", "");
        strings[constants[8]] = xorDecode("", "");
        strings[constants[9]] = xorDecode("", "");
        strings[constants[10]] = xorDecode("", "");
        strings[constants[11]] = decryptDigest("", "");
        strings[constants[12]] = xorDecode("", "");
        strings[constants[13]] = decryptDes("", "");
    }

    @Override
    public Dimension render(Graphics2D graphics) {
        // With paint disabled, render returns null before any row is added, so nothing is drawn
        // for that frame.
        if (isNonZero(miner.isPaintDisabled() ? 1 : 0)) {
            return null;
        }

        Duration duration = Duration.between(miner.getStarted(), Instant.now());

        // The title and the three rows below are added on every call whatever the activity.
        // Activity-specific rows follow them.
        panelComponent.getChildren().add(TitleComponent.builder().color(ColorScheme.BRAND_ORANGE).text(strings[constants[0]]).build());
        panelComponent.getChildren().add(LineComponent.builder().left(strings[constants[1]]).right(Time.format(duration)).build());
        panelComponent.getChildren().add(LineComponent.builder().left(strings[constants[2]]).right(strings[constants[3]]).build());
        panelComponent.getChildren().add(LineComponent.builder().left(strings[constants[4]]).right(taskManager.getCurrentTask()).build());
        // isSame compares by reference, which matches enum constants by identity. Since activity()
        // yields one value, at most one of the granite, sandstone and Motherlode branches adds
        // rows.
        if (isSame(config.activity(), MiningActivity.GRANITE)) {
            addGraniteLines(graphics);

        }
        if (isSame(config.activity(), MiningActivity.SANDSTONE)) {
            addSandstoneLines(graphics);
            if (((0x99 ^ 0xb2 ^ (0x27 ^ 0x6d)) & (0xe6 ^ 0x9b ^ (0x3d ^ 0x21) ^ -" ".length())) >= (0x22 ^ 0x7d ^ (8 ^ 0x53))) {
                return null;
            }
        }
        else if (isSame(config.activity(), MiningActivity.MOTHERLODE_MINE)) {
            addMotherlodeLines(graphics);
        }

        // The preferred width is constants[5] + constants[6] = 258 + 20 = 278, and the height is
        // constants[0] = 0.
        panelComponent.setPreferredSize(new Dimension(constants[5] + constants[6], constants[0]));

        // The base panel lays out and draws the rows added above.
        return super.render(graphics);
    }

    private void addSandstoneLines(Graphics2D graphics) {
        // Sandstone adds a single row with the miner's mined count and no hourly rate.
        panelComponent.getChildren().add(LineComponent.builder().left(strings[constants[11]]).right(String.valueOf(miner.getMinedCount())).build());
    }

    private static boolean isZero(int x) {
        return x == 0;
    }

    private static void initConstants() {
        constants = new int[15];
        constants[0] = 0;
        constants[1] = 1;
        constants[2] = 2;
        constants[3] = 3;
        constants[4] = 4;
        constants[5] = 258;
        constants[6] = 20;
        constants[7] = 5;
        constants[8] = 6;
        constants[9] = 7;
        constants[10] = 8;
        constants[11] = 9;
        constants[12] = 10;
        constants[13] = 11;
        constants[14] = 12;
    }

    private static String decryptDes(String base64_ciphertext, String keyString) {
        try {
            // The key is the digest of keyString cut to constants[10] = 8 bytes, the key length
            // DES takes. Any failure in hashing, Base64 decoding or decryption is caught, printed,
            // and turned into a null return.
            SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(keyString.getBytes(StandardCharsets.UTF_8)), constants[10]), "DES"); //key to bytes
            Cipher decoder = Cipher.getInstance("DES");
            decoder.init(Cipher.DECRYPT_MODE, secretKeySpec);
            return new String(decoder.doFinal(Base64.getDecoder().decode(base64_ciphertext.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    private static boolean isSame(Object a, Object b) {
        return a == b;
    }

    private static String decryptDigest(String base64_ciphertext, String keyString) {
        try {
            // The full digest is used as the key bytes without truncation. Errors are handled as
            // in decryptDes, returning null.
            SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(keyString.getBytes(StandardCharsets.UTF_8)), ""); //key to bytes
            Cipher decoder = Cipher.getInstance("");
            decoder.init(Cipher.DECRYPT_MODE, secretKeySpec);
            return new String(decoder.doFinal(Base64.getDecoder().decode(base64_ciphertext.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    private static boolean isLess(int a, int b) {
        return a < b;
    }

    private static String xorDecode(String value, String key) {
        // The value is first Base64-decoded to UTF-8 text. Each character is then XORed with a key
        // character chosen by key_index modulo the key length, so the key repeats: with a
        // 3-character key, position 3 reuses key character 0.
        value = new String(Base64.getDecoder().decode(value.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int key_index = constants[0];
        char[] chars = value.toCharArray();
        int length = chars.length;
        int i = constants[0];
        while (isLess(i, length)) {
            char c = chars[i];
            sb.append((char) (c ^ keyChars[key_index % keyChars.length]));
            ++key_index;
            ++i;
            if (-(0x29 ^ 0x2d) > 0)
                return null;
        }
        return String.valueOf(sb);
    }

    private void addGraniteLines(Graphics2D graphics) {
        // Granite shows the mined count and its hourly rate from perHour, both read from the same
        // miner count at render time.
        panelComponent.getChildren().add(LineComponent.builder().left(strings[constants[12]]).right(String.valueOf(miner.getMinedCount())).build());
        panelComponent.getChildren().add(LineComponent.builder().left(strings[constants[13]]).right(String.valueOf(perHour(miner.getMinedCount()))).build());
    }
}
