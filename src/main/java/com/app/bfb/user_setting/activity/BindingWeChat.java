/*
 * Shows the plain WeChat-binding screen under its login title, with no extras read.
 */
package com.app.bfb.user_setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;

/** Offered after a phone login: bind WeChat to the account. */
public class BindingWeChat extends BaseActivity {

    /**
     * Starts without extras and not for a result, so the caller gets nothing back from this
     * screen.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, BindingWeChat.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain);
        initTitleBar(true, getString(R.string.login_binding_wechat_title), false, false);
    }
}
