// Stand-in for Mob SecVerify's one-key auth page: shows the device number (masked), a login button that
// answers the VerifyCallback with a VerifyResult for that number, and the custom views the app hands in.
package com.mob.secverify;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.datatype.VerifyResult;

public class OAuthPageActivity extends Activity {
    public TextView numberView;
    public Button loginButton;
    private VerifyCallback callback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SecVerify.page = this;
        callback = SecVerify.verifyCallback;
        String mobile = SecVerify.phoneNumber(this);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        numberView = new TextView(this);
        numberView.setText(mobile != null && mobile.length() >= 11
                ? mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4) : mobile);
        root.addView(numberView);
        loginButton = new Button(this);
        loginButton.setText("一键登录");
        loginButton.setOnClickListener(v -> {
            if (callback == null) {
                return;
            }
            if (mobile == null || mobile.isEmpty()) {
                callback.onFailure(new VerifyException(6119140, "no SIM number on this device"));
            } else {
                // Unlike the real SecVerify, which gets its token and operator from the carrier's
                // service, this stub builds the token strings from the device number and always
                // reports the operator as CMCC, whichever SIM is present.
                callback.onComplete(new VerifyResult("sv-token-" + mobile, "sv-op-" + mobile, "CMCC"));
            }
        });
        root.addView(loginButton);
        if (SecVerify.customViews != null) {
            CustomViewClickListener listener = SecVerify.customViewClickListener;
            for (View view : SecVerify.customViews) {
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                if (listener != null) {
                    view.setOnClickListener(listener::onClick);
                }
                root.addView(view);
            }
        }
        setContentView(root);
        if (SecVerify.pageEvents != null && SecVerify.pageEvents.opened != null) {
            SecVerify.pageEvents.opened.handle();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (callback != null) {
            callback.onUserCanceled();
        }
    }

    @Override
    public void finish() {
        super.finish();
        closed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        closed();
    }

    // Reports the page close once, whether it was finished or destroyed.
    private void closed() {
        if (SecVerify.page != this) {
            return;
        }
        SecVerify.page = null;
        if (SecVerify.pageEvents != null && SecVerify.pageEvents.closed != null) {
            SecVerify.pageEvents.closed.handle();
        }
    }
}
