package com.app.bfb.start_up.activity;

import android.os.Bundle;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.entities.BasicInfo;
import com.app.bfb.start_up.entities.VersionsInfo;
import com.app.bfb.user_setting.fragment.MemberFragment;

import org.greenrobot.eventbus.EventBus;

import java.util.TreeMap;

import unnamed.ApiCallback;
import unnamed.ApiClient;
import unnamed.NewVersionEvent;
import unnamed.OperationHandler;
import unnamed.VersionUtils;

/** The launcher screen: hosts the personal center and owns the operation handler it dispatches to. */
public class MainActivity extends BaseActivity {

    /**
     * Public so hosted fragments can dispatch through it; it is null until onCreate.
     */
    public OperationHandler operationHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_host);
        // Built here: OperationHandler registers its result launchers, allowed only before STARTED.
        operationHandler = new OperationHandler(this);
        // On recreation the fragment manager restores MemberFragment itself; adding it again would
        // stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_main, new MemberFragment()).commit();
        }
        // Runs on every onCreate, recreation included, so the check repeats.
        checkNewVersion();
    }

    /** A newer version on the server is announced with a sticky NewVersionEvent. */
    private void checkNewVersion() {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("version", VersionUtils.getVersionName(this));
        ApiClient.getInstance().fetchVersions(params, new ApiCallback<BasicInfo<VersionsInfo>>() {
            @Override
            public void onSuccess(BasicInfo<VersionsInfo> result) {
                // Any other code, missing data or a failure posts nothing.
                if (result.code == 200 && result.data != null) {
                    // Sticky, so subscribers that register after the post still receive it.
                    EventBus.getDefault().postSticky(new NewVersionEvent(result.data));
                }
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }
}
