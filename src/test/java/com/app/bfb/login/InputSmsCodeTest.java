/*
 * Robolectric tests for LoginActivity and the SMS code screen. The fake backend from TestSupport
 * records calls and issues codes. open builds a host activity, lets a start method launch the SMS
 * screen for a result, and builds that screen from the captured intent. getCode taps get-code,
 * passes the captcha page for any type other than "100", and waits for the issued code. The tests
 * are organised around the type string the screen was started with: which types need a captcha,
 * where a verified code leads, and when the countdown starts or is restored.
 */
package com.app.bfb.login;

import static com.app.bfb.login.StartLoginPageTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.*;

import com.app.bfb.R;
import com.app.bfb.TestSupport;
import com.app.bfb.base.MainApplication;
import com.app.bfb.register_login.activity.*;
import com.app.bfb.register_login.entities.NewLoginInfo;
import com.app.bfb.user_setting.activity.*;
import com.app.bfb.web_view.WebViewActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import backend.FakeBackend;
import cn.smssdk.*;
import unnamed.AccountUtils;

/** LoginActivity and the SMS code screen (InputSmsCodeActivity). */
@RunWith(RobolectricTestRunner.class)
public class InputSmsCodeTest {
    /**
     * Number that the backend logs in as uid 1000, as the login assertions below expect. The hint
     * shows it with a "+86 " prefix.
     */
    static final String M = "13800000000";
    FakeBackend backend;

    @Before
    public void setUp() {
        backend = TestSupport.backend();
        // Reset before every test because the flag is static and one test sets it to true.
        MainApplication.useMob = false;
    }

    /** Opens the SMS screen through one of its start methods. */
    InputSmsCodeActivity open(Consumer<Activity> starter) {
        // Any built activity can be the host. Its shadow captures the starter's
        // startActivityForResult, and next checks that the captured intent targets
        // InputSmsCodeActivity.
        Activity host = Robolectric.buildActivity(LoginPwdActivity.class).setup().get();
        starter.accept(host);
        return Robolectric.buildActivity(InputSmsCodeActivity.class, next(host, InputSmsCodeActivity.class).intent).setup().get();
    }

    /** Answers the captcha page opened by "get code": result 100 with the page's DATA, or a cancel. */
    void captcha(InputSmsCodeActivity act, boolean pass) {
        // Get-code opens the backend's captcha page for a result. A cancel is delivered with null
        // data, and the SMS screen then sends nothing.
        IntentForResult web = next(act, WebViewActivity.class);
        assertEquals(backend.baseUrl() + "captcha", web.intent.getStringExtra("url"));
        if (!pass) {
            shadowOf(act).receiveResult(web.intent, Activity.RESULT_CANCELED, null);
            return;
        }
        ActivityController<WebViewActivity> c = Robolectric.buildActivity(WebViewActivity.class, web.intent).setup();
        WebView view = c.get().findViewById(R.id.web_view);
        ((WebViewActivity.JsBridge) shadowOf(view).getJavascriptInterface("android")).onCaptchaResult(backend.captchaJson());
        // The bridge callback's work runs on the main looper. Idling lets the page set its result
        // and finish before that result is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(c.get().isFinishing());
        c.pause().stop().destroy();
        // The page's recorded result code and intent are handed back to the SMS screen as if the
        // page had returned normally.
        shadowOf(act).receiveResult(web.intent, shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
    }

    String getCode(InputSmsCodeActivity act, String mobile, String type) {
        click(act, R.id.btn_get_code);
        // Type "100" sends without a captcha, as smsLoginSendsCodeCountsDownAndLogsIn shows with
        // zero getConfiguration calls. Every other type goes through captcha first.
        if (!type.equals("100")) captcha(act, true);
        // Waits for the loading dialog to close as well as for the code, so the countdown text
        // read afterwards is already set.
        TestSupport.idleUntil(() -> backend.lastSmsCode(mobile, type) != null && !act.loadingDialog.isShowing());
        return backend.lastSmsCode(mobile, type);
    }

    void verify(InputSmsCodeActivity act, String code) {
        ((EditText) act.findViewById(R.id.et_code)).setText(code);
        click(act, R.id.tv_verify_code);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * LoginActivity is started with request code 0. Entering a number opens the SMS screen with
     * type "100" and that number. An OK result from the SMS screen makes LoginActivity finish with
     * RESULT_OK.
     */
    @Test
    public void loginActivityPassesNumberToSmsCodeAndResultBack() {
        Activity host = Robolectric.buildActivity(LoginPwdActivity.class).setup().get();
        LoginActivity.startForResult(host, 0);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next(host, LoginActivity.class).intent).setup().get();
        IntentForResult sms = enterNumber(login, M);
        assertEquals("100", sms.intent.getStringExtra("type"));
        assertEquals(M, sms.intent.getStringExtra("mobile"));
        shadowOf(login).receiveResult(sms.intent, Activity.RESULT_OK, null);
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    @Test
    public void smsLoginSendsCodeCountsDownAndLogsIn() {
        // An array, so the anonymous handler can count the SDK events it receives while the
        // variable stays effectively final.
        int[] sdkCalls = {0};
        SMSSDK.registerEventHandler(new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                sdkCalls[0]++;
            }
        });
        MainApplication.useMob = true; // SMSSDK first; its stand-in fails, so the app's own request is sent
        InputSmsCodeActivity act = open(h -> InputSmsCodeActivity.start(h, "100", M, 1));
        assertTrue(text(act, R.id.tv_hint).contains("+86 13800000000"));
        assertFalse(act.findViewById(R.id.tv_verify_code).isEnabled());
        assertEquals("获取验证码", text(act, R.id.btn_get_code));
        // One SDK event is recorded, and the code still comes from the backend, so both send paths
        // ran. The button then shows "60s" and stays disabled while the countdown runs.
        String code = getCode(act, M, "100");
        assertEquals(0, backend.count("getConfiguration"));
        assertEquals(1, sdkCalls[0]);
        assertEquals("60s", text(act, R.id.btn_get_code));
        assertFalse(act.findViewById(R.id.btn_get_code).isEnabled());
        // A wrong code makes the error line appear. The correct code hides it, logs in as uid 1000
        // and opens BindingWeChat.
        verify(act, "000000");
        TestSupport.idleUntil(() -> act.findViewById(R.id.tv_error_msg).isShown());
        assertEquals("验证码错误或已失效", text(act, R.id.tv_error_msg));
        verify(act, code);
        assertFalse(act.findViewById(R.id.tv_error_msg).isShown());
        assertTrue(act.findViewById(R.id.tv_verify_code).isEnabled());
        TestSupport.idleUntil(AccountUtils::isLoggedIn);
        assertEquals(1000, AccountUtils.getUid());
        next(act, BindingWeChat.class);
    }

    /**
     * Cancelling the captcha for type "109" sends no code and leaves the button label as it was. A
     * second tap with a passed captcha sends the code and starts the countdown. The test expects
     * two getConfiguration calls across both taps.
     */
    @Test
    public void captchaResultCodeDecidesWhetherCodeIsSent() {
        InputSmsCodeActivity act = open(h -> InputSmsCodeActivity.start(h, "109", M, 1));
        click(act, R.id.btn_get_code);
        captcha(act, false);
        assertEquals(0, backend.count("sendVerifyCode"));
        assertEquals("获取验证码", text(act, R.id.btn_get_code));
        getCode(act, M, "109");
        assertEquals(2, backend.count("getConfiguration"));
        assertEquals("60s", text(act, R.id.btn_get_code));
    }

    @Test
    public void countdownStartsOnlyWhenSentAndIsRestoredForSameNumberAndType() {
        // The next send fails with code 40001. Its message appears as a toast, and no countdown
        // starts.
        backend.failNext("sendVerifyCode", 40001, "发送太频繁");
        InputSmsCodeActivity act = open(h -> InputSmsCodeActivity.startWithCountDown(h, "100", M, 30, 1));
        click(act, R.id.btn_get_code);
        TestSupport.idleUntil(() -> "发送太频繁".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("获取验证码", text(act, R.id.btn_get_code));
        getCode(act, M, "100");
        // startWithCountDown's 30 sets the countdown length, so a successful send shows "30s"
        // instead of "60s".
        assertEquals("30s", text(act, R.id.btn_get_code));
        act.finish();
        InputSmsCodeActivity again = open(h -> InputSmsCodeActivity.start(h, "100", M, 1));
        shadowOf(Looper.getMainLooper()).idle();
        // A new screen for the same number and type picks up the running countdown. 30 or 29 is
        // accepted because one tick may pass before the label is read. Type "109" for the same
        // number starts with an enabled button and the plain label.
        assertTrue(text(again, R.id.btn_get_code), text(again, R.id.btn_get_code).matches("(30|29)s"));
        assertFalse(again.findViewById(R.id.btn_get_code).isEnabled());
        InputSmsCodeActivity other = open(h -> InputSmsCodeActivity.start(h, "109", M, 1));
        assertEquals("获取验证码", text(other, R.id.btn_get_code));
        assertTrue(other.findViewById(R.id.btn_get_code).isEnabled());
    }

    @Test
    public void verifyGoesWhereTheTypeSays() {
        // 104: verifies the number for the third-party account and logs in with its uid
        NewLoginInfo info = new NewLoginInfo();
        // Builds third-party login info that carries user 2001's token. After verification with
        // type "104", the backend stores the new mobile on user 2001 and logs in as 2001.
        info.original = new NewLoginInfo.Original();
        info.original.user = new NewLoginInfo.User();
        info.original.user.id = "2001";
        info.original.user.ddusername = "bfb_2001";
        info.original.access_token = FakeBackend.tokenOf("2001");
        InputSmsCodeActivity act = open(h -> InputSmsCodeActivity.startWithLoginInfoAndCountDown(h, "104", "13512340104", "wechat", info, 60, 1));
        verify(act, getCode(act, "13512340104", "104"));
        TestSupport.idleUntil(AccountUtils::isLoggedIn);
        assertEquals(2001, AccountUtils.getUid());
        assertEquals("13512340104", backend.userField("2001", "mobile"));
        next(act, BindingWeChat.class);

        // 105 (and 108 without invite code): on to the invite screen, with the account map
        HashMap<String, String> map = new HashMap<>(Map.of("unionid", "wx-new-e", "uid", "wx-uid-e", "name", "E", "iconurl", "i"));
        InputSmsCodeActivity bind = open(h -> InputSmsCodeActivity.startWithMap(h, "105", "13512340105", "wechat", map, 1));
        verify(bind, getCode(bind, "13512340105", "105"));
        IntentForResult invite = next(bind, InputInviteInfoActivity.class);
        // Type "105" opens the invite screen with request code 8, passing the account map through
        // unchanged. Its OK result finishes the SMS screen.
        assertEquals(8, invite.requestCode);
        assertEquals(map, invite.intent.getSerializableExtra("map"));
        shadowOf(bind).receiveResult(invite.intent, Activity.RESULT_OK, null);
        assertTrue(bind.isFinishing());

        // 109: on to the new password screen
        InputSmsCodeActivity pwd = open(h -> InputSmsCodeActivity.start(h, "109", M, 1));
        verify(pwd, getCode(pwd, M, "109"));
        assertEquals(4, next(pwd, InputNewPwdActivity.class).requestCode);

        // 106: logs in with the third-party account and passes RESULT_OK back
        InputSmsCodeActivity tp = open(h -> InputSmsCodeActivity.startWithMapAndCountDown(h, "106", M, "wechat", map, 60, 1));
        verify(tp, getCode(tp, M, "106"));
        // Type "106" finishes the screen itself with RESULT_OK. The uid is 1000 because M is that
        // user's number.
        TestSupport.idleUntil(tp::isFinishing);
        assertEquals(1000, AccountUtils.getUid());
        assertEquals(Activity.RESULT_OK, shadowOf(tp).getResultCode());
    }

    @Test
    public void type108WithInviteCodeRegistersAndAsksRecommenderKindOn50006() {
        // 13900000002 is one user's number and another's QQ: 50006, then "by phone number" picks 1002
        InputSmsCodeActivity act = open(h -> InputSmsCodeActivity.startWithInviteCode(h, "108", "13512340108", "13900000002", 1));
        verify(act, getCode(act, "13512340108", "108"));
        // Choosing the positive option is what the backend then records as recommender_type "1" on
        // registerWithRecommender.
        clickDialog(R.id.tv_positive);
        TestSupport.idleUntil(AccountUtils::isLoggedIn);
        assertEquals("1", backend.lastParams("registerWithRecommender").get("recommender_type"));
        assertEquals("13512340108", backend.userField(String.valueOf(AccountUtils.getUid()), "mobile"));
        next(act, BindingWeChat.class);
    }
}
