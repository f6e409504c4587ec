/*
 * Hosts DouListNoFakeStateBarFragment under a fixed title bar, with the division line hidden. The
 * status bar is made translucent before super.onCreate, then switched to light mode and given a
 * background color on its status view: white from API 23 and black below. The fragment is added on
 * first creation only.
 */
package com.app.bfb.goods.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.goods.fragment.DouListNoFakeStateBarFragment;

import unnamed.StatusBarUtils;

public class DouListActivity extends BaseActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        StatusBarUtils.setTranslucent(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dou_list);

        StatusBarUtils.setLightMode(this, true);
        View status_line = StatusBarUtils.findStatusBarView(getWindow().getDecorView());
        if (status_line != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                status_line.setBackgroundColor(getResources().getColor(R.color._ffffff, null));
            } else {
                status_line.setBackgroundColor(getResources().getColor(R.color._000000));
            }
        }
        initTitleBar(true, "抖好物",
                false, false);
        // The division view must exist in activity_dou_list, or findViewById returns null and this
        // call throws.
        findViewById(R.id.division).setVisibility(View.GONE);

        // A recreated activity gets its fragment back from the saved state, so it is added only once.
        if (savedInstanceState == null) {
            DouListNoFakeStateBarFragment nfsf = new DouListNoFakeStateBarFragment();
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fl, nfsf)
                    .commit();
        }
    }
}
