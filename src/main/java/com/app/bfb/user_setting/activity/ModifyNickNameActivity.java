/*
 * Shows the plain nickname-change screen titled from title_modify_nickname; it reads no extras.
 */
package com.app.bfb.user_setting.activity;

import android.os.Bundle;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;

/** Changing the nickname (plain screen). */
public class ModifyNickNameActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain);
        initTitleBar(true, getString(R.string.title_modify_nickname), false, false);
    }
}
