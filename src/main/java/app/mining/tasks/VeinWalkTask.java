package app.mining.tasks;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.mining.SquireMiner;
import gg.normetro.mining.SquireMinerConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.unethicalite.api.coords.RectangularArea;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Walking to veins", priority = 10, blocking = true)
public class VeinWalkTask extends AbstractMiningTask {

    private static String[] stringConstants;
    private static int[] intConstants;
    private static final RectangularArea veinArea;

    @Inject
    public VeinWalkTask(SquireMinerConfig config, SquireMiner plugin, MiningTracker tracker) {
        super(config, plugin, tracker);
    }

    @Override
    public boolean mineVein() {
        Player local = Players.getLocal();
        if (isNotNull(local)) {
            if (isZero(local.isAnimating() ? intConstants[4] : intConstants[0])) {
                if (isNonZero(helper.hasRequiredItem() ?
                        intConstants[ 4 ] :
                        intConstants[ 0 ])) {
                    return intConstants[ 0 ] != 0;
                }

                if (isZero(helper.isAtCapacity() ? intConstants[4] : intConstants[0])) {
                    if (isNonZero(helper.isOverCapacity() ? intConstants[4] : intConstants[0])) {
                        return intConstants[ 0 ] != 0;
                    }

                    TileObject objectToWalkTo = this.findMotherlodeVein();
                    if (isNotNull(objectToWalkTo)) {
                        if (lessOrEqual(objectToWalkTo.getWorldLocation().distanceTo(local), intConstants[1])) {
                            if (isNonZero(Reachable.isInteractable(objectToWalkTo) ? intConstants[ 4 ] : intConstants[ 0 ])) {
                                return intConstants[ 0 ] != 0;
                            }
                        }
                    }

                    if (isZero(Movement.shouldWalk() ? intConstants[4] : intConstants[0])) {
                        return intConstants[ 0 ] != 0;
                    }

                    if (isZero(Movement.isRunEnabled() ? intConstants[4] : intConstants[0])) {
                        if (greaterThan(Movement.getRunEnergy(), intConstants[2])) {
                            Movement.toggleRun();
                        }
                    }

                    if (isSame(config.mlmArea(), MineArea.UPPER_FLOOR)) {
                        if (!isZero(veinArea.contains(local) ? intConstants[4] : intConstants[0]) ||
                                isZero(Vars.getBit(intConstants[3]))) {
                            TileObjects.getNearest(intConstants[5])
                                    .interact(stringConstants[intConstants[0]]);
                            sleep(intConstants[6]);
                            return intConstants[ 4 ] != 0;
                        }
                    }

                    Movement.walkTo(config.mlmArea().getPoints()[intConstants[0]]);
                    sleep(intConstants[7]);
                    return intConstants[ 4 ] != 0;
                }
                return intConstants[ 0 ] != 0;
            }
            return intConstants[ 0 ] != 0;
        } else {
            return intConstants[0] != 0;
        }
    }

    private static boolean greaterThan ( int a, int b ) {
        return a > b;
    }

    private static boolean isSame ( Object o, Object o1 ) { return o == o1; }

    private static boolean isZero(int value) {
        return value == 0;
    }

    private static String decryptBlowfishString(String encrypted, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init( intConstants[7], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static boolean isNotNull(Object object  ) {
        return object != null;
    }

    private static void initIntConstants () {
        intConstants = new int[ 12 ];
        intConstants[ 0 ] = ( 66 ^ 0x55 ) & ~( 0x56 ^ 0x41 );
        intConstants[ 1 ] = 64 ^ 0x65 ^ ( 0xB3 ^ 0x99 );
        intConstants[ 2 ] = 0xB6 ^ 0xB9 ^ ( 6 ^ 0x17 );
        intConstants[ 3 ] = -(~0x959 & 0x7BDB) & ( ~0x440 & 0x7EE7 );
        intConstants[ 4 ] = " ".length();
        intConstants[ 5 ] = ~0x348A & 0x7EEE;
        intConstants[ 6 ] = 10 ^ 0xE;
        intConstants[ 7 ] = "  ".length();
        intConstants[ 8 ] = ~0x3102 & 0x3F9E;
        intConstants[ 9 ] = -(~0x13EA & 0x7BFF) & ( ~0x1C2 & 0x7FFE );
        intConstants[ 10 ] = ~0x1050 & 0x1EFF;
        intConstants[ 11 ] = -(~0x5218 & 0x53F9) & ( ~0x4000 & 0x57FC );
    }

    private static void initStringConstants () {
        stringConstants = new String[ intConstants[ 4 ] ];
        stringConstants[ intConstants[ 0 ] ] = decryptBlowfishString("", "");
    }

    private static boolean isNonZero ( int value ) {
        return value != 0;
    }

    private static boolean lessOrEqual ( int a, int b ) {
        return a <= b;
    }

    static {
        initIntConstants();
        initStringConstants();
        veinArea = new RectangularArea(intConstants[8], intConstants[9], intConstants[10], intConstants[11]);
    }
}
