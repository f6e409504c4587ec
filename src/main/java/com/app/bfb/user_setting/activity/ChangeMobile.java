/*
 * Shows the plain screen for changing the bound phone number; start passes the current mobile, its
 * filtered form and the area code as extras.
 */
package com.app.bfb.user_setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;

/** Changing the bound phone number (plain screen). */
public class ChangeMobile extends BaseActivity {

    /**
     * Takes mobile before filterMobile, the reverse of BindingActivity.start and
     * CheckChangeNewPassword.start, although all three use the same extra keys.
     */
    public static void start(Activity activity, String mobile, String filterMobile, String areaCode) {
        activity.startActivity(new Intent(activity, ChangeMobile.class)
                .putExtra("mobile", mobile)
                .putExtra("filter_mobile", filterMobile)
                .putExtra("area_code", areaCode));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain);
        initTitleBar(true, getString(R.string.title_change_mobile), false, false);
    }
}
