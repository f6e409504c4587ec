// Stand-in for JD Kepler's KeplerApiManager (the SDK is not served by any registry): the JD page opens in the
// app's own WebViewActivity. The methods declare the checked exceptions of the real SDK.
package com.kepler.jd.login;

import android.content.Context;

import com.app.bfb.web_view.WebViewActivity;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;
import com.kepler.jd.sdk.exception.KeplerBufferOverflowException;

import org.json.JSONException;

public class KeplerApiManager {
    private static final WebViewService SERVICE = new WebViewService();

    public static WebViewService getWebViewService() {
        return SERVICE;
    }

    public static class WebViewService {
        public void openJDUrlPage(String url, KeplerAttachParameter parameter, Context context, Object openAppAction,
                                  int timeout) throws KeplerBufferOverflowException, JSONException {
            WebViewActivity.start(context, url);
        }
    }
}
