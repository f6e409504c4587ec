/*
 * Shows one URL in a JavaScript-enabled WebView and exposes JsBridge to the page under the global
 * name "android". Navigation stays inside the view. The only way this screen returns data is the
 * bridge call, which hops to the UI thread, sets the result and finishes.
 */
package com.app.bfb.web_view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;

/**
 * Shows the "url" extra in a WebView. Pages can call window.android.onCaptchaResult(json), which
 * ends the screen with result code 100 and "DATA" = json (the captcha page's answer).
 */
public class WebViewActivity extends BaseActivity {

    /**
     * This value differs from RESULT_OK (-1) and RESULT_CANCELED (0), so a caller can tell a
     * captcha answer apart from a plain back press.
     */
    public static final int RESULT_CAPTCHA = 100;
    WebView webView;

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class).putExtra("url", url);
        // Starting an activity from a non-Activity context, such as the Application, requires a
        // new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        initTitleBar(true, "", false, false);
        webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // A default WebViewClient keeps link navigation inside this WebView instead of handing it
        // to a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new JsBridge(), "android");
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    public class JsBridge {
        @JavascriptInterface
        public void onCaptchaResult(String json) {
            // Called on the WebView's JS thread.
            runOnUiThread(() -> {
                // setResult and finish are moved to the UI thread because the bridge method runs
                // on a background thread.
                setResult(RESULT_CAPTCHA, new Intent().putExtra("DATA", json));
                finish();
            });
        }
    }
}
