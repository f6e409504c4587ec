/*
 * Shows one month's settlement details in activity_member_page, titled with whatever string the
 * caller passes.
 */
package com.app.bfb.wallet.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;

/** Settlement details of one month; "type" 2 = this month, 3 = last month. */
public class SettlementDetailListActivity extends BaseActivity {

    /**
     * Title and type travel as extras; type is an int following the month codes given above.
     */
    public static void start(Context context, String title, int type) {
        context.startActivity(new Intent(context, SettlementDetailListActivity.class).putExtra("title", title).putExtra("type", type));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_page);
        // An intent without "title" gives null here, because getStringExtra returns null for a
        // missing key.
        initTitleBar(true, getIntent().getStringExtra("title"), false, false);
    }
}
