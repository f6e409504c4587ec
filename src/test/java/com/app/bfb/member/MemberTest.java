/*
 * Robolectric tests that drive the personal center (MemberFragment inside MainActivity) and the
 * activity's operationHandler against a FakeBackend, then check views, started activities, toasts
 * and reported outcomes. Each test runs setUp, then usually start(), which can save a login,
 * builds the activity and waits until the fragment has loaded. The fields hold state that the
 * helpers share: the controller, activity and fragment, plus the outcomes list that start() wires
 * to the handler's finish listener. Operation tests go through check(): each table row may install
 * a package, dispatches an operation through run(), and compares what opened. tearDown drains
 * pending answers before destroying the activity.
 */
package com.app.bfb.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.app.bfb.TestSupport.idleUntil;
import static com.app.bfb.TestSupport.screenText;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.app.bfb.R;
import com.app.bfb.TestSupport;
import com.app.bfb.base.widget.view.CustomFlipper;
import com.app.bfb.goods.activity.*;
import com.app.bfb.marketing.entities.OperationBaseBean;
import com.app.bfb.message.activity.MessageList;
import com.app.bfb.order.activity.*;
import com.app.bfb.register_login.activity.StartLoginPage;
import com.app.bfb.share.activity.ShareRegisterActivity;
import com.app.bfb.start_up.activity.MainActivity;
import com.app.bfb.team.activity.TeamStatisticsActivity;
import com.app.bfb.user_setting.activity.*;
import com.app.bfb.user_setting.fragment.MemberFragment;
import com.app.bfb.user_setting.widget.bar.CustomSeekBarView;
import com.app.bfb.wallet.activity.*;
import com.app.bfb.web_view.*;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.*;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import backend.FakeBackend;
import cn.bingoogolapple.badgeview.BGABadgeImageView;
import unnamed.AccountManager;
import unnamed.AuthSuccessEvent;
import unnamed.ProfileUpdatedEvent;
import unnamed.RequestFactory;
import unnamed.UpdateDialog;

/** The personal center (MemberFragment in MainActivity) and operation clicks (OperationHandler.dispatch). */
@RunWith(RobolectricTestRunner.class)
public class MemberTest {

    /**
     * WEB is a plain page, G1 and PDD are goods links, and TB is a package name that rows install
     * to make an app present. PID is the suffix expected on converted goods links, as in G1 + PID.
     */
    static final String WEB = "https://a.example/p", G1 = "https://item.taobao.com/item.htm?id=g1", PID = "&pid=bfb_1001",
            PDD = "https://mobile.yangkeduo.com/goods.html?id=g3", TB = "com.taobao.taobao";

    FakeBackend backend;
    /**
     * The backend's base URL, used to build expected page addresses such as base + "page/grade".
     */
    String base;
    ActivityController<MainActivity> ctl;
    MainActivity act;
    MemberFragment frag;
    /**
     * Each boolean the operation handler hands to its finish listener, in order; run() clears it
     * before every dispatch.
     */
    final List<Boolean> outcomes = new ArrayList<>();
    /**
     * Counts AuthSuccessEvent deliveries to onAuth, but only while this test object is registered
     * on the EventBus.
     */
    int authEvents;
    /**
     * Collects RxJava errors and EventBus subscriber exceptions in the rebuilt-view test, which
     * expects it to stay empty.
     */
    final List<Throwable> errors = new ArrayList<>();

    @Before
    public void setUp() {
        backend = TestSupport.backend();
        base = backend.baseUrl();
        // Sticky events left by an earlier test would be handed to new sticky subscribers, so they
        // are dropped to keep tests apart.
        EventBus.getDefault().removeAllStickyEvents();
        // Starts every test with no Alibaba account; only the Taobao auth test sets one.
        AlibcLogin.setAccount(null, null);
    }

    @After
    public void tearDown() throws InterruptedException {
        // Fifteen rounds of idling the main looper with 20 ms sleeps between them, about 300 ms in
        // all. This lets background answers that post to the main thread run while the fragment's
        // views still exist.
        for (int k = 0; k < 15; k++, Thread.sleep(20)) idle(); // answers still on their way land before the views go
        // ctl stays null in tests that never call start(), such as the SeekActivity test.
        if (ctl != null) ctl.pause().stop().destroy();
    }

    /** Starts the launcher as the host does; with a uid, logged in as that user and loaded. */
    void start(String uid) {
        // The login is saved before the activity is built, so the fragment's first load already
        // sees the user; no context is passed here, unlike the later calls that pass act.
        if (uid != null) AccountManager.saveLoginInfo("u", uid, FakeBackend.tokenOf(uid), null);
        ctl = Robolectric.buildActivity(MainActivity.class).setup();
        act = ctl.get();
        // Every outcome the handler reports is appended to outcomes.
        act.operationHandler.setOnFinishListener(outcomes::add);
        frag = (MemberFragment) act.getSupportFragmentManager().findFragmentById(R.id.fl_main);
        // A logged-out start does not wait. A logged-in start waits until the examine card and
        // notice flipper show, the day income no longer holds a "¥" placeholder, the app grid
        // differs in size from the defaults, and the loading dialog is closed.
        idleUntil(() -> uid == null || v(R.id.ll_kh_container).getVisibility() == View.VISIBLE
                && v(R.id.customFlipper).getVisibility() == View.VISIBLE && !text(R.id.predictDayIncome).contains("¥")
                && apps().getChildCount() != RequestFactory.getDefaultApps().size() && !frag.mLoadingDialog.isShowing());
    }

    <T extends View> T v(int id) {
        // requireView throws when the fragment has no view, for example while it is detached.
        return frag.requireView().findViewById(id);
    }

    ViewGroup apps() {
        return v(R.id.fl_apps);
    }

    String text(int id) {
        return ((TextView) v(id)).getText().toString();
    }

    /**
     * Idling after the click lets work posted by the listener run before the caller asserts.
     */
    void click(View view) {
        view.performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    Intent next() {
        // getNextStartedActivity consumes the intent, so each call returns the next one not yet
        // seen, or null.
        return shadowOf(act).getNextStartedActivity();
    }

    static void assertIs(Class<?> cls, Intent i) {
        // Comparing class names, with null for a missing intent, makes a start that never happened
        // fail on a readable value instead of a NullPointerException.
        assertEquals(cls.getName(), i == null ? null : i.getComponent().getClassName());
    }

    /**
     * Clicks every view that has a click listener, depth first with each parent before its
     * children, and expects every click to open StartLoginPage. It returns the number of clicks.
     */
    int clickAll(View view) {
        int n = 0;
        if (view.hasOnClickListeners()) {
            click(view);
            assertIs(StartLoginPage.class, next());
            n++;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            n += clickAll(((ViewGroup) view).getChildAt(i));
        }
        return n;
    }

    @Test
    public void loggedOutShowsPromptAndZerosAndEveryClickGoesToLogin() {
        start(null);
        assertEquals(act.getString(R.string.login_and_registration), text(R.id.nick_name));
        // split with limit -1 keeps trailing empty pieces, so the number of pieces minus one
        // equals the number of "\n¥0\n" matches. Matches cannot overlap, so two such lines that
        // share one newline count once.
        assertEquals(6, screenText(frag.requireView()).split("\n¥0\n", -1).length - 1); // the six incomes
        assertEquals(RequestFactory.getDefaultApps().size(), apps().getChildCount());
        // 25 fixed clickable views plus one per default app; every one of them must lead to the
        // login page.
        assertEquals(25 + RequestFactory.getDefaultApps().size(), clickAll(frag.requireView()));
    }

    @Test
    public void loggedInShowsUserIncomesAppsNoticesCardAndNewVersionBadge() {
        // Grade 1 and an empty alipay field are what the upgrade entry and the Alipay hint
        // asserted below are checked against.
        backend.setUserField("1001", "user_grade", 1);
        backend.setUserField("1001", "alipay", "");
        start("1001");
        assertEquals("测试用户|邀请码：BFB1001|¥128.50", text(R.id.nick_name) + "|" + text(R.id.user_id) + "|" + text(R.id.balance));
        assertEquals(View.VISIBLE, v(R.id.upgradeConstraint).getVisibility());
        assertEquals(View.VISIBLE, v(R.id.alipayHint).getVisibility());
        // 220 dp turned into pixels: at density 1.0 that gives 220, and at 1.5 it gives 330.
        assertEquals(Math.round(220 * act.getResources().getDisplayMetrics().density), v(R.id.view1).getLayoutParams().height);
        assertEquals("1.20|3.50|14.70|60.00", text(R.id.predictDayIncome) + "|" + text(R.id.yesterdayMonthIncome)
                + "|" + text(R.id.predictMonthIncome) + "|" + text(R.id.lastMonthEstimateTv));
        assertEquals(7, apps().getChildCount()); // the grade-2 app is left out
        assertTrue(screenText(v(R.id.customFlipper)).contains("欢迎使用"));
        assertEquals("V1等级考核", text(R.id.iv_kh_name));
        CustomSeekBarView self = v(R.id.progressOne);
        // Progress and max are joined into one string so that a failure shows both values.
        assertEquals(1470 + "/" + 5000, self.seekBar.getProgress() + "/" + self.seekBar.getMax());
        // The settings icon carries a badge when a newer version is offered.
        assertTrue(((BGABadgeImageView) v(R.id.set_img)).isShowBadge());
    }

    @Test
    public void eachClickOpensWhatTheHandlerSays() {
        backend.setUserField("1001", "user_grade", 1);
        start("1001");
        // Each row holds a view id and the expected activity, optionally followed by an extra key
        // and its expected value.
        Object[][] rows = {
                {R.id.todayIncomeLayout, MyIncomeActivity.class, "tab", 0},
                {R.id.yesterdayIncomeLayout, MyIncomeActivity.class, "tab", 1},
                {R.id.monthIncomeLayout, MyIncomeActivity.class, "tab", 2},
                {R.id.lastMonthIncomeLayout, MyIncomeActivity.class, "tab", 3},
                {R.id.monthIncomeEstimateLayout, SettlementDetailListActivity.class, "type", 2},
                {R.id.lastMonthIncomeEstimateLayout, SettlementDetailListActivity.class, "type", 3},
                {R.id.set_img, SettingActivity.class},
                {R.id.balanceConstraint, RemainingSumActivity.class},
                {R.id.bindingAlipay, ChangeAlipayActivity.class},
                {R.id.team_management, TeamStatisticsActivity.class},
                {R.id.inviteFriend, ShareRegisterActivity.class, "inviteCode", "BFB1001"},
                {R.id.tv_all_order, OrderListActivity.class, "type", 2},
                {R.id.my_wecha, WebViewActivity.class, "url", base + "page/wechat_qq"},
                {R.id.upgradeConstraint, WebViewActivity.class, "url", base + "page/grade"},
                {R.id.newGuide, NewGuideActivityV2.class}};
        for (Object[] row : rows) {
            click(v((Integer) row[0]));
            Intent i = next();
            assertIs((Class<?>) row[1], i);
            // The expected value is compared with equals, so boxed Integers such as 0 match int
            // extras and Strings match string extras.
            if (row.length > 2) assertEquals(row[3], i.getExtras().get((String) row[2]));
        }
        // The first app in the grid starts BrowseHistory through its operation.
        click(apps().getChildAt(0)); // an app runs its operation
        assertIs(BrowseHistory.class, next());
        click(v(R.id.copyLayout));
        assertEquals("BFB1001", clipboard());
        // without a phone number, Alipay asks to bind one first
        backend.setUserField("1001", "mobile", "");
        backend.setUserField("1001", "nickName", "无手机");
        EventBus.getDefault().post(new ProfileUpdatedEvent());
        idleUntil(() -> text(R.id.nick_name).equals("无手机"));
        click(v(R.id.bindingAlipay));
        assertIs(ChangeMobile.class, next());
    }

    String clipboard() {
        // Reads the text of the first item of the primary clip.
        return ((ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void noticesCycleAndATapRunsItsOperationAndMarksItRead() {
        start("1001");
        CustomFlipper flipper = v(R.id.customFlipper);
        assertEquals(0, flipper.getCurrentIndex());
        // Advancing the looper clock by 3.1 s moves the flipper from index 0 to 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(1, flipper.getCurrentIndex());
        // Child 0 is tapped after the flip; the tap is expected to open CouponActivity with form
        // 2, mark notice n2 read, and then show another notice's text.
        click(flipper.getChildAt(0));
        Intent i = next();
        assertIs(CouponActivity.class, i);
        assertEquals(2, i.getIntExtra("form", 0));
        idleUntil(() -> screenText(flipper).contains("你有一笔收益已到账"));
        // lastParams gives the parameters of the most recent call to that endpoint.
        assertEquals("n2", backend.lastParams("markMessageRead").get("msg_id"));
    }

    @Test
    public void examineCardMonthTabsRuleLinkAndDetail() {
        start("1001");
        // the month still being examined (status 0, June) is selected first
        assertTrue(v(R.id.tv_kh_month_time3).isSelected());
        assertTrue(text(R.id.iv_kh_time).contains("2024-06-01"));
        click(v(R.id.tv_kh_month_time1));
        TextView april = v(R.id.tv_kh_month_time1), may = v(R.id.tv_kh_month_time2);
        assertTrue(april.isSelected());
        assertFalse(may.isSelected() || v(R.id.tv_kh_month_time3).isSelected());
        assertTrue(text(R.id.iv_kh_time).contains("2024-04-01"));
        assertEquals(" 未达标", text(R.id.iv_kh_time_status));
        // Index 2 of getCompoundDrawables is the right-hand drawable; getCreatedFromResId tells
        // which mipmap built it, a cross for April and a pass mark for May.
        assertEquals(R.mipmap.ic_my_kh_icon_white_x, shadowOf(april.getCompoundDrawables()[2]).getCreatedFromResId());
        assertEquals(R.mipmap.ic_my_kh_icon_green_pass, shadowOf(may.getCompoundDrawables()[2]).getCreatedFromResId());
        assertEquals(3000, ((CustomSeekBarView) v(R.id.progressTwo)).seekBar.getProgress());
        click(v(R.id.iv_kh_rule));
        assertEquals(base + "page/examine_rule", next().getStringExtra("url"));
        // The arrow toggles the card content: the first click shows it and the second hides it.
        click(v(R.id.iv_download_arrow));
        assertEquals(View.VISIBLE, v(R.id.ll_kh_content).getVisibility());
        click(v(R.id.iv_download_arrow));
        assertEquals(View.GONE, v(R.id.ll_kh_content).getVisibility());
    }

    @Test
    public void resumeReloadsOnlyWhatIsMissingAndPullToRefreshReloadsAll() {
        // Each failNext makes the next call to that endpoint fail, here with codes 40000 and 500.
        // Both calls happen only after the login that comes later, because the start is logged
        // out.
        backend.failNext("getExamineInfo", 40000, "busy");
        backend.failNext("getIncome", 500, "down");
        start(null);
        // Making the container visible by hand means the GONE checked later can only come from the
        // failed examine answer.
        v(R.id.ll_kh_container).setVisibility(View.VISIBLE); // the failed examine answer hides it when it lands
        AccountManager.saveLoginInfo("u", "1001", FakeBackend.tokenOf("1001"), act);
        ctl.pause().resume();
        // The first resume after login tries all four loads: examine and income fail, while apps
        // (8 items) and the user profile succeed.
        idleUntil(() -> v(R.id.ll_kh_container).getVisibility() == View.GONE && backend.count("getIncome") == 1
                && apps().getChildCount() == 8 && text(R.id.nick_name).equals("测试用户"));
        // The second resume loads only the two that failed, which gives the counts 2, 2, 1 and 1.
        ctl.pause().resume();
        idleUntil(() -> v(R.id.ll_kh_container).getVisibility() == View.VISIBLE && text(R.id.predictDayIncome).equals("1.20"));
        assertEquals("2 2 1 1", backend.count("getExamineInfo") + " " + backend.count("getIncome") + " "
                + backend.count("getMyApps") + " " + backend.count("getUserInfo"));
        // A refresh reloads all four, bringing examine and income to 3 and apps and user to 2;
        // idleFor moves the clock past any delayed refresh work.
        frag.scrollToTopAndRefresh(); // what a pull-to-refresh runs
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        idleUntil(() -> backend.count("getExamineInfo") == 3 && backend.count("getIncome") == 3
                && backend.count("getMyApps") == 2 && backend.count("getUserInfo") == 2);
    }

    @Test
    public void profileUpdateReloadsUserAndCardWithNicknameCutAndLogoutClearsAll() {
        // Twelve CJK characters show as the first 10 plus "...", while the 17 Latin letters set
        // later show as the first 15 plus "...".
        backend.setUserField("1001", "nickName", "一二三四五六七八九十甲乙");
        start("1001");
        assertEquals("一二三四五六七八九十...", text(R.id.nick_name));
        backend.setUserField("1001", "nickName", "abcdefghijklmnopq");
        backend.setUserField("1001", "user_grade", 3);
        // The notice n1 is listed in _read before the profile reload.
        backend.setUserField("1001", "_read", List.of("n1"));
        EventBus.getDefault().post(new ProfileUpdatedEvent());
        idleUntil(() -> text(R.id.nick_name).equals("abcdefghijklmno...") && text(R.id.iv_kh_name).equals("V3等级考核")
                && screenText(v(R.id.customFlipper)).contains("618"));
        // Both counts are non-negative, so a product of 1 means income and apps were each loaded
        // exactly once; the profile update did not fetch them again.
        assertEquals(1, backend.count("getIncome") * backend.count("getMyApps"));
        // Logout resets the view to the logged-out state: prompt, ¥0, hidden notices, card and
        // user id, and the default apps.
        AccountManager.logout(act);
        idle();
        assertEquals(act.getString(R.string.login_and_registration), text(R.id.nick_name));
        assertEquals("¥0", text(R.id.predictDayIncome));
        for (int id : new int[]{R.id.customFlipper, R.id.ll_kh_container, R.id.userIdLayout}) {
            assertEquals(View.GONE, v(id).getVisibility());
        }
        assertEquals(RequestFactory.getDefaultApps().size(), apps().getChildCount());
    }

    @Test
    public void aRebuiltViewRegistersOnceAndNoLateAnswerOrLogoutTouchesTheOldOne() {
        start("1001");
        // The error handler catches RxJava errors that would otherwise crash, and trampoline runs
        // io work on the calling thread.
        RxJavaPlugins.setErrorHandler(errors::add);
        RxJavaPlugins.setIoSchedulerHandler(io -> Schedulers.trampoline()); // the answers wait on the main looper
        // Registering this object routes SubscriberExceptionEvent to onSubscriberFailed, which
        // adds it to errors.
        EventBus.getDefault().register(this);
        try {
            // The profile update is posted and its answers are still pending when the fragment is
            // detached, which destroys its view; logout happens while it is detached, and
            // attaching builds a new view.
            EventBus.getDefault().post(new ProfileUpdatedEvent());
            act.getSupportFragmentManager().beginTransaction().detach(frag).commitNow();
            idle();
            AccountManager.logout(act);
            idle();
            act.getSupportFragmentManager().beginTransaction().attach(frag).commitNow();
            idle();
        } finally {
            // Done in finally so later tests get the default schedulers and EventBus subscribers
            // back even if a step throws.
            RxJavaPlugins.reset();
            EventBus.getDefault().unregister(this);
        }
        // No answer or logout may have reached the destroyed view, and the new view must show the
        // logged-out prompt.
        assertEquals(List.of(), errors);
        assertEquals(act.getString(R.string.login_and_registration), text(R.id.nick_name));
    }

    @Subscribe
    public void onSubscriberFailed(SubscriberExceptionEvent e) {
        errors.add(e.throwable);
    }

    /**
     * Builds an operation with openType 0.
     */
    static OperationBaseBean op(int choose, String url) {
        return op(choose, url, 0);
    }

    static OperationBaseBean op(int choose, String url, int openType) {
        OperationBaseBean op = new OperationBaseBean();
        op.choose = choose;
        op.url = url;
        op.openType = openType;
        // Every operation carries kl "KL"; after the first table the clipboard is expected to hold
        // it.
        op.kl = "KL";
        return op;
    }

    /** Dispatches, waits for the outcome when one is due; the started activity. */
    Intent run(OperationBaseBean op, boolean reports) {
        // Old outcomes and toasts are cleared so that each row sees only its own.
        outcomes.clear();
        ShadowToast.reset();
        act.operationHandler.dispatch(op);
        // When an outcome is due, this waits for it; the extra idle afterwards lets any start
        // posted with the outcome run.
        if (reports) idleUntil(() -> !outcomes.isEmpty());
        idle();
        return next();
    }

    Intent started(Intent already) {
        // A one-element array lets the lambda store the intent; polling continues until an intent
        // has been started, unless one was passed in.
        Intent[] got = {already};
        idleUntil(() -> got[0] != null || (got[0] = next()) != null);
        return got[0];
    }

    static String target(Intent i) {
        // Web pages carry their address in the "url" extra, while ACTION_VIEW intents carry it as
        // data.
        return i.hasExtra("url") ? i.getStringExtra("url") : i.getDataString();
    }

    /** Rows: operation, app installed during the row, what opens, its url, toast, reported outcome. */
    void check(Object[][] rows) {
        for (Object[] r : rows) {
            OperationBaseBean op = (OperationBaseBean) r[0];
            String at = "choose " + op.choose + " " + op.url + " " + r[1];
            // The package is installed only for its row and removed at the end of the row, so
            // later rows see no app.
            PackageInfo app = new PackageInfo();
            app.packageName = (String) r[1];
            if (r[1] != null) shadowOf(act.getPackageManager()).installPackage(app);
            Intent i = run(op, r[5] != null);
            // r[2] is an activity class, an action string, or null when nothing should open.
            Object want = r[2] instanceof Class ? ((Class<?>) r[2]).getName() : r[2];
            // The actual value is the component class name, or the action when the intent has no
            // component, or null when nothing started.
            assertEquals(at, want, i == null ? null : i.getComponent() != null ? i.getComponent().getClassName() : i.getAction());
            if (r[3] != null) assertEquals(at, r[3], target(i));
            if (r[4] != null) assertTrue(at, String.valueOf(ShadowToast.getTextOfLatestToast()).contains((String) r[4]));
            // A null r[5] means no outcome is expected: run() does not wait, and the list must
            // stay empty.
            assertEquals(at, r[5] == null ? List.of() : List.of(r[5]), outcomes);
            if (r[1] != null) shadowOf(act.getPackageManager()).removePackage((String) r[1]);
        }
    }

    @Test
    public void eachChooseCodeOpensItsTargetAndReportsTheOutcome() {
        start("1001");
        String noWx = "未安装微信";
        // Among the rows: choose 13 opens a web page, or ACTION_VIEW with Taobao installed; choose
        // 7 with openType 1 opens the platform auth page while unauthorised; and choose 10 reports
        // nothing.
        check(new Object[][]{
                {op(1, WEB), null, WebViewActivity.class, WEB, null, true},
                {op(2, G1), null, WebViewActivity.class, G1 + PID, null, true},
                {op(2, "abc"), null, null, null, "无法识别的链接", false},
                {op(41, G1), null, WebViewActivity.class, G1 + PID, null, true},
                {op(31, G1), null, WebViewActivity.class, G1 + PID, null, true},
                {op(30, G1), null, WebViewActivity.class, G1 + PID, null, true},
                {op(8, G1), null, WebViewActivity.class, G1 + PID, null, true},
                {op(6, G1), null, null, null, "淘宝登录失败", false},
                {op(7, PDD, 1), null, WebViewActivity.class, base + "auth?platform=3&uid=1001", null, false},
                {op(28, WEB), null, null, null, noWx, true},
                {op(13, WEB), null, WebViewActivity.class, WEB, null, true},
                {op(13, WEB), TB, Intent.ACTION_VIEW, WEB, null, true},
                {op(9, WEB), null, null, null, "请安装淘宝", false},
                {op(9, WEB), TB, null, null, "正在打开淘宝", true},
                {op(12, PDD), null, WebViewActivity.class, PDD, null, true},
                {op(12, PDD), "com.xunmeng.pinduoduo", Intent.ACTION_VIEW, "pinduoduo://com.xunmeng.pinduoduo/goods.html?id=g3", null, true},
                {op(15, null), null, MessageList.class, null, null, true},
                {op(14, null), null, null, null, null, true},
                {op(3, null), null, PromotionShopActivity.class, null, null, true},
                {op(4, G1), null, CommodityDetail.class, null, null, true},
                {op(4, null), null, null, null, act.getString(R.string.data_error), false},
                {op(4, WEB), null, null, null, "商品不存在", false},
                {op(99, WEB), null, null, null, act.getString(R.string.version_too_low), false},
                {op(10, WEB), null, null, null, null, null}});
        assertEquals("KL", clipboard());
        // The goods extra is checked for the name, price and image that the backend holds for g1.
        String goods = run(op(4, G1), true).getStringExtra("goods"); // the goods that the url names, from the backend
        assertTrue(goods, goods.contains("夏季碎花连衣裙") && goods.contains("129.00") && goods.contains("g1-1.png"));
        // once the platforms are authorised, the converted links open
        backend.setUserField("1001", "tb_auth", 1);
        backend.setUserField("1001", "pdd_auth", 1);
        check(new Object[][]{
                {op(6, G1), null, WebViewActivity.class, G1 + PID, null, true},
                {op(7, PDD, 1), null, WebViewActivity.class, PDD + PID, null, true},
                {op(7, PDD, 2), null, null, null, noWx, true}});
    }

    @Test
    public void linkConversionLogsInFirstAndReplaysTheClickAfterLogin() {
        start(null);
        // While logged out, a conversion first opens the login page and reports nothing yet.
        Intent login = run(op(2, G1), false);
        assertIs(StartLoginPage.class, login);
        // A cancelled login reports false.
        shadowOf(act).receiveResult(login, android.app.Activity.RESULT_CANCELED, null);
        assertEquals(List.of(false), outcomes);
        login = run(op(2, G1), false);
        // After the login is saved, an OK result replays the click, which opens the converted link
        // and reports true.
        AccountManager.saveLoginInfo("u", "1001", FakeBackend.tokenOf("1001"), act);
        shadowOf(act).receiveResult(login, android.app.Activity.RESULT_OK, null);
        assertEquals(G1 + PID, target(started(null)));
        assertEquals(List.of(true), outcomes);
    }

    @Test
    public void taobaoAuthThroughTbAuthActivityPostsAuthSuccessAndReplaysTheClick() throws Exception {
        start("1001");
        // An Alibaba account is set so that choose 18 reaches TbAuthActivity.
        AlibcLogin.setAccount("tb_nick", "tb1");
        // started() also waits when the auth page starts only after the dispatch returns.
        Intent auth = started(run(op(18, G1), false));
        assertIs(TbAuthActivity.class, auth);
        // the WebView's page load: the visit authorises the user and lands on page/auth_ok
        HttpURLConnection page = (HttpURLConnection) new URL(auth.getStringExtra("url")).openConnection();
        page.setInstanceFollowRedirects(false);
        assertEquals(302, page.getResponseCode());
        TbAuthActivity tb = Robolectric.buildActivity(TbAuthActivity.class, auth).setup().get();
        WebView web = tb.findViewById(R.id.web_view);
        // Telling the WebView client that page/auth_ok has started stands for the redirect
        // landing; TbAuthActivity sets its result from that.
        shadowOf(web).getWebViewClient().onPageStarted(web, base + "page/auth_ok", null);
        EventBus.getDefault().register(this);
        try {
            // The auth activity's result is handed back to MainActivity, which posts one
            // AuthSuccessEvent and replays the click.
            shadowOf(act).receiveResult(auth, shadowOf(tb).getResultCode(), shadowOf(tb).getResultIntent());
            assertEquals(1, authEvents);
            assertEquals(G1 + PID, target(started(null)));
            assertEquals(List.of(true), outcomes);
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onAuth(AuthSuccessEvent e) {
        authEvents++;
    }

    @Test
    public void inAppLinksOpenTheirRoutes() {
        start("1001");
        Object[][] routes = {{"browseHistory", BrowseHistory.class}, {"coupon?laiyuan=3", CouponActivity.class},
                {"99", NineActivity.class}, {"flashSale", FlashSaleActivity.class}, {"hotSaleList", HotSaleListActivity.class},
                {"newUserGuide", NewGuideActivityV2.class}, {"commandTransform?url=" + WEB, CommandTransformActivity.class},
                {"authorizationManagement", AccreditManagement.class}, {"findMyOrder", SearchOrderActivity.class},
                {"quickLogin?mobile=1&filter_mobile=1*&area_code=86", BindingActivity.class}};
        for (Object[] r : routes) {
            check(new Object[][]{{op(5, "bfb://" + r[0]), null, r[1], null, null, true}});
        }
        check(new Object[][]{
                {op(5, "bfb://coupon"), null, null, null, null, true},
                {op(5, WEB), null, WebViewActivity.class, WEB, null, true},
                {op(5, "bfb://noSuchRoute"), null, null, null, act.getString(R.string.version_too_low), false}});
        // quickLogin without the three values fetches them first
        Intent bind = run(op(5, "bfb://quickLogin?mobile=1"), true);
        assertIs(BindingActivity.class, bind);
        assertEquals("13800000001", bind.getStringExtra("mobile"));
        Intent page = started(run(op(5, "bfb://customerService"), true));
        assertEquals(base + "page/customer_service", target(page));
    }

    @Test
    public void versionCheckShowsUpdateDialogOrSaysNewest() {
        start(null);
        // The version check runs while logged out and shows UpdateDialog with version 2.1.0.
        run(op(16, null), false);
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        assertTrue(screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("2.1.0"));
        // The update button reports true and opens the apk address.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_update).performClick();
        assertEquals(List.of(true), outcomes);
        assertEquals(base + "files/app-2.1.0.apk", next().getDataString());
        // Once the installed version name equals 2.1.0, the check reports true and shows the
        // newest-version toast instead.
        shadowOf(act.getPackageManager()).getInternalMutablePackageInfo(act.getPackageName()).versionName = "2.1.0";
        run(op(16, null), true);
        assertEquals(List.of(true), outcomes);
        assertEquals(act.getString(R.string.new_versions), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void hotWordOnSeekActivitySearchesIt() {
        // SeekActivity is built directly, so ctl stays null and tearDown does not destroy it.
        SeekActivity seek = Robolectric.buildActivity(SeekActivity.class).setup().get();
        ViewGroup words = seek.findViewById(R.id.hot_words);
        // The hot words arrive from the backend, so this waits until at least one is shown.
        idleUntil(() -> words.getChildCount() > 0);
        words.getChildAt(0).performClick();
        assertEquals("连衣裙", ((TextView) seek.findViewById(R.id.et_keyword)).getText().toString());
        // A tap fills the keyword box and runs a single search with that keyword.
        idleUntil(() -> backend.count("getGoodsList") == 1);
        assertEquals("连衣裙", backend.lastParams("getGoodsList").get("keyword"));
    }
}
