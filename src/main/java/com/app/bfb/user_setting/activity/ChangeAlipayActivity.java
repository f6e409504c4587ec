/*
 * Lets the user view or bind an Alipay account, guarded by an SMS code. onCreate loads the
 * profile, and on success it loads a configurable hint and chooses the layout: the name and
 * account read-only when check_alipay is "0", otherwise an edit form with code entry and a submit
 * button. Requesting a code first passes a captcha page, whose result feeds either SMSSDK or the
 * app's own send-code call; the app's call is also used when SMSSDK reports failure. Submitting
 * shows a confirmation dialog, then posts the form and, on success, posts events on EventBus and
 * finishes.
 */
package com.app.bfb.user_setting.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.smssdk.SMSSDK;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.MainApplication;
import com.app.bfb.base.entities.BasicInfo;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.base.widget.view.CountDownTextView;
import com.app.bfb.register_login.entities.BehaviorDetectionInfo;
import com.app.bfb.register_login.entities.VerifyCodeInfo;
import com.app.bfb.user_setting.entities.ConfigurationInfo;
import com.app.bfb.user_setting.entities.UsersInfoReal;
import com.app.bfb.user_setting.widget.dialog.ConfirmAlipayDialog;
import com.app.bfb.web_view.WebViewActivity;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import unnamed.AccountChangedEvent;
import unnamed.ActivityLauncher;
import unnamed.ApiCallback;
import unnamed.ApiClient;
import unnamed.CaptchaRequester;
import unnamed.ConfirmDialogListener;
import unnamed.GsonHelper;
import unnamed.ProfileUpdatedEvent;
import unnamed.SingleClickListener;
import unnamed.SmsEventHandler;
import unnamed.StatusBarUtils;
import unnamed.ToastUtils;

/***
 * @description 修改支付宝（绑定支付宝）
 */
public class ChangeAlipayActivity extends BaseActivity {

    @BindView(R.id.title_text)
    TextView titleText;//标题

    @BindView(R.id.real_name)
    TextView realName;

    @BindView(R.id.alipay)
    TextView alipay;

    @BindView(R.id.alipayTextLayout)
    LinearLayout alipayTextLayout;//真实姓名和支付宝号布局

    @BindView(R.id.hintText)
    TextView hintText;//提示文字

    @BindView(R.id.alipayName)
    EditText alipayName;//支付宝姓名

    @BindView(R.id.alipayAccount)
    EditText alipayAccount;//支付宝账号

    @BindView(R.id.mobileText)
    TextView mobileText;//用户手机号

    @BindView(R.id.verificationCode)
    View verificationCode;//验证码布局

    @BindView(R.id.alipayEditLayout)
    LinearLayout alipayEditLayout;//支付宝姓名和账号编辑布局

    @BindView(R.id.verification_edit)
    EditText verificationEdit;//验证码输入

    @BindView(R.id.getCode)
    CountDownTextView getCode;

    @BindView(R.id.submit_btn)
    Button submitBtn;

    @BindView(R.id.rootLayout)
    LinearLayout rootLayout;

    /**
     * Set from the profile response before its code is checked; loadBindRemark and the
     * code-sending paths read check_alipay and area_code from it, and they only run after a 200
     * response.
     */
    private UsersInfoReal userInfo;

    /**
     * Values from the profile response: the filtered ones are only displayed, while the plain
     * mobile is the number codes are sent to and part of the countdown key.
     */
    private String filterAlipay;//过滤后的支付宝号
    private String mobile;//用户手机号
    private String filterMobile;//过滤后的手机号
    private String filterRealName;//过滤后的真实姓名

    /**
     * Stays null unless the configuration call returns 200, in which case the default hint string
     * is shown instead.
     */
    private String bindAlipayRemark;//绑定支付宝备注

    private SmsEventHandler smsEventHandler;

    private final CaptchaRequester captchaRequester = new CaptchaRequester();
    /**
     * Replaced by the parsed captcha result; sendVerificationCode reads its imageId and token.
     */
    private BehaviorDetectionInfo behaviorInfo = new BehaviorDetectionInfo();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This runs before super.onCreate so the translucent status bar is in place before the
        // base class sets up the window.
        StatusBarUtils.setTranslucent(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chang_alipay);

        ButterKnife.bind(this);
        StatusBarUtils.setLightMode(this, true);
        // The status bar view can be missing from the decor view, so its colour is set only when
        // it is found.
        View statusBarView = StatusBarUtils.findStatusBarView(getWindow().getDecorView());
        if (statusBarView != null) {
            // getColor(int, Theme) exists only from API 23, so newer devices get a white bar with
            // a null theme and older ones use the one-argument call with black.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                statusBarView.setBackgroundColor(getResources().getColor(R.color._ffffff, null));
            } else {
                statusBarView.setBackgroundColor(getResources().getColor(R.color._000000));
            }
        }

        // Both run in onCreate, so smsEventHandler is assigned before onResume registers it with
        // SMSSDK.
        loadUserInfo();
        initListeners();
    }

    private void initListeners() {
        initTitleBar(true, "", false, false);

        //发送验证码
        getCode.setNormalText("获取验证码")
                .setCountDownText("重新发送(", ")").setCloseKeepCountDown(true).setCountDownClickable(false).setShowFormatTime(false)
                .setIntervalUnit(TimeUnit.SECONDS)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog stays up until requestCaptcha calls back; handleCaptchaResult
                        // dismisses it first in every case.
                        loadingDialog.show();
                        captchaRequester.requestCaptcha(this::handleCaptchaResult);
                    }

                    private void handleCaptchaResult(CaptchaRequester.CaptchaResult captchaResult) {
                        loadingDialog.dismiss();

                        switch (captchaResult.status) {
                            case SUCCESS:
                                // Opens the captcha page in WebViewActivity with captcha_url from
                                // the result's ConfigurationInfo, through the launcher named by
                                // this activity's "activityResultApi" extra; the outcome arrives
                                // in handleActivityResult.
                                ActivityLauncher.getInstance().launchForResult(getIntent().getStringExtra("activityResultApi"),
                                        new Intent(ChangeAlipayActivity.this, WebViewActivity.class)
                                                .putExtra("url", ((ConfigurationInfo) captchaResult.data).captcha_url),
                                        this::handleActivityResult);
                                break;
                            case FAILURE:
                                ToastUtils.show(captchaResult.message);
                                break;
                            // Any status other than SUCCESS or FAILURE just closes the dialog with
                            // no message.
                            default:
                                break;
                        }
                    }

                    private void handleActivityResult(ActivityResult result) {
                        // Any result code other than RESULT_CAPTCHA ends the flow without sending
                        // a code.
                        if (result.getResultCode() != WebViewActivity.RESULT_CAPTCHA) return;
                        String data = result.getData().getStringExtra("DATA");
                        // The page returns JSON under "DATA", parsed into behaviorInfo so
                        // sendVerificationCode can send its imageId and token.
                        behaviorInfo = GsonHelper.getGson().fromJson(data, BehaviorDetectionInfo.class);
                        // With useMob the code goes through SMSSDK; the dialog shown here is
                        // dismissed by onCodeSent, or by sendVerificationCode after onSendFailed
                        // falls back to it.
                        if (MainApplication.useMob) {
                            loadingDialog.show();
                            SMSSDK.getVerificationCode(userInfo.area_code, mobile);
                        } else {
                            sendVerificationCode();
                        }
                    }
                });

        //提交支付宝号
        submitBtn.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Name and account are read at click time only to show them in the dialog;
                // submitBind reads the fields again after confirmation.
                String name = alipayName.getText().toString();
                String account = alipayAccount.getText().toString();
                ConfirmAlipayDialog confirmAlipayDialog = new ConfirmAlipayDialog(
                        ChangeAlipayActivity.this,
                        new ConfirmDialogListener() {
                            @Override
                            public void onConfirm(Dialog dialog) {
                                dialog.dismiss();
                                // Only confirming submits; cancelling just closes the dialog and
                                // keeps the form as typed.
                                submitBind();
                            }

                            @Override
                            public void onCancel(Dialog dialog) {
                                dialog.dismiss();
                            }
                        },
                        name,
                        account
                );
                confirmAlipayDialog.show();
            }
        });

        //短信回调
        smsEventHandler = new SmsEventHandler(this, new SmsEventHandler.Callback() {
            @Override
            public void onCodeSent() {
                // The loading dialog shown before SMSSDK.getVerificationCode closes here once the
                // code is sent.
                getCode.startCountDown(mobile+"101");
                loadingDialog.dismiss();
            }

            @Override
            public void onSendFailed() {
                // An SMSSDK send failure retries through the app's own send-code API with the same
                // captcha data.
                sendVerificationCode();
            }
        });
    }

    /***
     * 提交绑定信息
     */
    private void submitBind(){
        loadingDialog.show();
        Map<String, String> params = new TreeMap<>();
        params.put("alipay",alipayAccount.getText().toString());
        params.put("value",alipayName.getText().toString());
        // Spaces are stripped from the typed code, so "12 34" is sent as "1234".
        params.put("code",verificationEdit.getText().toString().replace(" ",""));
        params.put("type",String.valueOf(3));
        params.put("area_code",userInfo.area_code);
        ApiClient.getInstance().bindAccount(params, new ApiCallback<BasicInfo<String>>() {
            @Override
            public void onSuccess(BasicInfo<String> result) {
                loadingDialog.dismiss();
                // Only code 200 counts as success; any other code shows the server's msg and
                // leaves the form open for another try.
                if (result.code == 200) {
                    // Both events are posted before finish; the success toast text comes from
                    // result.data rather than msg.
                    EventBus.getDefault().post(new ProfileUpdatedEvent());
                    EventBus.getDefault().post(new AccountChangedEvent(""));
                    ToastUtils.show(result.data);
                    finish();
                } else {
                    ToastUtils.show(result.msg);
                }
            }
            @Override
            public void onFailure(String errorMessage) {
                loadingDialog.dismiss();
                ToastUtils.show(errorMessage);
            }
        });
    }

    /***
     * 获取用户信息
     */
    private void loadUserInfo() {
        // Requests only the six fields read below; a non-200 code or a network failure closes the
        // activity, because the rest of the screen depends on these values.
        loadingDialog.show();
        Map<String, String> params = new TreeMap<>();
        params.put("fields", "filter_alipay,mobile,filter_mobile,filter_realname,check_alipay,area_code");
        ApiClient.getInstance().getUserInfo(params, new ApiCallback<BasicInfo<UsersInfoReal>>() {
            @Override
            public void onSuccess(BasicInfo<UsersInfoReal> result) {
                loadingDialog.dismiss();
                userInfo = result.data;
                if (result.code == 200) {
                    filterAlipay = userInfo.filter_alipay;
                    mobile = userInfo.mobile;
                    filterMobile = userInfo.filter_mobile;
                    filterRealName = userInfo.filter_realname;
                    mobileText.setText(filterMobile);
                    // Resumes a countdown already running for this mobile, using the same key
                    // startCountDown uses.
                    getCode.restoreCountDown(mobile+"101");
                    // Chained here so it runs only once userInfo holds a 200 response, which its
                    // callback relies on when reading check_alipay.
                    loadBindRemark();
                } else {
                    ToastUtils.show(result.msg);
                    finish();
                }
            }
            @Override
            public void onFailure(String errorMessage) {
                loadingDialog.dismiss();
                ToastUtils.show(errorMessage);
                finish();
            }
        });
    }

    private void loadBindRemark() {
        loadingDialog.show();
        Map<String, String> params = new TreeMap<>();
        params.put("name", "bind_alipay_remark");
        ApiClient.getInstance().getConfiguration(params, new ApiCallback<BasicResult<ConfigurationInfo>>() {
            @Override
            public void onSuccess(BasicResult<ConfigurationInfo> result) {
                loadingDialog.dismiss();
                // A non-200 configuration response leaves bindAlipayRemark unset and falls back to
                // R.string.alipag_hint; only a network failure closes the screen.
                if (result.meta.code == 200) {
                    bindAlipayRemark = result.results.bind_alipay_remark;
                }
                if (TextUtils.isEmpty(bindAlipayRemark))
                {
                    hintText.setText(getResources().getString(R.string.alipag_hint));
                }
                else
                {
                    hintText.setText(bindAlipayRemark);
                }
                //支付宝验证开关
                if (userInfo.check_alipay.equals("0")) {//关
                    titleText.setText(R.string.alipay_account);
                    alipayTextLayout.setVisibility(View.VISIBLE);
                    hintText.setVisibility(View.VISIBLE);
                    alipayEditLayout.setVisibility(View.GONE);
                    verificationCode.setVisibility(View.GONE);
                    submitBtn.setVisibility(View.GONE);

                    realName.setText(filterRealName);
                    alipay.setText(filterAlipay);
                } else {//开
                    titleText.setText(R.string.alipay_title);
                    hintText.setVisibility(View.VISIBLE);
                    alipayEditLayout.setVisibility(View.VISIBLE);
                    verificationCode.setVisibility(View.VISIBLE);
                    submitBtn.setVisibility(View.VISIBLE);
                    // An empty filterAlipay or "0" means no account is bound: the current-account
                    // block is hidden and hintText moves below the submit button.
                    if (TextUtils.isEmpty(filterAlipay)||filterAlipay.equals("0")){//无
                        alipayTextLayout.setVisibility(View.GONE);
                        // hintText is removed and re-added just after submitBtn; e.g. if submitBtn
                        // is at index 3 once hintText is out, hintText goes to index 4. The loop
                        // only finds submitBtn when it is a direct child of rootLayout.
                        rootLayout.removeView(hintText);
                        for (int i = 0; i<rootLayout.getChildCount();i++)
                        {
                            if(rootLayout.getChildAt(i).getId() == submitBtn.getId())
                            {
                                rootLayout.addView(hintText,i+1);
                                break;
                            }
                        }
                    }else {//有
                        alipayTextLayout.setVisibility(View.VISIBLE);
                        realName.setText(filterRealName);
                        alipay.setText(filterAlipay);
                    }
                }
            }
            @Override
            public void onFailure(String errorMessage) {
                loadingDialog.dismiss();
                ToastUtils.show(errorMessage);
                finish();
            }
        });
    }

    //验证获取验证码短信
    private void sendVerificationCode(){
        // Sends the code through the app's API with the captcha's imageId and token; used when
        // useMob is off or SMSSDK fails.
        loadingDialog.show();
        Map<String, String> params = new TreeMap<>();
        params.put("mobile", mobile);
        params.put("type", "101");
        params.put("area_code", userInfo.area_code);
        params.put("imageId",behaviorInfo.imageId);
        params.put("token",behaviorInfo.token);
        ApiClient.getInstance().sendVerifyCode(params, new ApiCallback<BasicInfo<VerifyCodeInfo>>() {
            @Override
            public void onSuccess(BasicInfo<VerifyCodeInfo> result) {
                loadingDialog.dismiss();
                if (result.code == 200) {
                    // The countdown starts only on code 200, so a non-200 code or a failure leaves
                    // no countdown running.
                    getCode.startCountDown(mobile+"101");
                    ToastUtils.show(getString(R.string.code_succeed));
                } else {
                    ToastUtils.show(result.msg);
                }
            }
            @Override
            public void onFailure(String errorMessage) {
                loadingDialog.dismiss();
                ToastUtils.show(errorMessage);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered in onResume and unregistered in onStop, so SMSSDK callbacks reach this screen
        // only between those two calls.
        SMSSDK.registerEventHandler(smsEventHandler);
    }

    @Override
    public void onStop() {
        super.onStop();
        SMSSDK.unregisterEventHandler(smsEventHandler);
    }

}
