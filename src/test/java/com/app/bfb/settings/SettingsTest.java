/*
 * Exercises the settings screen under Robolectric against FakeBackend and provides the static
 * helpers that AlipayBindingTest reuses. setUp takes a fresh backend, drops sticky EventBus
 * events, registers one static Recorder and logs in user 1001. start() records each
 * ActivityController in the static opened list; tearDown drains late main-looper work, destroys
 * every recorded activity, unregisters the recorder and clears the WEIXIN account. Tests drive
 * rows through click(), which idles the looper and returns the intent of the next started
 * activity, and check screen text, toasts, backend fields and backend call counts.
 */
package com.app.bfb.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.bfb.R;
import com.app.bfb.TestSupport;
import com.app.bfb.base.MainApplication;
import com.app.bfb.start_up.activity.MainActivity;
import com.app.bfb.user_setting.activity.*;
import com.app.bfb.web_view.WebViewActivity;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import backend.FakeBackend;
import unnamed.AccountChangedEvent;
import unnamed.AccountManager;
import unnamed.AccountUtils;
import unnamed.AppFlags;
import unnamed.LoginStateEvent;
import unnamed.NewVersionEvent;
import unnamed.PrivacyHideDialog;
import unnamed.ProfileUpdatedEvent;
import unnamed.PushHelper;
import unnamed.UpdateDialog;

/** The settings screen: opened from the personal center, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** Records the app's events. */
    public static class Recorder {
        /**
         * Events in arrival order; cleared in setUp, so each test sees only its own.
         */
        public final List<Object> got = new ArrayList<>();

        @Subscribe
        public void on(LoginStateEvent e) {
            got.add(e);
        }

        @Subscribe
        public void on(ProfileUpdatedEvent e) {
            got.add(e);
        }

        @Subscribe
        public void on(AccountChangedEvent e) {
            got.add(e);
        }
    }

    /**
     * Static so the static helpers start() and openSettings() can record controllers for tearDown
     * to destroy.
     */
    static final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * Static so AlipayBindingTest can read the same recorder; EventBus refuses to register an
     * already registered subscriber, so every setUp needs its matching tearDown.
     */
    static final Recorder events = new Recorder();
    FakeBackend backend;

    @Before
    public void setUp() {
        backend = TestSupport.backend();
        // Sticky events from an earlier test, such as NewVersionEvent, would otherwise reach the
        // next screen and, for example, enable its update row.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().register(events);
        events.got.clear();
        login("1001");
    }

    @After
    public void tearDown() throws InterruptedException {
        // let answers still on their way (a reload after an event) arrive while their screens are alive
        for (int k = 0; k < 10; k++, Thread.sleep(30)) shadowOf(Looper.getMainLooper()).idle();
        // Drives each activity through pause, stop and destroy, so a test's screens do not outlive
        // it.
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        opened.clear();
        EventBus.getDefault().unregister(events);
        // Clears the WEIXIN account set by the portrait test, so later tests start with none.
        UMShareAPI.setAccount(SHARE_MEDIA.WEIXIN, null, null, null, null);
    }

    static void login(String uid) {
        // Stores user name "bfb_" plus the uid, for example "bfb_1001", with the token FakeBackend
        // issues for that uid.
        AccountManager.saveLoginInfo("bfb_" + uid, uid, FakeBackend.tokenOf(uid), null);
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start, resume and visible before it is
        // returned.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** Opens settings as the personal center does and waits for the user's profile. */
    static SettingActivity openSettings() {
        SettingActivity a = start(SettingActivity.class, new Intent().setClass(RuntimeEnvironment.getApplication(), SettingActivity.class));
        // A non-empty nickname shows the profile answer has arrived and been bound.
        TestSupport.idleUntil(() -> text(a, R.id.nickname_text).length() > 0);
        return a;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static Intent click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling lets handlers posted by the click run; getNextStartedActivity then returns null
        // when no screen was started.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(a).getNextStartedActivity();
    }

    static String screenOf(Intent i) {
        // Null passes through, so assertNull can state that a click opened nothing.
        return i == null ? null : i.getComponent().getClassName();
    }

    @Test
    public void personalCenterOpensSettingsWithBackendProfile() {
        MainActivity main = start(MainActivity.class, null);
        Intent i = click(main, R.id.set_img);
        assertEquals(SettingActivity.class.getName(), screenOf(i));
        SettingActivity a = start(SettingActivity.class, i);
        ImageView avatar = a.findViewById(R.id.image);
        // Waits for the nickname and for the avatar to be a loaded bitmap rather than the
        // ic_member_def placeholder.
        TestSupport.idleUntil(() -> text(a, R.id.nickname_text).length() > 0 && !shadowOf(((BitmapDrawable) avatar
                .getDrawable()).getBitmap()).getDescription().contains("ic_member_def"));
        String screen = TestSupport.screenText(a.getWindow().getDecorView());
        // Masked values: user name, referrer with its edit suffix, QQ, phone and Alipay account.
        for (String s : new String[]{"测试用户", "b**1", "导**李(点击修改)", "10001", "138****0001", "pay****@example.com"})
            assertTrue(screen, screen.contains(s));
        // Settings opened again for user 1002 must show its own nickname, masked referrer and
        // phone.
        login("1002"); // a user that holds only some of the profile fields: the backend answers every one asked
        screen = TestSupport.screenText(openSettings().getWindow().getDecorView());
        for (String s : new String[]{"小二", "测**户", "139****0002"}) assertTrue(screen, screen.contains(s));
    }

    @Test
    public void eachProfileRowOpensItsScreen() {
        backend.setUserField("1001", "qq", "");
        // With the flag off the UA row is hidden.
        assertEquals(View.GONE, openSettings().findViewById(R.id.ll_ua).getVisibility());
        // The flag is read when the screen opens, so it is reset right after, keeping later tests
        // on the default.
        AppFlags.uaSettingEnabled = true; // what -Dapp.uaSettingEnabled=true sets
        SettingActivity a = openSettings();
        AppFlags.uaSettingEnabled = false;
        int[] rows = {R.id.nickname_layout, R.id.QQ_layout, R.id.mobile_number_layout, R.id.alipay_layout,
                R.id.user_name_layout, R.id.retrieve_password, R.id.accredit_management_layout, R.id.rapid_register, R.id.ll_ua};
        Class<?>[] screens = {ModifyNickNameActivity.class, ChangeQQActivity.class, ChangeMobile.class, ChangeAlipayActivity.class,
                ChangeUserNameInfosActivity.class, CheckChangeNewPassword.class, AccreditManagement.class, BindingActivity.class,
                UASetActivity.class};
        // rows and screens are matched by index: the k-th row must open the k-th screen.
        for (int k = 0; k < rows.length; k++) assertEquals(screens[k].getName(), screenOf(click(a, rows[k])));
        // The user-name screen gets the login name saved by login().
        assertEquals("bfb_1001", click(a, R.id.user_name_layout).getStringExtra("ddusername"));
    }

    @Test
    public void withoutNumberProfileRowsGoToBindPhoneFirst() {
        // User 2001 has no phone number, so its phone text is hidden and the profile rows
        // redirect.
        login("2001");
        SettingActivity a = openSettings();
        assertEquals(View.GONE, a.findViewById(R.id.mobile_number_text).getVisibility());
        for (int row : new int[]{R.id.nickname_layout, R.id.QQ_layout, R.id.alipay_layout, R.id.user_name_layout, R.id.retrieve_password}) {
            // Reset on each pass, so the asserted toast comes from this row's click.
            ShadowToast.reset();
            assertEquals(ChangeMobile.class.getName(), screenOf(click(a, row)));
            assertEquals("请先绑定手机号码", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void referrerRowFollowsUpdateTjr() {
        SettingActivity a = openSettings();
        assertEquals("导**李(点击修改)", text(a, R.id.TJR_name_text));
        assertEquals(ReferrerActivity.class.getName(), screenOf(click(a, R.id.tjr_layout)));

        // With updateTjr "2" the row keeps its edit suffix but refuses to open and shows the
        // once-a-day toast.
        backend.setUserField("1001", "updateTjr", "2");
        a = openSettings();
        assertEquals("导**李(点击修改)", text(a, R.id.TJR_name_text));
        assertNull(click(a, R.id.tjr_layout));
        assertEquals("每天只能更换一次推荐人", ShadowToast.getTextOfLatestToast());

        // With updateTjr "0" the suffix and button vanish and a click does nothing, not even a
        // toast.
        backend.setUserField("1001", "updateTjr", "0");
        a = openSettings();
        ShadowToast.reset();
        assertEquals("导**李", text(a, R.id.TJR_name_text));
        assertEquals(View.GONE, a.findViewById(R.id.tjrBtn).getVisibility());
        assertNull(click(a, R.id.tjr_layout));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clearCacheEmptiesTheCache() throws Exception {
        File junk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "img/junk.bin");
        junk.getParentFile().mkdirs();
        // 2048 bytes shows as "2.0KB", that is 2048 / 1024 = 2.0.
        Files.write(junk.toPath(), new byte[2048]);
        SettingActivity a = openSettings();
        assertEquals("2.0KB", text(a, R.id.clear_cache_text));
        click(a, R.id.clear_cache_layout);
        assertFalse(junk.exists());
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(a.getString(R.string.accomplish_cache), text(a, R.id.clear_cache_text));
    }

    @Test
    public void logoutLogsOutAndClosesAndIsDisabledWhenLoggedOut() {
        SettingActivity a = openSettings();
        click(a, R.id.exit_account_btn);
        assertFalse(AccountUtils.isLoggedIn());
        // The last recorded event must be a LoginStateEvent with isLogin false.
        assertFalse(((LoginStateEvent) events.got.get(events.got.size() - 1)).isLogin);
        assertTrue(a.isFinishing());

        // A fresh settings screen opened while logged out has its logout button disabled.
        SettingActivity again = start(SettingActivity.class, new Intent(a, SettingActivity.class));
        assertFalse(again.findViewById(R.id.exit_account_btn).isEnabled());
    }

    @Test
    public void pageRowsOpenConfiguredUrlsFetchedOnce() {
        SettingActivity a = openSettings();
        int[] rows = {R.id.About_Us_layout, R.id.user_agreement_layout, R.id.rl_personalized_recommendation,
                R.id.user_agreement_layout_brush_order, R.id.team_management_wechat_layout};
        String[] pages = {"about", "akb_user_agreement", "personalized", "brushing_orders", "wechat_qq"};
        for (int k = 0; k < rows.length; k++) {
            a.findViewById(rows[k]).performClick();
            // One-element array so the lambda can store the intent it finds.
            Intent[] got = {null};
            TestSupport.idleUntil(() -> (got[0] = shadowOf(a).getNextStartedActivity()) != null);
            assertEquals(WebViewActivity.class.getName(), screenOf(got[0]));
            assertEquals(backend.baseUrl() + "page/" + pages[k], got[0].getStringExtra("url"));
        }
        // Five page rows share a single getConfiguration call, so the configured URLs are fetched
        // once and then reused.
        assertEquals(1, backend.count("getConfiguration"));
    }

    @Test
    public void orderPrivacySwitchTogglesOnServerAndRevertsOnFailure() {
        SettingActivity a = openSettings();
        CompoundButton sw = a.findViewById(R.id.switch_order_privacy);
        assertFalse(sw.isChecked());
        // The first toggle stores "1" on the server and shows the PrivacyHideDialog.
        toggle(a, sw);
        assertTrue(sw.isChecked());
        assertEquals("1", backend.userField("1001", "if_order_hide"));
        assertTrue(ShadowDialog.getLatestDialog() instanceof PrivacyHideDialog);

        // A business error (40000) keeps the switch at its last saved state and shows the server's
        // message.
        backend.failNext("toggleOrderHide", 40000, "操作太频繁");
        toggle(a, sw);
        assertTrue(sw.isChecked());
        assertEquals("操作太频繁", ShadowToast.getTextOfLatestToast());
        // A server error (500) also keeps the switch and the stored value; all three toggles
        // reached the server.
        backend.failNext("toggleOrderHide", 500, "down");
        toggle(a, sw);
        assertTrue(sw.isChecked());
        assertEquals("1", backend.userField("1001", "if_order_hide"));
        assertEquals(3, backend.count("toggleOrderHide"));
    }

    static void toggle(SettingActivity a, CompoundButton sw) {
        sw.performClick();
        // Waits for the request to finish, signalled by the loading dialog closing.
        TestSupport.idleUntil(() -> !a.loadingDialog.isShowing());
    }

    @Test
    public void portraitPopupSavesWechatAvatarAndName() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Installing the package lets the app treat WeChat as present.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        String icon = backend.baseUrl() + "img/wx.png";
        // The account the share library hands back for WEIXIN, read by the portrait popup.
        UMShareAPI.setAccount(SHARE_MEDIA.WEIXIN, "wx-union-1001", "wx1", "微信昵称", icon);
        SettingActivity a = openSettings();

        click(a, R.id.set_portrait_layout);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // btn_one takes both the avatar and the name: the nickname changes and the backend stores
        // the icon URL.
        popup.getContentView().findViewById(R.id.btn_one).performClick();
        TestSupport.idleUntil(() -> text(a, R.id.nickname_text).equals("微信昵称"));
        assertEquals(icon, backend.userField("1001", "avatar"));
        assertFalse(popup.isShowing());

        UMShareAPI.setAccount(SHARE_MEDIA.WEIXIN, "wx-union-1001", "wx1", "别的名字", icon + "?v=2");
        click(a, R.id.set_portrait_layout);
        // btn_two takes only the avatar: the stored avatar changes to the "?v=2" URL while
        // nickName keeps the earlier value.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_two).performClick();
        TestSupport.idleUntil(() -> !a.loadingDialog.isShowing());
        assertEquals(icon + "?v=2", backend.userField("1001", "avatar"));
        assertEquals("微信昵称", backend.userField("1001", "nickName"));
    }

    @Test
    public void startVersionCheckEnablesUpdateRowWhichQueuesUpdateDialog() {
        start(MainActivity.class, null);
        // MainActivity's start-up check posts a sticky NewVersionEvent, which the settings screen
        // reads when it opens.
        TestSupport.idleUntil(() -> EventBus.getDefault().getStickyEvent(NewVersionEvent.class) != null);
        SettingActivity a = openSettings();
        assertTrue(a.findViewById(R.id.update_layout).isEnabled());
        assertEquals("发现新版本 2.1.0", text(a, R.id.tv_update));

        List<String> ran = new ArrayList<>();
        // The queue runs tasks in order: the update dialog waits until task 7 completes, and task
        // 8, posted later, runs only after the dialog is cancelled and the looper idles.
        PushHelper.TaskQueue queue = MainApplication.instance.getPushHelper().taskQueue;
        queue.post(7, task("before", ran));
        click(a, R.id.update_layout);
        queue.post(8, task("after", ran));
        assertFalse(ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        queue.complete(7);
        UpdateDialog dialog = (UpdateDialog) ShadowDialog.getLatestDialog();
        String text = TestSupport.screenText(dialog.getWindow().getDecorView());
        assertTrue(text, text.contains("2.1.0") && text.contains("新增抖好物"));
        assertEquals(List.of("before"), ran);
        dialog.findViewById(R.id.btn_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("before", "after"), ran);
    }

    /**
     * An anonymous task that records its name when it runs, so the test can check the order.
     */
    static PushHelper.Task task(String name, List<String> ran) {
        return new PushHelper.Task() {
            @Override
            public void run() {
                ran.add(name);
            }
        };
    }
}
