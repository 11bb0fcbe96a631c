/*
 * Reads and writes the private shared-preferences file named by PREFS through RechargeEnv's
 * context, so RechargeEnv.init must come first.
 */
package cn.m4399.recharge.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the recharge keeps on the device: the pay record count, the last channel used and whether
 * the last init failed.
 */
public class RechargeSettings {

    public static final String PREFS = "m4399_recharge";
    public static final String PAY_RECORD_COUNT = "pay_record_count";
    public static final String LAST_CHANNEL_ID = "last_channel_id";
    public static final String INIT_FAILED = "init_failed";

    private static SharedPreferences prefs() {
        return RechargeEnv.getInstance().getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static int getPayRecordCount() {
        // A missing count reads 0, and a missing last channel reads -1, which no positive channel
        // id kept by ChannelParser equals.
        return prefs().getInt(PAY_RECORD_COUNT, 0);
    }

    public static int getLastChannelId() {
        return prefs().getInt(LAST_CHANNEL_ID, -1);
    }

    public static void setInitFailed(boolean initFailed) {
        // apply updates the in-memory value at once and writes to disk later without reporting
        // errors.
        prefs().edit().putBoolean(INIT_FAILED, initFailed).apply();
    }
}
