/*
 * Shows the plain QQ-binding screen titled from title_change_qq; it has no static starter, so
 * callers build their own intent.
 */
package com.app.bfb.user_setting.activity;

import android.os.Bundle;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;

/** Binding a QQ number (plain screen). */
public class ChangeQQActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain);
        initTitleBar(true, getString(R.string.title_change_qq), false, false);
    }
}
