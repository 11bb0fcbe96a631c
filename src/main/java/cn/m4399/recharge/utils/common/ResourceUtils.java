/*
 * Looks up a string resource by name in the application's package through RechargeEnv's context.
 */
package cn.m4399.recharge.utils.common;

import android.content.Context;

import cn.m4399.recharge.core.RechargeEnv;

public class ResourceUtils {

    /** The string resource of that name. */
    public static String getString(String name) {
        Context context = RechargeEnv.getInstance().getContext();
        // An unknown name gives id 0, which getString rejects with Resources.NotFoundException.
        return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
    }
}
