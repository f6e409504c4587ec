package unnamed;

import android.util.Log;

import java.util.Map;

// Analytics events. The analytics service is not part of this build, so events are only logged.
public class StatsTracker {
    public static void onEvent(String eventId, String key, String value) {
        // Nothing is sent anywhere; both overloads only write to logcat.
        Log.i("StatsTracker", eventId + " " + key + "=" + value);
    }

    public static void onEvent(String eventId, Map<String, String> params) {
        Log.i("StatsTracker", eventId + " " + params);
    }
}
