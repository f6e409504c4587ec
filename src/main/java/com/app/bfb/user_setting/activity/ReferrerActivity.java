/*
 * Shows the plain referrer-change screen; start passes the referrer's filtered name, the mobile,
 * its filtered form and the area code.
 */
package com.app.bfb.user_setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;

/** Changing the referrer (plain screen). */
public class ReferrerActivity extends BaseActivity {

    /**
     * The four strings map in order to "filter_tjrname", "mobile", "filter_mobile" and
     * "area_code", which are the same names as the matching UsersInfoReal fields.
     */
    public static void start(Activity activity, String filterTjrName, String mobile, String filterMobile, String areaCode) {
        activity.startActivity(new Intent(activity, ReferrerActivity.class)
                .putExtra("filter_tjrname", filterTjrName)
                .putExtra("mobile", mobile)
                .putExtra("filter_mobile", filterMobile)
                .putExtra("area_code", areaCode));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain);
        initTitleBar(true, getString(R.string.title_referrer), false, false);
    }
}
