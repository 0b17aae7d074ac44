package app.mining.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.mining.SquireMiner;
import gg.normetro.mining.SquireMinerConfig;

import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.widgets.Dialog;

@TaskDesc( name = "Walking to hopper", priority = 10, blocking = true)
public class HopperWalkTask extends AbstractMiningTask {

    private static int[] intConstants4;

    static {
        initIntConstants4();
    }

    @Inject
    public HopperWalkTask(SquireMinerConfig config, SquireMiner plugin, MiningTracker tracker) {
        super(config, plugin, tracker);
    }

    @Override
    public boolean mineVein() {
        if (isZero4(helper.hasRequiredItem() ? intConstants4[2] : intConstants4[0])) {
            return intConstants4[ 0 ] != 0;
        }

        if (isZero4(helper.isInMiningRegion() ? intConstants4[2] : intConstants4[0])) {
            return intConstants4[ 0 ] != 0;
        }

        Player player = Players.getLocal();
        if (isNull(player)) {
            return intConstants4[ 0 ] != 0;
        } else {
            if (isNonZero(Dialog.isOpen() ? intConstants4[2] : intConstants4[0]) && isNonZero(Dialog.canContinue() ? intConstants4[2] : intConstants4[0])) {
                Dialog.continueSpace();
            }

            TileObject depositBin = this.findDepositBin();
            if (isNull(depositBin)) {
                return intConstants4[ 0 ] != 0;
            } else if (lessThan(depositBin.distanceTo(player.getWorldLocation()), intConstants4[1])) {
                return intConstants4[ 0 ] != 0;
            } else {
                if ( isNonZero(Movement.shouldWalk() ?
                        intConstants4[ 2 ] :
                        intConstants4[ 0 ]) ) {
                    Movement.walkTo(depositBin);
                }

                return intConstants4[ 2 ] != 0;
            }
        }
    }

    private static boolean lessThan ( int a, int b ) {
        return a < b;
    }

    private static boolean isZero4 ( int value ) {
        return value == 0;
    }

    private static boolean isNull ( Object object ) {
        return object == null;
    }

    private static boolean isNonZero ( int value ) {
        return value != 0;
    }

    private static void initIntConstants4 () {
        intConstants4 = new int[ 3 ];
        intConstants4[ 0 ] = ( 69 + 115 - 141 + 92 ^ 95 + 22 - 113 + 141 ) & ( 0xF2 ^ 0xC1 ^ ( 0x6D ^ 0x48 ) ^ -" ".length() );
        intConstants4[ 1 ] = "   ".length();
        intConstants4[ 2 ] = " ".length();
    }
}
