/*
 * Robolectric tests for the start login page and the screens it leads to: password login, one-key
 * login on the OAuth page, WeChat and QQ login, and binding a phone number. Installed packages,
 * the SIM's line number and the social account set on UMShareAPI decide which entries show and how
 * the backend answers. setUp clears the SIM number, so a test has one only when it calls sim
 * itself. click, clickDialog, next and enterNumber are static and are also used by
 * InputSmsCodeTest. next waits until an activity has started something for a result, so each
 * screen in a chain is built from the intent its predecessor launched.
 */
package com.app.bfb.login;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.*;
import android.net.*;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.*;

import com.app.bfb.R;
import com.app.bfb.TestSupport;
import com.app.bfb.activity.NoNetTutorialActivity;
import com.app.bfb.register_login.activity.*;
import com.app.bfb.register_login.entities.NewLoginInfo;
import com.app.bfb.register_login.widget.dialog.CheckAgreePrivacyDialog;
import com.app.bfb.user_setting.activity.*;
import com.app.bfb.web_view.WebViewActivity;
import com.mob.secverify.OAuthPageActivity;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import backend.FakeBackend;
import unnamed.AccountManager;
import unnamed.AccountUtils;
import unnamed.GoodsNavigator;

/** The start login page, one-key login and bind, WeChat/QQ login. */
@RunWith(RobolectricTestRunner.class)
public class StartLoginPageTest {
    FakeBackend backend;

    @Before
    public void setUp() {
        backend = TestSupport.backend();
        sim(null);
    }

    /**
     * Registers a bare package with the shadow package manager, so the login page finds that app
     * installed and shows its entry.
     */
    static void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    static void sim(String number) {
        // A null number leaves the SIM without one. The one-key tests use that case for pre-verify
        // failing and falling back to LoginActivity.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setLine1Number(number);
    }

    StartLoginPage open() {
        Activity host = Robolectric.buildActivity(LoginPwdActivity.class).setup().get();
        GoodsNavigator.toLogin(host);
        StartLoginPage page = Robolectric.buildActivity(StartLoginPage.class, next(host, StartLoginPage.class).intent).setup().get();
        // The page makes a request while it opens. Waiting for its loading dialog to close keeps
        // the assertions from running mid-request.
        TestSupport.idleUntil(() -> !page.loadingDialog.isShowing());
        return page;
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Runs only what the click posted to the main looper. Anything that waits on the backend
        // still needs an idleUntil afterwards.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for a shown dialog with the button id, then taps it. */
    static void clickDialog(int id) {
        // Dialogs appear after asynchronous answers, so this waits until the latest dialog is
        // showing and contains the button. Checking for the id skips an earlier dialog that lacks
        // that button.
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int vis(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    String url(Activity a) {
        // Removes the backend base URL, so assertions compare paths such as "page/privacy_policy".
        return next(a, WebViewActivity.class).intent.getStringExtra("url").replace(backend.baseUrl(), "");
    }

    static IntentForResult next(Activity a, Class<?> cls) {
        TestSupport.idleUntil(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        // get, unlike peek, removes the intent from the queue, so the next call of this helper
        // sees the following start.
        IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(cls.getName(), r.intent.getComponent().getClassName());
        return r;
    }

    /** Types a number on LoginActivity / BindPhoneActivity and taps next: the SMS code screen opens. */
    static IntentForResult enterNumber(Activity a, String mobile) {
        ((EditText) a.findViewById(R.id.et_mobile)).setText(mobile);
        click(a, R.id.tv_next);
        return next(a, InputSmsCodeActivity.class);
    }

    static OAuthPageActivity auth(Activity page) {
        return Robolectric.buildActivity(OAuthPageActivity.class, next(page, OAuthPageActivity.class).intent).setup().get();
    }

    /** Signs WeChat in with unionid, opens the page, ticks the box and taps WeChat. */
    StartLoginPage wechat(String unionid) {
        UMShareAPI.setAccount(SHARE_MEDIA.WEIXIN, unionid, "u", "n", "i");
        StartLoginPage page = open();
        click(page, R.id.cb_agreement);
        click(page, R.id.wxFrameLayout);
        return page;
    }

    @Test
    public void startPageFollowsInstalledAppsAndEndsOnResult() {
        install("com.tencent.mm");
        StartLoginPage page = open();
        assertEquals(View.VISIBLE, vis(page, R.id.wxFrameLayout));
        assertEquals(View.GONE, vis(page, R.id.mobileFrameLayout));
        assertEquals(View.VISIBLE, vis(page, R.id.mobileTv));
        assertEquals(View.GONE, vis(page, R.id.qqTv));
        click(page, R.id.cb_agreement);
        click(page, R.id.pwdTv);
        IntentForResult pwd = next(page, LoginPwdActivity.class);
        for (int code : new int[]{0, 5, 6, 8}) {
            StartLoginPage o = open();
            o.onActivityResult(1, Activity.RESULT_OK, null);
            o.onActivityResult(code, Activity.RESULT_CANCELED, null);
            assertFalse(o.isFinishing());
            o.onActivityResult(code, Activity.RESULT_OK, null);
            assertTrue(o.isFinishing());
        }
        // Delivers the password screen's OK result through the shadow, so the page handles the
        // request code it actually used.
        shadowOf(page).receiveResult(pwd.intent, Activity.RESULT_OK, null); // request code 3
        assertTrue(page.isFinishing());
    }

    @Test
    public void consentDialogGuardsPasswordQqAndWechat() {
        install("com.tencent.mobileqq");
        StartLoginPage page = open();
        // VISIBLE is 0, while GONE and INVISIBLE are positive, so the sum equals VISIBLE only when
        // both views are visible.
        assertEquals(View.VISIBLE, vis(page, R.id.mobileFrameLayout) + vis(page, R.id.qqTv));
        click(page, R.id.qqTv);
        Dialog d = ShadowDialog.getLatestDialog();
        // With the agreement box unticked, tapping QQ shows the consent dialog instead of starting
        // a login.
        assertTrue(d instanceof CheckAgreePrivacyDialog && d.isShowing());
        clickDialog(R.id.tv_privacy_policy);
        assertEquals("page/privacy_policy", url(page));
        clickDialog(R.id.tv_disagree);
        assertFalse(d.isShowing());
        assertFalse(((CheckBox) page.findViewById(R.id.cb_agreement)).isChecked());
        // Null here means disagreeing started nothing, because url has already taken the privacy
        // page's intent off the queue.
        assertNull(shadowOf(page).getNextStartedActivityForResult());
        click(page, R.id.pwdTv);
        clickDialog(R.id.tv_agree);
        assertTrue(((CheckBox) page.findViewById(R.id.cb_agreement)).isChecked());
        next(page, LoginPwdActivity.class);
        UMShareAPI.setAccount(SHARE_MEDIA.QQ, "qq-union-x", "qq-uid-x", "Qq", "icon");
        // The QQ account is unknown and there is no SIM number, so the login ends on the
        // bind-phone screen.
        click(page, R.id.qqTv); // ticked now: straight on to QQ login (unknown account, no SIM: bind phone)
        next(page, BindPhoneActivity.class);
    }

    @Test
    public void agreementLinksFetchConfigurationOnceLazily() {
        // The configuration request made while the page opens fails, yet both links below still
        // open their pages. Between them they add exactly one more getConfiguration call.
        backend.failNext("getConfiguration", 500, "down");
        StartLoginPage page = open();
        assertEquals(1, backend.count("getConfiguration"));
        TextView hint = page.findViewById(R.id.hint2);
        ClickableSpan[] links = ((Spanned) hint.getText()).getSpans(0, hint.length(), ClickableSpan.class);
        links[1].onClick(hint);
        assertEquals("page/privacy_policy", url(page));
        links[0].onClick(hint);
        assertEquals("page/user_agreement", url(page));
        assertEquals(2, backend.count("getConfiguration"));
    }

    @Test
    public void noNetBannerFollowsConnectivityAndCloseFinishes() {
        StartLoginPage page = open();
        View banner = page.findViewById(R.id.cv_no_net);
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        Network network = cm.getActiveNetwork();
        // Calls every registered network callback directly, in place of a real connectivity
        // change, to show and then hide the no-network banner.
        shadowOf(cm).getNetworkCallbacks().forEach(cb -> cb.onLost(network));
        assertEquals(View.VISIBLE, banner.getVisibility());
        click(page, R.id.cv_no_net);
        next(page, NoNetTutorialActivity.class);
        shadowOf(cm).getNetworkCallbacks().forEach(cb -> cb.onAvailable(network));
        assertEquals(View.GONE, banner.getVisibility());
        click(page, R.id.iv_close);
        assertTrue(page.isFinishing());
    }

    @Test
    public void oneKeyLoginSavesLoginAndOpensBindingWeChat() {
        sim("13800000000");
        StartLoginPage page = open();
        click(page, R.id.mobileFrameLayout);
        OAuthPageActivity auth = auth(page);
        String screen = TestSupport.screenText(auth.getWindow().getDecorView());
        assertTrue(screen, screen.contains("138****0000") && screen.contains("其他号码登录"));
        auth.loginButton.performClick();
        TestSupport.idleUntil(AccountUtils::isLoggedIn);
        assertEquals(1000, AccountUtils.getUid());
        next(page, BindingWeChat.class);
        assertTrue(auth.isFinishing());
    }

    @Test
    public void oneKeyLoginFallbacksAndAnswerCodes() {
        StartLoginPage page = open(); // no SIM number: pre-verify fails
        click(page, R.id.mobileFrameLayout);
        assertEquals(0, next(page, LoginActivity.class).requestCode);

        sim("13512345678");
        click(page, R.id.mobileFrameLayout);
        OAuthPageActivity auth = auth(page);
        auth.findViewById(R.id.item_id_rests_number).performClick();
        assertEquals(0, next(page, LoginActivity.class).requestCode);
        auth.loginButton.performClick(); // 50002: offers sign-up
        clickDialog(R.id.tv_positive);
        IntentForResult invite = next(page, InputInviteInfoActivity.class);
        assertEquals(8, invite.requestCode);

        backend.failNext("submitMobileAuth", 50014, "校验失败");
        click(page, R.id.mobileFrameLayout);
        auth(page).loginButton.performClick();
        assertEquals(0, next(page, LoginActivity.class).requestCode);
        assertFalse(AccountUtils.isLoggedIn());
    }

    @Test
    public void wechatLoginWithNumberSavesLoginAndCloses() {
        install("com.tencent.mm");
        StartLoginPage page = wechat("wx-union-1001");
        TestSupport.idleUntil(AccountUtils::isLoggedIn);
        assertEquals(1001, AccountUtils.getUid());
        assertTrue(page.isFinishing());
    }

    @Test
    public void qqWithoutNumberFallsBackToBindPhoneAndSmsCode() {
        install("com.tencent.mobileqq");
        UMShareAPI.setAccount(SHARE_MEDIA.QQ, "qq-union-new", "qq-uid-new", "Qq", "icon");
        StartLoginPage page = open();
        click(page, R.id.cb_agreement);
        click(page, R.id.qqTv); // -1, no SIM: one-key bind fails, bind-phone screen with type 105
        IntentForResult bind = next(page, BindPhoneActivity.class);
        assertEquals(6, bind.requestCode);
        BindPhoneActivity bp = Robolectric.buildActivity(BindPhoneActivity.class, bind.intent).setup().get();
        IntentForResult sms = enterNumber(bp, "13512345678");
        assertEquals("105", sms.intent.getStringExtra("type"));
        assertEquals("qq-uid-new", ((java.util.Map<?, ?>) sms.intent.getSerializableExtra("map")).get("uid"));
        shadowOf(bp).receiveResult(sms.intent, Activity.RESULT_OK, null);
        assertTrue(bp.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(bp).getResultCode());
        shadowOf(page).receiveResult(bind.intent, Activity.RESULT_OK, null);
        assertTrue(page.isFinishing());
    }

    @Test
    public void oneKeyBindAnswerCodes() {
        install("com.tencent.mm");
        install("com.tencent.mobileqq");
        // 200: a new QQ account bound to the registered SIM number; the same QQ account then logs straight in
        sim("13800000000");
        UMShareAPI.setAccount(SHARE_MEDIA.QQ, "qq-union-a", "qq-uid-a", "Qq", "i");
        // Logs out before each pass. The first pass binds the new QQ account through the OAuth
        // page. The second pass logs the same account straight in as 1000, without the OAuth page.
        for (int k = 0; k < 2; k++) {
            AccountManager.logout(null);
            StartLoginPage qq = open();
            click(qq, R.id.cb_agreement);
            click(qq, R.id.qqTv);
            if (k == 0) auth(qq).loginButton.performClick();
            TestSupport.idleUntil(AccountUtils::isLoggedIn);
            assertEquals(1000, AccountUtils.getUid());
            assertTrue(qq.isFinishing());
        }

        // 50016: WeChat account (no number) and SIM number are two accounts: "change number"
        StartLoginPage page = wechat("wx-union-2001");
        auth(page).loginButton.performClick();
        // The negative button opens BindPhoneActivity with request code 5. Its SMS screen gets
        // type "104" and user 2001's login info in the DATA extra.
        clickDialog(R.id.tv_negative);
        IntentForResult bind = next(page, BindPhoneActivity.class);
        assertEquals(5, bind.requestCode);
        Intent sms = enterNumber(Robolectric.buildActivity(BindPhoneActivity.class, bind.intent).setup().get(), "13512345678").intent;
        assertEquals("104", sms.getStringExtra("type"));
        assertEquals("2001", ((NewLoginInfo) sms.getParcelableExtra("DATA")).original.user.id);

        // 50017: SIM number has another WeChat bound: "continue" binds by code token
        sim("13800000001");
        StartLoginPage rebindPage = wechat("wx-new-c");
        auth(rebindPage).loginButton.performClick();
        // After the positive button, the page finishes and the login belongs to uid 1001.
        clickDialog(R.id.tv_positive);
        TestSupport.idleUntil(() -> rebindPage.isFinishing());
        assertEquals(1001, AccountUtils.getUid());

        // 50018: SIM number not registered: invite info with the account
        sim("13512345678");
        page = wechat("wx-new-d");
        auth(page).loginButton.performClick();
        // The invite screen gets request code 8, and its TAG extra names the platform as "wechat".
        IntentForResult invite = next(page, InputInviteInfoActivity.class);
        assertEquals(8, invite.requestCode);
        assertEquals("wechat", invite.intent.getStringExtra("TAG"));
    }
}
