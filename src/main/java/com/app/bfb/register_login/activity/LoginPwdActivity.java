/*
 * Shows a plain layout with the password login title; startForResult lets the opener receive this
 * screen's result under a request code of its choosing.
 */
package com.app.bfb.register_login.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;

/** Password login screen (opened from StartLoginPage with request code 3). */
public class LoginPwdActivity extends BaseActivity {

    /**
     * The caller picks the request code and must match it in its own onActivityResult.
     */
    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, LoginPwdActivity.class), requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain);
        initTitleBar(true, getString(R.string.login_pwd_title), false, false);
    }
}
