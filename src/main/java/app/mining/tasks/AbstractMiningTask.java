/*
 * Shared base for mining tasks that checks the configured activity and the player's region on each
 * run, then hands the per-run work to the subclass's mineVein. It also offers lookups for the
 * nearest vein in the configured area, and for the nearest object of one fixed id at one of two
 * fixed points, chosen by tracker state and config. Constants come from a static int table filled
 * once at class load, before any constructor or lookup can read it.
 */
package app.mining.tasks;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.mining.SquireMiner;
import gg.normetro.mining.SquireMinerConfig;

import javax.inject.Inject;

import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.TileObjects;

public abstract class AbstractMiningTask extends Task {
   protected final SquireMinerConfig config;
   protected final SquireMiner miner;
   protected final MiningTracker helper;
   private static int[] numbers;

   static {
      initNumbers();
   }

   @Inject
   public AbstractMiningTask(SquireMinerConfig config, SquireMiner miner, MiningTracker tracker) {
      this.config = config;
      this.miner = miner;
      this.helper = tracker;
   }

   @Override
   public boolean run() {
      // Enum constants are compared by identity. Any activity other than MOTHERLODE_MINE, or being
      // outside the mining region, yields false without calling mineVein.
      if (notSame(this.config.activity(), MiningActivity.MOTHERLODE_MINE)) {
         return numbers[0] != 0;
      } else if (isZero(this.helper.isInMiningRegion() ? 1 : 0)) {
         return numbers[0] != 0;
      } else {
         return this.mineVein();
      }
   }

   private static boolean isNonZero(int value) {
      return value != 0;
   }

   private static boolean isNonPositive(int value) {
      return value <= 0;
   }

   public abstract boolean mineVein();

   private static boolean notSame(Object first, Object second) {
      return first != second;
   }

   private static boolean isZero(int value) {
      return value == 0;
   }

   private static void initNumbers() {
      (numbers = new int[7])[0] = 0;
      numbers[1] = 3755;
      numbers[2] = 5676;
      numbers[3] = 1;
      numbers[4] = 26674;
      numbers[5] = 3749;
      numbers[6] = 5672;
   }

   protected TileObject findMotherlodeVein() {
      return this.helper.getNearestRock(this.config.mlmArea());
   }

   protected TileObject findDepositBin() {
      // Uses the ground-level lookup whenever getUpstairsAccess returns zero or less, so the
      // depositUpstairs setting only matters when that value is positive. For example, access 0
      // with depositUpstairs on still searches from the ground point.
      return isNonPositive(this.helper.getUpstairsAccess())
         ? this.findGroundDepositBin()
         : (isNonZero(this.config.depositUpstairs() ? 1 : 0) ? this.findUpstairsDepositBin() : this.findGroundDepositBin());
   }

   protected TileObject findGroundDepositBin() {
      // The point is built as x, y and plane from the table, with plane 0, and the search is
      // filtered to the single object id stored at index 4.
      return TileObjects.getNearest(new WorldPoint(numbers[5], numbers[6], numbers[0]), new int[]{numbers[4]});
   }

   protected TileObject findUpstairsDepositBin() {
      return TileObjects.getNearest(new WorldPoint(numbers[1], numbers[2], numbers[0]), new int[]{numbers[4]});
   }
}
