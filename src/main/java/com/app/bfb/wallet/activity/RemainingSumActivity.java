/*
 * Shows the balance screen in activity_member_page, the same layout the income and settlement
 * screens use, told apart only by title.
 */
package com.app.bfb.wallet.activity;

import android.os.Bundle;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;

/** The user's balance. */
public class RemainingSumActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_page);
        initTitleBar(true, getString(R.string.remaining_sum_title), false, false);
    }
}
