/*
 * Drives the Alipay binding screen under Robolectric by reusing a SettingsTest instance for setup
 * and teardown, so login, the shared event recorder and activity cleanup work as in the settings
 * tests. open() reaches the screen through the settings screen's Alipay row and waits until the
 * hint text is filled in. submit() fills the form, checks and accepts the confirm dialog, then
 * waits for the request's loading dialog to close. The tests then check toasts, whether the screen
 * finishes, the fields the backend stored and the recorded events.
 */
package com.app.bfb.settings;

import static com.app.bfb.settings.SettingsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.app.bfb.R;
import com.app.bfb.TestSupport;
import com.app.bfb.user_setting.activity.ChangeAlipayActivity;
import com.app.bfb.user_setting.activity.SettingActivity;
import com.app.bfb.user_setting.widget.dialog.ConfirmAlipayDialog;
import com.app.bfb.web_view.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.FakeBackend;
import unnamed.AccountChangedEvent;
import unnamed.ProfileUpdatedEvent;

/** Alipay binding: opened from the settings' Alipay row, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AlipayBindingTest {
    /**
     * Held as a field rather than a superclass, so JUnit does not inherit SettingsTest's own tests
     * here; its setUp and tearDown must still both run, because they register and unregister the
     * static recorder and destroy the activities in its static list.
     */
    final SettingsTest settings = new SettingsTest();
    FakeBackend backend;

    @Before
    public void setUp() {
        settings.setUp();
        // Read only after settings.setUp(), which is where the backend is assigned; read earlier,
        // it would be null.
        backend = settings.backend;
    }

    @After
    public void tearDown() throws InterruptedException {
        settings.tearDown();
    }

    static ChangeAlipayActivity open() {
        SettingActivity s = SettingsTest.openSettings();
        s.findViewById(R.id.alipay_layout).performClick();
        // The Alipay row starts its screen for a result; the captured intent is replayed so the
        // new activity gets the same extras the settings screen put in.
        Intent i = shadowOf(s).getNextStartedActivityForResult().intent;
        ChangeAlipayActivity a = SettingsTest.start(ChangeAlipayActivity.class, i);
        // A non-empty hint is the sign that the screen has loaded its data; the tests read the
        // masked account only after that.
        TestSupport.idleUntil(() -> text(a, R.id.hintText).length() > 0);
        return a;
    }

    static String screen(ChangeAlipayActivity a) {
        return TestSupport.screenText(a.getWindow().getDecorView());
    }

    @Test
    public void bindsAlipayWithCaptchaSmsCodeAndConfirm() {
        backend.setConfig("bind_alipay_remark", "只能绑定本人账号");
        ChangeAlipayActivity a = open();
        String s = screen(a);
        // Checks the configured remark, the masked real name, the masked Alipay account and the
        // masked phone of user 1001.
        for (String x : new String[]{"只能绑定本人账号", "*三", "pay****@example.com", "138****0001"}) assertTrue(s, s.contains(x));

        // get code: the captcha page first, then the SMS (type 101) and the countdown
        a.findViewById(R.id.getCode).performClick();
        // Clicking "get code" opens the captcha page only after the main looper runs, so the test
        // polls for the started activity.
        TestSupport.idleUntil(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult captcha = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(WebViewActivity.class.getName(), captcha.intent.getComponent().getClassName());
        assertEquals(backend.baseUrl() + "captcha", captcha.intent.getStringExtra("url"));
        // Hands the captcha JSON back as the web view's result; only then does the screen request
        // the SMS and switch the button to its countdown text.
        shadowOf(a).receiveResult(captcha.intent, WebViewActivity.RESULT_CAPTCHA, new Intent().putExtra("DATA", backend.captchaJson()));
        TestSupport.idleUntil(() -> text(a, R.id.getCode).startsWith("重新发送("));
        // Reads the code the backend issued for this phone with SMS type 101, so the test needs no
        // fixed code.
        String code = backend.lastSmsCode("13800000001", "101");

        // a wrong code shows the backend's message and keeps the screen
        submit(a, "李四", "lisi@example.com", code.equals("111111") ? "222222" : "111111");
        assertEquals("验证码错误或已失效", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Sends the real code with a space in the middle, for example "123456" as "123 456"; the
        // success that follows shows the space is removed before sending.
        submit(a, "李四", "lisi@example.com", code.substring(0, 3) + " " + code.substring(3));
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        assertEquals("lisi@example.com", backend.userField("1001", "alipay"));
        assertEquals("李四", backend.userField("1001", "realname"));
        // Both events are caught by the Recorder registered in SettingsTest.setUp; the list is
        // cleared before each test, so they come from this binding.
        assertTrue(SettingsTest.events.got.stream().anyMatch(e -> e instanceof ProfileUpdatedEvent));
        assertTrue(SettingsTest.events.got.stream().anyMatch(e -> e instanceof AccountChangedEvent));
    }

    /**
     * Fills name, account and code, taps submit, expects a ConfirmAlipayDialog that echoes the
     * name and account, confirms it, and returns once the loading dialog is hidden; the caller
     * reads the resulting toast.
     */
    static void submit(ChangeAlipayActivity a, String name, String account, String code) {
        ((EditText) a.findViewById(R.id.alipayName)).setText(name);
        ((EditText) a.findViewById(R.id.alipayAccount)).setText(account);
        ((EditText) a.findViewById(R.id.verification_edit)).setText(code);
        a.findViewById(R.id.submit_btn).performClick();
        ConfirmAlipayDialog dialog = (ConfirmAlipayDialog) ShadowDialog.getLatestDialog();
        String shown = TestSupport.screenText(dialog.getWindow().getDecorView());
        assertTrue(shown, shown.contains(name) && shown.contains(account));
        dialog.findViewById(R.id.tv_confirm).performClick();
        // The answer arrives asynchronously, so a single idle is not enough; the loading dialog
        // closing marks the request as finished.
        TestSupport.idleUntil(() -> !a.loadingDialog.isShowing());
    }

    @Test
    public void checkAlipayOffShowsOnlyBoundAccountOnShowsForm() {
        // User 1001 starts with Alipay checking on, so the edit form and the submit button are
        // shown.
        ChangeAlipayActivity on = open();
        assertEquals(View.VISIBLE, on.findViewById(R.id.alipayEditLayout).getVisibility());
        assertEquals(View.VISIBLE, on.findViewById(R.id.submit_btn).getVisibility());
        assertEquals(on.getString(R.string.alipay_title), text(on, R.id.title_text));

        // With check_alipay "0" the second screen only lists the bound account: another title, the
        // form, code row and submit button gone.
        backend.setUserField("1001", "check_alipay", "0");
        ChangeAlipayActivity off = open();
        assertEquals(off.getString(R.string.alipay_account), text(off, R.id.title_text));
        // The newline requires the masked name and the account to be adjacent lines in the screen
        // text.
        assertTrue(screen(off).contains("*三\npay****@example.com"));
        for (int id : new int[]{R.id.alipayEditLayout, R.id.verificationCode, R.id.submit_btn})
            assertEquals(View.GONE, off.findViewById(id).getVisibility());
    }

    @Test
    public void nothingBoundMovesBuiltInHintBelowSubmit() {
        SettingsTest.login("1002"); // no Alipay account, nor most other fields, of its own
        // An empty remark makes the screen fall back to its built-in alipag_hint string.
        backend.setConfig("bind_alipay_remark", "");
        ChangeAlipayActivity a = open();
        assertTrue(screen(a).contains("139****0002"));
        assertEquals(a.getString(R.string.alipag_hint), text(a, R.id.hintText));
        assertEquals(View.GONE, a.findViewById(R.id.alipayTextLayout).getVisibility());
        LinearLayout root = a.findViewById(R.id.rootLayout);
        // The hint must be the child right after the submit button in rootLayout, for example
        // submit at index 4 and hint at index 5.
        assertEquals(root.indexOfChild(a.findViewById(R.id.submit_btn)) + 1, root.indexOfChild(a.findViewById(R.id.hintText)));
    }
}
