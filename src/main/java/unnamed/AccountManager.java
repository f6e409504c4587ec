/*
 * Saves or wipes the stored login through AccountUtils' preferences and announces each change with
 * a LoginStateEvent on the default EventBus.
 */
package unnamed;

import android.app.Activity;

import org.greenrobot.eventbus.EventBus;

public class AccountManager {
    public static void saveLoginInfo(String username, String id, String token, Activity activity) {
        long uid;
        try {
            uid = Long.parseLong(id);
        } catch (NumberFormatException e) {
            // A non-numeric id is stored as 0, the same value getUid returns when nothing is
            // saved.
            uid = 0L;
        }
        AccountUtils.prefs().edit()
                .putString("username", username)
                .putLong("uid", uid)
                .putString("token", token)
                .apply();
        EventBus.getDefault().post(new LoginStateEvent(true));
    }

    public static void logout(Activity activity) {
        // clear removes every key in the file, including the cached team filter menu, not only the
        // login fields.
        AccountUtils.prefs().edit().clear().apply();
        EventBus.getDefault().post(new LoginStateEvent(false));
    }
}
