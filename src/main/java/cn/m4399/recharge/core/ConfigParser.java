/*
 * Refills PayChannelRules.excludedChannels from the same pay_channels object ChannelParser reads,
 * taking each channel whose excluded flag is true.
 */
package cn.m4399.recharge.core;

import cn.m4399.recharge.utils.common.NumberUtils;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * The channel rules of "pay_channels": the channels marked excluded.
 */
public class ConfigParser {

    public boolean parse(JSONObject payChannels) {
        // Clearing first means a channel dropped from the config stops being excluded; the result
        // is always true.
        PayChannelRules.excludedChannels.clear();
        Iterator<String> keys = payChannels.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            JSONObject channel = payChannels.optJSONObject(key);
            if (channel != null && channel.optBoolean("excluded")) {
                PayChannelRules.excludedChannels.add(NumberUtils.parseInt(key, -1));
            }
        }
        return true;
    }
}
