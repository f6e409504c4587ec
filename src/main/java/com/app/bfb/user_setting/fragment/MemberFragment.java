/*
 * Drives the member (personal center) screen: every new view starts in a guest layout, and for a
 * logged-in user it is then filled by four independent loaders for the profile, the income
 * figures, the app grid and the monthly examine ("kh") panel, each an RxJava request kept in one
 * CompositeDisposable. onResume runs only the loaders whose cached field is still null or holds a
 * failed answer. Pull-to-refresh reruns all four, and a profile-update event reruns two, whatever
 * is cached; each loader's answer, success or error, stops the refresh spinner. Click handlers
 * read the cached fields, and a logout event clears them and restores the guest layout. A
 * successful profile load chains into the notice flipper, whose clicks dispatch operations through
 * the host MainActivity and mark the notice read on the server.
 */
package com.app.bfb.user_setting.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.bingoogolapple.badgeview.BGABadgeImageView;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.app.bfb.R;
import com.app.bfb.base.BaseFragment;
import com.app.bfb.base.MainApplication;
import com.app.bfb.base.entities.BasicInfo;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.base.widget.view.CustomFlipper;
import com.app.bfb.marketing.entities.OperationBaseBean;
import com.app.bfb.message.entities.MsgListInfo;
import com.app.bfb.order.activity.OrderListActivity;
import com.app.bfb.share.activity.ShareRegisterActivity;
import com.app.bfb.start_up.activity.MainActivity;
import com.app.bfb.team.activity.TeamStatisticsActivity;
import com.app.bfb.user_setting.activity.BindingActivity;
import com.app.bfb.user_setting.activity.ChangeAlipayActivity;
import com.app.bfb.user_setting.activity.ChangeMobile;
import com.app.bfb.user_setting.activity.NewGuideActivityV2;
import com.app.bfb.user_setting.activity.SettingActivity;
import com.app.bfb.user_setting.entities.ConfigurationInfo;
import com.app.bfb.user_setting.entities.ExamineInfo;
import com.app.bfb.user_setting.entities.ExamineItemInfo;
import com.app.bfb.user_setting.entities.MyAppsBean;
import com.app.bfb.user_setting.entities.UsersInfoReal;
import com.app.bfb.user_setting.widget.bar.CustomSeekBarView;
import com.app.bfb.wallet.activity.MyIncomeActivity;
import com.app.bfb.wallet.activity.RemainingSumActivity;
import com.app.bfb.wallet.activity.SettlementDetailListActivity;
import com.app.bfb.wallet.entities.LastMonthIncome;
import com.app.bfb.web_view.WebViewActivity;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.flexbox.FlexboxLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.EmptyUtils;
import unnamed.RequestFactory;
import unnamed.DensityUtil;
import unnamed.ToastUtils;
import unnamed.StatsTracker;
import unnamed.AppUtils;
import unnamed.AccountUtils;
import unnamed.ApiClient;
import unnamed.HomeDataRequest;
import unnamed.ApiCallback;
import unnamed.LoginStateEvent;
import unnamed.Permissions;
import unnamed.NewVersionEvent;
import unnamed.RefreshDataEvent;
import unnamed.ProfileUpdatedEvent;
import unnamed.AuthSuccessEvent;
import unnamed.OnItemClickListener;
import unnamed.GoodsNavigator;
import unnamed.PriceUtils;
import unnamed.ClipboardUtils;

/**
 * Relies on BaseFragment for mContext, mActivity and mLoadingDialog; openOperation additionally
 * requires the host activity to be a MainActivity.
 */
public class MemberFragment extends BaseFragment {

    @BindView(R.id.anchor_2)
    ConstraintLayout anchorLayout;
    @BindView(R.id.nick_name)
    TextView nickName;
    @BindView(R.id.user_id)
    TextView userId;
    /**
     * Not bound by ButterKnife: findBadgeView assigns it from the set_img view, and it must be set
     * before EventBus registration because the sticky new-version handler draws a badge on it as
     * soon as it registers.
     */
    BGABadgeImageView badgeImage;
    /**
     * Shows the avatar loaded in bindUserInfo, the placeholder in the guest state, or a bitmap
     * handed back in onActivityResult.
     */
    @BindView(R.id.set_portrait)
    ImageView setPortrait;
    @BindView(R.id.balance)
    TextView balance;
    /**
     * Rotating notice banner; hidden in the guest state and whenever the loaded notice list is
     * empty.
     */
    @BindView(R.id.customFlipper)
    CustomFlipper customFlipper;
    @BindView(R.id.predictDayIncome)
    TextView predictDayIncome;
    @BindView(R.id.yesterdayMonthIncome)
    TextView yesterdayMonthIncome;
    @BindView(R.id.predictMonthIncome)
    TextView predictMonthIncome;
    @BindView(R.id.constraintLayout)
    ConstraintLayout constraintLayout;
    @BindView(R.id.extract)
    TextView extract;
    /**
     * Header background whose image and height switch with the user's grade (178dp or 220dp).
     */
    @BindView(R.id.view1)
    View background;
    @BindView(R.id.balanceConstraint)
    LinearLayout balanceConstraint;
    @BindView(R.id.alipayHint)
    RelativeLayout alipayHint;
    @BindView(R.id.upgradeConstraint)
    ConstraintLayout upgradeConstraint;
    @BindView(R.id.userIdLayout)
    LinearLayout userIdLayout;
    @BindView(R.id.refresh)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.lastMonthEstimateTv)
    TextView lastMonthEstimateTv;
    @BindView(R.id.predictMonthEstimateIncome)
    TextView predictMonthEstimateIncome;
    @BindView(R.id.lastMonthIncomeEstimateTv)
    TextView lastMonthIncomeEstimateTv;
    @BindView(R.id.iv_medal)
    ImageView ivMedal;
    @BindView(R.id.tv_partake)
    TextView tvPartake;
    @BindView(R.id.tv_upgrade_title)
    TextView tvUpgradeTitle;
    @BindView(R.id.fl_apps)
    FlexboxLayout flApps;
    @BindView(R.id.ll_apps)
    LinearLayout llApps;
    @BindView(R.id.my_wecha)
    TextView myWecha;
    /**
     * Whole examine panel; hidden unless a loaded answer carries both a card title and a status
     * description.
     */
    @BindView(R.id.ll_kh_container)
    ConstraintLayout llKhContainer;
    /**
     * Collapsible body of the examine panel, toggled by the arrow and collapsed on every refresh
     * and in the guest state.
     */
    @BindView(R.id.ll_kh_content)
    ConstraintLayout llKhContent;
    @BindView(R.id.iv_download_arrow)
    TextView ivDownloadArrow;
    @BindView(R.id.iv_kh_rule)
    TextView ivKHRule;
    @BindView(R.id.iv_kh_process_status)
    TextView ivKhProcessStatus;
    @BindView(R.id.iv_kh_time)
    TextView tvKHTimeTips;
    @BindView(R.id.iv_kh_time_status)
    TextView tvKHTimeStatus;
    @BindView(R.id.progressOne)
    CustomSeekBarView progressOne;
    @BindView(R.id.progressTwo)
    CustomSeekBarView progressTwo;
    @BindView(R.id.iv_kh_name)
    TextView ivKhCardName;
    @BindView(R.id.tv_kh_month_time1)
    TextView tvKhMonthOne;
    @BindView(R.id.tv_kh_month_time2)
    TextView tvKhMonthTwo;
    @BindView(R.id.tv_kh_month_time3)
    TextView tvKhMonthThree;

    /**
     * Set in onCreateView and released last in onDestroyView; ButterKnife nulls the bound view
     * fields on unbind.
     */
    Unbinder unbinder;
    /** The loaders' subscriptions, disposed with the view so no late answer touches an unbound one. */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Cached loader results; null means not loaded yet. Only successful answers with data are
     * stored, and eventLogout resets them to null so the next login reloads everything.
     */
    private UsersInfoReal userInfo;
    /**
     * Kept whole rather than just its data so onResume can check the stored code as well as the
     * data.
     */
    private BasicInfo<LastMonthIncome> lastMonthIncomeInfo;
    /**
     * Backs the flipper adapter by reference, so removals in markNoticeRead are seen through
     * getCount on the next refresh.
     */
    private List<MsgListInfo> noticeList;
    private List<MyAppsBean> myApps;
    private BasicInfo<ExamineInfo> examineInfo;
    private int pendingCount;
    /**
     * True only after this class itself shows mLoadingDialog; onStop dismisses the dialog only
     * then, and onResume clears the flag.
     */
    private boolean dialogShowing;
    /**
     * Tab indices handed to MyIncomeActivity.start; the last-month entry passes the literal 3
     * instead of a field.
     */
    private int todayTab = 0;
    private int yesterdayTab = 1;
    private int monthTab = 2;
    /**
     * Type ids given to loadPersonalCenter; they choose which configured URL opens once the config
     * arrives, and only when the call asks to jump.
     */
    private final int guideTeacherType = 1;//老师专属
    private final int wechatQqType = 2;//我的微信
    private final int applyDividendType = 3;//申请分红
    private final int teamDataType = 4;//团队数据
    private final int wechatRobotType = 5;//微信机器人
    /**
     * Server switches and URLs for this screen; null until loadPersonalCenter succeeds, and the
     * WeChat click fetches it on demand when still null.
     */
    private ConfigurationInfo.ShowPersonalCenter personalCenterConfig;

    /**
     * Binds the views, wires the refresh listener and, for a logged-in user, starts the config
     * request, which shows the loading dialog right away.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_member, container, false);
        // Must come before findBadgeView, whose setupRefresh uses the bound mRefreshLayout.
        unbinder = ButterKnife.bind(this, view);
        findBadgeView(view);
        if (AccountUtils.isLoggedIn()) {
            loadPersonalCenter(false, guideTeacherType);
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // EventBus is registered with the view and unregistered in onDestroyView, so the handlers,
        // which touch views, never run without one and a rebuilt view registers only once.
        EventBus.getDefault().register(this);
        // Runs even for a logged-in user: the guest layout is the placeholder that bindUserInfo
        // and the other binders overwrite when their answers arrive.
        showLoggedOutState();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A resume means any dialog left from before the stop no longer counts as showing.
        dialogShowing = false;
        if (!AccountUtils.isLoggedIn()) {
            // Guests get the default app list instead of a server one; the grid is rebuilt on
            // every resume.
            showApps(RequestFactory.getDefaultApps());
        } else {
            // One request object (type 3, page 1) is shared by all resume loaders; the refresh
            // paths build theirs with type 2.
            HomeDataRequest request = new HomeDataRequest.Builder().setType(3).setPage(1).build();
            if (userInfo == null) {
                loadUserInfo(request);
            }
            // Retried when nothing is cached yet or the cached answer was not a 200 with data.
            if (lastMonthIncomeInfo == null || lastMonthIncomeInfo.code != 200 || lastMonthIncomeInfo.data == null) {
                loadLastMonthIncome(request);
            }
            // An empty cached list also triggers a reload, so a server answer with no apps is
            // fetched again on each resume.
            if (myApps == null || myApps.isEmpty()) {
                loadMyApps(request);
            }
            // loadExamineInfo stores nothing when the answer lacks a title or status text, so in
            // that case this check reruns on each resume.
            if (examineInfo == null || examineInfo.code != 200 || examineInfo.data == null) {
                loadExamineInfo(request);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The flag keeps this from dismissing a dialog this class did not open.
        if (mLoadingDialog != null && dialogShowing) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Order: stop events, then drop pending loader answers, then unbind, so nothing reaches a
        // nulled view.
        EventBus.getDefault().unregister(this);
        disposables.clear();
        unbinder.unbind();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Whatever the outcome, the Alibc session is logged out afterwards; both callbacks ignore
        // the result.
        if (requestCode == 1) { // 淘宝授权
            if (resultCode == Activity.RESULT_CANCELED) { // 授权失败
                // A cancelled result may come with no intent, so the error text is read only when
                // one exists.
                String error = data == null ? null : data.getStringExtra("DATA");
                ToastUtils.show(error);
            } else {
                ToastUtils.show(MainApplication.instance.getString(R.string.auth_success));
                // Success is broadcast so other listeners can react to the completed
                // authorization.
                EventBus.getDefault().post(new AuthSuccessEvent());
            }
            // 淘宝SDK登出
            AlibcLogin.getInstance().logout(new AlibcLoginCallback() {
                @Override
                public void onSuccess(int i, String s, String s1) {
                }

                @Override
                public void onFailure(int i, String s) {
                }
            });
        } else if (resultCode == 100) {
            Bitmap bitmap = data.getParcelableExtra("bitmap");
            if (bitmap != null) {
                setPortrait.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * Every listed view requires a login; for a guest, any of them opens the login screen instead.
     */
    @OnClick({R.id.set_portrait, R.id.set_img, R.id.todayIncomeLayout, R.id.yesterdayIncomeLayout, R.id.lastMonthIncomeLayout
            , R.id.balanceConstraint, R.id.monthIncomeLayout, R.id.copyLayout, R.id.extract, R.id.invitationTvLayout, R.id.my_wecha
            , R.id.upgradeConstraint, R.id.inviteFriend, R.id.monthIncomeEstimateLayout, R.id.lastMonthIncomeEstimateLayout, R.id.bindingAlipay
            , R.id.team_management, R.id.newGuide, R.id.tv_all_order, R.id.iv_download_arrow, R.id.iv_kh_rule, R.id.iv_kh_ques
            , R.id.tv_kh_month_time1, R.id.tv_kh_month_time2, R.id.tv_kh_month_time3})
    public void onViewClicked(View view) {
        // Only the avatar and settings-icon cases use this intent; the rest start their screens
        // through static helpers.
        Intent intent = new Intent();
        if (AccountUtils.isLoggedIn()) {
            switch (view.getId()) {
                case R.id.set_img:
                    intent.setClass(mContext, SettingActivity.class);
                    startActivityForResult(intent, 100);
                    StatsTracker.onEvent("PersonalInfo", "Type", "HeadPhoto");
                    break;
                case R.id.invitationTvLayout:
                    // The invitation code comes from the loaded profile, so nothing happens before
                    // it arrives.
                    if (userInfo != null) {
                        ShareRegisterActivity.start(mContext, userInfo.yaoqingma);
                        StatsTracker.onEvent("PersonalInfo", "Type", "invitation");
                    }
                    break;
                case R.id.yesterdayIncomeLayout:
                    MyIncomeActivity.start(mContext, yesterdayTab);
                    StatsTracker.onEvent("Income", "Type", "YesterdayForcast");
                    break;
                case R.id.lastMonthIncomeLayout:
                    // Tab 3 has no field of its own, unlike the today, yesterday and month tabs.
                    MyIncomeActivity.start(mContext, 3);
                    StatsTracker.onEvent("Income", "Type", "PrecedingMonthForcast");
                    break;
                case R.id.todayIncomeLayout:
                    MyIncomeActivity.start(mContext, todayTab);
                    StatsTracker.onEvent("Income", "Type", "ToadyForcast");
                    break;
                case R.id.balanceConstraint:
                    // The balance screen opens only after the profile has loaded.
                    if (userInfo != null) {
                        openActivity(RemainingSumActivity.class);
                        StatsTracker.onEvent("Balance", "sum", "count");
                    }
                    break;
                case R.id.set_portrait:
                    intent.setClass(mContext, SettingActivity.class);
                    startActivityForResult(intent, 100);
                    StatsTracker.onEvent("PersonalInfo", "Type", "HeadPhoto");
                    break;
                case R.id.monthIncomeLayout:
                    MyIncomeActivity.start(mContext, monthTab);
                    StatsTracker.onEvent("Income", "Type", "CurrentMonthForcast");
                    break;
                case R.id.monthIncomeEstimateLayout:
                    // Both the title and the date must be present, though only the title is passed
                    // on, with the list type 2; the stats event is recorded even when nothing
                    // opens.
                    if (lastMonthIncomeInfo != null && lastMonthIncomeInfo.data != null && lastMonthIncomeInfo.data.month_income_estimate_title != null &&
                            lastMonthIncomeInfo.data.month_income_estimate_date != null) {
                        SettlementDetailListActivity.start(mContext, lastMonthIncomeInfo.data.month_income_estimate_title, 2);
                    }
                    StatsTracker.onEvent("Income", "Type", "CurrentMonth-jiesuanyugu");
                    break;
                case R.id.lastMonthIncomeEstimateLayout:
                    // Same rule as the current-month entry, with list type 3.
                    if (lastMonthIncomeInfo != null && lastMonthIncomeInfo.data != null && lastMonthIncomeInfo.data.last_month_income_estimate_title != null &&
                            lastMonthIncomeInfo.data.last_month_income_estimate_date != null) {
                        SettlementDetailListActivity.start(mContext, lastMonthIncomeInfo.data.last_month_income_estimate_title, 3);
                    }
                    StatsTracker.onEvent("Income", "Type", "PrecedingMonth-jiesuanyugu");
                    break;
                case R.id.copyLayout:
                    if (userInfo != null) {
                        // Copies the invitation code to the clipboard and confirms with a toast.
                        ClipboardUtils.copy(MainApplication.instance, userInfo.yaoqingma);
                        ToastUtils.show("复制成功");
                        StatsTracker.onEvent("PersonalInfo", "Type", "CopyCode");
                    }
                    break;
                // This fragment makes this banner visible only in bindUserInfo, after userInfo is
                // assigned, and hides it in the guest state.
                case R.id.upgradeConstraint:
                    WebViewActivity.start(mContext, userInfo.user_grade_url);
                    break;
                case R.id.newGuide: {
                    NewGuideActivityV2.start(mActivity, false);
                    StatsTracker.onEvent("VIPTool", "Index", "3");
                }
                break;
                case R.id.inviteFriend: {
                    // The stats event below is sent even when the profile is not loaded and no
                    // screen opens.
                    if (userInfo != null) {
                        ShareRegisterActivity.start(mContext, userInfo.yaoqingma);
                    }
                    StatsTracker.onEvent("VIPTool", "Index", "1");
                }
                break;
                case R.id.team_management: {
                    startActivity(new Intent(mActivity, TeamStatisticsActivity.class));
                    StatsTracker.onEvent("VIPTool", "Index", "2");
                }
                break;
                case R.id.bindingAlipay:
                    if (userInfo != null) {
                        // An empty mobile or the string "0" counts as no phone bound, so the user
                        // is sent to bind one before the Alipay account can be changed.
                        if (TextUtils.isEmpty(userInfo.mobile) || userInfo.mobile.equals("0")) {
                            ChangeMobile.start(mActivity, userInfo.mobile, userInfo.filter_mobile, userInfo.area_code);
                            ToastUtils.show("请先绑定手机号码");
                        } else {
                            openActivity(ChangeAlipayActivity.class);
                        }
                    }
                    break;
                case R.id.my_wecha: {
                    // Uses the cached config URL when present; otherwise fetches the config and
                    // opens its WeChat/QQ URL from the callback.
                    if (personalCenterConfig != null) {
                        WebViewActivity.start(mContext, personalCenterConfig.wechat_qq_skip_url);
                    } else {
                        loadPersonalCenter(true, wechatQqType);
                    }
                    StatsTracker.onEvent("PersonalInfo", "Type", "MyWeiXin");
                }
                break;
                case R.id.tv_all_order:
                    OrderListActivity.start(mContext, 2);
                    break;
                case R.id.iv_kh_rule:
                // Both views open the same help page, and only when the examine answer supplies
                // its URL.
                case R.id.iv_kh_ques: {
                    try {
                        if (examineInfo != null && examineInfo.data != null && !StringUtils.isEmpty(examineInfo.data.levelCheckTipH5)) {
                            WebViewActivity.start(mContext, examineInfo.data.levelCheckTipH5);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
                case R.id.iv_download_arrow: {
                    // The arrow's selected state records whether the panel is open; each click
                    // flips the state, the visibility and the arrow icon together.
                    if (view.isSelected()) {
                        ivDownloadArrow.setSelected(false);
                        llKhContent.setVisibility(View.GONE);
                        Drawable drawableRight = getContext().getResources().getDrawable(R.mipmap.ic_my_kh_arrow_down);
                        ivDownloadArrow.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableRight, null);
                    } else {
                        llKhContent.setVisibility(View.VISIBLE);
                        ivDownloadArrow.setSelected(true);
                        Drawable drawableRight = getContext().getResources().getDrawable(R.mipmap.ic_my_kh_arrow_up);
                        ivDownloadArrow.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableRight, null);
                    }
                }
                break;
                case R.id.tv_kh_month_time1:
                    selectKhMonth(0);
                    break;
                case R.id.tv_kh_month_time2:
                    selectKhMonth(1);
                    break;
                case R.id.tv_kh_month_time3: {
                    // selectKhMonth gives the third tab no icon and never selects it, so the
                    // selection is set here; the first two branches there clear it again.
                    tvKhMonthThree.setSelected(true);
                    selectKhMonth(2);
                }
                break;
            }
        } else {
            GoodsNavigator.toLogin(mActivity);
        }
    }

    /**
     * Draws a tab's pass or fail icon: white variants when the tab is open, green pass or grey
     * cross when closed. checkStatus 1 means pass, 2 and a null item mean a cross; any other
     * status, such as 0, leaves no icon.
     */
    private void setKhMonthIcon(TextView textView, boolean isOpen, ExamineItemInfo examineItem) {
        Drawable icon = null;

        if (isOpen) {
            if (examineItem == null) {
                icon = getContext().getResources().getDrawable(R.mipmap.ic_my_kh_icon_white_x);
            } else if (examineItem.checkStatus == 1) {
                icon = getContext().getResources().getDrawable(R.mipmap.ic_my_kh_icon_white_pass);
            } else if (examineItem.checkStatus == 2) {
                icon = getContext().getResources().getDrawable(R.mipmap.ic_my_kh_icon_white_x);
            }
        } else {
            if (examineItem == null) {
                icon = getContext().getResources().getDrawable(R.mipmap.ic_my_kh_icon_x);
            } else if (examineItem.checkStatus == 1) {
                icon = getContext().getResources().getDrawable(R.mipmap.ic_my_kh_icon_green_pass);
            } else if (examineItem.checkStatus == 2) {
                icon = getContext().getResources().getDrawable(R.mipmap.ic_my_kh_icon_x);
            }
        }

        // The padding reserves 25dp on the right for the icon and drops to zero without one; for
        // example, an item with checkStatus 0 gets icon null and padding 0.
        textView.setSelected(isOpen);
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
        if (icon == null) {
            textView.setPadding(0, 0, 0, 0);
        } else {
            textView.setPadding(0, 0, DensityUtil.dp2px(25), 0);
        }
    }

    /**
     * Shows the item at index in the progress bars and redraws the first two tabs, marking the
     * chosen one open. Indices 0 and 1 read both of the first two results, so fewer than two
     * results throw after the first updates; the catch prints the error and leaves the panel
     * partly updated.
     */
    private void selectKhMonth(int index) {
        try {
            if (examineInfo != null && examineInfo.data != null) {
                ExamineItemInfo examineItem = examineInfo.data.results.get(index);
                showExamineItem(examineItem);

                if (index == 0) {
                    setKhMonthIcon(tvKhMonthOne, true, examineItem);

                    ExamineItemInfo examineItem2 = examineInfo.data.results.get(1);
                    setKhMonthIcon(tvKhMonthTwo, false, examineItem2);

                    tvKhMonthThree.setSelected(false);
                } else if (index == 1) {
                    setKhMonthIcon(tvKhMonthTwo, true, examineItem);

                    ExamineItemInfo examineItem1 = examineInfo.data.results.get(0);
                    setKhMonthIcon(tvKhMonthOne, false, examineItem1);

                    tvKhMonthThree.setSelected(false);
                } else {
                    ExamineItemInfo examineItem1 = examineInfo.data.results.get(0);
                    setKhMonthIcon(tvKhMonthOne, false, examineItem1);

                    ExamineItemInfo examineItem2 = examineInfo.data.results.get(1);
                    setKhMonthIcon(tvKhMonthTwo, false, examineItem2);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Besides taking the badge view, it wires pull-to-refresh, so it must run once per view after
     * binding.
     */
    private void findBadgeView(View view) {
        badgeImage = view.findViewById(R.id.set_img);
        setupRefresh();
    }

    private void setupRefresh() {
        // Only pull-down refresh is used on this screen.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // All four loaders run in parallel; each calls finishRefresh(0) on its own answer,
                // so the spinner stops at the first reply, not the last.
                if (AccountUtils.isLoggedIn()) {
                    HomeDataRequest request = new HomeDataRequest.Builder().setType(2).setPage(1).build();
                    loadUserInfo(request);
                    loadLastMonthIncome(request);
                    loadMyApps(request);
                    loadExamineInfo(request);
                    // The examine panel is collapsed because the reload may bring a different
                    // month list.
                    collapseKhContent();
                } else {
                    // Guests have nothing to load, so the spinner stops at once.
                    refreshLayout.finishRefresh(0);
                }
            }
        });
    }

    /**
     * Puts the examine panel into the closed state that the arrow click handler expects: not
     * selected, body gone, down arrow.
     */
    private void collapseKhContent() {
        ivDownloadArrow.setSelected(false);
        llKhContent.setVisibility(View.GONE);
        Drawable drawableRight = getContext().getResources().getDrawable(R.mipmap.ic_my_kh_arrow_down);
        ivDownloadArrow.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableRight, null);
    }

    /**
     * Clears any earlier finish listener before dispatching, so dispatch runs with no finish
     * listener set.
     */
    private void openOperation(OperationBaseBean bean) {
        ((MainActivity) mActivity).operationHandler.setOnFinishListener(null);
        ((MainActivity) mActivity).operationHandler.dispatch(bean);
    }

    // 获取绑定信息
    private void loadBindingInfo() {
        mLoadingDialog.show();
        // Marks the dialog as this class's own so onStop may dismiss it.
        dialogShowing = true;
        Map<String, String> params = new TreeMap<>();
        params.put("fields", "mobile,filter_mobile,area_code");

        ApiClient.getInstance().getUserInfo(params, new ApiCallback<BasicInfo<UsersInfoReal>>() {
            @Override
            public void onSuccess(BasicInfo<UsersInfoReal> basicInfo) {
                mLoadingDialog.dismiss();
                if (basicInfo.code == 200) {
                    BindingActivity.start(mActivity, basicInfo.data.filter_mobile, basicInfo.data.mobile, basicInfo.data.area_code);
                } else {
                    ToastUtils.show(basicInfo.msg);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                mLoadingDialog.dismiss();
                ToastUtils.show(errorMsg);
            }
        });
    }

    /**
     * Fetches the profile with an explicit field list; on a 200 with data it stores it, binds the
     * header and then loads notices, so notices only ever follow a successful profile load.
     */
    private void loadUserInfo(HomeDataRequest request) {
        Map<String, String> params = new TreeMap<>();
        params.put("fields", "id,filter_ddusername,mobile,filter_mobile,alipay,filter_alipay,realname,filter_realname,nickName,yaoqingma,if_fans,fans_day,period," +
                "withdraw_money,user_grade,role_img,user_grade_url,avatar,team_management_wechat,area_code,ifEnableModifyAccount");

        disposables.add(ApiClient.getInstance().getUserInfo(request, params)

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread(), true)
                .subscribe(new Consumer<BasicInfo<UsersInfoReal>>() {
                    @Override
                    public void accept(BasicInfo<UsersInfoReal> basicInfo) throws Exception {
                        // Stopped before the code check so a non-200 answer also ends the spinner.
                        mRefreshLayout.finishRefresh(0);
                        if (basicInfo.code == 200) {
                            if (basicInfo.data != null) {
                                if (basicInfo.data.yesterday_estimate == null) {
                                    // A missing yesterday figure becomes "0" before the profile is
                                    // stored.
                                    basicInfo.data.yesterday_estimate = "0";
                                }
                                userInfo = basicInfo.data;
                                bindUserInfo();
                                loadNotices();
                            }
                        } else {
                            // A failed code keeps any earlier profile and only shows the message.
                            ToastUtils.show(basicInfo.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        mRefreshLayout.finishRefresh(0);
                    }
                }));

    }

    /**
     * Fetches the income figures; like the profile loader it stores only a 200 answer with data,
     * then fills the six amount labels.
     */
    private void loadLastMonthIncome(HomeDataRequest request) {

        disposables.add(ApiClient.getInstance().getIncome(request)

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread(), true)
                .subscribe(new Consumer<BasicInfo<LastMonthIncome>>() {
                    @Override
                    public void accept(BasicInfo<LastMonthIncome> basicInfo) throws Exception {
                        mRefreshLayout.finishRefresh(0);
                        if (basicInfo.code == 200) {
                            if (basicInfo.data != null) {
                                lastMonthIncomeInfo = basicInfo;
                                // A missing yesterday figure is stored as "0" before
                                // bindIncomeInfo formats it.
                                if (lastMonthIncomeInfo.data.yesterday_estimate == null) {
                                    lastMonthIncomeInfo.data.yesterday_estimate = "0";
                                }
                                bindIncomeInfo();
                            }
                        } else {
                            ToastUtils.show(basicInfo.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        mRefreshLayout.finishRefresh(0);
                    }
                }));
    }

    /**
     * Fetches the app grid; this endpoint reports its status in result.meta rather than a
     * top-level code.
     */
    private void loadMyApps(HomeDataRequest request) {

        disposables.add(ApiClient.getInstance().getMyApps(request)

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread(), true)
                .subscribe(new Consumer<BasicResult<List<MyAppsBean>>>() {
                    @Override
                    public void accept(BasicResult<List<MyAppsBean>> result) throws Exception {
                        mRefreshLayout.finishRefresh(0);
                        if (result.meta.code == 200) {
                            // A null list keeps the previously drawn grid and cached list
                            // untouched.
                            if (result.results != null) {
                                myApps = result.results;
                                showApps(myApps);
                            }
                        } else {
                            ToastUtils.show(result.meta.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        mRefreshLayout.finishRefresh(0);
                    }
                }));
    }

    /**
     * Fetches the examine panel data; every failed or incomplete answer hides the panel, while a
     * thrown error only prints and stops the spinner, leaving the panel as it was.
     */
    private void loadExamineInfo(HomeDataRequest request) {
        disposables.add(ApiClient.getInstance().getExamineInfo(request)

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread(), true)
                .subscribe(new Consumer<BasicInfo<ExamineInfo>>() {
                    @Override
                    public void accept(BasicInfo<ExamineInfo> basicInfo) throws Exception {
                        mRefreshLayout.finishRefresh(0);
                        if (basicInfo.code == 200) {
                            if (basicInfo.data != null) {
                                // Both texts are required to draw the panel; without them it is
                                // hidden and the answer is not cached.
                                if (StringUtils.isEmpty(basicInfo.data.cardTitle) || StringUtils.isEmpty(basicInfo.data.checkStatusDesc)) {
                                    llKhContainer.setVisibility(View.GONE);
                                    return;
                                }

                                examineInfo = basicInfo;
                                showExamineInfo(examineInfo);
                            } else {
                                llKhContainer.setVisibility(View.GONE);
                            }
                        } else {
                            llKhContainer.setVisibility(View.GONE);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        mRefreshLayout.finishRefresh(0);
                    }
                }));
    }

    /**
     * Fetches the notices through a callback API, outside the disposable set; a failure is ignored
     * and leaves the flipper as it was.
     */
    private void loadNotices() {

        ApiClient.getInstance().getNotices(new ApiCallback<BasicResult<List<MsgListInfo>>>() {
            @Override
            public void onSuccess(BasicResult<List<MsgListInfo>> result) {
                // Stopped first so the flipper is not running while its list and adapter are
                // replaced.
                customFlipper.stop();
                if (result.meta.code == 200) {
                    // Replaces the list the adapter and click handler read; a 200 answer with a
                    // null list would fail at the next line.
                    MemberFragment.this.noticeList = result.results;
                    if (noticeList.isEmpty()) {
                        customFlipper.setVisibility(View.GONE);
                    } else {
                        // Flips every 3000ms, with 100 and a 37dp height passed to setAnimation;
                        // the adapter reads noticeList on each call rather than a copy.
                        customFlipper.setInterval(3000).setAnimation(100, DensityUtil.dp2px(37)).setAdapter(new CustomFlipper.Adapter() {
                            @Override
                            public View onCreateView(ViewGroup parent) {
                                return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notice, parent, false);
                            }

                            @Override
                            public void onBindView(View view, int position) {
                                TextView tvType = view.findViewById(R.id.tv_type);
                                TextView tvTitle = view.findViewById(R.id.tv_title);
                                // Type and content are rendered through Html.fromHtml, so markup
                                // in them is honoured.
                                tvType.setText(Html.fromHtml(noticeList.get(position).msg_type));
                                tvTitle.setText(Html.fromHtml(noticeList.get(position).msg_content));
                            }

                            @Override
                            public int getCount() {
                                return noticeList.size();
                            }
                        }).setOnItemClickListener(new CustomFlipper.OnFlipperClickListener() {
                            @Override
                            public void onItemClick(int index) {
                                // The operation is dispatched and the read request sent before the
                                // stats event, which reads the same entry; markNoticeRead reads
                                // the entry's id synchronously before any removal can happen.
                                openOperation(noticeList.get(index).info);
                                markNoticeRead(index);
                                HashMap<String, String> params = new HashMap<>();
                                params.put("Tab-Notification", noticeList.get(index).msg_list_type_id);
                                params.put("Source", "PersonalCenter");
                                StatsTracker.onEvent("Notification-Speaker", params);
                            }
                        });
                        customFlipper.setVisibility(View.VISIBLE);
                        customFlipper.start();
                    }
                }
            }

            @Override
            public void onFailure(String errorMsg) {
            }
        });
    }

    /**
     * Tells the server the notice at index was read; on a 200 answer it drops that entry locally
     * and hides the flipper once the list is empty.
     */
    private void markNoticeRead(int index) {
        Map<String, String> params = new TreeMap<>();
        params.put("msg_id", noticeList.get(index).msg_id);

        ApiClient.getInstance().markMessageRead(params, new ApiCallback<BasicResult<String>>() {
            @Override
            public void onSuccess(BasicResult<String> result) {
                if (result.meta.code == 200) {
                    // The index is the click-time position; the guard only checks it is still in
                    // range of the current list.
                    if (noticeList.size() > index) {
                        noticeList.remove(index);
                        customFlipper.refresh();
                    }
                    if (noticeList.size() <= 0) {
                        customFlipper.stop();
                        customFlipper.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(String errorMsg) {

            }
        });
    }

    /**
     * Fills the header from userInfo, which must be set: avatar, grade, invitation code, balance,
     * nickname, grade-dependent background and the Alipay hint.
     */
    @SuppressLint("DefaultLocale")
    private void bindUserInfo() {
        // 用户头像
        Glide.with(setPortrait).load(userInfo.avatar).apply(new RequestOptions().placeholder(R.mipmap.ic_bfb_member).error(R.mipmap.ic_bfb_member)).into(setPortrait);
        // Publishes the grade to a shared static so other code can read it.
        Permissions.userGrade = userInfo.user_grade;

        // 用户昵称
        nickName.setVisibility(View.VISIBLE);
        // id
        userIdLayout.setVisibility(View.VISIBLE);
        extract.setVisibility(View.VISIBLE);
        userId.setText(String.format(getString(R.string.invitation_code), userInfo.yaoqingma));
        // 余额
        balance.setText(String.format(getString(R.string.Rmb), PriceUtils.format(userInfo.withdraw_money)));
        // 对齐
        connectConstraint(nickName, ConstraintSet.TOP, setPortrait, ConstraintSet.TOP, SizeUtils.dp2px(10));
        connectConstraint(nickName, ConstraintSet.BOTTOM, userIdLayout, ConstraintSet.TOP, 0);
        // Names judged Chinese by AppUtils.containsChinese are cut at 10 characters, others at 15:
        // a 20-letter Latin name shows its first 15 letters plus "...".
        if (!TextUtils.isEmpty(userInfo.nickName)) {
            if (AppUtils.containsChinese(userInfo.nickName)) {
                nickName.setText(userInfo.nickName.length() > 10 ? (userInfo.nickName.substring(0, 10) + "...") : userInfo.nickName);
            } else {
                nickName.setText(userInfo.nickName.length() > 15 ? (userInfo.nickName.substring(0, 15) + "...") : userInfo.nickName);
            }
        } else {
            // With no nickname the filtered username stands in, cut at 15 characters.
            nickName.setText(userInfo.filter_ddusername.length() > 15 ? (userInfo.filter_ddusername.substring(0, 15) + "...") : userInfo.filter_ddusername);
        }
        // Margin reset to 0 for every grade first; only the grade 2 and above branch raises it
        // back to 15dp.
        ConstraintLayout.LayoutParams constraintLayoutParams = (ConstraintLayout.LayoutParams) balanceConstraint.getLayoutParams();
        constraintLayoutParams.topMargin = DensityUtil.dp2px(0);
        balanceConstraint.setLayoutParams(constraintLayoutParams);
        upgradeConstraint.setEnabled(true);
        // The upgrade banner is shown only for grades 0 and 1.
        upgradeConstraint.setVisibility(userInfo.user_grade == 0 || userInfo.user_grade == 1 ? View.VISIBLE : View.GONE);
        // Grades 2 and up get the shorter 178dp background, matching the guest layout; lower
        // grades get the 220dp one.
        if (userInfo.user_grade >= 2) {// 账户等级不同，切换背景
            background.setBackgroundResource(R.mipmap.img_member_bg2);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) background.getLayoutParams();
            layoutParams.height = DensityUtil.dp2px(178);
            background.setLayoutParams(layoutParams);
            ConstraintLayout.LayoutParams constraintLayoutParams1 = (ConstraintLayout.LayoutParams) balanceConstraint.getLayoutParams();
            constraintLayoutParams1.topMargin = DensityUtil.dp2px(15);
            balanceConstraint.setLayoutParams(constraintLayoutParams1);

        } else {
            background.setBackgroundResource(R.mipmap.img_member_bg);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) background.getLayoutParams();
            layoutParams.height = DensityUtil.dp2px(220);
            background.setLayoutParams(layoutParams);
        }
        // An empty Alipay value or "0" counts as unbound; the hint appears and the app list's
        // bottom margin grows from 18dp to 67dp to leave room for it.
        if (TextUtils.isEmpty(userInfo.alipay) || userInfo.alipay.equals("0")) {
            alipayHint.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llApps.getLayoutParams();
            layoutParams.bottomMargin = SizeUtils.dp2px(67);
            llApps.setLayoutParams(layoutParams);

        } else {
            alipayHint.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llApps.getLayoutParams();
            layoutParams.bottomMargin = SizeUtils.dp2px(18);
            llApps.setLayoutParams(layoutParams);

        }
        //身份等级
        ivMedal.setVisibility(View.VISIBLE);
        // The medal is shown even before its image loads.
        Glide.with(mContext).load(userInfo.role_img).into(ivMedal);
    }

    /**
     * Fills the six income labels from the cached answer; the guest layout instead writes a styled
     * "¥0" into the same labels.
     */
    private void bindIncomeInfo() {
        predictDayIncome.setText(PriceUtils.format(lastMonthIncomeInfo.data.today_estimate));
        yesterdayMonthIncome.setText(PriceUtils.format(lastMonthIncomeInfo.data.yesterday_estimate));
        predictMonthIncome.setText(PriceUtils.format(lastMonthIncomeInfo.data.month_estimate));
        lastMonthEstimateTv.setText(PriceUtils.format(lastMonthIncomeInfo.data.last_month_estimate));
        predictMonthEstimateIncome.setText(PriceUtils.format(lastMonthIncomeInfo.data.month_income_estimate));
        lastMonthIncomeEstimateTv.setText(PriceUtils.format(lastMonthIncomeInfo.data.last_month_income_estimate));
    }

    /**
     * Rebuilds the grid from scratch: one ImageView per entry with a flex basis of about a third
     * of the row, so up to three icons fit in a row. An empty list leaves the grid empty.
     */
    private void showApps(List<MyAppsBean> myApps) {
        flApps.removeAllViews();
        for (int i = 0; i < myApps.size(); i++) {
            ImageView imageView = new ImageView(mContext);
            FlexboxLayout.LayoutParams param = new FlexboxLayout.LayoutParams(
                    FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
            // Tiramisu and later get 0.333 and earlier versions 0.3333.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                param.setFlexBasisPercent(0.333f);
            } else {
                param.setFlexBasisPercent(0.3333f);
            }
            imageView.setAdjustViewBounds(true);
            imageView.setLayoutParams(param);
            // 本地图标以资源 id 字符串给出
            if (EmptyUtils.isInteger(myApps.get(i).img)) {
                Glide.with(imageView).load(Integer.parseInt(myApps.get(i).img)).into(imageView);
            } else {
                Glide.with(imageView).load(myApps.get(i).img).into(imageView);
            }

            // The position is stored on the view, and the click reads it back to pick the entry
            // from the list this call received.
            imageView.setTag(R.id.image_tag, i);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Login is checked at click time, so a grid drawn for a guest sends the user
                    // to log in.
                    if (!AccountUtils.isLoggedIn()) {
                        GoodsNavigator.toLogin(mActivity);
                    } else {
                        int index = (int) v.getTag(R.id.image_tag);
                        openOperation(myApps.get(index));
                    }
                }
            });
            flApps.addView(imageView);
        }
    }

    /**
     * Fills the examine panel: title and status, up to three month labels and icons for the first
     * two, then opens the first month whose checkStatus is 0; with statuses 1, 0, 2 the second tab
     * is selected and its figures shown.
     */
    private void showExamineInfo(BasicInfo<ExamineInfo> examineInfo) {
        if (examineInfo == null || examineInfo.data == null) {
            llKhContainer.setVisibility(View.GONE);
            return;
        } else {
            llKhContainer.setVisibility(View.VISIBLE);
        }

        ivKhCardName.setText(examineInfo.data.cardTitle);
        ivKhProcessStatus.setText(examineInfo.data.checkStatusDesc);

        // With no month results, the title and status stay visible but the tabs keep whatever they
        // showed before.
        if (examineInfo.data.results == null || examineInfo.data.results.size() <= 0) {
            return;
        }

        try {
            ExamineItemInfo examineItemInfo1 = examineInfo.data.results.get(0);
            if (examineItemInfo1 != null) {
                tvKhMonthOne.setText(examineItemInfo1.monthDesc);
                setKhMonthIcon(tvKhMonthOne, false, examineItemInfo1);
            }

            if (examineInfo.data.results.size() > 1) {
                ExamineItemInfo examineItemInfo2 = examineInfo.data.results.get(1);
                if (examineItemInfo2 != null) {
                    tvKhMonthTwo.setText(examineItemInfo2.monthDesc);
                    setKhMonthIcon(tvKhMonthTwo, false, examineItemInfo2);
                }
            }

            // The third tab gets its label but no icon here; its selection comes from the loop
            // below or a click.
            if (examineInfo.data.results.size() > 2) {
                ExamineItemInfo examineItemInfo3 = examineInfo.data.results.get(2);
                if (examineItemInfo3 != null) {
                    tvKhMonthThree.setText(examineItemInfo3.monthDesc);
                }
            }

            // Stays -1 when no month has checkStatus 0; then no item is shown and the tabs keep
            // their selection states.
            int selectedIndex = -1;
            for (int i = 0; i < examineInfo.data.results.size(); i++) {
                if (examineInfo.data.results.get(i).checkStatus == 0) {
                    selectedIndex = i;
                    break;
                }
            }

            if (selectedIndex > -1 && selectedIndex < examineInfo.data.results.size()) {
                showExamineItem(examineInfo.data.results.get(selectedIndex));

                if (selectedIndex == 0) {
                    tvKhMonthOne.setSelected(true);
                    tvKhMonthTwo.setSelected(false);
                    tvKhMonthThree.setSelected(false);
                } else if (selectedIndex == 1) {
                    tvKhMonthTwo.setSelected(true);
                    tvKhMonthOne.setSelected(false);
                    tvKhMonthThree.setSelected(false);
                } else {
                    tvKhMonthThree.setSelected(true);
                    tvKhMonthOne.setSelected(false);
                    tvKhMonthTwo.setSelected(false);
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            progressOne.setSeekBarProgress(0);
            progressTwo.setSeekBarProgress(0);
        }
    }

    /**
     * Shows one month: its check time, a status text colored red for checkStatus 0 and grey
     * otherwise, and two bars for own and team commission against their targets.
     */
    private void showExamineItem(ExamineItemInfo examineItem) {
        tvKHTimeTips.setText(examineItem.checkTime);
        tvKHTimeStatus.setText(" " + examineItem.checkStatusDesc);

        if (examineItem.checkStatus == 0) {
            tvKHTimeStatus.setTextColor(getResources().getColor(R.color._FF4039));
        } else {
            tvKHTimeStatus.setTextColor(getResources().getColor(R.color._888888));
        }

        progressOne.setLimitText("≥" + PriceUtils.format(examineItem.selfCommissionCondition) + "元");
        // Amounts are kept in hundredths as ints: a target of "50.5" gives a max of 5050, and
        // "12.5" earned gives 1250. Non-numeric text throws NumberFormatException to the caller.
        progressOne.setSeekBarMax((int) (Double.parseDouble(examineItem.selfCommissionCondition) * 100));
        int selfCommission = (int) (Double.parseDouble(examineItem.selfCommission) * 100);

        // Zero or negative earnings show an empty bar with no thumb.
        if (selfCommission <= 0) {
            progressOne.setSeekBarProgress(0);
            progressOne.setHideThumb(true);
        } else {
            progressOne.setSeekBarProgress(selfCommission);
            progressOne.setHideThumb(false);
        }

        // Only the second bar gets its title set here.
        progressTwo.setTitleText("团队收入");
        progressTwo.setLimitText("≥" + PriceUtils.format(examineItem.teamCommissionCondition) + "元");
        progressTwo.setSeekBarMax((int) (Double.parseDouble(examineItem.teamCommissionCondition) * 100));
        int teamCommission = (int) (Double.parseDouble(examineItem.teamCommission) * 100);
        if (teamCommission <= 0) {
            progressTwo.setSeekBarProgress(0);
            progressTwo.setHideThumb(true);
        } else {
            progressTwo.setSeekBarProgress(teamCommission);
            progressTwo.setHideThumb(false);
        }
    }

    /**
     * 登出状态显示
     */
    @SuppressLint("SetTextI18n")
    private void showLoggedOutState() {
        // 头像
        setPortrait.setImageResource(R.mipmap.ic_bfb_member);
        userIdLayout.setVisibility(View.GONE);
        ivMedal.setVisibility(View.GONE);
        // 用户昵称
        nickName.setVisibility(View.VISIBLE);
        myWecha.setVisibility(View.GONE);
        nickName.setText(R.string.login_and_registration);
        // 余额
        balance.setText("0");
        extract.setVisibility(View.GONE);
        upgradeConstraint.setVisibility(View.GONE);
        // Uses the same 178dp background and 15dp balance margin as grade 2 and above in
        // bindUserInfo.
        background.setBackgroundResource(R.mipmap.img_member_bg2);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) background.getLayoutParams();
        layoutParams.height = DensityUtil.dp2px(178);
        background.setLayoutParams(layoutParams);
        ConstraintLayout.LayoutParams constraintLayoutParams1 = (ConstraintLayout.LayoutParams) balanceConstraint.getLayoutParams();
        constraintLayoutParams1.topMargin = DensityUtil.dp2px(15);
        balanceConstraint.setLayoutParams(constraintLayoutParams1);
        // Centers the nickname on the avatar vertically, replacing the two anchors bindUserInfo
        // adds.
        connectConstraint(nickName, ConstraintSet.TOP, setPortrait, ConstraintSet.TOP, 0);
        connectConstraint(nickName, ConstraintSet.BOTTOM, setPortrait, ConstraintSet.BOTTOM, 0);
        setPortrait.setImageResource(R.mipmap.ic_bfb_member);
        alipayHint.setVisibility(View.GONE);
        // 收益置0
        SpanUtils.with(predictDayIncome).append("¥").setFontSize(10, true).append("0").setFontSize(12, true).create();
        SpanUtils.with(yesterdayMonthIncome).append("¥").setFontSize(10, true).append("0").setFontSize(12, true).create();
        SpanUtils.with(predictMonthIncome).append("¥").setFontSize(10, true).append("0").setFontSize(12, true).create();
        SpanUtils.with(lastMonthEstimateTv).append("¥").setFontSize(10, true).append("0").setFontSize(12, true).create();
        SpanUtils.with(predictMonthEstimateIncome).append("¥").setFontSize(10, true).append("0").setFontSize(12, true).create();
        SpanUtils.with(lastMonthIncomeEstimateTv).append("¥").setFontSize(10, true).append("0").setFontSize(12, true).create();
        // 隐藏通知提醒
        customFlipper.stop();
        customFlipper.setVisibility(View.GONE);
        // Guests still see the default app grid.
        showApps(RequestFactory.getDefaultApps());

        // The seek bars are disabled in the guest state; nothing in this class enables them again.
        progressOne.setSeekBarEnabled(false);
        progressTwo.setSeekBarEnabled(false);
        llKhContainer.setVisibility(View.GONE);
        // Leaves the arrow in the closed state so the next open starts consistently.
        collapseKhContent();
    }

    /**
     * Copies the layout's current constraints, changes one connection and applies the whole set
     * back; both views need ids within constraintLayout for the connection to take effect.
     */
    private void connectConstraint(View view1, int side1, View view2, int side2, int margin) {
        ConstraintSet set = new ConstraintSet();
        set.clone(constraintLayout);
        set.connect(view1.getId(), side1, view2.getId(), side2, margin);
        set.applyTo(constraintLayout);
    }

    /**
     * 获取后台开关配置
     */
    private void loadPersonalCenter(boolean isJump, int typrId) {
        mLoadingDialog.show();
        dialogShowing = true;
        Map<String, String> map = new TreeMap<>();
        map.put("name", "show_personal_center");
        ApiClient.getInstance().getConfiguration(map, new ApiCallback<BasicResult<ConfigurationInfo>>() {
            @Override
            public void onSuccess(BasicResult<ConfigurationInfo> basicResult) {
                mLoadingDialog.dismiss();
                if (basicResult.meta.code == 200) {
                    personalCenterConfig = basicResult.results.show_personal_center;
                    // The cache is updated even when a jump follows, so later WeChat clicks use it
                    // directly.
                    updateWechatVisibility();
                    if (isJump) {
                        switch (typrId) {
                            case guideTeacherType:
                                WebViewActivity.start(mContext, basicResult.results.show_personal_center.guide_teacher);
                                break;
                            case wechatQqType:
                                WebViewActivity.start(mContext, basicResult.results.show_personal_center.wechat_qq_skip_url);
                                break;
                            case applyDividendType:
                                WebViewActivity.start(mContext, basicResult.results.show_personal_center.apply_dividend_url);
                                break;
                            case teamDataType:
                                WebViewActivity.start(mContext, basicResult.results.show_personal_center.team_data_url);
                                break;
                            case wechatRobotType:
                                WebViewActivity.start(mContext, basicResult.results.show_personal_center.wechat_robot_url);
                                break;
                            default:
                                break;
                        }
                    }
                } else {
                    // On a failed answer the WeChat entry is shown anyway, so the user can tap it
                    // and retry the fetch.
                    myWecha.setVisibility(View.VISIBLE);
                    ToastUtils.show(basicResult.meta.msg);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                myWecha.setVisibility(View.VISIBLE);
                mLoadingDialog.dismiss();
                ToastUtils.show(errorMsg);
            }
        });
    }

    /**
     * Nothing changes until the config has loaded; after that, the my_wechat_num flag alone
     * decides.
     */
    private void updateWechatVisibility() {
        if (personalCenterConfig == null) {
            return;
        }
        if (personalCenterConfig.my_wechat_num) {
            myWecha.setVisibility(View.VISIBLE);
        } else {
            myWecha.setVisibility(View.GONE);
        }
    }

    /**
     * Reloads only the profile and examine panel, using the refresh request type, without checking
     * the login state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEventRefreshData(ProfileUpdatedEvent event) {
        HomeDataRequest request = new HomeDataRequest.Builder().setType(2).setPage(1).build();
        loadUserInfo(request);
        loadExamineInfo(request);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEventRefreshData(RefreshDataEvent event) {

    }

    /**
     * Sticky, so an event posted before this fragment registered is still delivered when it
     * registers, and the badge appears on a newly built view.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onReceiveEventNewVersion(NewVersionEvent event) {
        badgeImage.showCirclePointBadge();
    }

    /**
     * Called from outside; the null checks cover calls made while the view is unbound. autoRefresh
     * triggers the same listener as a manual pull.
     */
    public void scrollToTopAndRefresh() {
        if (scrollView != null) {
            scrollView.scrollTo(0, 0);
        }
        if (mRefreshLayout != null) {
            mRefreshLayout.autoRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventLogout(LoginStateEvent event) {
        // On login only the config is reloaded here; the data loaders run on the next resume
        // because the fields were cleared on logout.
        if (event.isLogin) {
            // 刷新个人中心配置
            loadPersonalCenter(false, guideTeacherType);
        } else {
            // Clearing the caches makes the next onResume reload all four sections for whoever
            // logs in next.
            userInfo = null;
            lastMonthIncomeInfo = null;
            myApps = null;
            examineInfo = null;
            showLoggedOutState();
        }
    }

    /**
     * Adapter for an endlessly scrolling notice list: with more than one notice it reports
     * Integer.MAX_VALUE items and wraps positions with modulo.
     */
    public class NoticeAdapter extends RecyclerView.Adapter {

        /**
         * Optional; clicks are ignored while it is null.
         */
        private OnItemClickListener<MsgListInfo> itemClickListener;
        private List<MsgListInfo> notices;

        @Override
        public int getItemCount() {
            // A null list gives 0 items and a single notice gives 1, so only two or more notices
            // scroll without end.
            return notices == null ? 0 :
                    (notices.size() > 1 ? Integer.MAX_VALUE : notices.size());
        }

        /**
         * Replaces the list and redraws everything; the adapter keeps the caller's list, not a
         * copy.
         */
        public void setNotices(List<MsgListInfo> notices) {
            this.notices = notices;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The cast holds because createHolder is the only factory and returns this class's
            // ViewHolder.
            bindHolder((ViewHolder) holder, position);
        }

        @NonNull
        public ViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notice, parent, false));
        }

        public void bindHolder(@NonNull NoticeAdapter.ViewHolder holder,
                               int position) {
            // Maps the virtual position onto the list: with 3 notices, position 7 becomes 7 % 3 =
            // 1. The reduced value is what the holder keeps and reports on click.
            position = position % notices.size();
            holder.bind(notices.get(position), position);
        }

        public void setOnItemClickListener(OnItemClickListener<MsgListInfo> l) {
            itemClickListener = l;
        }

        /**
         * Binds its two text views with ButterKnife and acts as the row's click listener.
         */
        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            /**
             * Index into the adapter's notices, already reduced by modulo in bindHolder.
             */
            private int position;
            @BindView(R.id.tv_type)
            TextView tvType;
            @BindView(R.id.tv_title)
            TextView tvTitle;
            private MsgListInfo notice;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                itemView.setOnClickListener(this);
            }

            /**
             * Unlike the flipper rows, the texts are set as plain strings, not through
             * Html.fromHtml.
             */
            public void bind(MsgListInfo info, int position) {
                notice = info;
                this.position = position;
                tvType.setText(info.msg_type);
                tvTitle.setText(info.msg_content);
            }

            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // Reports the reduced index together with the bound notice.
                    itemClickListener.onItemClick(position, notice);
                }
            }
        }
    }
}
