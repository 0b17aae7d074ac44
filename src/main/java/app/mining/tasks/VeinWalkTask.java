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

    private static String[] stringConstants5;
    private static int[] intConstants5;
    private static final RectangularArea veinArea;

    @Inject
    public VeinWalkTask(SquireMinerConfig config, SquireMiner plugin, MiningTracker tracker) {
        super(config, plugin, tracker);
    }

    @Override
    public boolean mineVein() {
        Player local = Players.getLocal();
        if (isNotNull(local)) {
            if (isZero5(local.isAnimating() ? intConstants5[4] : intConstants5[0])) {
                if (isNonZero(helper.hasRequiredItem() ?
                        intConstants5[ 4 ] :
                        intConstants5[ 0 ])) {
                    return intConstants5[ 0 ] != 0;
                }

                if (isZero5(helper.isAtCapacity() ? intConstants5[4] : intConstants5[0])) {
                    if (isNonZero(helper.isOverCapacity() ? intConstants5[4] : intConstants5[0])) {
                        return intConstants5[ 0 ] != 0;
                    }

                    TileObject objectToWalkTo = this.findMotherloadVein();
                    if (isNotNull(objectToWalkTo)) {
                        if (lessOrEqual(objectToWalkTo.getWorldLocation().distanceTo(local), intConstants5[1])) {
                            if (isNonZero(Reachable.isInteractable(objectToWalkTo) ? intConstants5[ 4 ] : intConstants5[ 0 ])) {
                                return intConstants5[ 0 ] != 0;
                            }
                        }
                    }

                    if (isZero5(Movement.shouldWalk() ? intConstants5[4] : intConstants5[0])) {
                        return intConstants5[ 0 ] != 0;
                    }

                    if (isZero5(Movement.isRunEnabled() ? intConstants5[4] : intConstants5[0])) {
                        if (greaterThan(Movement.getRunEnergy(), intConstants5[2])) {
                            Movement.toggleRun();
                        }
                    }

                    if (isSame(config.mlmArea(), MineArea.UPPER_FLOOR)) {
                        if (!isZero5(veinArea.contains(local) ? intConstants5[4] : intConstants5[0]) ||
                                isZero5(Vars.getBit(intConstants5[3]))) {
                            TileObjects.getNearest(intConstants5[5])
                                    .interact(stringConstants5[intConstants5[0]]);
                            sleep(intConstants5[6]);
                            return intConstants5[ 4 ] != 0;
                        }
                    }

                    Movement.walkTo(config.mlmArea().getPoints()[intConstants5[0]]);
                    "".length();
                    sleep(intConstants5[7]);
                    return intConstants5[ 4 ] != 0;
                }
                return intConstants5[ 0 ] != 0;
            }
            return intConstants5[ 0 ] != 0;
        } else {
            return intConstants5[0] != 0;
        }
    }

    private static boolean greaterThan ( int a, int b ) {
        return a > b;
    }

    private static boolean isSame ( Object o, Object o1 ) { return o == o1; }

    private static boolean isZero5(int value) {
        return value == 0;
    }

    private static String decryptBlowfishString(String encrypted, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init( intConstants5[7], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static boolean isNotNull(Object object  ) {
        return object != null;
    }

    private static void initIntConstants5 () {
        intConstants5 = new int[ 12 ];
        intConstants5[ 0 ] = ( 66 ^ 0x55 ) & ~( 0x56 ^ 0x41 );
        intConstants5[ 1 ] = 64 ^ 0x65 ^ ( 0xB3 ^ 0x99 );
        intConstants5[ 2 ] = 0xB6 ^ 0xB9 ^ ( 6 ^ 0x17 );
        intConstants5[ 3 ] = -(~0x959 & 0x7BDB) & ( ~0x440 & 0x7EE7 );
        intConstants5[ 4 ] = " ".length();
        intConstants5[ 5 ] = ~0x348A & 0x7EEE;
        intConstants5[ 6 ] = 10 ^ 0xE;
        intConstants5[ 7 ] = "  ".length();
        intConstants5[ 8 ] = ~0x3102 & 0x3F9E;
        intConstants5[ 9 ] = -(~0x13EA & 0x7BFF) & ( ~0x1C2 & 0x7FFE );
        intConstants5[ 10 ] = ~0x1050 & 0x1EFF;
        intConstants5[ 11 ] = -(~0x5218 & 0x53F9) & ( ~0x4000 & 0x57FC );
    }

    private static void initStringConstants () {
        stringConstants5 = new String[ intConstants5[ 4 ] ];
        stringConstants5[ intConstants5[ 0 ] ] = decryptBlowfishString("", "");
    }

    private static boolean isNonZero ( int value ) {
        return value != 0;
    }

    private static boolean lessOrEqual ( int a, int b ) {
        return a <= b;
    }

    static {
        initIntConstants5();
        initStringConstants();
        veinArea = new RectangularArea(intConstants5[8], intConstants5[9], intConstants5[10], intConstants5[11]);
    }
}
