/*
 * Runs the account settings screen. On creation it builds the views, registers with EventBus and
 * requests the user's profile, and the returned fields decide what each row shows and where its
 * click leads. A single click handler routes every row: most edit rows first require a bound
 * mobile number, and the agreement and about rows open a web page from configuration that is
 * fetched on first use and then reused. Profile edits made through WeChat authorization post a
 * ProfileUpdatedEvent, which this activity also receives to reload the profile. A sticky
 * NewVersionEvent turns on the update row, and the order privacy switch sends a request that the
 * code then reconciles with the switch's checked state.
 */
package com.app.bfb.user_setting.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.MainApplication;
import com.app.bfb.base.entities.BasicInfo;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.base.widget.view.img.CircleImageView;
import com.app.bfb.start_up.entities.VersionsInfo;
import com.app.bfb.user_setting.entities.ConfigurationInfo;
import com.app.bfb.user_setting.entities.OrderPrivacyInfo;
import com.app.bfb.user_setting.entities.UsersInfoReal;
import com.app.bfb.web_view.WebViewActivity;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AccountManager;
import unnamed.AccountUtils;
import unnamed.ApiCallback;
import unnamed.ApiClient;
import unnamed.AppFlags;
import unnamed.CacheUtils;
import unnamed.Constants;
import unnamed.NewVersionEvent;
import unnamed.PrivacyHideDialog;
import unnamed.ProfileUpdatedEvent;
import unnamed.PushHelper;
import unnamed.StatusBarUtils;
import unnamed.ToastUtils;
import unnamed.UpdateDialog;
import unnamed.VersionUtils;

/**
 * Every clickable row in the layout shares this one listener, and onClick tells them apart by view
 * id.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private CircleImageView avatarImage;
    private TextView nicknameText;
    private TextView qqText;
    private TextView alipayText;
    private TextView mobileText;
    private TextView userNameText;
    private TextView tjrNameText;
    private LinearLayout nicknameLayout;
    private LinearLayout qqLayout;
    private LinearLayout alipayLayout;
    private LinearLayout mobileLayout;
    private LinearLayout retrievePasswordLayout;
    private LinearLayout tjrLayout;
    private LinearLayout userNameLayout;
    private LinearLayout updateLayout;
    private TextView cacheText;
    private TextView versionText;
    private TextView updateText;
    private ImageButton tjrButton;
    private ImageButton qqButton;
    private ImageButton nicknameButton;
    private ImageButton alipayButton;
    private ImageButton mobileButton;
    private ImageButton versionButton;
    private ImageButton retrievePasswordButton;

    private SwitchCompat orderPrivacySwitch;

    /**
     * Stays null until the first profile response with code 200, so every edit-row branch in
     * onClick checks it and ignores taps made before the profile arrives.
     */
    private UsersInfoReal userInfo;
    /**
     * Only the sticky NewVersionEvent handler sets this, and the same handler enables the update
     * row, so a null value means no newer version has been announced.
     */
    private VersionsInfo latestVersion;

    /**
     * Assigned on any successful configuration response, even one whose meta code is not 200;
     * onClick reads it only after configLoaded has become true.
     */
    private ConfigurationInfo configurationInfo;
    /**
     * Becomes true only when a configuration response carries code 200, after which the agreement
     * rows open their URLs directly instead of fetching again.
     */
    private Boolean configLoaded = false;

    /**
     * Two groups of action codes share numbers: 1 and 2 are passed only to fetchWechatInfo, while
     * 2 through 6 are passed only to openAgreementPage, so the numbers stay distinct within each
     * method's own checks.
     */
    public static final int ACTION_WECHAT_ALL = 1;
    public static final int ACTION_WECHAT_AVATAR = 2;
    public static final int ACTION_USER_AGREEMENT = 2;
    public static final int ACTION_ABOUT_US = 3;
    public static final int ACTION_WECHAT_NAME = 1;
    public static final int ACTION_WECHAT_SKIP = 4;
    public static final int ACTION_PERSONALIZED = 5;
    public static final int ACTION_BRUSH_ORDER = 6;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Translucency is applied before super.onCreate, and the status bar view is coloured only
        // after setContentView, because findStatusBarView searches the decor view that the content
        // has just filled.
        StatusBarUtils.setTranslucent(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);
        StatusBarUtils.setLightMode(this, true);//设置状态栏（白底黑字）
        View statusBarView = StatusBarUtils.findStatusBarView(getWindow().getDecorView());
        if (statusBarView != null) {
            // The getColor overload that takes a theme exists only from API 23, the same level
            // that introduced dark status-bar icons, so newer devices get a white bar and older
            // ones a black bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                statusBarView.setBackgroundColor(getResources().getColor(R.color._ffffff, null));
            } else {
                statusBarView.setBackgroundColor(getResources().getColor(R.color._000000));
            }
        }
        initViews();
        // Registration comes after initViews because EventBus delivers a previously posted sticky
        // NewVersionEvent during register, and that handler writes into versionText, updateText
        // and updateLayout.
        EventBus.getDefault().register(this);
        // 修改用户信息成功后需要刷新用户信息，但是修改操作可能有若干种，故使用Event方式进行通知，然后执行刷新
        loadUserInfo();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes settings only when both the request code and the result code are 1001; any other
        // result is left to the base class.
        if(requestCode == 1001 && resultCode == 1001){
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // Balances the register call in onCreate; without it EventBus would keep this destroyed
        // activity and deliver events to views that no longer exist.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(final View v) {
        // This Intent is used only by the authorization management branch; the other branches
        // build their own navigation.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.set_portrait_layout:
                showPortraitPopup();
                break;
            case R.id.nickname_layout://当点击到昵称时
                if (userInfo != null) {
                    // A mobile value that is empty or the string "0" counts as unbound, so the
                    // user is sent to bind a phone, and the toast explains why, instead of opening
                    // the nickname editor.
                    if (TextUtils.isEmpty(userInfo.mobile) || userInfo.mobile.equals("0")) {
                        //绑定手机号
                        ChangeMobile.start(this,userInfo.mobile,userInfo.filter_mobile,userInfo.area_code);
                        ToastUtils.show("请先绑定手机号码");
                    } else {
                        startActivity(new Intent(SettingActivity.this, ModifyNickNameActivity.class));
                    }
                }
                break;
            case R.id.QQ_layout://当点击到QQ时
                if (userInfo != null) {
                    // Tapping the QQ row does something only while no QQ is set; once userInfo.qq
                    // has a value, the click falls through without action.
                    if (TextUtils.isEmpty(userInfo.qq)) {
                        if (TextUtils.isEmpty(userInfo.mobile) || userInfo.mobile.equals("0")) {
                            //绑定手机号
                            ChangeMobile.start(this,userInfo.mobile,userInfo.filter_mobile,userInfo.area_code);
                            ToastUtils.show("请先绑定手机号码");
                        } else {
                            launch(ChangeQQActivity.class);
                        }
                    }
                }
                break;
            case R.id.mobile_number_layout://修改手机号
                if (userInfo != null) {
                    //绑定手机号
                    ChangeMobile.start(this,userInfo.mobile,userInfo.filter_mobile,userInfo.area_code);
                }
                break;
            case R.id.alipay_layout://当点击到支付宝时
                if (userInfo != null) {
                    if (TextUtils.isEmpty(userInfo.mobile) || userInfo.mobile.equals("0")) {
                        //绑定手机号
                        ChangeMobile.start(this,userInfo.mobile,userInfo.filter_mobile,userInfo.area_code);
                        ToastUtils.show("请先绑定手机号码");
                    } else {
                        launch(ChangeAlipayActivity.class);
                    }
                }
                break;
            case R.id.tjr_layout://修改推荐人
                if (userInfo != null) {
                    // updateTjr "1" allows changing the referrer and "2" means it was already
                    // changed today; any other value ignores the tap.
                    if(userInfo.updateTjr.equals("1")){
                        ReferrerActivity.start(SettingActivity.this, userInfo.filter_tjrname, userInfo.mobile, userInfo.filter_mobile, userInfo.area_code);
                    }else if(userInfo.updateTjr.equals("2")){
                        ToastUtils.show("每天只能更换一次推荐人");
                    }
                }
                break;
            case R.id.user_name_layout:
                if (userInfo != null) {
                    if (TextUtils.isEmpty(userInfo.mobile) || userInfo.mobile.equals("0")) {
                        //绑定手机号
                        ChangeMobile.start(this,userInfo.mobile,userInfo.filter_mobile,userInfo.area_code);
                        ToastUtils.show("请先绑定手机号码");
                    } else {
                        ChangeUserNameInfosActivity.start(SettingActivity.this, userInfo.ddusername, userInfo.ifEnableModifyAccount);
                    }
                }
                break;
            case R.id.retrieve_password://修改账号密码
                if (userInfo != null) {
                    if (TextUtils.isEmpty(userInfo.mobile) || userInfo.mobile.equals("0")) {
                        //绑定手机号
                        ChangeMobile.start(this, userInfo.mobile, userInfo.filter_mobile, userInfo.area_code);
                        ToastUtils.show("请先绑定手机号码");
                    } else {
                        //进入修改页
                        CheckChangeNewPassword.start(this, userInfo.filter_mobile, userInfo.mobile, userInfo.area_code);
                    }
                }
                break;
            case R.id.accredit_management_layout: {
                //授权管理
                intent.setClass(this, AccreditManagement.class);
                startActivity(intent);
            }
            break;
            case R.id.rapid_register:
                if (userInfo != null) {
                    BindingActivity.start(SettingActivity.this, userInfo.filter_mobile, userInfo.mobile, userInfo.area_code);
                }
                break;
            // All three clean-up calls run, but only clearAllCache's result decides the toast and
            // whether the size label switches to the cleared text.
            case R.id.clear_cache_layout:  //清除缓存
                CacheUtils.clearInternalCache(this);
                CacheUtils.deleteFolder(Constants.CACHE_DIR);
                if (CacheUtils.clearAllCache(getApplicationContext())) {
                    ToastUtils.show("清除成功");
                    cacheText.setText(R.string.accomplish_cache);
                } else {
                    ToastUtils.show("清除失败");
                }
                break;
            case R.id.exit_account_btn:
                // Logs out before finishing, so the screen that comes back sees the logged-out
                // state.
                AccountManager.logout(this);
                ToastUtils.show("退出成功");
                this.finish();
                break;
            case R.id.About_Us_layout:
                // Once configuration has loaded, the URL is read from the cached copy; before
                // that, openAgreementPage fetches it and opens the page in its callback.
                if(configLoaded){
                    WebViewActivity.start(this, configurationInfo.akb_about_me);
                }else{
                    openAgreementPage(ACTION_ABOUT_US);
                }
                break;
            case R.id.user_agreement_layout:
                if(configLoaded){
                    WebViewActivity.start(this, configurationInfo.akb_user_agreement);
                }else{
                    openAgreementPage(ACTION_USER_AGREEMENT);
                }
                break;
            case R.id.team_management_wechat_layout:
                if(configLoaded){
                    // This URL sits one level deeper, inside show_personal_center, unlike the
                    // other agreement links.
                    WebViewActivity.start(this, configurationInfo.show_personal_center.wechat_qq_skip_url);
                }else{
                    openAgreementPage(ACTION_WECHAT_SKIP);
                }
                break;

            case R.id.rl_personalized_recommendation:
                if(configLoaded){
                    WebViewActivity.start(this, configurationInfo.personalized_recommendation_url);
                }else{
                    openAgreementPage(ACTION_PERSONALIZED);
                }
                break;
            case R.id.user_agreement_layout_brush_order:
                if(configLoaded){
                    WebViewActivity.start(this, configurationInfo.brushing_orders_privacy_url);
                }else{
                    openAgreementPage(ACTION_BRUSH_ORDER);
                }
                break;

            case R.id.update_layout:
                // The row stays disabled until a version event arrives, so this toast covers only
                // a click that reaches the handler without latestVersion.
                if (latestVersion == null) {
                    ToastUtils.show("获取版本号失败，稍后重试");
                } else {
                    // The dialog is queued as a task with key 1 on the push helper's task queue
                    // instead of being shown directly, so it is ordered with that queue's other
                    // tasks.
                    MainApplication.instance.getPushHelper().taskQueue.post(1, new PushHelper.Task() {
                        @Override
                        public void run() {
                            // Runs later, when the queue executes the task, and uses latestVersion
                            // as it is at that moment.
                            new UpdateDialog(SettingActivity.this, latestVersion).show();
                        }

                        @Override
                        public void cancel() {
                        }
                    });
                }
                break;
        }
    }

    private void initViews() {
        // 标题栏
        initTitleBar(false, getString(R.string.set), false, false);

        // ImageButton
        tjrButton = findViewById(R.id.tjrBtn);
        qqButton = findViewById(R.id.QQ_btn);
        avatarImage = findViewById(R.id.image);
        alipayButton = findViewById(R.id.alipay_btn);
        nicknameButton = findViewById(R.id.nickname_btn);
        mobileButton = findViewById(R.id.mobile_number_btn);
        retrievePasswordButton = findViewById(R.id.retrieve_password_btn);
        // The version arrow and the update text stay hidden by the layout until
        // onReceiveEventNewVersion reveals them.
        versionButton = findViewById(R.id.btn_version);

        // TextView
        qqText = findViewById(R.id.QQ_text);
        tjrNameText = findViewById(R.id.TJR_name_text);
        nicknameText = findViewById(R.id.nickname_text);
        userNameText = findViewById(R.id.user_name_text);
        mobileText = findViewById(R.id.mobile_number_text);
        alipayText = findViewById(R.id.alipay_text);

        // LinearLayout
        tjrLayout = findViewById(R.id.tjr_layout);
        nicknameLayout = findViewById(R.id.nickname_layout);
        qqLayout = findViewById(R.id.QQ_layout);
        mobileLayout = findViewById(R.id.mobile_number_layout);
        alipayLayout = findViewById(R.id.alipay_layout);
        retrievePasswordLayout = findViewById(R.id.retrieve_password);

        // 其它View
        findViewById(R.id.accredit_management_layout).setOnClickListener(this);
        findViewById(R.id.team_management_wechat_layout).setOnClickListener(this);
        findViewById(R.id.set_portrait_layout).setOnClickListener(this);
        findViewById(R.id.rapid_register).setOnClickListener(this);
        findViewById(R.id.back_btn).setOnClickListener(this);
        userNameLayout = findViewById(R.id.user_name_layout);
        userNameLayout.setOnClickListener(this);
        Button exitAccountBtn = findViewById(R.id.exit_account_btn);
        cacheText = findViewById(R.id.clear_cache_text);
        TextView versionView = findViewById(R.id.versions);
        versionText = findViewById(R.id.tv_version);
        updateText = findViewById(R.id.tv_update);
        findViewById(R.id.clear_cache_layout).setOnClickListener(this);
        findViewById(R.id.user_agreement_layout).setOnClickListener(this);
        findViewById(R.id.user_agreement_layout_brush_order).setOnClickListener(this);
        findViewById(R.id.rl_personalized_recommendation).setOnClickListener(this);
        findViewById(R.id.About_Us_layout).setOnClickListener(this);
        tjrLayout.setOnClickListener(this);
        nicknameLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        mobileLayout.setOnClickListener(this);
        alipayLayout.setOnClickListener(this);
        retrievePasswordLayout.setOnClickListener(this);
        orderPrivacySwitch = findViewById(R.id.switch_order_privacy);
        // Sets the switch's thumb and track sizes, converted from dp to pixels.
        StatusBarUtils.setSwitchSize(orderPrivacySwitch, SizeUtils.dp2px(26), SizeUtils.dp2px(26), SizeUtils.dp2px(15), SizeUtils.dp2px(15));

        updateLayout = findViewById(R.id.update_layout);
        // Disabled until a NewVersionEvent supplies a version to offer, so the update row cannot
        // be tapped before then.
        updateLayout.setEnabled(false);
        updateLayout.setOnClickListener(this);
        exitAccountBtn.setOnClickListener(this);
        // When logged out, the exit button is disabled and greyed with the #999999 colour so it
        // reads as inactive.
        if (AccountUtils.isLoggedIn()) {
            exitAccountBtn.setEnabled(true);
        } else {
            exitAccountBtn.setEnabled(false);
            exitAccountBtn.setTextColor(ContextCompat.getColor(this, R.color._999999));
        }
        // A failure while reading the cache size or the version name is only printed, and the
        // label it was filling keeps its layout default.
        try {
            // 获取缓存大小并设置显示文本
            cacheText.setVisibility(View.VISIBLE);
            cacheText.setText(String.format(getResources().getString(R.string.use_cache), CacheUtils.getCacheSize(getApplicationContext())));
            String versionName = VersionUtils.getVersionName(this);
            versionView.setVisibility(View.VISIBLE);
            // The versions format string gets the version name with a trailing space appended.
            versionView.setText(String.format(getResources().getString(R.string.versions), versionName + " "));
        } catch (Exception e) {
            e.printStackTrace();
        }

        LinearLayout llUa = findViewById(R.id.ll_ua);
        // The UA row appears, and gets a listener, only when AppFlags.uaSettingEnabled is true;
        // otherwise it is removed from the layout.
        if (AppFlags.uaSettingEnabled) {
            llUa.setVisibility(View.VISIBLE);
            llUa.setOnClickListener(this::openUaSettings);
        } else {
            llUa.setVisibility(View.GONE);
        }
    }

    private void openUaSettings(View unused) {
        startActivity(new Intent(this, UASetActivity.class));
    }
    // 屏蔽坚挺之间变化以避免自动触发钩子函数
    private final CompoundButton.OnCheckedChangeListener checkedListener =
            (button, checked) -> onPrivacySwitchChanged(button, checked);

    /**
     * Fires on every checked change, on or off, but the new value is not passed on: the request
     * carries no state, and the switch is later set from the response.
     */
    private void onPrivacySwitchChanged(CompoundButton compoundButton, boolean checked) {
        fetchOrderPrivacy();
    }

    /**
     * Shows the loading dialog until the request answers. With code 200 the switch follows the
     * server's ifOrderHide; any other code or a failure reverses the user's flip. For example,
     * switching on and getting code 500 sets the switch back to off.
     */
    private void fetchOrderPrivacy() {
        loadingDialog.show();
        ApiClient.getInstance().toggleOrderHide(new ApiCallback<BasicInfo<OrderPrivacyInfo>>() {
            @Override
            public void onSuccess(BasicInfo<OrderPrivacyInfo> ifHideOrderInfo) {
                loadingDialog.dismiss();
                // The listener is detached around each programmatic setChecked; otherwise that
                // call would fire onPrivacySwitchChanged and send another request, looping. It is
                // reattached at the end of both callbacks.
                orderPrivacySwitch.setOnCheckedChangeListener(null);
                if (ifHideOrderInfo.code == 200) {
                    new PrivacyHideDialog(SettingActivity.this).show();
                    // ifOrderHide 1 means checked, and any other value means unchecked.
                    orderPrivacySwitch.setChecked(ifHideOrderInfo.data.ifOrderHide == 1);
                } else {
                    ToastUtils.show(ifHideOrderInfo.msg);
                    orderPrivacySwitch.setChecked(!orderPrivacySwitch.isChecked());
                }
                orderPrivacySwitch.setOnCheckedChangeListener(checkedListener);
            }

            @Override
            public void onFailure(String err) {
                loadingDialog.dismiss();
                ToastUtils.show(err);
                orderPrivacySwitch.setOnCheckedChangeListener(null);
                // Reverses whatever the user just set, since the request did not go through.
                orderPrivacySwitch.setChecked(!orderPrivacySwitch.isChecked());
                orderPrivacySwitch.setOnCheckedChangeListener(checkedListener);
            }
        });
    }

    @SuppressLint("InflateParams")
    private void showPortraitPopup() {
        // Both views are inflated with no parent, so the popup uses MATCH_PARENT width and
        // WRAP_CONTENT height from its constructor, not layout params from a parent.
        View contentView = LayoutInflater.from(this).inflate(R.layout.popupdialog, null);
        PopupWindow popupWindow = new PopupWindow(contentView,
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(this, android.R.color.transparent));
        // An outside touch closes the popup because it is focusable, outside-touchable and has a
        // background drawable.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.ShareAnimBottom);
        popupWindow.setFocusable(true);
        View rootview = LayoutInflater.from(this).inflate(R.layout.activity_main, null);
        popupWindow.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
        // 设置背景透明度
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Dims the whole activity window to half opacity while the popup is open; the dismiss
        // listener sets it back to 1.
        params.alpha = 0.5f;
        window.setAttributes(params);
        // Every way of closing the popup, whether an outside touch or one of the three buttons,
        // passes through this listener, so the window alpha is always restored.
        popupWindow.setOnDismissListener(() -> restoreWindowAlpha(params, window, popupWindow));
        contentView.findViewById(R.id.btn_one).setOnClickListener(v -> onWechatAllClick(popupWindow, v));
        contentView.findViewById(R.id.btn_two).setOnClickListener(v -> onWechatAvatarClick(popupWindow, v));
        contentView.findViewById(R.id.btn_cancel).setOnClickListener(v -> onPortraitCancelClick(popupWindow, v));
    }

    /**
     * Reuses the same LayoutParams object that was dimmed, setting alpha back to 1 and reapplying
     * it to the window.
     */
    private static void restoreWindowAlpha(WindowManager.LayoutParams params, Window window, PopupWindow popupWindow) {
        params.alpha = 1f;
        window.setAttributes(params);
        popupWindow.dismiss();
    }

    private void onWechatAllClick(PopupWindow popupWindow, View view) {
        // Starts WeChat authorization to take both the avatar and the name, then closes the popup
        // at once without waiting for the authorization result.
        fetchWechatInfo(ACTION_WECHAT_ALL);
        popupWindow.dismiss();
    }

    private void onWechatAvatarClick(PopupWindow popupWindow, View view) {
        // Same flow as onWechatAllClick, but only the avatar is taken from WeChat.
        fetchWechatInfo(ACTION_WECHAT_AVATAR);
        popupWindow.dismiss();
    }

    private static void onPortraitCancelClick(PopupWindow popupWindow, View view) {
        popupWindow.dismiss();
    }

    /**
     * 获取用户信息
     */
    private void loadUserInfo() {
        // The comma-separated fields value tells the server which profile fields to return;
        // bindUserInfo and the click handler read from these.
        Map<String, String> params = new TreeMap<>();
        params.put("fields", "ddusername,qq,alipay,filter_alipay,mobile,filter_mobile,filter_tjrname,filter_ddusername,nickName,updateTjr,avatar,team_management_wechat,area_code,if_order_hide,ifEnableModifyAccount");
        ApiClient.getInstance().getUserInfo(params, new ApiCallback<BasicInfo<UsersInfoReal>>() {
            @Override
            public void onSuccess(BasicInfo<UsersInfoReal> usersInfo) {
                // Only code 200 replaces userInfo and rebinds the views. Otherwise the edit rows
                // are disabled but their arrow buttons stay visible, and any earlier userInfo is
                // kept.
                if (usersInfo.code == 200) {
                    userInfo = usersInfo.data;
                    bindUserInfo();
                } else {
                    // 禁止点击所有修改项目
                    nicknameLayout.setEnabled(false);
                    tjrLayout.setEnabled(false);
                    qqLayout.setEnabled(false);
                    mobileLayout.setEnabled(false);
                    alipayLayout.setEnabled(false);
                    retrievePasswordLayout.setEnabled(false);
                    ToastUtils.show(usersInfo.msg);
                }
            }

            @Override
            public void onFailure(String s) {
                // 禁止点击所有修改项目
                nicknameLayout.setEnabled(false);
                tjrLayout.setEnabled(false);
                qqLayout.setEnabled(false);
                mobileLayout.setEnabled(false);
                alipayLayout.setEnabled(false);
                retrievePasswordLayout.setEnabled(false);
                // 各个item的按钮隐藏
                qqButton.setVisibility(View.GONE);
                alipayButton.setVisibility(View.GONE);
                nicknameButton.setVisibility(View.GONE);
                tjrButton.setVisibility(View.GONE);
                mobileButton.setVisibility(View.GONE);
                retrievePasswordButton.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The nickname, user name, referrer and Alipay views are only set when their value is
     * non-empty, so an empty value leaves whatever the layout or an earlier bind put there.
     */
    private void bindUserInfo() {
        Glide.with(avatarImage).load(userInfo.avatar).into(avatarImage);
        if (!TextUtils.isEmpty(userInfo.nickName)) {
            nicknameText.setVisibility(View.VISIBLE);
            nicknameText.setText(userInfo.nickName);
        }

        if (!TextUtils.isEmpty(userInfo.filter_ddusername)) {
            userNameText.setVisibility(View.VISIBLE);
            userNameText.setText(userInfo.filter_ddusername);
        }

        if (!TextUtils.isEmpty(userInfo.filter_tjrname)) {
            // When the referrer can be changed or was changed today, an arrow appears and the hint
            // "(点击修改)" is added; for example the name "abc" with updateTjr "1" shows "abc(点击修改)".
            if (userInfo.updateTjr.equals("1") || userInfo.updateTjr.equals("2")) {
                tjrButton.setVisibility(View.VISIBLE);
                tjrNameText.setText(String.format("%s(点击修改)", userInfo.filter_tjrname));
            } else {
                tjrButton.setVisibility(View.GONE);
                tjrNameText.setText(userInfo.filter_tjrname);
            }
        }
        // An empty QQ shows the arrow, because the row can be used to add one; a set QQ shows the
        // number without an arrow, matching onClick, which ignores the tap in that case.
        if (TextUtils.isEmpty(userInfo.qq)) {
            qqButton.setVisibility(View.VISIBLE);
            qqText.setVisibility(View.GONE);
        } else {
            qqButton.setVisibility(View.GONE);
            qqText.setVisibility(View.VISIBLE);
            qqText.setText(userInfo.qq);
        }

        // Uses the same rule as onClick for whether a mobile is bound, and shows the masked
        // filter_mobile rather than the raw number.
        if (TextUtils.isEmpty(userInfo.mobile) || userInfo.mobile.equals("0")) {
            mobileText.setVisibility(View.GONE);
        } else {
            mobileText.setVisibility(View.VISIBLE);
            mobileText.setText(userInfo.filter_mobile);
        }

        // When an Alipay account exists, its masked value is shown.
        if (!TextUtils.isEmpty(userInfo.alipay)) {
            alipayText.setVisibility(View.VISIBLE);
            alipayText.setText(userInfo.filter_alipay);
        }

        // Setting the switch from the profile must not send a request, so the listener is removed
        // around setChecked and then restored.
        orderPrivacySwitch.setOnCheckedChangeListener(null);
        orderPrivacySwitch.setChecked(userInfo.if_order_hide == 1);
        orderPrivacySwitch.setOnCheckedChangeListener(checkedListener);
    }

    private void fetchWechatInfo(final int type) {
        // Clears any stored WeChat authorization and requires authorization on user-info requests,
        // so each call goes through WeChat authorization again before the profile is returned.
        UMShareAPI shareAPI = UMShareAPI.get(this);
        shareAPI.deleteOauth(this, SHARE_MEDIA.WEIXIN, null);
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        shareAPI.setShareConfig(config);
        shareAPI.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                // The WeChat profile map is read by the keys "iconurl" and "name"; a missing key
                // yields null, which updateUserProfile leaves out of the request.
                if (type == ACTION_WECHAT_ALL) {
                    updateUserProfile(map.get("iconurl"), map.get("name"));
                } else if (type == ACTION_WECHAT_AVATAR) {
                    updateAvatar(map.get("iconurl"));
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                ToastUtils.show("获取微信信息失败");
                // Besides the toast, the exception is reported to Bugly; cancelling authorization
                // is silent.
                CrashReport.postCatchedException(throwable);
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
            }
        });
    }

    private void updateAvatar(String avatar) {
        // An empty nickname is left out of the request, so only the avatar is sent.
        updateUserProfile(avatar, "");
    }

    /**
     * Only non-empty values go into the request body; if both are empty, the request is still sent
     * with an empty map.
     */
    private void updateUserProfile(String avatar, String nickName) {
        loadingDialog.show();
        Map<String, String> postData = new HashMap<>();
        if (!TextUtils.isEmpty(avatar)) {
            postData.put("avatar", avatar);
        }
        if (!TextUtils.isEmpty(nickName)) {
            postData.put("nickName", nickName);
        }
        ApiClient.getInstance().updateUserInfo(postData, new ApiCallback<BasicInfo<String>>() {
            @Override
            public void onSuccess(BasicInfo<String> updateUserInfo) {
                loadingDialog.dismiss();
                if (updateUserInfo.code == 200) {
                    ToastUtils.show("设置成功");
                    // This activity also subscribes to ProfileUpdatedEvent, so a successful update
                    // ends in loadUserInfo reloading the displayed profile.
                    EventBus.getDefault().post(new ProfileUpdatedEvent());
                } else {
                    ToastUtils.show(updateUserInfo.msg);
                }
            }

            @Override
            public void onFailure(String s) {
                loadingDialog.dismiss();
                ToastUtils.show(s);
            }
        });
    }

    /**
     * Sticky, so an event posted before this screen opened is still delivered when onCreate
     * registers. It swaps the version label for the "new version" text, shows the arrow and
     * enables the update row.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onReceiveEventNewVersion(NewVersionEvent event) {
        latestVersion = event.getVersionsInfo();
        versionText.setVisibility(View.GONE);
        updateText.setVisibility(View.VISIBLE);
        updateText.setText(String.format(getString(R.string.find_new_version),
                latestVersion.version));
        versionButton.setVisibility(View.VISIBLE);
        updateLayout.setEnabled(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEventRefreshData(ProfileUpdatedEvent event) {
        loadUserInfo();
    }

    /**
     * One request asks for all five configuration entries, so a single successful fetch serves
     * every agreement row, and configLoaded lets later clicks skip the network.
     */
    private void openAgreementPage(final  int action) {
        loadingDialog.show();
        Map<String, String> data = new TreeMap<>();
        data.put("name","akb_user_agreement,akb_about_me,personalized_recommendation_url,show_personal_center,brushing_orders_privacy_url");
        ApiClient.getInstance().getConfiguration(data, new ApiCallback<BasicResult<ConfigurationInfo>>() {
            @Override
            public void onSuccess(BasicResult<ConfigurationInfo> basicInfo) {
                loadingDialog.dismiss();
                // Stored before the code check, so a non-200 response can still replace the cached
                // configuration even though configLoaded stays false.
                configurationInfo = basicInfo.results;
                if (basicInfo.meta.code == 200) {
                    configLoaded = true;
                    // Opens the page that the triggering row asked for; for example action 3 opens
                    // akb_about_me, and a value that matches no case only caches the
                    // configuration.
                    switch(action){
                        case ACTION_ABOUT_US:
                            WebViewActivity.start(SettingActivity.this, basicInfo.results.akb_about_me);
                            break;
                        case ACTION_PERSONALIZED:
                            WebViewActivity.start(SettingActivity.this, basicInfo.results.personalized_recommendation_url);
                            break;
                        case ACTION_USER_AGREEMENT:
                            WebViewActivity.start(SettingActivity.this, basicInfo.results.akb_user_agreement);
                            break;
                        case ACTION_WECHAT_SKIP:
                            WebViewActivity.start(SettingActivity.this, basicInfo.results.show_personal_center.wechat_qq_skip_url);
                            break;
                        case ACTION_BRUSH_ORDER:
                            WebViewActivity.start(SettingActivity.this, basicInfo.results.brushing_orders_privacy_url);
                            break;
                    }
                } else {
                    ToastUtils.show(basicInfo.meta.msg);
                }
            }

            @Override
            public void onFailure(String s) {
                loadingDialog.dismiss();
                ToastUtils.show(s);
            }
        });
    }

}
