/*
 * Runs a CountDownTimer that writes prefix, remaining units and suffix into the button, and puts
 * normalText back when the timer finishes. startCountDown turns length into milliseconds of
 * intervalUnit, saves now plus that amount under the key when closeKeepCountDown is set, and hands
 * the time to run. restoreCountDown reads the saved end time and runs only what is left.
 * setCloseKeepCountDown must be called before either of them, because both read it when they
 * start, while the text setters take effect at the next tick.
 */
package com.app.bfb.base.widget.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * A "get code" button that counts down after a code was sent. With setCloseKeepCountDown(true) the
 * end time of each key's countdown is kept in SharedPreferences, so restoreCountDown resumes a
 * countdown that is still running when the screen is opened again.
 */
public class CountDownTextView extends AppCompatTextView {
    private static final String PREFS = "count_down";

    private String normalText = "";
    private String prefix = "";
    private String suffix = "";
    private boolean closeKeepCountDown;
    private boolean countDownClickable = true;
    private boolean showFormatTime;
    private TimeUnit intervalUnit = TimeUnit.SECONDS;
    /** Length of a new countdown, in intervalUnit. */
    private int length = 60;
    private CountDownTimer timer;

    public CountDownTextView(Context context) {
        super(context);
    }

    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownTextView setNormalText(String normalText) {
        this.normalText = normalText;
        // While a countdown runs, the new label is held for onFinish rather than replacing the
        // number on show.
        if (timer == null) setText(normalText);
        return this;
    }

    public CountDownTextView setCountDownText(String prefix, String suffix) {
        this.prefix = prefix;
        this.suffix = suffix;
        return this;
    }

    public CountDownTextView setCloseKeepCountDown(boolean closeKeepCountDown) {
        this.closeKeepCountDown = closeKeepCountDown;
        return this;
    }

    public CountDownTextView setCountDownClickable(boolean countDownClickable) {
        this.countDownClickable = countDownClickable;
        return this;
    }

    public CountDownTextView setShowFormatTime(boolean showFormatTime) {
        this.showFormatTime = showFormatTime;
        return this;
    }

    public CountDownTextView setIntervalUnit(TimeUnit intervalUnit) {
        this.intervalUnit = intervalUnit;
        return this;
    }

    public CountDownTextView restoreCountDown(String key) {
        return restoreCountDown(60, key);
    }

    /** Sets the length of new countdowns and resumes the one still running for key, if any. */
    public CountDownTextView restoreCountDown(int length, String key) {
        this.length = length;
        if (closeKeepCountDown) {
            // A missing key reads as 0, so the remainder is negative and nothing resumes. For
            // example, an end time of t+60000 read again at t+45000 leaves 15000 ms.
            long left = prefs().getLong(key, 0) - System.currentTimeMillis();
            if (left > 0) {
                run(key, left);
            }
        }
        return this;
    }

    public void startCountDown(String key) {
        long millis = intervalUnit.toMillis(length);
        if (closeKeepCountDown) {
            // Stores the absolute end time rather than the length, so restoreCountDown can later
            // work out how much is left.
            prefs().edit().putLong(key, System.currentTimeMillis() + millis).apply();
        }
        run(key, millis);
    }

    private void run(String key, long millis) {
        // Cancels any countdown already running so that only one timer writes the text.
        if (timer != null) timer.cancel();
        // With setCountDownClickable(false), the button stays disabled until onFinish enables it
        // again.
        setEnabled(countDownClickable);
        long interval = intervalUnit.toMillis(1);
        timer = new CountDownTimer(millis, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up to whole units. With 1000 ms units, 59400 ms left shows 60 and 400 ms
                // left shows 1, so the display never reads 0 before onFinish.
                long units = (millisUntilFinished + interval - 1) / interval;
                // Formatted mode shows minutes and seconds; for example, 90 seconds left shows as
                // 01:30.
                setText(prefix + (showFormatTime ? formatTime(intervalUnit.toSeconds(units)) : String.valueOf(units)) + suffix);
            }

            @Override
            public void onFinish() {
                timer = null;
                // Drops the end time once finished, so a later restoreCountDown finds nothing to
                // resume.
                prefs().edit().remove(key).apply();
                setEnabled(true);
                setText(normalText);
            }
        };
        timer.start();
    }

    private static String formatTime(long seconds) {
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    private SharedPreferences prefs() {
        return getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The stored end time stays, so a later restoreCountDown picks the countdown up again.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
