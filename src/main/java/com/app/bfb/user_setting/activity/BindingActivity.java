/*
 * Shows the plain phone-binding screen; callers open it through start, which puts the filtered
 * mobile, the mobile and the area code into extras.
 */
package com.app.bfb.user_setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;

/** Binding a phone number (plain screen). */
public class BindingActivity extends BaseActivity {

    /**
     * Takes filterMobile before mobile, the reverse of ChangeMobile.start; the extra keys are the
     * same, so swapped arguments pass silently.
     */
    public static void start(Activity activity, String filterMobile, String mobile, String areaCode) {
        activity.startActivity(new Intent(activity, BindingActivity.class)
                .putExtra("filter_mobile", filterMobile)
                .putExtra("mobile", mobile)
                .putExtra("area_code", areaCode));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain);
        initTitleBar(true, getString(R.string.title_binding), false, false);
    }
}
