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
    private static int[] intConstants3;
    private final WorldPoint fallbackPoint;

    static {
        initIntConstants3();
        initStringConstants();
    }

    @Inject
    public RepairStrutsTask( SquireMinerConfig config, SquireMiner plugin, MiningTracker tracker ) {
        super( config, plugin, tracker );
        this.repairPoint = new WorldPoint( intConstants3[ 0 ], intConstants3[ 1 ], intConstants3[ 2 ] );
        this.fallbackPoint = new WorldPoint( intConstants3[ 3 ], intConstants3[ 4 ], intConstants3[ 2 ] );
    }

    @Override
    public boolean mineVein() {
        boolean analysisFailed = isZero3(helper.getPreviousCount());
        if (analysisFailed) {
            return intConstants3[ 2 ] != 0;
        }

        boolean shouldBank = isZero3(helper.shouldBank() ?
                intConstants3[ 5 ] : intConstants3[ 2 ]);
        if (shouldBank) {
            return intConstants3[ 2 ] != 0;
        }

        if (lessThan(TileObjects.getAll(stringConstants[ intConstants3[ 2 ] ]).size(), intConstants3[ 6 ])) {
            return intConstants3[ 2 ] != 0;
        }

        boolean shouldWalk = isZero3(Movement.shouldWalk() ?
                intConstants3[ 5 ] : intConstants3[ 2 ]);
        if (shouldWalk) {
            return intConstants3[ 2 ] != 0;
        }

        Player local = Players.getLocal();
        boolean hasSupport = isZero3(Inventory.contains(intConstants3[ 7 ]) ?
                intConstants3[ 5 ] : intConstants3[ 2 ]);
        if (hasSupport) {
            boolean invFull = isNonZero(Inventory.isFull() ?
                    intConstants3[ 5 ] : intConstants3[ 2 ]);
            if (invFull) {
                boolean hasHammer = isNonZero(Inventory.contains(intConstants3[ 8 ]) ?
                        intConstants3[ 5 ] : intConstants3[ 2 ]);
                if (hasHammer) {
                    Inventory.getFirst(intConstants3[ 8 ]).drop();
                    return intConstants3[ 5 ] != 0;
                }
            }

            TileObject repairTarget = TileObjects.getNearest(this.repairPoint, stringConstants[ intConstants3[ 5 ] ]);
            if (isNull(repairTarget)) {
                return intConstants3[ 2 ] != 0;
            }

            if (greaterThan(repairTarget.distanceTo(local), intConstants3[ 6 ])) {
                Movement.walkTo(this.repairPoint);
                return intConstants3[ 5 ] != 0;
            } else {
                repairTarget.interact(stringConstants[ intConstants3[ 6 ] ]);
                return intConstants3[ 5 ] != 0;
            }
        } else {
            TileObject supplyObject = TileObjects.getNearest(stringConstants[ intConstants3[ 9 ] ]);
            if (isNull(supplyObject)) {
                return intConstants3[ 2 ] != 0;
            }

            if (greaterThan(supplyObject.distanceTo(local), intConstants3[ 10 ])) {
                Movement.walkTo(this.fallbackPoint);
                return intConstants3[ 5 ] != 0;
            } else {
                supplyObject.interact(stringConstants[ intConstants3[ 11 ] ]);
                return intConstants3[ 5 ] != 0;
            }
        }
    }

    private static boolean isZero3 ( int value ) {
        return value == 0;
    }

    private static boolean greaterThan ( int a, int b ) {
        return a > b;
    }

    private static void initStringConstants () {
        stringConstants = new String[ intConstants3[ 12 ] ];
        stringConstants[ intConstants3[ 2 ] ] = decryptDesString("", "");
        stringConstants[ intConstants3[ 5 ] ] = decryptDesString("", "");
        stringConstants[ intConstants3[ 6 ] ] = decodeXorString("", "");
        stringConstants[ intConstants3[ 9 ] ] = decryptWithHashedKey("", "");
        stringConstants[ intConstants3[ 11 ] ] = decodeXorString("", "");
    }

    // Decrypts a Base64 string with a key derived from the digest of the given key text
    private static String decryptWithHashedKey ( String encrypted, String key ) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec( MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "" );
            Cipher cipher = Cipher.getInstance("");
            cipher.init( intConstants3[ 6 ], keySpec );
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
            SecretKeySpec keySpec = new SecretKeySpec( Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intConstants3[ 10 ]), "DES" );
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init( intConstants3[ 6 ], keySpec );
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch ( Exception e ) {
            e.printStackTrace();
            return null;
        }
    }

    private static void initIntConstants3 () {
        intConstants3 = new int[ 13 ];
        intConstants3[ 0 ] = ~0x7050 & 0x7EF8;
        intConstants3[ 1 ] = -(~0x500C & 0x799F) & ( ~0x40 & 0x3FFB );
        intConstants3[ 2 ] = ( 101 + 33 - 33 + 51 ^ 34 + 166 - 51 + 32 ) & ( 0x47 ^ 0xB ^ ( 0x1E ^ 0x7F ) ^ -" ".length() );
        intConstants3[ 3 ] = -(~0xD1E & 0x7D3F) & ( ~0x42 & 0x7EFF );
        intConstants3[ 4 ] = ~0x6984 & 0x7FA7;
        intConstants3[ 5 ] = " ".length();
        intConstants3[ 6 ] = "  ".length();
        intConstants3[ 7 ] = ~0x12D4 & 0x1BFF;
        intConstants3[ 8 ] = -(~0x21E8 & 0x71FD) & ( ~0x0 & 0x7EFF );
        intConstants3[ 9 ] = "   ".length();
        intConstants3[ 10 ] = 65 ^ 73;
        intConstants3[ 11 ] = 169 ^ 173;
        intConstants3[ 12 ] = 73 ^ 76;
    }

    // Base64-decodes the text, then XORs it with the repeating key
    private static String decodeXorString ( String encoded, String key ) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = intConstants3[ 2 ];
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        int index = intConstants3[ 2 ];

        while ( lessThan(index, length) ) {
            char c = chars[ index ];
            builder.append((char) ( c ^ keyChars[ keyIndex % keyChars.length ] ));
            "".length();
            ++keyIndex;
            ++index;
            "".length();
            if ( "  ".length() != "  ".length() ) {
                return null;
            }
        }

        return String.valueOf(builder);
    }
}
