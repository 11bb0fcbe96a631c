/*
 * Turns the pay_channels object into PayChannel entries held in one static map, which getChannel
 * reads, e.g. for RechargeActivity's dId.
 */
package cn.m4399.recharge.core;

import cn.m4399.recharge.model.PayChannel;
import cn.m4399.recharge.utils.common.NumberUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * "pay_channels": the channels by id.
 */
public class ChannelParser {

    private static final Map<Integer, PayChannel> channels = new HashMap<>();

    /** True when any channel was parsed. */
    public boolean parse(JSONObject payChannels) {
        // Each parse replaces every earlier entry. Keys must be positive whole numbers with object
        // values: from {"67":{...},"x":{...},"0":{...}} only 67 is kept.
        channels.clear();
        Iterator<String> keys = payChannels.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            JSONObject channel = payChannels.optJSONObject(key);
            int id = NumberUtils.parseInt(key, -1);
            if (channel != null && id > 0) {
                channels.put(id, new PayChannel(channel));
            }
        }
        return !channels.isEmpty();
    }

    public static PayChannel getChannel(int id) {
        return channels.get(id);
    }
}
