// Stand-in for Mob SecVerify's CommonProgressDialog (a progress dialog shown over the auth page).
package com.mob.secverify.ui.component;

import android.app.Activity;
import android.app.ProgressDialog;

public class CommonProgressDialog {
    private static ProgressDialog dialog;

    public static void showProgressDialog(Activity activity) {
        dismissProgressDialog();
        if (activity != null && !activity.isFinishing()) {
            dialog = new ProgressDialog(activity);
            dialog.show();
        }
    }

    public static void dismissProgressDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
