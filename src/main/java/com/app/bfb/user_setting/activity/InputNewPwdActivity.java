package com.app.bfb.user_setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;

import unnamed.ToastUtils;

/** New password after the SMS check (type "109"): two matching fields, RESULT_OK when set. */
public class InputNewPwdActivity extends BaseActivity {

    public static void start(Activity activity, int requestCode, String mobile, String codetoken) {
        Intent intent = new Intent(activity, InputNewPwdActivity.class);
        intent.putExtra("mobile", mobile);
        intent.putExtra("codetoken", codetoken);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_new_pwd);
        initTitleBar(true, getString(R.string.login_new_pwd_title), false, false);
        EditText etPwd = findViewById(R.id.et_pwd);
        EditText etPwdAgain = findViewById(R.id.et_pwd_again);
        findViewById(R.id.tv_submit).setOnClickListener(v -> {
            String pwd = etPwd.getText().toString();
            if (pwd.length() < 6) {
                ToastUtils.show(getString(R.string.login_pwd_too_short));
            } else if (!pwd.equals(etPwdAgain.getText().toString())) {
                ToastUtils.show(getString(R.string.login_pwd_not_same));
            } else {
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
