/*
 * Collects the SMS code for one phone number and passes it to one of several server checks, chosen
 * by the type string in the launching intent. The static start methods pack the phone, the type
 * and optional extras, and onCreate copies them into fields that every request method reads. For
 * type "100", asking for a code goes straight to SMSSDK or the app API. Types "104" to "109" first
 * load a captcha page and send the code only after it returns. Pressing verify then routes by
 * type, and the SMS handler is registered in onResume and removed in onStop.
 */
package com.app.bfb.register_login.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.smssdk.SMSSDK;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.MainApplication;
import com.app.bfb.base.entities.BasicInfo;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.base.widget.dialog.HintDialogV2;
import com.app.bfb.base.widget.view.ClearEditText;
import com.app.bfb.base.widget.view.CountDownTextView;
import com.app.bfb.register_login.entities.BehaviorDetectionInfo;
import com.app.bfb.register_login.entities.NewLoginInfo;
import com.app.bfb.register_login.entities.NewLoginInfoV2;
import com.app.bfb.register_login.entities.SMSCodeInfo;
import com.app.bfb.register_login.entities.SMSCodeInfoV2;
import com.app.bfb.register_login.entities.VerifyCodeInfo;
import com.app.bfb.user_setting.activity.BindingWeChat;
import com.app.bfb.user_setting.activity.InputNewPwdActivity;
import com.app.bfb.user_setting.entities.ConfigurationInfo;
import com.app.bfb.web_view.WebViewActivity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import unnamed.SmsEventHandler;
import unnamed.ToastUtils;
import unnamed.StatusBarUtils;
import unnamed.ApiClient;
import unnamed.ApiCallback;
import unnamed.GsonHelper;
import unnamed.CaptchaRequester;
import unnamed.AccountManager;
import unnamed.ClipboardUtils;
import unnamed.ActivityLauncher;

/**
 * Each request callback dismisses loadingDialog, inherited from BaseActivity, in both its success
 * and failure paths.
 */
public class InputSmsCodeActivity extends BaseActivity {
    @BindView(R.id.btn_get_code)
    CountDownTextView btnGetCode;
    @BindView(R.id.et_code)
    ClearEditText etCode;
    @BindView(R.id.tv_verify_code)
    TextView tvVerifyCode;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.tv_error_msg)
    TextView tvErrorMsg;

    /**
     * Phone number without area code; joined with type it also forms the countdown timer key.
     */
    private String mobile;
    /**
     * Flow code, compared as a string in both click switches and often sent to the server as
     * "type".
     */
    private String type;
    /**
     * Parcelable "DATA" extra; only verifyAndLoginByUid reads it, taking the uid from it before
     * the request.
     */
    private NewLoginInfo loginInfo;
    /**
     * "TAG" extra; compared with "qq" to pick the third-party id, and sent as "web".
     */
    private String tag;
    private String inviteCode;
    /**
     * Third-party profile from the "map" extra, read by the keys uid, unionid, name and iconurl.
     * Its presence also decides whether sendSmsCode adds "web" and which InputInviteInfoActivity
     * launcher is used.
     */
    private HashMap<String, String> extraMap;
    /**
     * Starts as a fresh default instance so sendSmsCode can read imageId and token even before any
     * captcha ran; replaced by the captcha result.
     */
    private BehaviorDetectionInfo behaviorInfo = new BehaviorDetectionInfo();
    /**
     * Created in onCreate, so it already exists when onResume registers it with SMSSDK.
     */
    private SmsEventHandler smsEventHandler;
    /**
     * Fetches the configuration that holds the captcha URL; its result arrives in
     * handleLoadResult.
     */
    private final CaptchaRequester configLoader = new CaptchaRequester();

    /**
     * Every launcher puts "mobile" and "type"; the variants add extras, and any extra left out
     * falls back in onCreate to 60 for countDown and null for the rest.
     */
    public static void start(Activity activity, String type, String mobile, int requestCode) {
        Intent intent = new Intent(activity, InputSmsCodeActivity.class);
        intent.putExtra("mobile", mobile);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startWithInviteCode(Activity activity, String type, String mobile, String inviteCode, int requestCode) {
        Intent intent = new Intent(activity, InputSmsCodeActivity.class);
        intent.putExtra("mobile", mobile);
        intent.putExtra("type", type);
        intent.putExtra("inviteCode", inviteCode);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * countDown hands restoreCountDown a value other than the default 60.
     */
    public static void startWithCountDown(Activity activity, String type, String mobile, int countDown, int requestCode) {
        Intent intent = new Intent(activity, InputSmsCodeActivity.class);
        intent.putExtra("mobile", mobile);
        intent.putExtra("type", type);
        intent.putExtra("countDown", countDown);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * info must be Parcelable because onCreate reads it back with getParcelableExtra.
     */
    public static void startWithLoginInfo(Activity activity, String type, String mobile, String tag, NewLoginInfo info, int requestCode) {
        Intent intent = new Intent(activity, InputSmsCodeActivity.class);
        intent.putExtra("mobile", mobile);
        intent.putExtra("type", type);
        intent.putExtra("TAG", tag);
        intent.putExtra("DATA", info);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startWithLoginInfoAndCountDown(Activity activity, String type, String mobile, String tag, NewLoginInfo info, int countDown, int requestCode) {
        Intent intent = new Intent(activity, InputSmsCodeActivity.class);
        intent.putExtra("mobile", mobile);
        intent.putExtra("type", type);
        intent.putExtra("TAG", tag);
        intent.putExtra("DATA", info);
        intent.putExtra("countDown", countDown);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * map is typed Serializable, but onCreate casts it to HashMap<String, String>, so another type
     * would throw ClassCastException there.
     */
    public static void startWithMap(Activity activity, String type, String mobile, String tag, Serializable map, int requestCode) {
        Intent intent = new Intent(activity, InputSmsCodeActivity.class);
        intent.putExtra("mobile", mobile);
        intent.putExtra("type", type);
        intent.putExtra("TAG", tag);
        intent.putExtra("map", map);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startWithMapAndCountDown(Activity activity, String type, String mobile, String tag, Serializable map, int countDown, int requestCode) {
        Intent intent = new Intent(activity, InputSmsCodeActivity.class);
        intent.putExtra("mobile", mobile);
        intent.putExtra("type", type);
        intent.putExtra("TAG", tag);
        intent.putExtra("map", map);
        intent.putExtra("countDown", countDown);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Translucent mode is set before super.onCreate and the content view, then the status bar
        // view is painted separately below.
        StatusBarUtils.setTranslucent(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_sms_code);
        ButterKnife.bind(this);
        StatusBarUtils.setLightMode(this, true);
        View statusBar = StatusBarUtils.findStatusBarView(getWindow().getDecorView());
        if (statusBar != null) {
            // The two-argument getColor exists from API 23; older devices use the single-argument
            // form and get a black bar instead of white.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                statusBar.setBackgroundColor(getResources().getColor(R.color._ffffff, null));
            } else {
                statusBar.setBackgroundColor(getResources().getColor(R.color._000000));
            }
        }

        Intent intent = getIntent();
        mobile = intent.getStringExtra("mobile");
        type = intent.getStringExtra("type");
        int countDown = intent.getIntExtra("countDown", 60);
        loginInfo = intent.getParcelableExtra("DATA");
        tag = intent.getStringExtra("TAG");
        inviteCode = intent.getStringExtra("inviteCode");
        // Unchecked cast; yields null when no "map" extra was passed.
        extraMap = (HashMap<String, String>) intent.getSerializableExtra("map");
        // Example: area code 86 and mobile 13800000000 show "+86 13800000000" after the fixed
        // prefix text.
        tvHint.setText(String.format("短信验证码已发送至%s", "+" + SmsEventHandler.areaCode + " " + mobile));
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Verify stays disabled while the field is empty, and any earlier server error is
                // hidden as soon as the text changes.
                tvVerifyCode.setEnabled(etCode.length() > 0);
                tvErrorMsg.setVisibility(View.GONE);
            }
        });
        // Timer key is mobile + type, e.g. "13800000000" and "100" give "13800000000100"; the same
        // key is passed to startCountDown after each successful send.
        btnGetCode.setNormalText("获取验证码")
                .setCountDownText("", "s")
                .setCloseKeepCountDown(true)
                .setCountDownClickable(false)
                .setShowFormatTime(false)
                .setIntervalUnit(TimeUnit.SECONDS)
                .restoreCountDown(countDown, mobile + type);
        // Wires SMSSDK events: a sent code starts the timer, while a failed send falls back to the
        // app's own sendSmsCode.
        smsEventHandler = new SmsEventHandler(this, new SmsEventHandler.Callback() {
            @Override
            public void onCodeSent() {
                loadingDialog.dismiss();
                btnGetCode.startCountDown(mobile + type);
            }

            @Override
            public void onSendFailed() {
                sendSmsCode();
            }
        });
    }

    @OnClick({R.id.iv_back, R.id.btn_get_code, R.id.tv_verify_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_get_code:
                loadingDialog.show();
                // Type "100" requests the code at once; types "104" to "109" first fetch the
                // captcha config, and sending waits for handleBindingResult.
                switch (type) {
                    case "100":
                        if (MainApplication.useMob) {
                            SMSSDK.getVerificationCode(SmsEventHandler.areaCode, mobile);
                        } else {
                            sendSmsCode();
                        }
                        break;
                    case "104":
                    case "105":
                    case "106":
                    case "107":
                    case "108":
                    case "109":
                        loadingDialog.show();
                        configLoader.requestCaptcha(this::handleLoadResult);
                        break;
                }
                break;
            case R.id.tv_verify_code:
                switch (type) {
                    case "100":
                        loginWithCode();
                        break;
                    case "108":
                        // Type "108" with an invite code registers directly with recommender_type
                        // "0"; without one it only checks the code and moves on to the invite
                        // screen.
                        if (inviteCode != null) {
                            submitRecommender("0");
                        } else {
                            verifyForInvite();
                        }
                        break;
                    case "105":
                        verifyForInvite();
                        break;
                    case "109":
                        resetPassword();
                        break;
                    case "104":
                        verifyAndLoginByUid();
                        break;
                    case "106":
                    case "107":
                        loginWithThirdParty();
                        break;
                }
                break;
        }
    }

    /**
     * Runs when configLoader finishes; the loading dialog is dismissed first for both outcomes.
     */
    private void handleLoadResult(CaptchaRequester.CaptchaResult loadResult) {
        loadingDialog.dismiss();
        switch (loadResult.status) {
            case SUCCESS:
                // Opens the captcha page; its result comes back to handleBindingResult
                Intent intent = new Intent(this, WebViewActivity.class);
                // The cast assumes that the data of a SUCCESS result is a ConfigurationInfo.
                intent.putExtra("url", ((ConfigurationInfo) loadResult.data).captcha_url);
                // The launcher key comes from the "activityResultApi" extra of this activity's own
                // intent.
                ActivityLauncher.getInstance().launchForResult(getIntent().getStringExtra("activityResultApi"), intent, this::handleBindingResult);
                break;
            case FAILURE:
                ToastUtils.show(loadResult.message);
                break;
        }
    }

    /**
     * Only RESULT_CAPTCHA is handled; any other result leaves behaviorInfo unchanged and sends
     * nothing.
     */
    private void handleBindingResult(ActivityResult result) {
        if (result.getResultCode() == WebViewActivity.RESULT_CAPTCHA) {
            String json = result.getData().getStringExtra("DATA");
            // Stored in the field so that sendSmsCode includes the captcha's imageId and token.
            behaviorInfo = GsonHelper.getGson().fromJson(json, BehaviorDetectionInfo.class);
            if (MainApplication.useMob) {
                SMSSDK.getVerificationCode(SmsEventHandler.areaCode, mobile);
            } else {
                sendSmsCode();
            }
        }
    }

    private void sendSmsCode() {
        loadingDialog.show();
        // TreeMap keeps the parameters ordered by key name, whatever order they are put in.
        Map<String, String> params = new TreeMap<>();
        params.put("mobile", mobile);
        params.put("type", type);
        params.put("area_code", SmsEventHandler.areaCode);
        // "web" is sent only when the third-party map was supplied.
        if (extraMap!=null) {
            params.put("web", tag);
        }
        params.put("imageId", behaviorInfo.imageId);
        params.put("token", behaviorInfo.token);
        ApiClient.getInstance().sendVerifyCode(params, new ApiCallback<BasicInfo<VerifyCodeInfo>>() {
            @Override
            public void onSuccess(BasicInfo<VerifyCodeInfo> codeEntityInfo) {
                loadingDialog.dismiss();
                // Only code 200 starts the countdown; any other code just shows the server
                // message.
                if (codeEntityInfo.code == 200) {
                    btnGetCode.startCountDown(mobile + type);
                } else {
                    ToastUtils.show(codeEntityInfo.msg);
                }
            }

            @Override
            public void onFailure(final String msg) {
                loadingDialog.dismiss();
                ToastUtils.show(msg);
            }

        });
    }

    /**
     * Type "100": logs in by code, saves the account from result.results.original and continues to
     * WeChat binding. A rejected code is shown inline under the field rather than as a toast.
     */
    private void loginWithCode() {
        loadingDialog.show();
        Map<String, String> params = new TreeMap<>();
        params.put("mobile", mobile);
        params.put("code", etCode.getText().toString().trim());
        params.put("area_code", SmsEventHandler.areaCode);
        ApiClient.getInstance().loginBySmsCode(params, new ApiCallback<BasicResult<NewLoginInfoV2>>() {
            @Override
            public void onSuccess(BasicResult<NewLoginInfoV2> result) {
                loadingDialog.dismiss();
                if (result.meta.code == 200) {
                    AccountManager.saveLoginInfo(result.results.original.user.ddusername, result.results.original.user.id, result.results.original.access_token, InputSmsCodeActivity.this);
                    ToastUtils.show(MainApplication.instance.getString(R.string.login_success));
                    BindingWeChat.start(InputSmsCodeActivity.this);
                } else {
                    tvErrorMsg.setText(result.meta.msg);
                    tvErrorMsg.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(final String msg) {
                loadingDialog.dismiss();
                ToastUtils.show(msg);
            }

        });
    }

    /**
     * Checks the code for the invite flows; on success the returned codetoken goes to
     * InputInviteInfoActivity with 8, a value onActivityResult waits for.
     */
    private void verifyForInvite() {
        loadingDialog.show();
        Map<String, String> params = new TreeMap<>();
        params.put("type", type);
        params.put("mobile", mobile);
        params.put("code", etCode.getText().toString().trim());
        params.put("area_code", SmsEventHandler.areaCode);
        ApiClient.getInstance().checkSmsCode(params, new ApiCallback<BasicInfo<SMSCodeInfo>>() {
            @Override
            public void onSuccess(BasicInfo<SMSCodeInfo> smsCodeInfo) {
                loadingDialog.dismiss();
                if (smsCodeInfo.code == 200) {
                    ClipboardUtils.checkClipboard(InputSmsCodeActivity.this);
                    // Phone sign-ups pass "phone" as the source; third-party sign-ups pass the tag
                    // and the map on instead.
                    if (extraMap == null)
                        InputInviteInfoActivity.start(InputSmsCodeActivity.this, smsCodeInfo.data.codetoken, mobile, "phone", 8);
                    else
                        InputInviteInfoActivity.startWithMap(InputSmsCodeActivity.this, smsCodeInfo.data.codetoken, mobile, tag, extraMap, 8);
                } else {
                    tvErrorMsg.setText(smsCodeInfo.msg);
                    tvErrorMsg.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(final String msg) {
                loadingDialog.dismiss();
                ToastUtils.show(msg);
            }

        });
    }

    /**
     * The parameter shadows the field: it is sent as recommender_type, while this.type is still
     * sent as "type". The first call passes "0".
     */
    private void submitRecommender(String type) {
        loadingDialog.show();
        Map<String, String> params = new TreeMap<>();
        params.put("recommender", inviteCode);
        params.put("mobile", mobile);
        params.put("type", this.type);
        params.put("code", etCode.getText().toString().trim());
        params.put("recommender_type", type);
        params.put("area_code", SmsEventHandler.areaCode);
        ApiClient.getInstance().registerWithRecommender(params, new ApiCallback<BasicResult<SMSCodeInfoV2>>() {
            @Override
            public void onSuccess(BasicResult<SMSCodeInfoV2> result) {
                loadingDialog.dismiss();
                if (result.meta.code == 200) {
                    AccountManager.saveLoginInfo(result.results.user.ddusername, result.results.user.id, result.results.token, InputSmsCodeActivity.this);
                    ToastUtils.show(result.results.message);
                    BindingWeChat.start(InputSmsCodeActivity.this);
                } else if (result.meta.code == 50006) {
                    Map<String, String> contentMap = new LinkedHashMap<>();
                    contentMap.put(HintDialogV2.KEY_CONTENT, result.meta.msg);
                    HintDialogV2.Builder builder = new HintDialogV2.Builder();
                    builder.setContent(contentMap);
                    builder.setType(HintDialogV2.Builder.Type.TYPE_TWO);
                    // The button texts and the dialog use the top activity from ActivityLauncher
                    // rather than this activity.
                    builder.setNegativeText(ActivityLauncher.getInstance().getTopActivity().getString(R.string.QQ_No));
                    builder.setPositiveText(ActivityLauncher.getInstance().getTopActivity().getString(R.string.cellphone_register));
                    HintDialogV2 dialog = new HintDialogV2(ActivityLauncher.getInstance().getTopActivity(), builder, new HintDialogV2.OnButtonClickListener() {
                        @Override
                        public void onNegativeClick(Dialog dialog) {
                            dialog.dismiss();
                            submitRecommender("2");
                        }

                        @Override
                        public void onPositiveClick(Dialog dialog) {
                            dialog.dismiss();
                            submitRecommender("1");
                        }
                    });
                    dialog.show();
                } else {
                    ToastUtils.show(result.meta.msg);
                }
            }

            @Override
            public void onFailure(final String msg) {
                loadingDialog.dismiss();
                ToastUtils.show(msg);
            }

        });
    }

    /**
     * Type "109": verifies the code and passes the returned codetoken, with mode 4, to
     * InputNewPwdActivity.
     */
    private void resetPassword() {
        Map<String, String> params = new TreeMap<>();
        params.put("type", type);
        params.put("mobile", mobile);
        params.put("code", etCode.getText().toString().trim());
        params.put("area_code", SmsEventHandler.areaCode);
        ApiClient.getInstance().checkSmsCode(params, new ApiCallback<BasicInfo<SMSCodeInfo>>() {
            @Override
            public void onSuccess(BasicInfo<SMSCodeInfo> info) {
                loadingDialog.dismiss();
                if (info.code == 200) {
                    // onActivityResult also checks for 4 when deciding whether to close this
                    // screen.
                    InputNewPwdActivity.start(InputSmsCodeActivity.this, 4, mobile, info.data.codetoken);
                } else {
                    tvErrorMsg.setText(info.msg);
                    tvErrorMsg.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(String msg) {
                loadingDialog.dismiss();
                ToastUtils.show(msg);
            }

        });
    }

    /**
     * Type "104": sends the fixed type "104" and the uid from loginInfo, or an empty uid when no
     * login data was passed.
     */
    private void verifyAndLoginByUid() {
        loadingDialog.show();
        Map<String, String> params = new TreeMap<>();
        params.put("mobile", mobile);
        params.put("code", etCode.getText().toString().trim());
        params.put("type", "104");
        params.put("uid", loginInfo == null ? "" : loginInfo.original.user.id);
        params.put("area_code", SmsEventHandler.areaCode);
        ApiClient.getInstance().verifyMobileByUid(params, new ApiCallback<BasicResult<String>>() {
            @Override
            public void onSuccess(BasicResult<String> result) {
                loadingDialog.dismiss();
                if (result.meta.code == 200) {
                    tvErrorMsg.setVisibility(View.GONE);
                    // The account saved on success comes from the DATA extra, not from the
                    // response, so this flow needs that extra to be present.
                    NewLoginInfo info = getIntent().getParcelableExtra("DATA");
                    AccountManager.saveLoginInfo(info.original.user.ddusername, info.original.user.id, info.original.access_token, InputSmsCodeActivity.this);
                    ToastUtils.show(MainApplication.instance.getString(R.string.login_success));
                    BindingWeChat.start(InputSmsCodeActivity.this);
                } else {
                    tvErrorMsg.setText(result.meta.msg);
                    tvErrorMsg.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(final String msg) {
                loadingDialog.dismiss();
                ToastUtils.show(msg);
            }

        });
    }

    /**
     * Types "106" and "107": needs extraMap, since every profile field is read from it. For tag
     * "qq" the webid is the map's uid; for any other tag it is the unionid, which is also sent on
     * its own.
     */
    private void loginWithThirdParty() {
        loadingDialog.show();
        Map<String, String> params = new TreeMap<>();
        params.put("type", type);
        params.put("mobile", mobile);
        params.put("code", etCode.getText().toString().trim());
        params.put("webid", TextUtils.equals(tag, "qq")?extraMap.get("uid"):extraMap.get("unionid"));
        params.put("webname", extraMap.get("name"));
        params.put("webavatar", extraMap.get("iconurl"));
        params.put("web", tag);
        params.put("unionid", extraMap.get("unionid"));
        params.put("area_code", SmsEventHandler.areaCode);
        ApiClient.getInstance().checkSmsCode(params, new ApiCallback<BasicInfo<SMSCodeInfo>>() {
            @Override
            public void onSuccess(BasicInfo<SMSCodeInfo> smsCodeInfo) {
                loadingDialog.dismiss();
                if (smsCodeInfo.code == 200) {
                    AccountManager.saveLoginInfo(smsCodeInfo.data.user.ddusername, smsCodeInfo.data.user.id, smsCodeInfo.data.token, InputSmsCodeActivity.this);
                    ToastUtils.show(MainApplication.instance.getString(R.string.login_success));
                    // Unlike the other login paths, this one returns RESULT_OK to the caller and
                    // closes instead of opening BindingWeChat.
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    tvErrorMsg.setText(smsCodeInfo.msg);
                    tvErrorMsg.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(final String msg) {
                loadingDialog.dismiss();
                ToastUtils.show(msg);
            }

        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Clears any loading dialog still showing when the screen comes back to the foreground,
        // e.g. after a child screen.
        loadingDialog.dismiss();

        // Registered on each resume and removed in onStop, pairing SMSSDK events with the time the
        // screen is visible.
        SMSSDK.registerEventHandler(smsEventHandler);
    }

    @Override
    public void onStop() {
        super.onStop();
        SMSSDK.unregisterEventHandler(smsEventHandler);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 4 and 8 match the values handed to InputNewPwdActivity.start and
        // InputInviteInfoActivity.start. When that screen succeeds, this one also finishes with
        // RESULT_OK, so the success reaches the original caller.
        if ((requestCode == 4 || requestCode == 8) && resultCode == RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

}
