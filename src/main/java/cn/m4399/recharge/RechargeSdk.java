/*
 * Holds process-wide recharge settings in one eager singleton: a supportExcess flag that starts
 * false, and the game_union value read from RechargeConfig's held config.
 */
package cn.m4399.recharge;

import cn.m4399.recharge.core.RechargeConfig;

public class RechargeSdk {

    private static final RechargeSdk instance = new RechargeSdk();
    private boolean supportExcess;

    public static RechargeSdk getInstance() {
        return instance;
    }

    public boolean isSupportExcess() {
        return supportExcess;
    }

    public void setSupportExcess(boolean supportExcess) {
        this.supportExcess = supportExcess;
    }

    /** The channel game's id, "game_union" of the held config. */
    public String getGameUnion() {
        // Needs a config held first: before one is set or loaded, getConfig returns null and this
        // throws; a config without the key gives an empty string.
        return RechargeConfig.getInstance().getConfig().optString("game_union");
    }
}
