/*
 * A progress dialog that back presses and outside taps can't close, so the code that shows it must
 * dismiss it.
 */
package com.lanlaria.mixsdk.view;

import android.app.ProgressDialog;
import android.content.Context;

public class AEXLoadingDialog extends ProgressDialog {

    public AEXLoadingDialog(Context context) {
        super(context);
        setCancelable(false);
    }

    public void showDialog() {
        show();
    }
}
