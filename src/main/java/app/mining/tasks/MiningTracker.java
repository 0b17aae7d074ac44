/*
 * Tracks how many of one item the local player has in three places: the inventory, a varbit read
 * by getBankedCount, and a count carried over as previousCount. It compares their total with a
 * capacity chosen by another varbit. Event handlers keep the counts current. Inventory changes
 * recount inventoryCount. The MINING_ANIMATION moves inventoryCount into previousCount and records
 * capped. A game message containing a stored text clears previousCount. The query methods only
 * read this state. The static block has to fill constants before strings, and both before the
 * other static fields, because each step indexes the earlier arrays.
 */
package app.mining.tasks;

import com.google.common.collect.ImmutableSet;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Set;

import lombok.Getter;
import lombok.Setter;

import net.runelite.api.Actor;
import net.runelite.api.ChatMessageType;
import net.runelite.api.Client;
import net.runelite.api.InventoryID;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.runelite.api.events.AnimationChanged;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.ItemContainerChanged;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.items.Inventory;

@Singleton
public class MiningTracker {
    private static final int MINING_ANIMATION;

    private final Client client;

    /**
     * Recounted from Inventory.getCount(constants[2]) on every inventory change and on reset, and
     * zeroed when MINING_ANIMATION starts.
     */
    @Getter
    private int inventoryCount;

    /**
     * A snapshot of isAtCapacity taken when the animation starts and on reset; it is not kept live
     * between those points.
     */
    @Getter
    @Setter
    private boolean capped;

    /**
     * Receives inventoryCount when the animation starts; cleared by the matching game message or
     * by reset.
     */
    @Getter
    private int previousCount;

    /**
     * Built from six IDs plus an empty varargs array, because constants[0] is 0, so the set holds
     * those six values.
     */
    public static final Set<Integer> ROCK_IDS;

    /**
     * Six region IDs plus a three-element varargs array, giving nine regions.
     */
    private static final Set<Integer> MINING_REGIONS;

    private static final int ACTIVE_VALUE;
    private static final int INACTIVE_VALUE;
    private static String[] strings;

    private static int[] constants;

    static {
        // Must run first: initStrings sizes its array with constants[23] and indexes it with
        // constants[0] and constants[1].
        initIntConstants();
        initStrings();
        ACTIVE_VALUE = constants[5];
        INACTIVE_VALUE = constants[6];
        MINING_ANIMATION = constants[7];
        ROCK_IDS = ImmutableSet.of(
            constants[8], constants[9], constants[10], constants[11], constants[12], constants[13],
                new Integer[constants[0]]);
        MINING_REGIONS =
                ImmutableSet.of(constants[14], constants[15], constants[16], constants[17], constants[18], constants[19],
                        new Integer[]{constants[21], constants[22], constants[24]});
    }

    @Inject
    public MiningTracker (Client client) {
        this.client = client;
    }

    public int getCapacity ()
    {
        // For example, 189 while the varbit reads 1, otherwise 108.
        return isOreVarSet() ? ACTIVE_VALUE : INACTIVE_VALUE;
    }

    public boolean isOreVarSet() {
        // Only a value of exactly 1 counts as set; 0 or any other value selects INACTIVE_VALUE.
        return Vars.getBit(constants[3]) == 1;
    }

    public boolean isAtCapacity ()
    {
        // Reaching the capacity exactly already counts, for example a total of 108 against 108.
        return getTotalCount() >= getCapacity();
    }

    public int getBankedCount ()
    {
        return Vars.getBit(constants[4]);
    }

    public int getTotalCount ()
    {
        // For example, 50 banked plus 20 in the inventory plus 30 previous gives 100, which is
        // under a capacity of 108.
        return getBankedCount() + getInventoryCount() + getPreviousCount();
    }

    public int getRemainingCapacity ()
    {
        // Goes negative once the total passes capacity; isOverCapacity relies on that sign.
        return getCapacity() - getTotalCount();
    }

    public boolean isOverCapacity()
    {
        return getRemainingCapacity() < 0;
    }

    // True only while every loaded map region is one of the mining regions
    public boolean isInMiningRegion() {
        // If no regions are loaded, the loop never runs and the method returns true.
        for (int region : client.getMapRegions()) {
            if (!MINING_REGIONS.contains(region)) {
                return false;
            }
        }
        return true;
    }

    public boolean hasRequiredItem() {
        final boolean hasPayDirt = Inventory.contains(constants[2]);
        if (!hasPayDirt) {
            return false;
        }

        // Reached only when the item is present, so the result is true if the inventory is full or
        // the total is at least the capacity.
        return (hasPayDirt && Inventory.isFull()) || isAtLeast(getTotalCount(), getCapacity());
    }

    @Subscribe
    public void onAnimationChanged (AnimationChanged event)
    {
        Actor actor = event.getActor();
        // NPC actors are dropped here; every other actor is cast to Player and must be the local
        // player itself.
        if (isNonZero(actor instanceof NPC ? 1 : 0))
        {
            return;
        }

        Player player = (Player) actor;
        if (!isSame(player, client.getLocalPlayer()))
        {
            return;
        }

        if (equalInt(player.getAnimation(), MINING_ANIMATION))
        {
            // previousCount has to be copied before inventoryCount is zeroed. Because capped is
            // computed afterwards, it compares the banked count plus the old inventory count, e.g.
            // 50 + 20 = 70, against capacity.
            previousCount = inventoryCount;
            inventoryCount = 0;
            capped = isAtCapacity();

        }
    }

    public boolean shouldBank() {
        // Never bank while nothing is carried over.
        if (isZero(getPreviousCount())) return false;
        if (Inventory.isFull() && Inventory.contains(constants[2])) return true;
        // constants[1] is 1, so a previousCount of 2 or more with a full inventory triggers
        // banking.
        if (isGreater(getPreviousCount(), constants[1]) && Inventory.isFull()) return true;
        return false;
    }

    // The upper floor of the mine is open while this varbit is set
    public int getUpstairsAccess() {
        return Vars.getBit(2086);
    }

    public boolean isBusy() {
        // Only movement counts here; a player who is animating but standing still is not busy.
        return client.getLocalPlayer().isMoving();
    }

    public boolean isPreviousEmpty() {
        return getPreviousCount() == 0;
    }

    public TileObject getNearestRock(MineArea floor) {
        return TileObjects.getNearest(tileObject -> {
            // A rock must lie inside the given floor's area and have exactly the name strings[1];
            // getNearest picks the closest of those.
            return floor.getArea().contains(tileObject.getWorldLocation())
                    && tileObject.getName().equals(strings[constants[1]]);
        });
    }

    @Subscribe
    public void onChatMessage(ChatMessage event)
    {
        // Reference comparison is enough because ChatMessageType is an enum.
        if (notSame(event.getType(), ChatMessageType.GAMEMESSAGE))
        {
            return;
        }

        if (event.getMessage().contains(strings[constants[0]]))
        {
            // This ends the carried-over count, so getTotalCount drops by the old previousCount.
            previousCount = 0;
        }
    }

    @Subscribe
    public void onItemContainerChanged(ItemContainerChanged event)
    {
        // Bank and other containers are ignored.
        if (notEqualInt(event.getContainerId(), InventoryID.INVENTORY.getId()))
        {
            return;
        }

        // The count is recomputed rather than adjusted, so it matches the inventory after any kind
        // of change.
        inventoryCount = Inventory.getCount(constants[2]);
    }

    public void reset() {
        previousCount = 0;
        // previousCount and inventoryCount are set before capped, so capped reflects the banked
        // count plus the current inventory only.
        inventoryCount = Inventory.getCount(constants[2]);
        capped = isAtCapacity();
    }

    private static void initIntConstants() {
        constants = new int[25];
        constants[0] = 0;
        constants[1] = 0x67 ^ 0x66;
        constants[2] = 12011;
        constants[3] = 5556;
        constants[4] = 5558;
        constants[5] = 189;
        constants[6] = 108;
        constants[7] = 832;
        constants[8] = 451;
        constants[9] = 449;
        constants[10] = 447;
        constants[11] = 444;
        constants[12] = 453;
        constants[13] = 12012;
        constants[14] = 14679;
        constants[15] = 14680;
        constants[16] = 14681;
        constants[17] = 14935;
        constants[18] = 14936;
        constants[19] = 14937;
        constants[20] = 3;
        constants[21] = 15191;
        constants[22] = 15192;
        constants[23] = 2;
        constants[24] = 15193;
    }

    private static void initStrings() {
        // constants[23] is 2, holding slots 0 and 1.
        strings = new String[constants[23]];
        strings[constants[0]] = decodeString(new String(), new String());
        strings[constants[1]] = decodeString(new String(), new String());
    }

    // Base64-decodes the input, then XORs it with the repeating key
    private static String decodeString(String encodedString, String decryptionKey)
    {
        // The Base64 bytes are read back as UTF-8 text, so the XOR works on characters rather than
        // raw bytes.
        encodedString = new String(Base64.getDecoder().decode(encodedString.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder stringBuilder = new StringBuilder();
        char[] decryptionKeyCharArray = decryptionKey.toCharArray();
        int index = constants[0];
        for (char c : encodedString.toCharArray())
        {
            // The index starts at constants[0], which is 0, and wraps modulo the key length, so
            // key character i pairs with text characters i, i + keyLength, and so on.
            stringBuilder.append((char) (c ^ decryptionKeyCharArray[index % decryptionKeyCharArray.length]));
            index++;
        }
        return String.valueOf(stringBuilder);
    }

    private static boolean isNonZero(int n) {
        return !isZero(n);
    }

    private static boolean isZero(int n) {
        // XOR with 0 leaves n unchanged, so this is just n == 0.
        return (n ^ 0x0) == 0x0;
    }

    private static boolean isSame(Object object, Object object2) {
        // Reference identity, not equals.
        return object == object2;
    }

    private static boolean notSame(Object object, Object object2) {
        return object != object2;
    }

    private static boolean equalInt(int n, int n2) {
        return n == n2;
    }

    private static boolean notEqualInt(int n, int n2) {
        return n != n2;
    }

    private static boolean isGreater(int n, int n2) {
        return n > n2;
    }

    private static boolean isAtLeast(int n, int n2) {
        return n >= n2;
    }
}
