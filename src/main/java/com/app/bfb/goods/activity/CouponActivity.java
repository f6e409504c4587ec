/*
 * Hosts a ClassifyInnerFragment under a white, light-mode status bar, with a back button and a
 * search entry. The caller's "form" value is read in onCreate, passed on to SeekActivity when
 * search is tapped, and exposed through getForm.
 */
package com.app.bfb.goods.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.goods.fragment.ClassifyInnerFragment;

import unnamed.StatusBarUtils;

public class CouponActivity extends BaseActivity {

    @BindView(R.id.seek)
    TextView seek;
    private int form;

    /**
     * Builds the intent with both extras and starts it from the given context; onCreate reads
     * "form" back but not "deleteOperatePath".
     */
    public static void start(Context context, int form, boolean deleteOperatePath) {
        Intent intent = new Intent(context, CouponActivity.class);
        intent.putExtra("form", form);
        intent.putExtra("deleteOperatePath", deleteOperatePath);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        StatusBarUtils.setTranslucent(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        ButterKnife.bind(this);
        View status_line = StatusBarUtils.findStatusBarView(getWindow().getDecorView());
        if (status_line != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                status_line.setBackgroundColor(getResources().getColor(R.color._ffffff, null));
            } else {
                status_line.setBackgroundColor(getResources().getColor(R.color._000000));
            }
        }
        StatusBarUtils.setLightMode(this, true);

        // Defaults to 1 when the extra is missing.
        form = getIntent().getIntExtra("form", 1);

        // A recreated activity gets its fragment back from the saved state, so it is added only once.
        if (savedInstanceState == null) {
            ClassifyInnerFragment fragment = new ClassifyInnerFragment();
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fl, fragment)
                    .commit();
        }
    }

    @OnClick({R.id.backBtn, R.id.seek})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.seek:
                SeekActivity.start(this, form, "");
                break;
        }
    }

    /**
     * Returns 0 until onCreate has read the extra.
     */
    public int getForm() {
        return form;
    }
}
