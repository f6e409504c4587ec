/*
 * Builds its row in code rather than from a layout: a title on the left, a seek bar taking the
 * leftover width, and the limit text on the right. The setters forward straight to those three
 * public views, which callers may also use directly.
 */
package com.app.bfb.user_setting.widget.bar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.app.bfb.R;

/**
 * A progress row of the examine card: a title, a seek bar showing progress towards a limit, and
 * the limit text. The title may be given in the layout (app:titleText).
 */
public class CustomSeekBarView extends LinearLayout {

    public final TextView titleView;
    public final SeekBar seekBar;
    public final TextView limitView;

    public CustomSeekBarView(Context context) {
        this(context, null);
    }

    public CustomSeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        titleView = new TextView(context);
        seekBar = new SeekBar(context);
        limitView = new TextView(context);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Width 0 with weight 1 lets the bar fill whatever the two wrap-content texts leave; for
        // example, a 360px row with texts of 80px and 60px gives the bar 220px.
        addView(seekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(limitView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // attrs is null when the one-argument constructor is used; no values are found then,
        // getString returns null, and the title starts empty.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomSeekBarView);
        titleView.setText(a.getString(R.styleable.CustomSeekBarView_titleText));
        // The styled-attribute array must be recycled once read, and no reads may follow this
        // line.
        a.recycle();
    }

    public void setSeekBarProgress(int progress) {
        seekBar.setProgress(progress);
    }

    public void setHideThumb(boolean hide) {
        if (seekBar.getThumb() != null) {
            // mutate() gives this bar its own drawable state, so alpha 0 hides only this thumb and
            // not others sharing the drawable; the hidden thumb can still be dragged unless the
            // bar is disabled.
            seekBar.getThumb().mutate().setAlpha(hide ? 0 : 255);
        }
    }

    public void setLimitText(String text) {
        limitView.setText(text);
    }

    /**
     * Set the max before the progress, because setProgress clamps to the current max; for example,
     * progress 150 under the default max of 100 shows 100.
     */
    public void setSeekBarMax(int max) {
        seekBar.setMax(max);
    }

    public void setTitleText(String text) {
        titleView.setText(text);
    }

    public void setSeekBarEnabled(boolean enabled) {
        seekBar.setEnabled(enabled);
    }
}
