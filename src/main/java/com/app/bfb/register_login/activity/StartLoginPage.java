/*
 * Shows the login entry screen and drives each route out of it: one-key phone verification through
 * SecVerify, QQ or WeChat authorisation through UMShareAPI, and password login in a separate
 * activity. Third-party authorisation fills platform and userInfo, then loginByThirdParty stores
 * the server answer in loginInfo. When that account has no phone number the flow switches to
 * one-key binding, whose callbacks read those same three fields. configInfo holds the agreement
 * links and is passed to the auth page; it is fetched at creation and again on demand by
 * fetchConfigAndProceed, which then resumes the waiting action. Child activities that return
 * RESULT_OK close the verification page and this screen.
 */
package com.app.bfb.register_login.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bfb.R;
import com.app.bfb.activity.NoNetTutorialActivity;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.MainApplication;
import com.app.bfb.base.entities.BasicInfo;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.base.widget.dialog.HintDialogV2;
import com.app.bfb.register_login.entities.NewLoginInfo;
import com.app.bfb.register_login.entities.SMSCodeInfo;
import com.app.bfb.register_login.widget.dialog.CheckAgreePrivacyDialog;
import com.app.bfb.user_setting.activity.BindPhoneActivity;
import com.app.bfb.user_setting.activity.BindingWeChat;
import com.app.bfb.user_setting.entities.ConfigurationInfo;
import com.app.bfb.web_view.WebViewActivity;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.mob.secverify.CustomViewClickListener;
import com.mob.secverify.OAuthPageEventCallback;
import com.mob.secverify.OperationCallback;
import com.mob.secverify.SecVerify;
import com.mob.secverify.VerifyCallback;
import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.datatype.VerifyResult;
import com.mob.secverify.ui.component.CommonProgressDialog;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.DebugLog;
import unnamed.SmsEventHandler;
import unnamed.VersionUtils;
import unnamed.DensityUtil;
import unnamed.ToastUtils;
import unnamed.StatusBarUtils;
import unnamed.ApiClient;
import unnamed.ApiCallback;
import unnamed.LoginStateEvent;
import unnamed.AccountManager;
import unnamed.GoodsNavigator;
import unnamed.ActivityLauncher;
import unnamed.NetworkStateEvent;

/**
 * loadingDialog, used throughout, is not declared here and so comes from BaseActivity; it is shown
 * before a network or SDK step and dismissed in that step's callbacks.
 */
public class StartLoginPage extends BaseActivity {

    /**
     * Action codes for fetchConfigAndProceed. ACTION_INIT matches no case of its switches: it only
     * fills configInfo.
     */
    private final int ACTION_OPEN_AGREEMENT = 1;
    private final int ACTION_ONE_KEY_VERIFY = 2;
    private final int ACTION_INIT = 3;

    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.cb_agreement)
    CheckBox cbAgreement;
    @BindView(R.id.mobileTv)
    TextView mobileTv;
    @BindView(R.id.mobileFrameLayout)
    FrameLayout mobileFrameLayout;
    @BindView(R.id.wxFrameLayout)
    FrameLayout wxFrameLayout;
    @BindView(R.id.qqTv)
    TextView qqTv;
    @BindView(R.id.pwdTv)
    TextView pwdTv;

    /**
     * Null until a configuration fetch succeeds; each agreement link and startOneKeyVerify checks
     * it and fetches first when it is still null.
     */
    private ConfigurationInfo configInfo;
    /**
     * Set just before fetchConfigAndProceed(ACTION_OPEN_AGREEMENT), so that the success callback
     * knows which of the two links to open.
     */
    private int agreementType;//具体是哪个类型的协议,0 用户协议 1 隐私政策
    /**
     * Set to MODE_LOGIN by the phone buttons and to MODE_BIND by authThirdParty; retries,
     * fallbacks, hint texts and the deferred one-key start all branch on it.
     */
    private int loginMode;//是登录还是绑定
    /**
     * Set by the cancel button of a hint dialog; the auth page's closed callback then reopens
     * verification once and clears it.
     */
    private boolean retryOnPageClose;
    /**
     * Server answer of loginByThirdParty; openBindPhone reads its code (200 or -1) and user data
     * to choose how BindPhoneActivity is started.
     */
    private BasicInfo<NewLoginInfo> loginInfo;
    /**
     * Either "wechat" or "qq", set in onComplete from the SHARE_MEDIA value; the webid and web
     * request fields are chosen from it.
     */
    private String platform;
    /**
     * Profile map handed back by the share SDK; unionid, uid, name and iconurl are read from it by
     * the login and bind requests.
     */
    private Map<String, String> userInfo;

    @BindView(R.id.hint2)
    TextView hint2;
    /**
     * Visible only while the device is offline; tapping it opens NoNetTutorialActivity.
     */
    @BindView(R.id.cv_no_net)
    View cvNoNet;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setTranslucent(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_login);
        ButterKnife.bind(this);
        // Must stay paired with unregister in onDestroy; it lets onLoginStateChange and
        // onNetWorkStateChange receive events on the main thread.
        EventBus.getDefault().register(this);

        StatusBarUtils.setLightMode(this, true);
        StatusBarUtils.fitDecorView(getWindow().getDecorView());

        initViews();
        // Prefetches the links so later clicks find configInfo filled. ACTION_INIT matches no
        // case, so a network failure is silent, but a non-200 reply still shows its message.
        fetchConfigAndProceed(ACTION_INIT);
    }

    @Override
    public void onResume() {
        super.onResume();
        // After returning from WeChat, the loading dialog shown by authThirdParty is closed after
        // a 5000 ms delay on a background thread. The delay gives onComplete time to arrive. The
        // dismiss call runs on that background thread, not the main thread. The flag is cleared so
        // only the first resume after the WeChat click does this.
        if (waitingWechatReturn) {
            waitingWechatReturn = false;
            //延迟关闭加载框
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    loadingDialog.dismiss();
                }
            }).start();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result is handed to the share SDK first so it can deliver a pending authorisation
        // to thirdPartyAuthListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Request codes of the child screens started here: 0 for LoginActivity, 3 for
        // LoginPwdActivity, 5 and 6 for BindPhoneActivity, 8 for InputInviteInfoActivity.
        // RESULT_OK from any of them closes the auth page and this screen; any other result keeps
        // the user here.
        if (requestCode == 0 || requestCode == 5 || requestCode == 6 || requestCode == 3 || requestCode == 8) {
            if (resultCode == RESULT_OK) {
                SecVerify.finishOAuthPage();
                finish();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the share SDK's state tied to this activity, alongside the EventBus unregister
        // below.
        UMShareAPI.get(this).release();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the share SDK keep its pending authorisation state if the activity is recreated.
        UMShareAPI.get(this).onSaveInstanceState(outState);
    }

    @Override
    public void finish() {
        super.finish();
        // Closing this screen also closes the SecVerify page, so the close button and successful
        // results need no separate call for it.
        SecVerify.finishOAuthPage();
    }

    @OnClick({R.id.wxFrameLayout, R.id.qqTv, R.id.pwdTv, R.id.iv_close, R.id.mobileTv, R.id.mobileFrameLayout, R.id.cv_no_net})
    public void onViewClicked(View view) {
        // cv_no_net, iv_close and the two phone buttons act without the agreement checkbox; pwdTv,
        // qqTv and wxFrameLayout ask for consent first when it is unchecked.
        switch (view.getId()) {
            case R.id.cv_no_net:
                startActivity(new Intent(this, NoNetTutorialActivity.class));
                break;
            case R.id.iv_close:
                finish();
                break;
            case R.id.mobileTv:
            case R.id.mobileFrameLayout:
                // Set before verification so retries, fallbacks and the deferred start treat this
                // as a login, not a bind.
                loginMode = GoodsNavigator.MODE_LOGIN;
                startOneKeyVerify(GoodsNavigator.MODE_LOGIN, loginVerifyCallback);
                break;
            case R.id.pwdTv:
                // Unchecked box: show the consent dialog and stop here. On agree the box is
                // checked and this same click is replayed, which then passes the check.
                if (!cbAgreement.isChecked()) {
                    new CheckAgreePrivacyDialog(StartLoginPage.this, new CheckAgreePrivacyDialog.OnActionListener() {
                        @Override
                        public void onAgreementClick(int i) {
                            // i is 0 for the user agreement and anything else for the privacy
                            // policy, the same coding as agreementType.
                            if (configInfo != null) {
                                if (i == 0) {
                                    WebViewActivity.start(StartLoginPage.this, configInfo.url_user_agreement);
                                } else {
                                    WebViewActivity.start(StartLoginPage.this, configInfo.url_privacy_policy);
                                }
                            } else {//缓存里面没有，请求网络后再跳转
                                // Remembered so the success callback of fetchConfigAndProceed
                                // opens the page the user tapped.
                                agreementType = i;
                                fetchConfigAndProceed(ACTION_OPEN_AGREEMENT);
                            }
                        }

                        @Override
                        public void onAgree(Dialog dialog) {
                            dialog.dismiss();
                            cbAgreement.setChecked(true);
                            // Replays the click with the box now checked, so the flow reaches
                            // LoginPwdActivity.
                            onViewClicked(pwdTv);
                        }

                        @Override
                        public void onDisagree(Dialog dialog) {
                            dialog.dismiss();
                        }
                    }).show();
                    return;
                }
                // Request code 3; a RESULT_OK reply closes this screen in onActivityResult.
                LoginPwdActivity.startForResult(this, 3);
                break;
            case R.id.qqTv:
                // Same consent gate as pwdTv; agreeing replays the QQ click.
                if (!cbAgreement.isChecked()) {
                    new CheckAgreePrivacyDialog(StartLoginPage.this, new CheckAgreePrivacyDialog.OnActionListener() {
                        @Override
                        public void onAgreementClick(int i) {
                            if (configInfo != null) {
                                if (i == 0) {
                                    WebViewActivity.start(StartLoginPage.this, configInfo.url_user_agreement);
                                } else {
                                    WebViewActivity.start(StartLoginPage.this, configInfo.url_privacy_policy);
                                }
                            } else {//缓存里面没有，请求网络后再跳转
                                agreementType = i;
                                fetchConfigAndProceed(ACTION_OPEN_AGREEMENT);
                            }
                        }

                        @Override
                        public void onAgree(Dialog dialog) {
                            dialog.dismiss();
                            cbAgreement.setChecked(true);
                            // Replays the click so it continues into authThirdParty.
                            onViewClicked(qqTv);
                        }

                        @Override
                        public void onDisagree(Dialog dialog) {
                            dialog.dismiss();
                        }
                    }).show();
                    return;
                }
                // authThirdParty picks QQ here because the view id is not wxFrameLayout.
                authThirdParty(view);
                break;
            case R.id.wxFrameLayout:
                // Same consent gate as the other buttons; agreeing replays the WeChat click, which
                // then sets waitingWechatReturn.
                if (!cbAgreement.isChecked()) {
                    new CheckAgreePrivacyDialog(StartLoginPage.this, new CheckAgreePrivacyDialog.OnActionListener() {
                        @Override
                        public void onAgreementClick(int i) {
                            if (configInfo != null) {
                                if (i == 0) {
                                    WebViewActivity.start(StartLoginPage.this, configInfo.url_user_agreement);
                                } else {
                                    WebViewActivity.start(StartLoginPage.this, configInfo.url_privacy_policy);
                                }
                            } else {//缓存里面没有，请求网络后再跳转
                                agreementType = i;
                                fetchConfigAndProceed(ACTION_OPEN_AGREEMENT);
                            }
                        }

                        @Override
                        public void onAgree(Dialog dialog) {
                            dialog.dismiss();
                            cbAgreement.setChecked(true);
                            onViewClicked(wxFrameLayout);
                        }

                        @Override
                        public void onDisagree(Dialog dialog) {
                            dialog.dismiss();
                        }
                    }).show();
                    return;
                }

                // Makes onResume start the delayed dismiss of the loading dialog once WeChat hands
                // control back. onResume clears the flag.
                waitingWechatReturn = true;
                authThirdParty(view);

                break;
        }
    }

    /**
     * Gives the two large buttons rounded 5 dp backgrounds, lays out the login choices by which
     * apps are installed, and makes the two agreement titles in hint2 clickable links.
     */
    private void initViews() {
        // 微信  颜色4BB324
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(DensityUtil.dp2px(5f));
        gradientDrawable.setColor(ContextCompat.getColor(this, R.color._4BB324));
        wxFrameLayout.setBackground(gradientDrawable);

        // 手机 颜色1CA7F0
        gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(DensityUtil.dp2px(5f));
        gradientDrawable.setColor(Color.parseColor("#1CA7F0"));
        mobileFrameLayout.setBackground(gradientDrawable);

        //判断各应用是否安装
        if (VersionUtils.isAppInstalled(this, "com.tencent.mm")) {
            wxFrameLayout.setVisibility(View.VISIBLE);
            mobileFrameLayout.setVisibility(View.GONE);

            mobileTv.setVisibility(View.VISIBLE);
            //判断QQ是否安装
            if (VersionUtils.isAppInstalled(this, "com.tencent.mobileqq")) {
                qqTv.setVisibility(View.VISIBLE);
            } else {
                // QQ hidden: mobileTv gets an 8 dp left margin and pwdTv an 8 dp right margin to
                // pad the row without it.
                qqTv.setVisibility(View.GONE);
                //调整控件大小
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mobileTv.getLayoutParams();
                layoutParams.leftMargin = DensityUtil.dp2px(8f);

                layoutParams = (LinearLayout.LayoutParams) pwdTv.getLayoutParams();
                layoutParams.rightMargin = DensityUtil.dp2px(8f);
            }

        } else {
            wxFrameLayout.setVisibility(View.GONE);
            mobileFrameLayout.setVisibility(View.VISIBLE);
            mobileTv.setVisibility(View.GONE);

            if (VersionUtils.isAppInstalled(this, "com.tencent.mobileqq")) {
                // With mobileTv gone, QQ gets weight 1 to share the row with pwdTv, plus 8 dp
                // outer margins on each side of the pair.
                qqTv.setVisibility(View.VISIBLE);
                //调整控件大小
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) qqTv.getLayoutParams();
                layoutParams.weight = 1f;
                layoutParams.leftMargin = DensityUtil.dp2px(8f);

                layoutParams = (LinearLayout.LayoutParams) pwdTv.getLayoutParams();
                layoutParams.rightMargin = DensityUtil.dp2px(8f);
            } else {
                qqTv.setVisibility(View.GONE);
            }
        }

        // Widens the small checkbox's touch area: 44 dp for the first three sides passed and 96 dp
        // for the last.
        StatusBarUtils.expandTouchArea(cbAgreement, SizeUtils.dp2px(44), SizeUtils.dp2px(44), SizeUtils.dp2px(44), SizeUtils.dp2px(96));
        //没网时显示提示
        cvNoNet.setVisibility(NetworkUtils.isConnected() ? View.GONE : View.VISIBLE);

        // Span positions are found in the layout's text, so both bracketed titles must appear in
        // it; otherwise indexOf gives -1 and setSpan rejects the range.
        String string = hint2.getText().toString();
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(string);

        //用户协议 是ClickableSpan
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (configInfo != null) {
                    WebViewActivity.start(StartLoginPage.this, configInfo.url_user_agreement);
                } else {//缓存里面没有，请求网络后再跳转
                    agreementType = 0;
                    fetchConfigAndProceed(ACTION_OPEN_AGREEMENT);
                }
            }

            // Draws with the paint's link colour and turns the underline off, so the title looks
            // like plain coloured text.
            @Override
            public void updateDrawState(TextPaint ds) {
                //去除下滑线
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }

        }, string.indexOf("《爱客宝用户协议》"), string.indexOf("《爱客宝用户协议》") + 9, Spanned
                .SPAN_EXCLUSIVE_EXCLUSIVE);

        /**
         * //隐私政策 是ClickableSpan
         */
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (configInfo != null) {
                    WebViewActivity.start(StartLoginPage.this, configInfo.url_privacy_policy);
                } else {//缓存里面没有，请求网络后再跳转
                    agreementType = 1;
                    fetchConfigAndProceed(ACTION_OPEN_AGREEMENT);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ds.linkColor);
                //去除下滑线
                ds.setUnderlineText(false);
            }

        }, string.indexOf("《隐私政策》"), string.indexOf("《隐私政策》") + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Paints a fixed blue over the same two ranges as the clickable spans.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF108EE9")), string.indexOf
                ("《爱客宝用户协议》"), string.indexOf("《爱客宝用户协议》") + 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF108EE9")), string.indexOf
                ("《隐私政策》"), string.indexOf("《隐私政策》") + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        hint2.setText(spannableStringBuilder);
        //必须加这句，否则点击不生效
        hint2.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Receives the share SDK's authorisation events; onComplete alone continues the flow, while
     * onStart, onError and onCancel only close the loading dialog.
     */
    UMAuthListener thirdPartyAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            //授权开始的回调
            loadingDialog.dismiss();
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

            // Any platform other than WEIXIN is taken as QQ, as authThirdParty requests only those
            // two.
            if (platform == SHARE_MEDIA.WEIXIN) {
                StartLoginPage.this.platform = "wechat";
            } else {
                StartLoginPage.this.platform = "qq";
            }

            // Kept for loginByThirdParty, the later bind requests and BindPhoneActivity.
            userInfo = data;
            loginByThirdParty();

        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            //授权失败
            loadingDialog.dismiss();
            DebugLog.log("------失败-------" + t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            //用户取消授权
            loadingDialog.dismiss();
            DebugLog.log("------取消了-------");
        }
    };
    /**
     * Set by the WeChat click and cleared by the next onResume.
     */
    private boolean waitingWechatReturn;

    /**
     * Sets loginMode to MODE_BIND first, because a third-party account without a phone continues
     * into one-key binding. isNeedAuthOnGetUserInfo(true) makes the SDK authorise before returning
     * the profile to thirdPartyAuthListener.
     */
    private void authThirdParty(View v) {
        loadingDialog.show();
        loginMode = GoodsNavigator.MODE_BIND;
        // 获取个人信息时需要授权
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI umShareAPI = UMShareAPI.get(this);
        umShareAPI.setShareConfig(config);

        umShareAPI.getPlatformInfo(this, v.getId() == R.id.wxFrameLayout ? SHARE_MEDIA.WEIXIN : SHARE_MEDIA.QQ, thirdPartyAuthListener);
    }

    /**
     * One-key login callback: a verified token goes to loginByVerifyToken, and a failure closes
     * both dialog kinds and the auth page, then falls back to LoginActivity with request code 0.
     */
    VerifyCallback loginVerifyCallback = new VerifyCallback() {
        @Override
        public void onComplete(VerifyResult verifyResult) {
            DebugLog.log("------------------" + verifyResult.getOperator());

            loginByVerifyToken(verifyResult);
        }

        @Override
        public void onFailure(VerifyException e) {
            //校验失败
            loadingDialog.dismiss();
            CommonProgressDialog.dismissProgressDialog();
            ToastUtils.show("免密登录校验失败");
            SecVerify.finishOAuthPage();

            LoginActivity.startForResult(StartLoginPage.this, 0);
        }

        @Override
        public void onOtherLogin() {
            //点击其他登录方式回调
        }

        @Override
        public void onUserCanceled() {
            //用户取消回调
        }
    };
    /**
     * One-key bind callback: the token goes to bindByVerifyToken with the stored third-party
     * profile; a failure falls back to openBindPhone.
     */
    VerifyCallback bindVerifyCallback = new VerifyCallback() {
        @Override
        public void onComplete(VerifyResult verifyResult) {
            DebugLog.log("------------------" + verifyResult.getOperator());

            bindByVerifyToken(verifyResult);
        }

        @Override
        public void onFailure(VerifyException e) {
            //校验失败
            loadingDialog.dismiss();
            CommonProgressDialog.dismissProgressDialog();
            ToastUtils.show("免密绑定校验失败");
            SecVerify.finishOAuthPage();

            openBindPhone();
        }

        @Override
        public void onOtherLogin() {
            //点击其他登录方式回调
        }

        @Override
        public void onUserCanceled() {
            //用户取消回调
        }
    };

    /**
     * Shows loading, pre-fetches the number, registers page events, then opens the auth page with
     * the given mode and callback. Without configInfo it defers to
     * fetchConfigAndProceed(ACTION_ONE_KEY_VERIFY), which chooses the mode from loginMode, so
     * loginMode must already match the wanted flow.
     */
    private void startOneKeyVerify(int mode, VerifyCallback callback) {
        loadingDialog.show();

        if (configInfo != null) {
            SecVerify.preVerify(new OperationCallback<Void>() {
                @Override
                public void onComplete(Void data) {
                    //预取号成功，调用OAuth方法
                    DebugLog.log("预登录成功");

                    // Registered before openAuthPage so that the page-opened event can close the
                    // loading dialog.
                    SecVerify.OtherOAuthPageCallBack(new OAuthPageEventCallback() {
                        @Override
                        public void initCallback(OAuthPageEventResultCallback callback) {
                            callback.pageOpenCallback(new OAuthPageEventCallback.PageOpenedCallback() {
                                @Override
                                public void handle() {
                                    loadingDialog.dismiss(); //拉起授权页成功后关闭弹窗
                                }
                            });

                            // Runs on each close of the auth page; only a close that follows a
                            // hint dialog's cancel, which sets retryOnPageClose, reopens
                            // verification.
                            callback.pageCloseCallback(new OAuthPageEventCallback.PageClosedCallback() {
                                @Override
                                public void handle() {
                                    //用户选择重试时重新拉起授权页
                                    if (retryOnPageClose) {
                                        // Mode and callback are not kept between calls, so they
                                        // are chosen again from loginMode.
                                        if (loginMode == GoodsNavigator.MODE_LOGIN) {
                                            startOneKeyVerify(GoodsNavigator.MODE_LOGIN, loginVerifyCallback);
                                        } else {
                                            startOneKeyVerify(GoodsNavigator.MODE_BIND, bindVerifyCallback);
                                        }

                                        // Cleared so the next ordinary close of the reopened page
                                        // does not start another round.
                                        retryOnPageClose = false;
                                    }
                                }
                            });
                        }
                    });

                    // item_id_rests_number is the only custom view handled; it leaves for the
                    // manual login or bind screen of the current mode.
                    GoodsNavigator.openAuthPage(StartLoginPage.this, mode, configInfo, callback, new CustomViewClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (view.getId() == R.id.item_id_rests_number) {
                                //其他方式登录
                                if (loginMode == GoodsNavigator.MODE_LOGIN) {
                                    LoginActivity.startForResult(StartLoginPage.this, 0);
                                } else {
                                    openBindPhone();
                                }
                            }
                        }
                    });

                }

                @Override
                public void onFailure(VerifyException e) {
                    //预取号失败，做后续逻辑
                    DebugLog.log(e.toString());

                    loadingDialog.dismiss();
                    if (loginMode == GoodsNavigator.MODE_LOGIN) {
                        LoginActivity.startForResult(StartLoginPage.this, 0);
                    } else {
                        openBindPhone();
                    }
                }
            });
        } else {//缓存里面没有，请求网络后再跳转
            fetchConfigAndProceed(ACTION_ONE_KEY_VERIFY);
        }
    }

    /**
     * Builds a two-button hint whose texts follow loginMode. The positive button closes the auth
     * page and opens the manual login or bind screen; the negative one arms a retry.
     */
    private void showOtherLoginHint() {
        Map<String, String> dataMap = new LinkedHashMap<>();
        dataMap.put(HintDialogV2.KEY_TITLE, loginMode == GoodsNavigator.MODE_LOGIN ? "免密登录校验失败" : "免密绑定校验失败");
        dataMap.put(HintDialogV2.KEY_CONTENT, loginMode == GoodsNavigator.MODE_LOGIN ? "请使用其他号码登录" : "请使用其他号码绑定");

        HintDialogV2.Builder param = new HintDialogV2.Builder();
        param.setContent(dataMap);
        param.setType(HintDialogV2.Builder.Type.TYPE_TWO);
        param.setNegativeText("取消");
        param.setPositiveText(loginMode == GoodsNavigator.MODE_LOGIN ? "其他号码登录" : "其他号码绑定");
        // Shown on the top activity so the dialog appears over whichever screen is in front, such
        // as the auth page.
        HintDialogV2 dialog = new HintDialogV2(ActivityLauncher.getInstance().getTopActivity(), param, new HintDialogV2.OnButtonClickListener() {
            @Override
            public void onPositiveClick(Dialog d) {
                d.dismiss();
                SecVerify.finishOAuthPage();

                //其他号码登录
                if (loginMode == GoodsNavigator.MODE_LOGIN) {
                    LoginActivity.startForResult(StartLoginPage.this, 0);
                } else {
                    openBindPhone();
                }
            }

            @Override
            public void onNegativeClick(Dialog d) {
                // Set before finishOAuthPage because closing the page fires the page-closed
                // callback, which reads this flag.
                retryOnPageClose = true;
                d.dismiss();
                SecVerify.finishOAuthPage();

            }
        });
        dialog.show();
    }

    /**
     * Code 200 with an empty or "0" mobile starts BindPhoneActivity with the login data (request
     * 5, "104"); code -1 starts it with the profile only (request 6, "105"). Any other code, or
     * 200 with a real mobile, opens nothing. loginInfo comes from loginByThirdParty.
     */
    private void openBindPhone() {
        if (loginInfo.code == 200) {
            if (TextUtils.isEmpty(loginInfo.data.original.user.mobile) || TextUtils.equals(loginInfo.data.original.user.mobile, "0")) {
                BindPhoneActivity.startWithLoginInfo(StartLoginPage.this, 5, "104", platform, loginInfo.data, (HashMap) userInfo);
            }
        } else if (loginInfo.code == -1) {
            BindPhoneActivity.startForResult(StartLoginPage.this, 6, "105", platform, (HashMap) userInfo);
        }
    }

    /**
     * Sends the one-key token as request type 201 with the area code. 200 saves the account,
     * closes the auth page and opens BindingWeChat; 50002 offers registration; 50014 falls back to
     * LoginActivity; any other code only shows the message.
     */
    private void loginByVerifyToken(VerifyResult verifyResult) {
        Map<String, String> data = new TreeMap<>();
        data.put("type", "201");
        data.put("opToken", verifyResult.getOpToken());
        data.put("token", verifyResult.getToken());
        data.put("operator", verifyResult.getOperator());
        data.put("area_code", SmsEventHandler.areaCode);

        ApiClient.getInstance().submitMobileAuth(data, new ApiCallback<BasicInfo<SMSCodeInfo>>() {
            @Override
            public void onSuccess(BasicInfo<SMSCodeInfo> result) {
                CommonProgressDialog.dismissProgressDialog();

                if (result.code == 200) {
                    AccountManager.saveLoginInfo(result.data.user.ddusername, result.data.user.id, result.data.token, StartLoginPage.this); //登录成功
                    ToastUtils.show(MainApplication.instance.getString(R.string.login_success));
                    SecVerify.finishOAuthPage();
                    BindingWeChat.start(StartLoginPage.this);
                } else if (result.code == 50002) {

                    // 50002: the dialog title is the server message. Its positive button opens
                    // InputInviteInfoActivity with the returned codetoken and mobile (request 8);
                    // its negative button arms a retry.
                    Map<String, String> dataMap = new LinkedHashMap<>();
                    dataMap.put(HintDialogV2.KEY_TITLE, result.msg);

                    HintDialogV2.Builder param = new HintDialogV2.Builder();
                    param.setContent(dataMap);
                    param.setType(HintDialogV2.Builder.Type.TYPE_TWO);
                    param.setNegativeText(getString(R.string.cancel));
                    param.setPositiveText("立即注册");
                    HintDialogV2 dialog = new HintDialogV2(ActivityLauncher.getInstance().getTopActivity(), param, new HintDialogV2.OnButtonClickListener() {
                        @Override
                        public void onPositiveClick(Dialog dialog) {
                            InputInviteInfoActivity.start(StartLoginPage.this, result.data.codetoken, result.data.mobile, "phone", 8);
                            dialog.dismiss();
                            SecVerify.finishOAuthPage();
                        }

                        @Override
                        public void onNegativeClick(Dialog dialog) {
                            // Set before closing the page so the page-closed callback reopens
                            // verification.
                            retryOnPageClose = true;
                            dialog.dismiss();
                            SecVerify.finishOAuthPage();
                        }
                    });
                    dialog.show();
                } else if (result.code == 50014) {
                    // 50014: show the message and continue in LoginActivity with request code 0.
                    ToastUtils.show(result.msg);
                    SecVerify.finishOAuthPage();
                    LoginActivity.startForResult(StartLoginPage.this, 0);
                } else {
                    ToastUtils.show(result.msg);
                    SecVerify.finishOAuthPage();
                }
            }

            @Override
            public void onFailure(String message) {
                CommonProgressDialog.dismissProgressDialog();

                SecVerify.finishOAuthPage();
                ToastUtils.show(message);
            }
        });
    }

    /**
     * Sends the token as type 202 together with the third-party identity: webid is unionid for
     * WeChat and uid for QQ. 200 logs in and closes this screen; 50014 goes to openBindPhone;
     * 50016 and 50017 ask the user first; 50018 opens InputInviteInfoActivity.
     */
    private void bindByVerifyToken(VerifyResult verifyResult) {
        Map<String, String> data = new TreeMap<>();
        data.put("type", "202");
        data.put("opToken", verifyResult.getOpToken());
        data.put("token", verifyResult.getToken());
        data.put("operator", verifyResult.getOperator());
        data.put("webid", platform.equals("wechat") ? userInfo.get("unionid") : userInfo.get("uid"));//微信取unionid，QQ取uid
        data.put("webname", userInfo.get("name"));
        data.put("webavatar", userInfo.get("iconurl"));
        data.put("web", platform.equals("wechat") ? "wechat" : "qq");
        data.put("unionid", userInfo.get("unionid"));

        data.put("area_code", SmsEventHandler.areaCode);

        ApiClient.getInstance().submitMobileAuth(data, new ApiCallback<BasicInfo<SMSCodeInfo>>() {
            @Override
            public void onSuccess(BasicInfo<SMSCodeInfo> result) {
                CommonProgressDialog.dismissProgressDialog();

                if (result.code == 200) {
                    AccountManager.saveLoginInfo(result.data.user.ddusername, result.data.user.id, result.data.token, StartLoginPage.this); //登录成功
                    ToastUtils.show(MainApplication.instance.getString(R.string.login_success));
                    SecVerify.finishOAuthPage();
                    finish();
                } else if (result.code == 50014) {
                    ToastUtils.show(result.msg);
                    SecVerify.finishOAuthPage();
                    openBindPhone();
                } else if (result.code == 50016) {

                    // 50016: positive logs in with the returned mobile and codetoken through
                    // loginByMobileCode; negative closes the page for manual binding.
                    Map<String, String> dataMap = new LinkedHashMap<>();
                    dataMap.put(HintDialogV2.KEY_TITLE, result.msg);

                    HintDialogV2.Builder param = new HintDialogV2.Builder();
                    param.setContent(dataMap);
                    param.setType(HintDialogV2.Builder.Type.TYPE_TWO);
                    param.setNegativeText("更换手机号");
                    param.setPositiveText("立即登录");
                    HintDialogV2 dialog = new HintDialogV2(ActivityLauncher.getInstance().getTopActivity(), param, new HintDialogV2.OnButtonClickListener() {
                        @Override
                        public void onPositiveClick(Dialog dialog) {
                            dialog.dismiss();
                            loginByMobileCode(result.data.mobile, result.data.codetoken);
                        }

                        @Override
                        public void onNegativeClick(Dialog dialog) {
                            dialog.dismiss();
                            SecVerify.finishOAuthPage();
                            openBindPhone();
                        }
                    });
                    dialog.show();
                } else if (result.code == 50017) {

                    // 50017: positive continues binding through bindByMobileCode with the returned
                    // mobile and codetoken; negative goes to manual binding.
                    Map<String, String> dataMap = new LinkedHashMap<>();
                    dataMap.put(HintDialogV2.KEY_TITLE, result.msg);

                    HintDialogV2.Builder param = new HintDialogV2.Builder();
                    param.setContent(dataMap);
                    param.setType(HintDialogV2.Builder.Type.TYPE_TWO);
                    param.setNegativeText("更换手机号");
                    param.setPositiveText("继续登录");
                    HintDialogV2 dialog = new HintDialogV2(ActivityLauncher.getInstance().getTopActivity(), param, new HintDialogV2.OnButtonClickListener() {
                        @Override
                        public void onPositiveClick(Dialog dialog) {
                            dialog.dismiss();
                            bindByMobileCode(result.data.mobile, result.data.codetoken);
                        }

                        @Override
                        public void onNegativeClick(Dialog dialog) {
                            dialog.dismiss();
                            SecVerify.finishOAuthPage();
                            openBindPhone();
                        }
                    });
                    dialog.show();
                } else if (result.code == 50018) {

                    // 50018: registration with the returned codetoken, mobile and the full profile
                    // map, request code 8.
                    InputInviteInfoActivity.startWithMap(StartLoginPage.this, result.data.codetoken, result.data.mobile, platform, (HashMap) userInfo, 8);
                    SecVerify.finishOAuthPage();
                } else {
                    ToastUtils.show(result.msg);
                    SecVerify.finishOAuthPage();
                }
            }

            @Override
            public void onFailure(String message) {
                CommonProgressDialog.dismissProgressDialog();

                SecVerify.finishOAuthPage();
                ToastUtils.show(message);
            }
        });
    }

    /**
     * Logs in with the third-party identity. A 200 reply whose user has a real mobile saves the
     * account and closes this screen; 200 without a mobile, or -1, switches to one-key binding;
     * other codes show the message.
     */
    private void loginByThirdParty() {
        // Both platforms are looked up by unionid here, so a profile without one stops the flow
        // with a retry message.
        if (userInfo.get("unionid") == null) {
            loadingDialog.dismiss();
            ToastUtils.show("登录失败，请重试");

            return;
        }
        loadingDialog.show();

        Map<String, String> data = new TreeMap<>();
        data.put("web", platform.equals("wechat") ? "wechat" : "qq");
        data.put("webid", userInfo.get("unionid"));

        ApiClient.getInstance().thirdPartyLogin(data, new ApiCallback<BasicInfo<NewLoginInfo>>() {
            @Override
            public void onSuccess(BasicInfo<NewLoginInfo> result) {
                loadingDialog.dismiss();
                // Stored before branching because openBindPhone, reached from the bind callbacks,
                // reads it.
                loginInfo = result;

                if (result.code == 200) {
                    if (TextUtils.isEmpty(result.data.original.user.mobile) || TextUtils.equals(result.data.original.user.mobile, "0")) {
                        // loginMode is already MODE_BIND from authThirdParty, so retries and
                        // fallbacks on this path stay in bind mode.
                        startOneKeyVerify(GoodsNavigator.MODE_BIND, bindVerifyCallback);
                    } else {
                        AccountManager.saveLoginInfo(result.data.original.user.ddusername, result.data.original.user.id, result.data.original.access_token,
                                StartLoginPage.this);
                        ToastUtils.show(MainApplication.instance.getString(R.string.login_success));

                        finish();
                    }

                } else if (result.code == -1) {
                    startOneKeyVerify(GoodsNavigator.MODE_BIND, bindVerifyCallback);
                } else {
                    ToastUtils.show(result.msg);
                }
            }

            @Override
            public void onFailure(String message) {
                loadingDialog.dismiss();
                ToastUtils.show(message);
            }
        });
    }

    /**
     * Used after a 50016 bind reply: logs in as type 203 with the server's code_token and mobile.
     * Success saves the account and opens BindingWeChat; either way the auth page is closed.
     */
    private void loginByMobileCode(String mobile, String codeToken) {
        CommonProgressDialog.showProgressDialog(ActivityLauncher.getInstance().getTopActivity());

        Map<String, String> data = new TreeMap<>();
        data.put("type", "203");
        data.put("code_token", codeToken);
        data.put("mobile", mobile);
        data.put("area_code", SmsEventHandler.areaCode);

        ApiClient.getInstance().submitMobileAuth(data, new ApiCallback<BasicInfo<SMSCodeInfo>>() {
            @Override
            public void onSuccess(BasicInfo<SMSCodeInfo> result) {
                CommonProgressDialog.dismissProgressDialog();

                if (result.code == 200) {
                    AccountManager.saveLoginInfo(result.data.user.ddusername, result.data.user.id, result.data.token, StartLoginPage.this); //登录成功
                    ToastUtils.show(MainApplication.instance.getString(R.string.login_success));
                    SecVerify.finishOAuthPage();
                    BindingWeChat.start(StartLoginPage.this);
                } else {
                    SecVerify.finishOAuthPage();
                    ToastUtils.show(result.msg);
                }
            }

            @Override
            public void onFailure(String message) {
                CommonProgressDialog.dismissProgressDialog();
                SecVerify.finishOAuthPage();
                ToastUtils.show(message);
            }
        });

    }

    /**
     * Used after a 50017 bind reply: repeats the bind fields of type 202 as type 204 with
     * code_token in place of the one-key tokens. Success saves the account and closes this screen.
     */
    private void bindByMobileCode(String mobile, String codeToken) {
        CommonProgressDialog.showProgressDialog(ActivityLauncher.getInstance().getTopActivity());

        Map<String, String> data = new TreeMap<>();
        data.put("type", "204");
        data.put("code_token", codeToken);
        data.put("mobile", mobile);
        data.put("webid", platform.equals("wechat") ? userInfo.get("unionid") : userInfo.get("uid"));//微信取unionid，QQ取uid
        data.put("webname", userInfo.get("name"));
        data.put("webavatar", userInfo.get("iconurl"));
        data.put("web", platform.equals("wechat") ? "wechat" : "qq");
        data.put("unionid", userInfo.get("unionid"));

        data.put("area_code", SmsEventHandler.areaCode);

        ApiClient.getInstance().submitMobileAuth(data, new ApiCallback<BasicInfo<SMSCodeInfo>>() {
            @Override
            public void onSuccess(BasicInfo<SMSCodeInfo> result) {
                CommonProgressDialog.dismissProgressDialog();

                if (result.code == 200) {
                    AccountManager.saveLoginInfo(result.data.user.ddusername, result.data.user.id, result.data.token, StartLoginPage.this); //登录成功
                    ToastUtils.show(MainApplication.instance.getString(R.string.login_success));
                    SecVerify.finishOAuthPage();
                    finish();
                } else {
                    SecVerify.finishOAuthPage();
                    ToastUtils.show(result.msg);
                }
            }

            @Override
            public void onFailure(String message) {
                CommonProgressDialog.dismissProgressDialog();
                SecVerify.finishOAuthPage();
                ToastUtils.show(message);
            }
        });

    }

    /**
     * Asks for both agreement links in one request. A 200 reply stores configInfo and resumes the
     * waiting action; a network failure shows the message for an agreement click or falls back to
     * the manual screen for one-key verification.
     */
    private void fetchConfigAndProceed(int actionType) {
        loadingDialog.show();

        Map<String, String> data = new TreeMap<>();
        data.put("name", "url_user_agreement,url_privacy_policy");
        ApiClient.getInstance().getConfiguration(data, new ApiCallback<BasicResult<ConfigurationInfo>>() {
            @Override
            public void onSuccess(BasicResult<ConfigurationInfo> info) {
                loadingDialog.dismiss();

                if (info.meta.code == 200) {
                    configInfo = info.results;

                    // loginMode picks the callback, since the arguments of the deferred
                    // startOneKeyVerify call were not kept.
                    switch (actionType) {
                        case ACTION_OPEN_AGREEMENT:
                            //跳转到协议页
                            if (agreementType == 0) {
                                WebViewActivity.start(StartLoginPage.this, configInfo.url_user_agreement);
                            } else {
                                WebViewActivity.start(StartLoginPage.this, configInfo.url_privacy_policy);
                            }
                            break;
                        case ACTION_ONE_KEY_VERIFY:
                            if (loginMode == GoodsNavigator.MODE_LOGIN) {
                                startOneKeyVerify(loginMode, loginVerifyCallback);
                            } else {
                                startOneKeyVerify(loginMode, bindVerifyCallback);
                            }
                            break;
                    }

                } else { // 失败，显示错误信息
                    // Shown for every action, including ACTION_INIT; configInfo is not updated, so
                    // a later click fetches again.
                    ToastUtils.show(info.meta.msg);
                }
            }

            @Override
            public void onFailure(String message) {
                loadingDialog.dismiss();

                // ACTION_INIT has no case, so a failed prefetch gives no feedback.
                switch (actionType) {
                    case ACTION_OPEN_AGREEMENT:
                        ToastUtils.show(message);
                        break;
                    case ACTION_ONE_KEY_VERIFY:
                        if (loginMode == GoodsNavigator.MODE_LOGIN) {
                            LoginActivity.startForResult(StartLoginPage.this, 0);
                        } else {
                            openBindPhone();
                        }
                        break;
                }
            }
        });

    }

    /**
     * A login finished on any screen closes the auth page; this screen itself stays open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStateChange(LoginStateEvent event) {
        if (event.isLogin) {//登录成功后关闭授权页
            SecVerify.finishOAuthPage();
        }
    }

    /**
     * Keeps the offline hint in step with the connection after creation.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetWorkStateChange(NetworkStateEvent event) {
        cvNoNet.setVisibility(event.isConnected ? View.GONE : View.VISIBLE);
    }

}
