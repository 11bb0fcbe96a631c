/*
 * Process-wide channel rules held in static fields; ConfigParser.parse rewrites the excluded set
 * on each parse.
 */
package cn.m4399.recharge.core;

import java.util.HashSet;
import java.util.Set;

public class PayChannelRules {

    /** Channels never offered as the last used one. */
    public static final Set<Integer> excludedChannels = new HashSet<>();
    /** The channel the recharge screen opens on; 67 is the default plan. */
    public static int defaultChannelId = 67;
}
