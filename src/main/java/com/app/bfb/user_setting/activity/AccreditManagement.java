/*
 * Shows the authorisation-management screen in the shared plain layout, titled from
 * title_accredit_management; it reads no extras.
 */
package com.app.bfb.user_setting.activity;

import android.os.Bundle;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;

/** Authorisation management (plain screen). */
public class AccreditManagement extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity_plain is used by many screens here; only the title set next tells them apart.
        setContentView(R.layout.activity_plain);
        initTitleBar(true, getString(R.string.title_accredit_management), false, false);
    }
}
