/*
 * Runs one step of a sandstone mining loop per call, but only while the configured activity is
 * sandstone. A call may first use a surplus full waterskin. It then stops while the inventory is
 * full or the player is missing, animating or moving. Otherwise it turns on run when energy allows
 * and either walks to a fixed point, if no matching rock lies in the configured area, or clicks
 * the nearest one.
 */
package app.mining.tasks;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.mining.SquireMiner;
import gg.normetro.mining.SquireMinerConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Objects;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.ItemID;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Mining sandstone")
public class SandstoneMiningTask extends Task
{
    public static final int rockId = 11386;

    private final SquireMiner miner;
    private final SquireMinerConfig config;

    @Override
    public boolean run()
    {
        // Any other activity makes the call return false before any game action.
        if (!Objects.equals(config.activity(), MiningActivity.SANDSTONE))
        {
            return false;
        }

        // Use a full waterskin when carrying more than configured
        if (Inventory.getCount(ItemID.WATERSKIN4) > config.waterskins())
        {
            Inventory.getFirst(ItemID.WATERSKIN4).interact(xorDecode("", ""));
        }

        var local = Players.getLocal();

        // Each of these states ends the call with false, before run is toggled or a rock is
        // searched.
        if (Inventory.isFull() || local == null || local.isAnimating() || local.isMoving())
        {
            return false;
        }

        // Run is switched on only at 25 energy or more, so a nearly drained player keeps walking.
        if (!Movement.isRunEnabled() && Movement.getRunEnergy() >= 25)
        {
            Movement.toggleRun();
        }

        var sandstone = TileObjects.getNearest(object ->
                                            {
                                                // Both the id and the configured area must match, so
                                                // rocks with this id outside the area are ignored.
                                                return object.getId() == rockId &&
                                                       config.area().contains(object.getWorldLocation());
                                            });

        if (sandstone == null)
        {
            //  No rock found in the area, walk to the fixed mining location
            Movement.walkTo(new WorldPoint(3168, 2912, 0),
                            false);
            return true;
        }

        // When running and within 4 tiles of the rock, the miner uses inventory items before the
        // rock is clicked in the same call.
        if (Movement.isRunEnabled() && Players.getLocal().distanceTo(sandstone) <= 4)
        {
            miner.useInventoryItems();
        }

        sandstone.interact(decryptWithHashedKey("", ""));

        return (0xb9 ^ 0xa4) > (0x9b ^ 0x94);
    }

    @Inject
    public SandstoneMiningTask(SquireMiner miner, SquireMinerConfig config)
    {
        this.miner = miner;
        this.config = config;
    }

    // region String decryption
    private static String xorDecode(String encoded, String key) {
        // The input is Base64 decoded and read as UTF-8, so the key is applied to decoded
        // characters, not raw bytes.
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder result = new StringBuilder();
        final char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : encoded.toCharArray()) {
            // The key repeats through keyIndex % length: with a 3-character key, the fourth text
            // character uses the first key character again.
            result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(result);
    }

    private static String decryptWithHashedKey(String encrypted, String key) {
        try {
            // The key bytes are the digest of the UTF-8 key, so a key of any length maps to the
            // digest's fixed length.
            final SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher cipher = Cipher.getInstance("");
            cipher.init(0x83 ^ 0x81, secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Any failure, such as bad Base64 or padding, is printed, and the method falls through
            // to return null.
            e.printStackTrace();
        }

        return null;
    }
    // endregion
}
