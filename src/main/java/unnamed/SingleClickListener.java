package unnamed;

import android.os.SystemClock;
import android.view.View;

// Ignores a click that follows the last accepted one within 500 ms.
public abstract class SingleClickListener implements View.OnClickListener {
    private static final long MIN_INTERVAL = 500;
    /**
     * Starts at -500 so that the very first click is always accepted, even right after boot.
     */
    private long lastClick = -MIN_INTERVAL;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // Rejected clicks do not move the window forward.
        if (now - lastClick >= MIN_INTERVAL) {
            lastClick = now;
            onSingleClick(v);
        }
    }

    public abstract void onSingleClick(View v);
}
