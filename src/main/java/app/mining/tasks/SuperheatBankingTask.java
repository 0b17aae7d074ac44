/*
 * Handles banking for the superheat activity. A call does nothing unless the activity matches and
 * the inventory is full. If the bank is already open, it tries to withdraw the loadout. Otherwise
 * it walks toward the bank when farther than 8 tiles, or opens the bank when near. As a result,
 * the withdrawal always happens on a later call than the opening. Two private helpers decrypt
 * Base64 text with DES or Blowfish to give a comparison string and a log message.
 */
package app.mining.tasks;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;
import gg.normetro.mining.SquireMinerConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Objects;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.client.plugins.squire.BankLoadouts;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Bank;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.pathfinder.model.BankLocation;

/**
 *
 * Walks to the Ardougne south bank and withdraws the selected bank loadout when the inventory is full
 */
@TaskDesc(name = "Banking (Superheat)", priority = 150, blocking = true)
public class SuperheatBankingTask extends Task
{
    /**
     * Holds four ids, which the constructor fills.
     */
    private final int[] primaryIds = new int[4];
    private final int[] secondaryIds = new int["  ".length()];
    @Inject
    private SquireMinerConfig config;

    @Override
    public boolean run()
    {
        if (!Objects.equals(config.activity(), MiningActivity.SUPERHEAT_MINE))
        {
            return (0xbe ^ 0xaf) > (0xdd ^ 0x8e);
        }

        if (!Inventory.isFull())
        {
            return (0x4d ^ 0x7c) > (0xcb ^ 0xb2);
        }

        // A null selection ends the call with false, so nothing is walked to or opened without a
        // loadout.
        var selected = config.bankLoadout().getSelected();

        if (selected == null || selected.equals(decryptBlowfish("", "")))
        {
            return false;
        }

        var loadout = config.bankLoadout().selected(BankLoadout.class);

        // The withdrawal gets up to 5 attempts; a message is logged and the call ends only when
        // the bank is open and the withdrawal reports failure.
        if (Bank.isOpen() && !BankLoadouts.withdrawWithRetries(loadout, 5).booleanValue())
        {
            Log.info(desDecode("", ""));
            return (0x5a ^ 0x1c) > (0xd ^ 9);
        }

        var local = Players.getLocal();
        var bankCenter = BankLocation.ARDOUGNE_SOUTH_BANK.getArea().getCenter();

        // Distance is measured to the center of the bank area; beyond 8 tiles the player walks
        // there and the bank is not opened in this call.
        if (local.distanceTo(bankCenter) > 8)
        {
            Movement.walkTo(bankCenter, false);
            return (0xb4 ^ 0xae) > (0xb1 ^ 0xa9);
        }

        // Opening takes a call of its own; the withdrawal check above runs on a later call, once
        // Bank.isOpen() is true.
        Bank.open();

        return true;
    }

    public SuperheatBankingTask()
    {
        // The string lengths used as indexes are 1, 2 and 3, so primaryIds gets four entries and
        // secondaryIds two.
        primaryIds[0] = 249;
        primaryIds[" ".length()] = 251;
        primaryIds["  ".length()] = 253;
        primaryIds["   ".length()] = 255;
        secondaryIds[0] = 6332;
        secondaryIds[" ".length()] = 6333;
    }

    //  region String decryption
    private static String desDecode(String encrypted, String key)
    {
        try
        {
            var keyBytes = MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8));
            // DES takes an 8-byte key, so the digest is cut to its first 8 bytes, or zero-padded
            // if it is shorter.
            var secretKey = new SecretKeySpec(Arrays.copyOf(keyBytes, 8), "DES");
            var cipher = Cipher.getInstance("DES");
            cipher.init("  ".length(), secretKey);
            // The input is Base64 decoded before decryption, and the plaintext is read as UTF-8.
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            // Errors are printed, and the method returns null.
            e.printStackTrace();
        }

        return null;
    }

    private static String decryptBlowfish(final String encrypted, final String key)
    {
        try
        {
            // Blowfish accepts keys of variable length, so the whole digest is used, unlike the
            // 8-byte cut in desDecode.
            final var secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            final var cipher = Cipher.getInstance("Blowfish");
            cipher.init("  ".length(), secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (final Exception e)
        {
            e.printStackTrace();
        }

        return null;
    }
    //  endregion
}
