/*
 * Adds a tap-to-clear icon to an edit text. Every text or focus change calls updateClearIcon,
 * which puts the icon in the end compound-drawable slot while the field is focused and non-empty,
 * removes it otherwise, and keeps the other three slots as they are. onTouchEvent treats a finger
 * lift over that slot as a clear request.
 */
package com.app.bfb.base.widget.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

/** An EditText that shows a clear icon at its end while it has focus and text; tapping it empties the field. */
public class ClearEditText extends AppCompatEditText {
    private Drawable clearIcon;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        clearIcon = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
        // The icon is a square 1.2 times the text size; for example, 40 px text gives a 48 px
        // icon. Bounds must be set here because setCompoundDrawablesRelative uses them as they
        // are.
        int size = (int) (getTextSize() * 1.2f);
        clearIcon.setBounds(0, 0, size, size);
        updateClearIcon();
    }

    /** Shows the clear icon only while there is text to clear. */
    private void updateClearIcon() {
        if (clearIcon == null) return; // called by super's constructor before the icon exists
        Drawable[] d = getCompoundDrawablesRelative();
        setCompoundDrawablesRelative(d[0], d[1], hasFocus() && length() > 0 ? clearIcon : null, d[3]);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateClearIcon();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The lift counts only while the icon is shown and only within the icon's width of the
        // right padding edge. For example, with width 600, padding 20 and an icon of 48, x must be
        // 532 or more.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawablesRelative()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - clearIcon.getBounds().width()) {
            // Emptying the text fires onTextChanged, which then removes the icon.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
