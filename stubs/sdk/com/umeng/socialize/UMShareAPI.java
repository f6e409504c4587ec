// Stand-in for Umeng share's UMShareAPI (WeChat/QQ sign-in; not served by any registry). getPlatformInfo fails
// when the platform's app is not installed, else answers with the account a run or test set with setAccount.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    public static final int ACTION_GET_PROFILE = 2;
    private static final UMShareAPI INSTANCE = new UMShareAPI();
    private static final Map<SHARE_MEDIA, Map<String, String>> accounts = new EnumMap<>(SHARE_MEDIA.class);
    public UMShareConfig config;

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /** Test/run hook: the account the platform's app is signed in with; null uid clears it. */
    public static void setAccount(SHARE_MEDIA platform, String unionid, String uid, String name, String iconurl) {
        if (uid == null) {
            accounts.remove(platform);
            return;
        }
        Map<String, String> data = new HashMap<>();
        data.put("unionid", unionid);
        data.put("uid", uid);
        data.put("name", name);
        data.put("iconurl", iconurl);
        accounts.put(platform, data);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        String pkg = platform == SHARE_MEDIA.WEIXIN ? "com.tencent.mm" : "com.tencent.mobileqq";
        try {
            activity.getPackageManager().getPackageInfo(pkg, 0);
        } catch (PackageManager.NameNotFoundException e) {
            listener.onError(platform, ACTION_GET_PROFILE, new Throwable(platform + " is not installed"));
            return;
        }
        Map<String, String> data = accounts.get(platform);
        if (data == null) {
            listener.onError(platform, ACTION_GET_PROFILE, new Throwable("no " + platform + " account signed in"));
        } else {
            listener.onComplete(platform, ACTION_GET_PROFILE, new HashMap<>(data));
        }
    }

    public void setShareConfig(UMShareConfig config) {
        this.config = config;
    }

    /**
     * This never calls the listener, unlike Umeng, which clears the stored authorization and
     * reports the result through it.
     */
    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void release() {
    }
}
