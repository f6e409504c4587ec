/*
 * start passes the order tab as the int extra "type"; onCreate sets the member-page layout and the
 * order_list_title string as the title.
 */
package com.app.bfb.order.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;

/** The user's orders; "type" is the order tab to open. */
public class OrderListActivity extends BaseActivity {

    public static void start(Context context, int type) {
        context.startActivity(new Intent(context, OrderListActivity.class).putExtra("type", type));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_page);
        initTitleBar(true, getString(R.string.order_list_title), false, false);
    }
}
