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

import net.runelite.api.TileObject;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Depositing in hopper", priority = 8)
public class DepositHopperTask extends AbstractMiningTask
{
    private static final String inventoryAction = decryptDes("k71h5tqUrm0=", "eJbFC");
    private static final String objectAction = decryptBlowfish("GWYvNh3aPCo=", "vYaEl");

    @Inject
    public DepositHopperTask(SquireMinerConfig config, SquireMiner miner, MiningTracker tracker)
    {
        super(config, miner, tracker);
    }

    @Override
    public boolean mineVein()
    {
        if (!helper.hasRequiredItem() || !helper.isInMiningRegion()) return false;
        if (!helper.isPreviousEmpty()) return false;

        if (helper.isOverCapacity())
        {
            if (Inventory.contains(12011))
            {
                Inventory.getFirst(12011).interact(inventoryAction);
                return true;
            }
        }

        TileObject obj = findDepositBin();
        if (obj == null) return false;
        obj.interact(objectAction);
        sleep(4);
        return true;
    }

    private static String decryptBlowfish(String data, String key)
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

    private static String decryptDes(String data, String key)
    {
        try
        {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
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
}
