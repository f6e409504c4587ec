// Stand-in for Mob SMSSDK (SMS code service; not served by any registry). The service is not reachable here:
// getVerificationCode reports RESULT_ERROR to every registered EventHandler, on the main thread.
package cn.smssdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class SMSSDK {
    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int RESULT_COMPLETE = -1;
    public static final int RESULT_ERROR = 0;
    private static final List<EventHandler> handlers = new ArrayList<>();

    public static void registerEventHandler(EventHandler handler) {
        if (!handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public static void unregisterEventHandler(EventHandler handler) {
        handlers.remove(handler);
    }

    public static void getVerificationCode(String country, String phone) {
        Throwable error = new Throwable("SMSSDK service unreachable");
        new Handler(Looper.getMainLooper()).post(() -> {
            for (EventHandler handler : new ArrayList<>(handlers)) {
                handler.afterEvent(EVENT_GET_VERIFICATION_CODE, RESULT_ERROR, error);
            }
        });
    }
}
