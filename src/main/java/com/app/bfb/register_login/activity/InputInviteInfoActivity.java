/*
 * Collects an invite code and completes registration. Callers open it through start or
 * startWithMap, both of which use startActivityForResult. onCreate reads the code token, mobile,
 * tag and optional map from the Intent, and the submit button calls submit only with a non-blank
 * code. submit sends recommender, mobile, code token and area code, plus third-party fields when a
 * map came in. On a 200 answer it saves the login, sets RESULT_OK and finishes; any other outcome
 * shows a toast and keeps the screen open.
 */
package com.app.bfb.register_login.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.MainApplication;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.register_login.entities.SMSCodeInfoV2;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import unnamed.AccountManager;
import unnamed.ApiCallback;
import unnamed.ApiClient;
import unnamed.SmsEventHandler;
import unnamed.ToastUtils;

/**
 * Sign-up after a verified number: takes the invite code and registers with the code token the
 * server gave for that number (plus the third-party account when a map was passed). RESULT_OK when
 * registered and logged in.
 */
public class InputInviteInfoActivity extends BaseActivity {
    /**
     * Token the server gave for the verified number; sent as code_token.
     */
    private String codetoken;
    private String mobile;
    /**
     * Carried in the "TAG" extra; sent as web, and it decides which map key becomes webid.
     */
    private String tag;
    /**
     * Null when opened through start; then no third-party fields are sent.
     */
    private HashMap<String, String> extraMap;

    public static void start(Activity activity, String codetoken, String mobile, String source, int requestCode) {
        // The source argument becomes the tag, with no map.
        startWithMap(activity, codetoken, mobile, source, null, requestCode);
    }

    public static void startWithMap(Activity activity, String codetoken, String mobile, String tag, HashMap<String, String> map, int requestCode) {
        Intent intent = new Intent(activity, InputInviteInfoActivity.class);
        intent.putExtra("codetoken", codetoken);
        intent.putExtra("mobile", mobile);
        intent.putExtra("TAG", tag);
        // HashMap is Serializable, so the map travels as a serializable extra; null is allowed.
        intent.putExtra("map", map);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_invite_info);
        initTitleBar(true, getString(R.string.login_invite_title), false, false);
        codetoken = getIntent().getStringExtra("codetoken");
        mobile = getIntent().getStringExtra("mobile");
        tag = getIntent().getStringExtra("TAG");
        // Unchecked cast; startWithMap wrote either a HashMap or null.
        extraMap = (HashMap<String, String>) getIntent().getSerializableExtra("map");
        EditText etInviteCode = findViewById(R.id.et_invite_code);
        findViewById(R.id.tv_submit).setOnClickListener(v -> {
            // Trimmed, so a code made only of spaces counts as empty.
            String inviteCode = etInviteCode.getText().toString().trim();
            if (TextUtils.isEmpty(inviteCode)) {
                ToastUtils.show(getString(R.string.login_invite_code_hint));
                return;
            }
            submit(inviteCode);
        });
    }

    private void submit(String inviteCode) {
        loadingDialog.show();
        Map<String, String> params = new TreeMap<>();
        params.put("recommender", inviteCode);
        params.put("recommender_type", "0");
        params.put("mobile", mobile);
        params.put("code_token", codetoken);
        // Read from the static SmsEventHandler.areaCode at the moment of submitting.
        params.put("area_code", SmsEventHandler.areaCode);
        if (extraMap != null) {
            // Same third-party fields as the bind requests: QQ is keyed by uid, WeChat by unionid.
            params.put("web", tag);
            // Any tag other than "qq", not only WeChat, takes unionid; a missing key puts null
            // into the map.
            params.put("webid", TextUtils.equals(tag, "qq") ? extraMap.get("uid") : extraMap.get("unionid"));
            params.put("webname", extraMap.get("name"));
            params.put("webavatar", extraMap.get("iconurl"));
            params.put("unionid", extraMap.get("unionid"));
        }
        ApiClient.getInstance().registerWithRecommender(params, new ApiCallback<BasicResult<SMSCodeInfoV2>>() {
            @Override
            public void onSuccess(BasicResult<SMSCodeInfoV2> result) {
                loadingDialog.dismiss();
                if (result.meta.code == 200) {
                    // The username, user id and token are stored before RESULT_OK is set, so the
                    // caller already has a logged-in account when it gets the result.
                    AccountManager.saveLoginInfo(result.results.user.ddusername, result.results.user.id, result.results.token, InputInviteInfoActivity.this);
                    ToastUtils.show(MainApplication.instance.getString(R.string.login_success));
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ToastUtils.show(result.meta.msg);
                }
            }

            @Override
            public void onFailure(String msg) {
                loadingDialog.dismiss();
                ToastUtils.show(msg);
            }
        });
    }
}
