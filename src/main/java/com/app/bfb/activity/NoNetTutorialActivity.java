package com.app.bfb.activity;

import android.os.Bundle;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;

/** Tells the user how to get the network back (opened from StartLoginPage's no-network banner). */
public class NoNetTutorialActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back button shown, no right text, opaque bar. This must follow setContentView, which
        // supplies the bar's views.
        setContentView(R.layout.activity_no_net_tutorial);
        initTitleBar(true, getString(R.string.login_no_net_title), false, false);
    }
}
