// Stand-in for Alibaba Baichuan's AlibcTrade (the SDK is not served by any registry). Taobao, the host app
// the real SDK hands the page to, is absent here, so every open reports a failure through the callback.
package com.alibaba.baichuan.android.trade;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.trade.biz.AlibcTradeCallback;

import java.util.Map;

public class AlibcTrade {
    public static final int ERR_TAOBAO_ABSENT = 1001;

    public static void openByUrl(Activity activity, String pageName, String url, WebView webView,
                                 WebViewClient webViewClient, WebChromeClient webChromeClient, AlibcShowParams showParams,
                                 Object taokeParams, Map<String, String> trackParams, AlibcTradeCallback callback) {
        callback.onFailure(ERR_TAOBAO_ABSENT, "Taobao is not available: " + url);
    }
}
