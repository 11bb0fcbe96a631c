/*
 * Lazily created singleton joining the game and the channel components. init keeps the game's
 * Activity and listener, then starts the user component before the pay component. Each lifecycle
 * method is forwarded to the one IActivityListener set through setActivityCallback and does
 * nothing while none is set. Channel results come back through onCallBack to the game's listener.
 */
package com.lanlaria.mixsdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.lanlaria.mixsdk.bean.ScreenOrientation;
import com.lanlaria.mixsdk.listener.IActivityListener;
import com.lanlaria.mixsdk.listener.ISDKListener;

/**
 * The game's entry: it starts the channel components and carries its Activity calls to them and
 * the channel's results back to the game.
 */
public class ProxySDK {

    private static ProxySDK instance;
    private Activity context;
    private ISDKListener listener;
    private IActivityListener activityCallback;

    public static ProxySDK getInstance() {
        if (instance == null) {
            instance = new ProxySDK();
        }
        return instance;
    }

    public void init(Activity context, ISDKListener listener) {
        // Kept until a later init replaces it; getOrientation reads it, so that method must only
        // be called after init.
        this.context = context;
        this.listener = listener;
        ProxyUser.getInstance().init();
        ProxyPay.getInstance().init();
    }

    public Activity getContext() {
        return context;
    }

    public void setActivityCallback(IActivityListener callback) {
        this.activityCallback = callback;
    }

    public void onCallBack(int code, Object data) {
        // Results sent before init, while no listener is set, are dropped.
        if (listener != null) {
            listener.onCallBack(code, data);
        }
    }

    public ScreenOrientation getOrientation() {
        // Only landscape maps to LANDSCAPE; any other value, including undefined, gives PORTRAIT.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return ScreenOrientation.LANDSCAPE;
        }
        return ScreenOrientation.PORTRAIT;
    }

    public void onCreate(Activity context) {
        if (activityCallback != null) activityCallback.onCreate(context);
    }

    public void onStart(Activity context) {
        if (activityCallback != null) activityCallback.onStart(context);
    }

    public void onPause(Activity context) {
        if (activityCallback != null) activityCallback.onPause(context);
    }

    public void onResume(Activity context) {
        if (activityCallback != null) activityCallback.onResume(context);
    }

    public void onRestart(Activity context) {
        if (activityCallback != null) activityCallback.onRestart(context);
    }

    public void onBackPressed(Activity context) {
        if (activityCallback != null) activityCallback.onBackPressed(context);
    }

    public void onNewIntent(Intent newIntent) {
        if (activityCallback != null) activityCallback.onNewIntent(newIntent);
    }

    public void onStop(Activity context) {
        if (activityCallback != null) activityCallback.onStop(context);
    }

    public void onDestroy(Activity context) {
        if (activityCallback != null) activityCallback.onDestroy(context);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activityCallback != null) activityCallback.onActivityResult(requestCode, resultCode, data);
    }
}
