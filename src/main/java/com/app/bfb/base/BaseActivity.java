package com.app.bfb.base;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.bfb.R;

/**
 * Base of the app's screens: a loading dialog, the shared title bar (layout_title_bar) and a plain
 * start-by-class helper.
 */
public class BaseActivity extends AppCompatActivity {

    public Dialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created for every screen before a subclass sets its layout. It is only built here; a
        // subclass decides when to show it.
        loadingDialog = createLoadingDialog(this);
    }

    /**
     * Shared with BaseFragment and LazyFragment. Not cancelable, so back and outside taps leave it
     * up until code dismisses it.
     */
    static Dialog createLoadingDialog(android.content.Context context) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(new ProgressBar(context));
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * Fills the included title bar: the back button closes the screen, the right text and the
     * transparent background are shown only when asked for.
     */
    public void initTitleBar(boolean showBack, String title, boolean showRight, boolean transparent) {
        // Each view is optional: a layout without the title bar, or with only some of its views,
        // is left as it is.
        View back = findViewById(R.id.title_bar_back);
        if (back != null) {
            back.setVisibility(showBack ? View.VISIBLE : View.GONE);
            back.setOnClickListener(v -> finish());
        }
        TextView titleText = findViewById(R.id.title_bar_title);
        if (titleText != null) {
            titleText.setText(title);
        }
        View right = findViewById(R.id.title_bar_right);
        if (right != null) {
            right.setVisibility(showRight ? View.VISIBLE : View.GONE);
        }
        View bar = findViewById(R.id.title_bar);
        // Passing false never restores a background that an earlier call made transparent.
        if (bar != null && transparent) {
            bar.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        }
    }

    /**
     * Starts cls with no extras and no flags.
     */
    public void launch(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }
}
