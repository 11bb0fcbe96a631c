/*
 * Looks up resource ids by name in the context's own package; getIdentifier gives 0 when no
 * resource of that name and type exists.
 */
package com.lanlaria.mixsdk.util;

import android.content.Context;

/**
 * Resource ids looked up by name.
 */
public class NameConfig {

    public static int getLayoutResources(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getIdResources(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
