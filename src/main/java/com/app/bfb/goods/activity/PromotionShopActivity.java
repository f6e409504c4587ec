/*
 * Shows the shared plain layout under a title bar taken from the cid_title extra. start packs cid,
 * cid_title and deleteOperatePath into the Intent, and onCreate reads only cid_title.
 */
package com.app.bfb.goods.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;

/**
 * A promotion shop (category cid): a page titled cid_title.
 */
public class PromotionShopActivity extends BaseActivity {

    public static void start(Context context, String cid, String cidTitle, boolean deleteOperatePath) {
        Intent intent = new Intent(context, PromotionShopActivity.class);
        intent.putExtra("cid", cid);
        intent.putExtra("cid_title", cidTitle);
        intent.putExtra("deleteOperatePath", deleteOperatePath);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain);
        // getStringExtra returns null if the activity was opened without start and no cid_title
        // was put in.
        initTitleBar(true, getIntent().getStringExtra("cid_title"), false, false);
    }
}
