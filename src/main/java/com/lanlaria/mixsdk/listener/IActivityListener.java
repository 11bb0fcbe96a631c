/*
 * Lifecycle hooks a component can implement; most receive the Activity, while onNewIntent and
 * onActivityResult get only the Intent and result codes.
 */
package com.lanlaria.mixsdk.listener;

import android.app.Activity;
import android.content.Intent;

public interface IActivityListener {
    void onCreate(Activity context);

    void onStart(Activity context);

    void onPause(Activity context);

    void onResume(Activity context);

    void onRestart(Activity context);

    void onBackPressed(Activity context);

    void onNewIntent(Intent newIntent);

    void onStop(Activity context);

    void onDestroy(Activity context);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
