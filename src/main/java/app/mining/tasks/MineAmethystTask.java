package app.mining.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.mining.SquireMinerConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import lombok.RequiredArgsConstructor;

import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.commons.Rand;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Mining amethyst")
@RequiredArgsConstructor(onConstructor = @__(@Inject))
public class MineAmethystTask extends Task
{
    private final SquireMinerConfig config;

    @Override
    public boolean run()
    {
        if (config.activity() != MiningActivity.AMETHYST) return false;
        if (Inventory.isFull()) return false;
        if (Players.getLocal().isAnimating())
        {
            sleep(Rand.nextInt(8, 15));
            return false;
        }

        boolean varbit4465 = Vars.getBit(4465) > 0;
        WorldPoint point = varbit4465 ? primaryPoint : secondaryPoint;

        // Nearest reachable vein that no other animating player is standing next to
        TileObject vein = TileObjects.getNearest(point, obj -> {
            if (oreIds.contains(obj.getId()) && Players.getAll(p -> p.isAnimating() && p.getWorldLocation().distanceToHypotenuse(obj.getWorldLocation()) == 1f).isEmpty() && Reachable.isInteractable(obj))
            {
                return true;
            }

            return false;
        });

        if (vein == null)
        {
            return false;
        }

        vein.interact(interactAction);

        return true;
    }

    private static String decrypt(String data, String key)
    {
        try
        {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("MD5")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    private static final String interactAction = decrypt("qG9HKdzZv44=", "sjPCL");

    private static final List<Integer> oreIds = List.of(
            11388,
            11389
    );

    private static final WorldPoint primaryPoint = new WorldPoint(3007, 9712, 0);
    private static final WorldPoint secondaryPoint = new WorldPoint(3027, 9704, 0);
}
