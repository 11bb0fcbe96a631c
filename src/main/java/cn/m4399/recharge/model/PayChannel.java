/*
 * Reads one channel's fields once, at construction; missing keys give an empty name, 0 limits and
 * not disabled.
 */
package cn.m4399.recharge.model;

import cn.m4399.recharge.utils.common.NumberUtils;

import org.json.JSONObject;

/**
 * One entry of "pay_channels": name, min and max amount, disabled.
 */
public class PayChannel {

    private final String name;
    private final int min;
    private final int max;
    private final boolean disabled;

    public PayChannel(JSONObject channel) {
        name = channel.optString("name");
        min = channel.optInt("min");
        max = channel.optInt("max");
        disabled = channel.optBoolean("disabled");
    }

    public String getName() {
        return name;
    }

    public boolean isDisabled() {
        return disabled;
    }

    /** A whole amount within min..max. */
    public boolean supportsAmount(String je) {
        // Text that is not a whole number reads -1 and fails; with min 10 and max 1000, "100"
        // passes and "5" fails.
        int amount = NumberUtils.parseInt(je, -1);
        return amount >= 0 && amount >= min && amount <= max;
    }

    /** A whole amount up to max: with excess the amount may be below min. */
    public boolean supportsExcessAmount(String je) {
        // With max 1000, "5" passes here; an empty or non-numeric amount still fails.
        int amount = NumberUtils.parseInt(je, -1);
        return amount >= 0 && amount <= max;
    }
}
