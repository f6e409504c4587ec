// Stand-in for Mob SecVerify (one-key phone sign-in; the SDK is not served by any registry). Pre-verify
// succeeds when the device reports a SIM number (TelephonyManager.getLine1Number); verify opens
// OAuthPageActivity, a plain page with that number, a login button and the caller's custom views.
package com.mob.secverify;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;

import com.app.bfb.base.MainApplication;
import com.mob.secverify.common.exception.VerifyException;

import java.util.List;

public class SecVerify {
    static OAuthPageEventCallback.OAuthPageEventResultCallback pageEvents;
    static VerifyCallback verifyCallback;
    static List<View> customViews;
    static CustomViewClickListener customViewClickListener;
    static OAuthPageActivity page;

    public static void preVerify(OperationCallback<Void> callback) {
        // This answers at once on the calling thread, whereas the real SDK answers later, after
        // asking the operator's network.
        if (TextUtils.isEmpty(phoneNumber(MainApplication.instance))) {
            callback.onFailure(new VerifyException(6119140, "no SIM number on this device"));
        } else {
            callback.onComplete(null);
        }
    }

    public static void OtherOAuthPageCallBack(OAuthPageEventCallback callback) {
        pageEvents = new OAuthPageEventCallback.OAuthPageEventResultCallback();
        callback.initCallback(pageEvents);
    }

    /** Opens the auth page; views are added below the login button, their clicks go to listener. */
    public static void verify(Activity activity, List<View> views, CustomViewClickListener listener, VerifyCallback callback) {
        verifyCallback = callback;
        customViews = views;
        customViewClickListener = listener;
        activity.startActivity(new Intent(activity, OAuthPageActivity.class));
    }

    public static void finishOAuthPage() {
        if (page != null) {
            page.finish();
        }
    }

    static String phoneNumber(Context context) {
        try {
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
        } catch (SecurityException e) {
            return null;
        }
    }
}
