/*
 * Builds a channel component by reflection; init must run first to take ProxyApplication's
 * SDKConfigData, and then initComponent instantiates the class named under a key.
 */
package com.lanlaria.mixsdk.tool;

import android.app.Activity;
import android.util.Log;

import com.lanlaria.mixsdk.ProxyApplication;
import com.lanlaria.mixsdk.ProxySDK;
import com.lanlaria.mixsdk.bean.SDKConfigData;

/**
 * Makes the channel's components, whose class names config.properties gives, with the game's
 * Activity.
 */
public class ComponentFactory {

    private static ComponentFactory instance;
    private SDKConfigData configData;

    public static ComponentFactory getInstance() {
        if (instance == null) {
            instance = new ComponentFactory();
        }
        return instance;
    }

    public void init(ProxyApplication application) {
        configData = application.getSDKConfigData();
    }

    /** The component whose class name the setting key holds, or null. */
    public Object initComponent(String key) {
        // Any failure, such as an absent key, an unknown class, no Activity constructor, a context
        // that is not an Activity, or init never called, lands in the catch and gives null.
        try {
            return Class.forName(configData.getString(key)).getConstructor(Activity.class)
                    .newInstance(ProxySDK.getInstance().getContext());
        } catch (Exception e) {
            Log.e("sdk", "no component for " + key, e);
            return null;
        }
    }
}
