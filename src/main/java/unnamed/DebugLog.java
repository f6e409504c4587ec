/*
 * Logs debug text under tag bfb; a null message logs as "null".
 */
package unnamed;

import android.util.Log;

public class DebugLog {
    public static void log(String msg) {
        Log.d("bfb", String.valueOf(msg));
    }
}
