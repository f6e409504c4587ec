/*
 * Shows the plain user-agent setting screen titled from title_ua_set; it reads no extras.
 */
package com.app.bfb.user_setting.activity;

import android.os.Bundle;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;

/** User-agent setting (plain screen). */
public class UASetActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain);
        initTitleBar(true, getString(R.string.title_ua_set), false, false);
    }
}
