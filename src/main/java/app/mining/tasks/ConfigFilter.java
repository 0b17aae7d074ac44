/*
 * Holds an injected config and answers shouldSkip from a flag fixed at class load: 0x12 masked by
 * the complement of 0x32 gives 0, so shouldSkip returns false for every input.
 */
package app.mining.tasks;

import com.google.inject.Inject;

import gg.normetro.mining.SquireMinerConfig;

public class ConfigFilter {
    private final SquireMinerConfig config;

    private static int[] constants;

    @Inject
    public ConfigFilter(SquireMinerConfig config) {
        this.config = config;
    }

    public boolean shouldSkip(Object object, int n) {
        return constants[0] != 0;
    }

    private static void initConstants() {
        constants = new int[1];
        constants[0] = (0xB6 ^ 0xA4) & ~(0xCF ^ 0xFD);
    }

    static {
        initConstants();
    }
}
