/*
 * Checks the entered mobile number and opens the SMS-code screen for it. When that screen reports
 * success, this screen passes RESULT_OK back to its own caller and closes.
 */
package com.app.bfb.register_login.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;

import unnamed.ToastUtils;

/** SMS login: takes a number and goes on to InputSmsCodeActivity with type "100". */
public class LoginActivity extends BaseActivity {
    /**
     * Request code for the SMS-code screen; onActivityResult matches on it.
     */
    private static final int REQUEST_SMS_CODE = 1;

    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, LoginActivity.class), requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initTitleBar(true, getString(R.string.login_title), false, false);
        EditText etMobile = findViewById(R.id.et_mobile);
        findViewById(R.id.tv_next).setOnClickListener(v -> {
            String mobile = etMobile.getText().toString().trim();
            // Only the trimmed length is checked: "  12345678901 " passes, while "1234567890" (10
            // characters) gets the toast and the screen stays put.
            if (mobile.length() != 11) {
                ToastUtils.show(getString(R.string.login_mobile_invalid));
                return;
            }
            InputSmsCodeActivity.start(this, "100", mobile, REQUEST_SMS_CODE);
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as the user backing out of the code screen, leaves this screen
        // open for another try.
        if (requestCode == REQUEST_SMS_CODE && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
