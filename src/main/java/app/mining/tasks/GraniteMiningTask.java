/*
 * Drives a granite-mining loop through a task framework. The three @Subscribe handlers update
 * per-instance flags from game ticks, chat text and Mining experience, and each call to run()
 * reads those flags to pick one action, such as drinking, dropping, enabling run, walking or
 * clicking a rock. idleTicks counts ticks since the last Mining experience, while pending and
 * blocked decide which of several fixed standing tiles leads to the next click. Every number and
 * text used comes from the static constants and strings tables, which the static initializer fills
 * before any instance field reads them.
 */
package app.mining.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;
import gg.normetro.mining.SquireMiner;
import gg.normetro.mining.SquireMinerConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.ItemID;
import net.runelite.api.Player;
import net.runelite.api.Skill;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.GameTick;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.events.ExperienceGained;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Dialog;

@TaskDesc(name = "Mining", register=true)
public class GraniteMiningTask extends Task {
    // Lookup tables filled in by the static initializer below
    private static String[] strings;
    /**
     * Read by index: constants[1] is 0 and constants[3] is 1, so "constants[3] != 0" means true
     * and "constants[1] != 0" means false. The instance field initializers depend on this table
     * already being filled.
     */
    private static int[] constants;

    /**
     * Starts true because constants[3] is 1. Chat messages and run() change it, and while it is
     * true and the player is animating, run() returns false instead of clicking.
     */
    private boolean blocked = constants[3] != 0;
    /**
     * Set by a matching chat message and cleared by each rock click in run(). The tile-specific
     * branches act only while it is true.
     */
    private boolean pending;
    /**
     * Starts at 0, gains 1 per game tick and is reset to 0 on Mining experience, so it holds the
     * ticks since the last Mining gain.
     */
    private int idleTicks = constants[1];

    private final SquireMinerConfig config;
    private final SquireMiner miner;
    /**
     * The first id is ItemID.WATERSKIN4 and the others come from the table. run() checks this set
     * before deciding whether it can continue.
     */
    private final int[] itemIds = new int[] {
            constants[2],
            constants[4],
            constants[6],
            constants[8]
    };

    @Inject
    public GraniteMiningTask(SquireMiner miner, SquireMinerConfig config) {
        this.miner = miner;
        this.config = config;
    }

    @Subscribe
    public void onGameTick(GameTick tick) {
        // Adds 1 per tick. After 12 ticks with no Mining experience, idleTicks reaches the
        // threshold that run() tests.
        idleTicks += constants[3];
    }

    @Subscribe
    public void onChatMessage(ChatMessage e) {
        String message = e.getMessage();
        // A matching message sets pending, then sleeps 1 when run is enabled or 2 otherwise.
        if (isNonZero(message.contains(strings[constants[27]]) ? 1 : 0)) {
            pending = constants[3] != 0;
            if (isNonZero(Movement.isRunEnabled() ? 1 : 0)) {
                sleep(constants[3]);
            } else {
                sleep(constants[5]);
            }
        }
        // Two further texts clear and then set blocked. If one message contains both, the later
        // check runs last and blocked ends up true.
        if (isNonZero(message.contains(strings[constants[28]]) ? 1 : 0)) {
            blocked = constants[1] != 0;
        }
        if (isNonZero(message.contains(strings[constants[29]]) ? 1 : 0)) {
            blocked = constants[3] != 0;
        }
    }
    @Subscribe
    public void onExperienceGained(ExperienceGained e) {
        // A reference comparison is enough here because Skill is an enum.
        if (isSameRef(e.getSkill(), Skill.MINING)) {
            idleTicks = constants[1];
        }
    }
    private boolean isMining(Player player) {
        // True when the current animation equals either id from the table, 5249 or 1248.
        return isEqualInt(player.getAnimation(), constants[25]) || isEqualInt(player.getAnimation(), constants[26]);
    }
    private WorldPoint getLocation () {
        return Players.getLocal().getWorldLocation();
    }
    public boolean run() {
        // Returns false at once when a different activity is configured.
        if (isNotSameRef(config.activity(), MiningActivity.GRANITE)) {
            return constants[1] != 0;
        }
        // With a nonzero waterskin setting, none of the listed ids in the inventory and id 26969
        // not equipped, run() prints a message and returns false without doing anything else.
        if (isNonZero(config.waterskins()) && isZero(Inventory.contains(itemIds) ? 1 : 0) && isZero(Equipment.contains(new int[] {
                constants[9]
        }) ? 1 : 0)) {
            System.out.println(strings[constants[1]]);
            return constants[1] != 0;
        }
        // Example: with config.waterskins() at 2 and three full waterskins held, 3 > 2, so the
        // first full waterskin is interacted with and run() returns true.
        if (isGreater(Inventory.getCount(new int[] {
                constants[2]
        }), config.waterskins())) {
            Inventory.getFirst(new int[] {
                    constants[2]
            }).interact(strings[constants[3]]);
            return constants[3] != 0;
        }
        // With 2 or fewer free slots and a matching item held, run() drops items. Unlike the other
        // steps this one does not return, so the same call carries on to the checks below.
        if (isAtMost(Inventory.getFreeSlots(), constants[5]) && isNonZero(Inventory.contains(item -> {
                    return item.getName().contains(strings[constants[30]]);
                }) ? 1 : 0)) {
            Inventory.dropAll(item -> {
                return item.getName().contains(strings[constants[10]]);
            });

        }
        // Turns run on only when energy is above 10: energy 11 toggles it, but 10 does not.
        if (isZero(Movement.isRunEnabled() ? 1 : 0) && isGreater(Movement.getRunEnergy(), constants[10])) {
            Movement.toggleRun();
            return constants[3] != 0;
        }
        // Continues any open dialogue and returns false before the local player is looked up.
        if (isNonZero(Dialog.canContinue() ? 1 : 0)) {
            Dialog.continueSpace();
            return constants[1] != 0;
        }
        Player local = Players.getLocal();
        if (isNull(local)) {
            return constants[1] != 0;
        }
        // Twelve or more idle ticks while within 15 tiles of the south spot set blocked. The first
        // rock branch below then fires regardless of where the player stands.
        if (isAtLeast(idleTicks, constants[11]) && isAtMost(local.distanceTo(MiningSpot.SOUTH_FOUR.getPosition()), constants[12])) {
            Log.info(strings[constants[5]]);
            blocked = constants[3] != 0;
        }
        // Acts only when the inventory has space and the player is either idle or playing one of
        // the two mining animations.
        if (isZero(Inventory.isFull() ? 1 : 0) && (!isNonZero(local.isAnimating() ? 1 : 0) || !isZero(isMining(local) ? 1 : 0))) {
            // Four single-tile lookups for object id 11387 on plane 0: x 3165 at y 2908, 2909 and
            // 2910, then x 3167 at y 2911. Any list may be empty, so each later branch checks
            // size() before calling get(0).
            List <TileObject> oreSouthThree = TileObjects.getAt(new WorldPoint(constants[13], constants[14], constants[1]), new int[] {
                    constants[15]
            });
            List <TileObject> oreSouthTwo = TileObjects.getAt(new WorldPoint(constants[13], constants[16], constants[1]), new int[] {
                    constants[15]
            });
            List <TileObject> oreSouth = TileObjects.getAt(new WorldPoint(constants[13], constants[17], constants[1]), new int[] {
                    constants[15]
            });
            List <TileObject> pillar = TileObjects.getAt(new WorldPoint(constants[18], constants[19], constants[1]), new int[] {
                    constants[15]
            });
            // Takes the nearest object with that id inside MiningSpot.SOUTH_FOUR. If there is
            // none, or it cannot be interacted with, run() walks toward (3168, 2912) and returns
            // true.
            TileObject nearest = TileObjects.getNearest(object -> {
                return isEqualInt(object.getId(), constants[15]) && isNonZero(MiningSpot.SOUTH_FOUR.contains(object.getWorldLocation()) ? 1 : 0);
            });
            if (isNull(nearest)) {
                Movement.walkTo(new WorldPoint(constants[20], constants[21], constants[1]));
                return constants[3] != 0;
            }
            if (isZero(Reachable.isInteractable(nearest) ? 1 : 0)) {
                Movement.walkTo(new WorldPoint(constants[20], constants[21], constants[1]));
                return constants[3] != 0;
            }
            // While blocked and still animating, run() returns false rather than clicking again.
            if (isNonZero(blocked ? 1 : 0) && isNonZero(Players.getLocal().isAnimating() ? 1 : 0)) {
                return constants[1] != 0;
            }
            // Because && binds tighter than ||, the first rock branch fires in three cases:
            // standing at (3166, 2908) with pending set, blocked being set, or being more than 12
            // tiles from that tile. In each case it also needs the y 2909 rock to be present. It
            // sleeps 5, clears pending, uses inventory items and clicks that rock.
            WorldPoint southThree = new WorldPoint(constants[22], constants[14], constants[1]);
            if ((isNonZero(getLocation().equals(southThree) ? 1 : 0) && !isZero(pending ? 1 : 0) || !isZero(blocked ? 1 : 0) || isGreater(southThree.distanceTo2D(getLocation()), constants[11])) && isNonZero(oreSouthTwo.size())) {
                sleep(constants[23]);
                pending = constants[1] != 0;
                miner.useInventoryItems();
                oreSouthTwo.get(constants[1]).interact(strings[constants[7]]);
                return constants[1] != 0;
            }
            // Each of the next three branches needs pending and one exact standing tile. It clears
            // both flags, calls miner.useInventoryItems() and clicks the next object in a chain:
            // (3166, 2909) leads to the y 2910 rock, (3166, 2910) to the object at (3167, 2911),
            // and (3167, 2910) back to the y 2908 rock.
            if (isNonZero(getLocation().equals(new WorldPoint(constants[22], constants[16], constants[1])) ? 1 : 0) && isNonZero(pending ? 1 : 0) && isNonZero(oreSouth.size())) {
                pending = constants[1] != 0;
                blocked = constants[1] != 0;
                miner.useInventoryItems();
                oreSouth.get(constants[1]).interact(strings[constants[0]]);
                return constants[1] != 0;
            }
            if (isNonZero(getLocation().equals(new WorldPoint(constants[22], constants[17], constants[1])) ? 1 : 0) && isNonZero(pending ? 1 : 0) && isNonZero(pillar.size())) {
                pending = constants[1] != 0;
                blocked = constants[1] != 0;
                miner.useInventoryItems();
                pillar.get(constants[1]).interact(strings[constants[23]]);
                return constants[1] != 0;
            }
            if (isNonZero(getLocation().equals(new WorldPoint(constants[18], constants[17], constants[1])) ? 1 : 0) && isNonZero(pending ? 1 : 0) && isNonZero(oreSouthThree.size())) {
                pending = constants[1] != 0;
                blocked = constants[1] != 0;
                miner.useInventoryItems();
                oreSouthThree.get(constants[1]).interact(strings[constants[24]]);
                return constants[1] != 0;
            }
            // Returns true when no tile branch matched.
            return constants[3] != 0;
        }
        // Reached when the inventory is full or the player is playing a non-mining animation, and
        // returns false.
        return constants[1] != 0;
    }
    /**
     * Comparison helpers used by the conditions above. Booleans are first turned into 1 or 0 so
     * that the int-based helpers can test them.
     */
    private static boolean isGreater(int left, int right) {
        return left > right;
    }
    private static boolean isAtMost(int left, int right) {
        return left <= right;
    }
    private static boolean isSameRef(Object first, Object second) {
        return first == second;
    }
    private static boolean isNotSameRef(Object first, Object second) {
        return first != second;
    }
    private static boolean isEqualInt(int left, int right) {
        return left == right;
    }
    private static boolean isAtLeast(int left, int right) {
        return left >= right;
    }
    private static boolean isNull(Object value) {
        return value == null;
    }
    private static boolean isNotEqualInt(int left, int right) {
        return left != right;
    }
    private static boolean isLess(int left, int right) {
        return left < right;
    }
    private static boolean isNonZero(int value) {
        return value != 0;
    }
    private static boolean isZero(int value) {
        return value == 0;
    }
    static {
        // Order matters: initStrings sizes its array from constants[11] and indexes it through
        // constants, so initConstants must run first.
        GraniteMiningTask.initConstants();
        GraniteMiningTask.initStrings();
    }
    private static void initConstants() {
        // Holds 31 slots. Many values serve both as numbers and as indexes into strings; for
        // example, constants[7] is 3 and selects strings[3] as an interaction action.
        constants = new int[31];
        GraniteMiningTask.constants[0] = 4;
        GraniteMiningTask.constants[1] = 0;
        GraniteMiningTask.constants[2] = ItemID.WATERSKIN4;
        GraniteMiningTask.constants[3] = 1;
        GraniteMiningTask.constants[4] = 1825;
        GraniteMiningTask.constants[5] = 2;
        GraniteMiningTask.constants[6] = 1827;
        GraniteMiningTask.constants[7] = 3;
        GraniteMiningTask.constants[8] = 1829;
        GraniteMiningTask.constants[9] = 26969;
        GraniteMiningTask.constants[10] = 10;
        GraniteMiningTask.constants[11] = 12;
        GraniteMiningTask.constants[12] = 15;
        GraniteMiningTask.constants[13] = 3165;
        GraniteMiningTask.constants[14] = 2908;
        GraniteMiningTask.constants[15] = 11387;
        GraniteMiningTask.constants[16] = 2909;
        GraniteMiningTask.constants[17] = 2910;
        GraniteMiningTask.constants[18] = 3167;
        GraniteMiningTask.constants[19] = 2911;
        GraniteMiningTask.constants[20] = 3168;
        GraniteMiningTask.constants[21] = 2912;
        GraniteMiningTask.constants[22] = 3166;
        GraniteMiningTask.constants[23] = 5;
        GraniteMiningTask.constants[24] = 6;
        GraniteMiningTask.constants[25] = 5249;
        GraniteMiningTask.constants[26] = 1248;
        GraniteMiningTask.constants[27] = 7;
        GraniteMiningTask.constants[28] = 8;
        GraniteMiningTask.constants[29] = 9;
        GraniteMiningTask.constants[30] = 11;
    }
    private static void initStrings() {
        // Creates 12 entries, each filled by one of the three decoders from an input text and a
        // key. Indexes that are never assigned stay null.
        GraniteMiningTask.strings = new String[constants[11]];
        GraniteMiningTask.strings[constants[1]] = decodeXor("", "");
        GraniteMiningTask.strings[constants[3]] = decodeXor("", "");
        GraniteMiningTask.strings[constants[5]] = decodeXor("", "");
        GraniteMiningTask.strings[constants[7]] = decryptDes("", "");
        GraniteMiningTask.strings[constants[0]] = decryptWithHashedKey("", "");
        GraniteMiningTask.strings[constants[23]] = decodeXor("", "");
        GraniteMiningTask.strings[constants[24]] = decryptDes("", "");
        GraniteMiningTask.strings[constants[27]] = decryptDes("", "");
        GraniteMiningTask.strings[constants[28]] = decryptDes("", "");
        GraniteMiningTask.strings[constants[29]] = decryptDes("", "");
        GraniteMiningTask.strings[constants[10]] = decryptDes("", "");
        GraniteMiningTask.strings[constants[30]] = decodeXor("", "");
    }
    // Base64-decodes the input, then XORs it with the repeating key
    private static String decodeXor(String encoded, String key) {
        // Decodes the Base64 input to UTF-8 text, then XORs character i with key character i
        // modulo the key length. With a 3-character key, for example, positions 3, 4 and 5 reuse
        // key characters 0, 1 and 2.
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = constants[1];
        char[] stringChars = encoded.toCharArray();
        int stringLength = stringChars.length;
        int i = constants[1];
        while (isLess(i, stringLength)) {
            char c = stringChars[i];
            sb.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
            ++keyIndex;
            ++i;
        }
        return String.valueOf(sb);
    }
    // Key is the first 8 bytes of the digest of the given key string
    private static String decryptDes(String encoded, String key) {
        try {
            // The digest is cut to constants[28] = 8 bytes, the DES key length, and mode
            // constants[5] = 2 is Cipher.DECRYPT_MODE. Any exception prints its stack trace and
            // returns null, which leaves a null entry in strings.
            SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants[28]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[5], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }
    // Key is the full digest of the given key string
    private static String decryptWithHashedKey(String encoded, String key) {
        try {
            // Uses the whole digest as the key and also decrypts with mode 2. On any exception it
            // likewise prints the stack trace and returns null.
            SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(constants[5], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }
}
