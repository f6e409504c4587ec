// Stand-in for Alibaba Baichuan's AlibcTrade (the SDK is not served by any registry). A Native open hands the url to
// the Taobao app (ACTION_VIEW in its package) and reports success; when no activity takes it, it reports a failure.
package com.alibaba.baichuan.android.trade;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.trade.biz.AlibcTradeCallback;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;

import java.util.Map;

public class AlibcTrade {
    public static final int ERR_TAOBAO_ABSENT = 1001;
    static final String TAOBAO = "com.taobao.taobao";

    /**
     * Ignores all but url and callback; the real SDK honours showParams and the rest.
     */
    public static void openByUrl(Activity activity, String pageName, String url, WebView webView,
                                 WebViewClient webViewClient, WebChromeClient webChromeClient, AlibcShowParams showParams,
                                 Object taokeParams, Map<String, String> trackParams, AlibcTradeCallback callback) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(TAOBAO));
        } catch (ActivityNotFoundException e) {
            callback.onFailure(ERR_TAOBAO_ABSENT, "Taobao is not available: " + url);
            return;
        }
        callback.onTradeSuccess(new AlibcTradeResult());
    }
}
