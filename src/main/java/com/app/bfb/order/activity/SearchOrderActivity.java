/*
 * start passes where the screen was opened from as the int extra "type"; onCreate sets the
 * member-page layout and the search_order_title title.
 */
package com.app.bfb.order.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;

/** Finding a missing order; "type" says where it was opened from. */
public class SearchOrderActivity extends BaseActivity {

    public static void start(Context context, int type) {
        context.startActivity(new Intent(context, SearchOrderActivity.class).putExtra("type", type));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_page);
        initTitleBar(true, getString(R.string.search_order_title), false, false);
    }
}
