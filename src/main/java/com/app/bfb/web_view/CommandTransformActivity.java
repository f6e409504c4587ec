package com.app.bfb.web_view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * The command-transform page: a plain web page for the "url" extra.
 */
public class CommandTransformActivity extends WebViewActivity {

    /**
     * Also gets the onCaptchaResult bridge from WebViewActivity. A non-activity context needs
     * NEW_TASK.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, CommandTransformActivity.class).putExtra("url", url);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
