/*
 * Collects a mobile number and passes it on to InputSmsCodeActivity for a result, together with
 * the type, platform and either the login info or the account map taken from the starting intent.
 * When the SMS screen reports RESULT_OK, this screen returns RESULT_OK to its own caller and
 * closes, so the caller's onActivityResult sees the bind complete. Callers use the two static
 * helpers, which always put all four extras.
 */
package com.app.bfb.user_setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.register_login.activity.InputSmsCodeActivity;
import com.app.bfb.register_login.entities.NewLoginInfo;

import java.util.HashMap;

import unnamed.ToastUtils;

/**
 * Binds a number to a third-party account: takes the number and goes on to InputSmsCodeActivity
 * with the SMS type it was given ("104" with the login info, "105" with the account map).
 */
public class BindPhoneActivity extends BaseActivity {
    /**
     * Only this code is checked on return; the caller's own requestCode is separate and is
     * answered through setResult.
     */
    private static final int REQUEST_SMS_CODE = 1;

    /**
     * info may be null, as startForResult passes it; the "DATA" extra then reads back as null and
     * the "104" branch forwards null.
     */
    public static void startWithLoginInfo(Activity activity, int requestCode, String type, String platform, NewLoginInfo info, HashMap<String, String> map) {
        Intent intent = new Intent(activity, BindPhoneActivity.class);
        intent.putExtra("DATA", info);
        intent.putExtra("map", map);
        intent.putExtra("type", type);
        intent.putExtra("platform", platform);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Same as startWithLoginInfo but without login info, for callers that only hold the account
     * map.
     */
    public static void startForResult(Activity activity, int requestCode, String type, String platform, HashMap<String, String> map) {
        startWithLoginInfo(activity, requestCode, type, platform, null, map);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        initTitleBar(true, getString(R.string.login_bind_phone_title), false, false);
        Intent intent = getIntent();
        String type = intent.getStringExtra("type");
        String platform = intent.getStringExtra("platform");
        NewLoginInfo info = intent.getParcelableExtra("DATA");
        // Unchecked cast: the helpers write this extra as a HashMap<String, String>, and a missing
        // extra yields null.
        HashMap<String, String> map = (HashMap<String, String>) intent.getSerializableExtra("map");
        EditText etMobile = findViewById(R.id.et_mobile);
        findViewById(R.id.tv_next).setOnClickListener(v -> {
            String mobile = etMobile.getText().toString().trim();
            // Only the trimmed length is checked; for example, a 10-character entry shows the
            // invalid-mobile toast and nothing is started.
            if (mobile.length() != 11) {
                ToastUtils.show(getString(R.string.login_mobile_invalid));
                return;
            }
            // Type "104" forwards the parcelable login info; every other type forwards the map
            // instead.
            if ("104".equals(type)) {
                InputSmsCodeActivity.startWithLoginInfo(this, type, mobile, platform, info, REQUEST_SMS_CODE);
            } else {
                InputSmsCodeActivity.startWithMap(this, type, mobile, platform, map, REQUEST_SMS_CODE);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result from the SMS screen, including back, leaves this screen open for
        // another try.
        if (requestCode == REQUEST_SMS_CODE && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
