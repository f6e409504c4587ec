/*
 * Shows the plain user-name change screen; start hands over the current user name and whether the
 * account may be modified.
 */
package com.app.bfb.user_setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;

/** Changing the user name (plain screen). */
public class ChangeUserNameInfosActivity extends BaseActivity {

    /**
     * ifEnableModifyAccount travels as a String, like the same-named field in UsersInfoReal, and
     * the name goes under "ddusername", also a UsersInfoReal field name.
     */
    public static void start(Activity activity, String userName, String ifEnableModifyAccount) {
        activity.startActivity(new Intent(activity, ChangeUserNameInfosActivity.class)
                .putExtra("ddusername", userName)
                .putExtra("ifEnableModifyAccount", ifEnableModifyAccount));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain);
        initTitleBar(true, getString(R.string.title_change_user_name), false, false);
    }
}
