/*
 * Hooks for a host Application part; MixSdkTest shows ProxyApplication calling attach, then
 * create, then configuration change, in that order.
 */
package com.lanlaria.mixsdk.listener;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * A host's Application part, named by the meta-data WINDPLAY_APPLICATION_PROXY_NAME.
 */
public interface IApplicationListener {
    void onProxyCreate(Application application);

    void onProxyAttachBaseContext(Context base);

    void onProxyConfigurationChanged(Configuration newConfig);
}
