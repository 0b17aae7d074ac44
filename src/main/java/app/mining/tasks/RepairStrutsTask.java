package app.mining.tasks;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.mining.SquireMiner;
import gg.normetro.mining.SquireMinerConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDesc( name = "Repairing struts", priority = 25, blocking = true )
public class RepairStrutsTask extends AbstractMiningTask {

    private static String[] stringConstants;
    private final WorldPoint repairPoint;
    private static int[] intConstants;
    private final WorldPoint fallbackPoint;

    static {
        initIntConstants();
        initStringConstants();
    }

    @Inject
    public RepairStrutsTask( SquireMinerConfig config, SquireMiner plugin, MiningTracker tracker ) {
        super( config, plugin, tracker );
        this.repairPoint = new WorldPoint( intConstants[ 0 ], intConstants[ 1 ], intConstants[ 2 ] );
        this.fallbackPoint = new WorldPoint( intConstants[ 3 ], intConstants[ 4 ], intConstants[ 2 ] );
    }

    @Override
    public boolean mineVein() {
        boolean noPreviousCount = isZero(helper.getPreviousCount());
        if (noPreviousCount) {
            return intConstants[ 2 ] != 0;
        }

        boolean shouldNotBank = isZero(helper.shouldBank() ?
                intConstants[ 5 ] : intConstants[ 2 ]);
        if (shouldNotBank) {
            return intConstants[ 2 ] != 0;
        }

        if (lessThan(TileObjects.getAll(stringConstants[ intConstants[ 2 ] ]).size(), intConstants[ 6 ])) {
            return intConstants[ 2 ] != 0;
        }

        boolean shouldNotWalk = isZero(Movement.shouldWalk() ?
                intConstants[ 5 ] : intConstants[ 2 ]);
        if (shouldNotWalk) {
            return intConstants[ 2 ] != 0;
        }

        Player local = Players.getLocal();
        boolean lacksSupport = isZero(Inventory.contains(intConstants[ 7 ]) ?
                intConstants[ 5 ] : intConstants[ 2 ]);
        if (lacksSupport) {
            boolean invFull = isNonZero(Inventory.isFull() ?
                    intConstants[ 5 ] : intConstants[ 2 ]);
            if (invFull) {
                boolean hasHammer = isNonZero(Inventory.contains(intConstants[ 8 ]) ?
                        intConstants[ 5 ] : intConstants[ 2 ]);
                if (hasHammer) {
                    Inventory.getFirst(intConstants[ 8 ]).drop();
                    return intConstants[ 5 ] != 0;
                }
            }

            TileObject repairTarget = TileObjects.getNearest(this.repairPoint, stringConstants[ intConstants[ 5 ] ]);
            if (isNull(repairTarget)) {
                return intConstants[ 2 ] != 0;
            }

            if (greaterThan(repairTarget.distanceTo(local), intConstants[ 6 ])) {
                Movement.walkTo(this.repairPoint);
                return intConstants[ 5 ] != 0;
            } else {
                repairTarget.interact(stringConstants[ intConstants[ 6 ] ]);
                return intConstants[ 5 ] != 0;
            }
        } else {
            TileObject supplyObject = TileObjects.getNearest(stringConstants[ intConstants[ 9 ] ]);
            if (isNull(supplyObject)) {
                return intConstants[ 2 ] != 0;
            }

            if (greaterThan(supplyObject.distanceTo(local), intConstants[ 10 ])) {
                Movement.walkTo(this.fallbackPoint);
                return intConstants[ 5 ] != 0;
            } else {
                supplyObject.interact(stringConstants[ intConstants[ 11 ] ]);
                return intConstants[ 5 ] != 0;
            }
        }
    }

    private static boolean isZero ( int value ) {
        return value == 0;
    }

    private static boolean greaterThan ( int a, int b ) {
        return a > b;
    }

    private static void initStringConstants () {
        stringConstants = new String[ intConstants[ 12 ] ];
        stringConstants[ intConstants[ 2 ] ] = decryptDesString("", "");
        stringConstants[ intConstants[ 5 ] ] = decryptDesString("", "");
        stringConstants[ intConstants[ 6 ] ] = decodeXorString("", "");
        stringConstants[ intConstants[ 9 ] ] = decryptWithHashedKey("", "");
        stringConstants[ intConstants[ 11 ] ] = decodeXorString("", "");
    }

    // Decrypts a Base64 string with a key derived from the digest of the given key text
    private static String decryptWithHashedKey ( String encrypted, String key ) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec( MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "" );
            Cipher cipher = Cipher.getInstance("");
            cipher.init( intConstants[ 6 ], keySpec );
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch ( Exception e ) {
            e.printStackTrace();
            return null;
        }
    }

    private static boolean isNull ( Object object ) {
        return object == null;
    }

    private static boolean lessThan ( int a, int b ) {
        return a < b;
    }

    private static boolean isNonZero ( int value ) {
        return value != 0;
    }

    private static String decryptDesString ( String encrypted, String key ) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec( Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[ 10 ]), "DES" );
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init( intConstants[ 6 ], keySpec );
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch ( Exception e ) {
            e.printStackTrace();
            return null;
        }
    }

    private static void initIntConstants () {
        intConstants = new int[ 13 ];
        intConstants[ 0 ] = ~0x7050 & 0x7EF8;
        intConstants[ 1 ] = -(~0x500C & 0x799F) & ( ~0x40 & 0x3FFB );
        intConstants[ 2 ] = ( 101 + 33 - 33 + 51 ^ 34 + 166 - 51 + 32 ) & ( 0x47 ^ 0xB ^ ( 0x1E ^ 0x7F ) ^ -" ".length() );
        intConstants[ 3 ] = -(~0xD1E & 0x7D3F) & ( ~0x42 & 0x7EFF );
        intConstants[ 4 ] = ~0x6984 & 0x7FA7;
        intConstants[ 5 ] = " ".length();
        intConstants[ 6 ] = "  ".length();
        intConstants[ 7 ] = ~0x12D4 & 0x1BFF;
        intConstants[ 8 ] = -(~0x21E8 & 0x71FD) & ( ~0x0 & 0x7EFF );
        intConstants[ 9 ] = "   ".length();
        intConstants[ 10 ] = 65 ^ 73;
        intConstants[ 11 ] = 169 ^ 173;
        intConstants[ 12 ] = 73 ^ 76;
    }

    // Base64-decodes the text, then XORs it with the repeating key
    private static String decodeXorString ( String encoded, String key ) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = intConstants[ 2 ];
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        int index = intConstants[ 2 ];

        while ( lessThan(index, length) ) {
            char c = chars[ index ];
            builder.append((char) ( c ^ keyChars[ keyIndex % keyChars.length ] ));
            ++keyIndex;
            ++index;
        }

        return String.valueOf(builder);
    }
}
