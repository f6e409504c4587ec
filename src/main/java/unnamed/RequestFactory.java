/*
 * Builds the four default app entries, each with an icon resource id stored as text and an in-app
 * link.
 */
package unnamed;

import com.app.bfb.R;
import com.app.bfb.user_setting.entities.MyAppsBean;

import java.util.ArrayList;
import java.util.List;

// The apps grid shown before the server's list arrives (and when logged out): in-app links (choose 5).
public class RequestFactory {
    public static List<MyAppsBean> getDefaultApps() {
        // A new list on each call, so callers may change it without affecting later calls.
        List<MyAppsBean> apps = new ArrayList<>();
        apps.add(app(R.mipmap.ic_bfb_member, "bfb://browseHistory"));
        apps.add(app(R.mipmap.ic_member_def, "bfb://findMyOrder"));
        apps.add(app(R.mipmap.ic_indirect_user, "bfb://authorizationManagement"));
        apps.add(app(R.mipmap.ic_team_wechat_holder, "bfb://customerService"));
        return apps;
    }

    private static MyAppsBean app(int icon, String url) {
        MyAppsBean bean = new MyAppsBean();
        // img holds the mipmap resource id as a decimal string, not an image address.
        bean.img = String.valueOf(icon);
        bean.choose = 5;
        bean.url = url;
        return bean;
    }
}
