/*
 * Mines Motherlode veins by holding one vein as the current target in a shared TargetTracker and
 * clicking a new vein only when no target is held. An event handler records the client tick at
 * which the local player's animation changes to -1. Once that state has lasted six ticks, mineVein
 * clears the target so the next call picks and clicks a fresh vein. Returning true reports to the
 * task framework that work was done, and every early exit returns false.
 */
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

import net.runelite.api.Actor;
import net.runelite.api.Client;
import net.runelite.api.TileObject;
import net.runelite.api.events.AnimationChanged;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Mining Ore Vein", priority = 5, blocking = true, register = true)
public class OreVeinMiningTask extends AbstractMiningTask {
   private final TargetTracker listener;
   private final Client client;
   /**
    * True only while the local player's latest animation change went to -1. lastAnimationTick
    * holds the client tick of that change.
    */
   private boolean animating;
   private int lastAnimationTick;
   public static final int MINING_ANIMATION;
   private static String[] strings;
   private static int[] numbers;

   static {
      initNumbers();
      initStrings();
      MINING_ANIMATION = numbers[5];
   }

   @Inject
   public OreVeinMiningTask(SquireMinerConfig config, SquireMiner miner, MiningTracker tracker, TargetTracker targetTracker, Client client) {
      super(config, miner, tracker);
      this.listener = targetTracker;
      this.client = client;
   }

   private static boolean isNonZero(int value) {
      return value != 0;
   }

   private static boolean isZero(int value) {
      return value == 0;
   }

   @Subscribe
   public void onAnimationChanged(AnimationChanged event) {
      Actor actor = event.getActor();
      // Events for other actors are ignored, and the identity check keeps only the local player.
      if (isNotNull(actor) && !notSame(actor, Players.getLocal())) {
         // -1 is the idle animation
         if (isEqual(actor.getAnimation(), numbers[4])) {
            this.lastAnimationTick = this.client.getTickCount();
            this.animating = numbers[3] != 0;
         } else {
            this.animating = numbers[0] != 0;
         }
      }
   }

   private static void initStrings() {
      (strings = new String[numbers[3]])[numbers[0]] = decrypt("F9tOHD72OnY=", "jaRcv");
   }

   private static boolean notSame(Object first, Object second) {
      return first != second;
   }

   private static boolean isEqual(int first, int second) {
      return first == second;
   }

   private static boolean isNotNull(Object value) {
      return value != null;
   }

   // Decrypts an entry of the string pool
   private static String decrypt(String encrypted, String key) {
      try {
         // The key is the MD5 digest of the key string, and mode 2 passed to init is
         // Cipher.DECRYPT_MODE. Any exception is printed and null is returned.
         SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
         Cipher cipher = Cipher.getInstance("Blowfish");
         cipher.init(numbers[2], keySpec);
         return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   @Override
   public boolean mineVein() {
      // Returns false while the player is missing, the tracker reports busy, or the inventory is
      // full, so none of these cases leads to a click.
      if (isNull(Players.getLocal()) || isNonZero(this.helper.isBusy() ? 1 : 0)) {
         return numbers[0] != 0;
      } else if (isNonZero(Inventory.isFull() ? 1 : 0)) {
         return numbers[0] != 0;
      } else if (isZero(this.helper.isAtCapacity() ? 1 : 0) && !isNonZero(this.helper.isOverCapacity() ? 1 : 0)) {
         // Suppose the idle state was recorded at tick 100 and the client is now at tick 106. Then
         // 106 - 100 = 6 meets the threshold, and the target is dropped.
         if (isNonZero(this.animating ? 1 : 0) && atLeast(this.client.getTickCount() - this.lastAnimationTick, numbers[1])) {
            this.listener.setTrackedObject(null);
         }

         TileObject tracked = this.listener.getTrackedObject();
         if (isNull(tracked)) {
            TileObject vein = this.findMotherlodeVein();
            if (!isNotNull(vein) || isZero(Reachable.isInteractable(vein) ? 1 : 0)) {
               return numbers[0] != 0;
            } else {
               // The target is stored before the click, so a later call finds it held and returns
               // true without clicking again.
               this.listener.setTrackedObject(vein);
               vein.interact(strings[numbers[0]]);
               sleep(numbers[2]);
               return numbers[3] != 0;
            }
         } else if (isZero(Reachable.isInteractable(tracked) ? 1 : 0)) {
            this.listener.setTrackedObject(null);
            return numbers[0] != 0;
         } else {
            // Keeps the current target and reports work done without clicking again.
            return numbers[3] != 0;
         }
      } else {
         return numbers[0] != 0;
      }
   }

   private static boolean atLeast(int first, int second) {
      return first >= second;
   }

   private static boolean isNull(Object value) {
      return value == null;
   }

   private static void initNumbers() {
      (numbers = new int[6])[0] = 0;
      numbers[1] = 6;
      numbers[2] = 2;
      numbers[3] = 1;
      numbers[4] = -1;
      numbers[5] = 832;
   }
}
