/*
 * Shows the shared plain layout under a title bar reading the hot_sale_list string, set up with
 * the same initTitleBar flags as FlashSaleActivity.
 */
package com.app.bfb.goods.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;

/**
 * The hot-sale ranking screen: a page with its title.
 */
public class HotSaleListActivity extends BaseActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain);
        initTitleBar(true, getString(R.string.hot_sale_list), false, false);
    }
}
