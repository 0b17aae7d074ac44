/*
 * Hops to another world after a set number of matching game chat messages. onChatMessage counts
 * GAMEMESSAGE entries that contain the decrypted pool string into elapsed. run hops once that
 * count reaches hopDelay, which starts at 5. After a successful hop, the count resets and a new
 * delay is drawn at random, so the handler and run share these two members, and the hop step must
 * reset both together.
 */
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

import net.runelite.api.ChatMessageType;
import net.runelite.api.World;
import net.runelite.api.events.ChatMessage;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.commons.Rand;
import net.unethicalite.api.game.Worlds;

@TaskDesc(name = "Hopping Worlds", priority = 100, blocking = true, register = true)
public class WorldHopTask extends Task {
   private final SquireMinerConfig config;

   /**
    * Number of matching game messages since construction or the last hop.
    */
   private int elapsed;

   private int hopDelay;
   private static String[] strings;
   private static int[] numbers;

   static {
      initNumbers();
      initStrings();
   }

   private static boolean isNonZero(int value) {
      return value != 0;
   }

   @Inject
   public WorldHopTask(SquireMinerConfig config) {
      this.elapsed = numbers[0];
      this.hopDelay = numbers[1];
      this.config = config;
   }

   // Decrypts an entry of the string pool
   private static String decrypt(String encrypted, String key) {
      try {
         SecretKeySpec keySpec = new SecretKeySpec(
            Arrays.copyOf(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), numbers[5]), "DES"
         );
         Cipher cipher = Cipher.getInstance("DES");
         cipher.init(numbers[6], keySpec);
         return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   private static boolean isZero(int value) {
      return value == 0;
   }

   private static void initNumbers() {
      (numbers = new int[7])[0] = 0;
      numbers[1] = 5;
      numbers[2] = 4;
      numbers[3] = 7;
      numbers[4] = 1;
      numbers[5] = 8;
      numbers[6] = 2;
   }

   private static boolean notEqual(int first, int second) {
      return first != second;
   }

   private static boolean isNull(Object value) {
      return value == null;
   }

   private static boolean lessThan(int first, int second) {
      return first < second;
   }

   private static void initStrings() {
      (strings = new String[numbers[4]])[numbers[0]] = decrypt("BNCEoQDJmA7+c9IGV4FD1yNfAjV+Ym7KVgFs7eJnARw19WMCCOwyOAeQAcVno7Nv6hTd5AZXXDE=", "ekCXa");
   }

   @Override
   public boolean run() {
      if (isZero(this.config.hop() ? 1 : 0)) {
         return numbers[0] != 0;
      } else if (lessThan(this.elapsed, this.hopDelay)) {
         return numbers[0] != 0;
      } else {
         int currentId = Worlds.getCurrentId();
         // Candidates must be normal, members worlds other than the current one. The result is
         // null when none match.
         World target = Worlds.getRandom(
            world -> isNonZero(world.isNormal() ? 1 : 0)
                  && isNonZero(world.isMembers() ? 1 : 0)
                  && notEqual(currentId, world.getId())
                  ? numbers[4] != 0
                  : numbers[0] != 0
         );
         if (isNull(target)) {
            return numbers[0] != 0;
         } else {
            Worlds.hopTo(target);
            // The count restarts as soon as hopTo has been called, whatever that call's outcome.
            this.elapsed = numbers[0];
            // The next threshold comes from Rand.nextInt with bounds 4 and 7.
            this.hopDelay = Rand.nextInt(numbers[2], numbers[3]);
            return numbers[4] != 0;
         }
      }
   }

   @Subscribe
   public void onChatMessage(ChatMessage message) {
      if (notSame(message.getType(), ChatMessageType.GAMEMESSAGE)) {
         return;
      }
      // String.contains is case-sensitive, and other game messages leave the count unchanged.
      if (isZero(message.getMessage().contains(strings[numbers[0]]) ? 1 : 0)) {
         return;
      }
      ++this.elapsed;
   }

   private static boolean notSame(Object first, Object second) {
      return first != second;
   }
}
