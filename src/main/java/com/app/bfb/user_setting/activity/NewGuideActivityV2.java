/*
 * Shows the plain beginner's-guide screen; start records whether it was opened from the app start.
 */
package com.app.bfb.user_setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;

/** The beginner's guide (plain screen). */
public class NewGuideActivityV2 extends BaseActivity {

    /**
     * Puts fromStart as a boolean extra under the same name and starts the screen without
     * expecting a result.
     */
    public static void start(Activity activity, boolean fromStart) {
        activity.startActivity(new Intent(activity, NewGuideActivityV2.class).putExtra("fromStart", fromStart));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain);
        initTitleBar(true, getString(R.string.title_new_guide), false, false);
    }
}
