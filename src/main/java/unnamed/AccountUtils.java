/*
 * Reads and writes the login fields and a cached team filter menu in one private SharedPreferences
 * file. isLoggedIn looks only at the token, so a stored uid without a token counts as logged out.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.app.bfb.base.MainApplication;

// 登录信息, 保存在 SharedPreferences "account"
public class AccountUtils {
    static SharedPreferences prefs() {
        // The file is looked up through the application instance on each call, so
        // MainApplication.instance must be set before first use.
        return MainApplication.instance.getSharedPreferences("account", Context.MODE_PRIVATE);
    }

    public static boolean isLoggedIn() {
        return !TextUtils.isEmpty(getToken());
    }

    public static String getToken() {
        return prefs().getString("token", "");
    }

    public static long getUid() {
        return prefs().getLong("uid", 0L);
    }

    public static void setUid(long uid) {
        prefs().edit().putLong("uid", uid).apply();
    }

    // 京东 Kepler 的用户标识
    public static String getCustomerInfo() {
        // With no uid saved this gives "0".
        return String.valueOf(getUid());
    }

    public static String getTeamFilterMenuJson() {
        return prefs().getString("team_filter_menu", "");
    }

    public static void setTeamFilterMenuJson(String json) {
        prefs().edit().putString("team_filter_menu", json).apply();
    }
}
