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

    private static int[] intConstants;

    static {
        initIntConstants();
    }

    @Inject
    public HopperWalkTask(SquireMinerConfig config, SquireMiner plugin, MiningTracker tracker) {
        super(config, plugin, tracker);
    }

    @Override
    public boolean mineVein() {
        if (isZero(helper.hasRequiredItem() ? intConstants[2] : intConstants[0])) {
            return intConstants[ 0 ] != 0;
        }

        if (isZero(helper.isInMiningRegion() ? intConstants[2] : intConstants[0])) {
            return intConstants[ 0 ] != 0;
        }

        Player player = Players.getLocal();
        if (isNull(player)) {
            return intConstants[ 0 ] != 0;
        } else {
            if (isNonZero(Dialog.isOpen() ? intConstants[2] : intConstants[0]) && isNonZero(Dialog.canContinue() ? intConstants[2] : intConstants[0])) {
                Dialog.continueSpace();
            }

            TileObject depositBin = this.findDepositBin();
            if (isNull(depositBin)) {
                return intConstants[ 0 ] != 0;
            } else if (lessThan(depositBin.distanceTo(player.getWorldLocation()), intConstants[1])) {
                return intConstants[ 0 ] != 0;
            } else {
                if ( isNonZero(Movement.shouldWalk() ?
                        intConstants[ 2 ] :
                        intConstants[ 0 ]) ) {
                    Movement.walkTo(depositBin);
                }

                return intConstants[ 2 ] != 0;
            }
        }
    }

    private static boolean lessThan ( int a, int b ) {
        return a < b;
    }

    private static boolean isZero ( int value ) {
        return value == 0;
    }

    private static boolean isNull ( Object object ) {
        return object == null;
    }

    private static boolean isNonZero ( int value ) {
        return value != 0;
    }

    private static void initIntConstants () {
        intConstants = new int[ 3 ];
        intConstants[ 0 ] = ( 69 + 115 - 141 + 92 ^ 95 + 22 - 113 + 141 ) & ( 0xF2 ^ 0xC1 ^ ( 0x6D ^ 0x48 ) ^ -" ".length() );
        intConstants[ 1 ] = "   ".length();
        intConstants[ 2 ] = " ".length();
    }
}
