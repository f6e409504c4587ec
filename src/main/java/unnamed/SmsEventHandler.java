/*
 * An SMSSDK event handler tied to one activity. Each SMSSDK result is moved to the UI thread and
 * mapped to one of two callbacks.
 */
package unnamed;

import android.app.Activity;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

/** Reports the result of SMSSDK.getVerificationCode to a screen, on the main thread. */
public class SmsEventHandler extends EventHandler {
    /**
     * Static and public, so one value is shared by every screen.
     */
    public static String areaCode = "86";

    private final Activity activity;
    private final Callback callback;

    public SmsEventHandler(Activity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void afterEvent(int event, int result, Object data) {
        activity.runOnUiThread(() -> {
            // The event type is ignored: RESULT_COMPLETE counts as code sent, and any other result
            // as failure.
            if (result == SMSSDK.RESULT_COMPLETE) {
                callback.onCodeSent();
            } else {
                callback.onSendFailed();
            }
        });
    }

    public interface Callback {
        void onCodeSent();

        void onSendFailed();
    }
}
