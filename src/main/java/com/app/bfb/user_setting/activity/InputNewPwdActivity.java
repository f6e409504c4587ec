/*
 * Shows the plain new-password screen, titled from login_new_pwd_title, opened for a result with
 * the mobile number and a code token.
 */
package com.app.bfb.user_setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;

/** Setting a new password after the SMS check (type "109") (plain screen). */
public class InputNewPwdActivity extends BaseActivity {

    /**
     * The caller chooses requestCode and must match it in its own onActivityResult; both strings
     * go in as extras named "mobile" and "codetoken".
     */
    public static void start(Activity activity, int requestCode, String mobile, String codetoken) {
        Intent intent = new Intent(activity, InputNewPwdActivity.class);
        intent.putExtra("mobile", mobile);
        intent.putExtra("codetoken", codetoken);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain);
        initTitleBar(true, getString(R.string.login_new_pwd_title), false, false);
    }
}
