/*
 * Hosts an authorisation web page and closes as soon as the WebView reaches a success or failure
 * address built from the backend base. Navigation requests and page starts both go through
 * checkUrl, which compares each URL with the two prefixes set in onCreate and calls finishWith to
 * set the result and finish. A load error in the main frame also ends the page, with the error
 * text as the result data. The prefixes must be set before loadUrl runs, because the first
 * callbacks can arrive as soon as loading begins.
 */
package com.app.bfb.web_view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;

/**
 * Taobao authorisation page for the "url" extra. Reaching {base}page/auth_ok ends with RESULT_OK;
 * {base}auth/fail (its "msg" query parameter) or a page error ends with RESULT_CANCELED and
 * "DATA" = the error text. {base} is the backend address ApiClient uses.
 */
public class TbAuthActivity extends BaseActivity {

    WebView webView;
    /**
     * Prefixes that checkUrl compares against; both are set in onCreate before the first page
     * loads.
     */
    private String successUrl;
    private String failUrl;

    /**
     * The result comes back to the caller's onActivityResult under requestCode.
     */
    public static void start(Activity activity, String url, int requestCode) {
        activity.startActivityForResult(new Intent(activity, TbAuthActivity.class).putExtra("url", url), requestCode);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        initTitleBar(true, getString(R.string.tb_auth), false, false);
        // The system property takes precedence over the resource, the same lookup order ApiClient
        // uses, so both point at the same backend.
        String base = System.getProperty("api.base.url", getString(R.string.api_base_url));
        // A base ending in "v1" becomes "v1/", so the success prefix is "v1/page/auth_ok" and not
        // "v1page/auth_ok".
        if (!base.endsWith("/")) {
            base += "/";
        }
        successUrl = base + "page/auth_ok";
        failUrl = base + "auth/fail";
        webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning true stops the WebView from loading a matched URL, because the page is
                // already finishing.
                return checkUrl(request.getUrl().toString());
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // An app-initiated loadUrl does not pass through shouldOverrideUrlLoading, so a
                // page start is checked as well; the return value is ignored here.
                checkUrl(url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Failed subresources such as images or scripts do not end the page.
                if (request.isForMainFrame()) {
                    finishWith(RESULT_CANCELED, String.valueOf(error.getDescription()));
                }
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    /** Returns true when the url ended the page. */
    boolean checkUrl(String url) {
        if (url == null || isFinishing()) {
            return false;
        }
        // This is a prefix match, so a query string or a deeper path still counts, for example
        // "{base}page/auth_ok?x=1".
        if (url.startsWith(successUrl)) {
            finishWith(RESULT_OK, null);
            return true;
        }
        if (url.startsWith(failUrl)) {
            String msg = Uri.parse(url).getQueryParameter("msg");
            finishWith(RESULT_CANCELED, msg != null ? msg : getString(R.string.auth_fail));
            return true;
        }
        return false;
    }

    private void finishWith(int resultCode, String error) {
        // RESULT_OK carries no data Intent; cancellations always carry a non-null "DATA" string.
        setResult(resultCode, error == null ? null : new Intent().putExtra("DATA", error));
        finish();
    }
}
