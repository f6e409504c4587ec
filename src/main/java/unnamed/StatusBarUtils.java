package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.SwitchCompat;

// Status bar helpers. setTranslucent runs before super.onCreate, so it only touches window flags.
public class StatusBarUtils {
    public static void setTranslucent(Activity activity) {
        Window window = activity.getWindow();
        // A translucent status flag would override the transparent color, so it is cleared. The
        // color also needs FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    // light = dark text on a light status bar
    public static void setLightMode(Activity activity, boolean light) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Only the light-status-bar bit changes. All other visibility flags are kept.
        decor.setSystemUiVisibility(light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    // The window's status bar background view, or null when the window has none.
    public static View findStatusBarView(View decorView) {
        return decorView.findViewById(android.R.id.statusBarBackground);
    }

    // Lets the content view keep clear of the status bar.
    public static void fitDecorView(View decorView) {
        ViewGroup content = decorView.findViewById(android.R.id.content);
        // The first child of the content frame is the set content view. Before setContentView this
        // does nothing.
        if (content != null && content.getChildCount() > 0) {
            content.getChildAt(0).setFitsSystemWindows(true);
        }
    }

    // Grows the view's touch area by the given pixels through a TouchDelegate on its parent.
    public static void expandTouchArea(View view, int top, int bottom, int left, int right) {
        View parent = (View) view.getParent();
        if (parent == null) {
            return;
        }
        // Posted so the hit rect is read after layout, when it has its real bounds.
        parent.post(() -> {
            Rect rect = new Rect();
            view.getHitRect(rect);
            rect.top -= top;
            rect.bottom += bottom;
            rect.left -= left;
            rect.right += right;
            // A parent holds a single TouchDelegate, so this replaces any earlier one set on it.
            parent.setTouchDelegate(new TouchDelegate(rect, view));
        });
    }

    public static void setSwitchSize(SwitchCompat switchView, int thumbWidth, int thumbHeight, int trackWidth, int trackHeight) {
        Drawable thumb = switchView.getThumbDrawable();
        // Only GradientDrawable sizes can be set. Other drawables keep their size.
        if (thumb instanceof GradientDrawable) {
            ((GradientDrawable) thumb).setSize(thumbWidth, thumbHeight);
        }
        Drawable track = switchView.getTrackDrawable();
        if (track instanceof GradientDrawable) {
            ((GradientDrawable) track).setSize(trackWidth, trackHeight);
        }
        // Re-measures the switch so the new drawable sizes take effect.
        switchView.requestLayout();
    }
}
