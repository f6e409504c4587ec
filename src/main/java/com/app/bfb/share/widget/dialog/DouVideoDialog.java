/*
 * Shows a dialog with a title, a tip and a text, plus a copy button that puts only the text on the
 * clipboard, shows a toast, and dismisses the dialog.
 */
package com.app.bfb.share.widget.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.app.bfb.R;

import unnamed.BaseDialog;
import unnamed.ClipboardUtils;
import unnamed.ToastUtils;

/**
 * Tells that a video was saved and offers its text (title, tip, text) with a button that copies
 * the text.
 */
public class DouVideoDialog extends BaseDialog {

    /**
     * Kept from the constructor because the views exist only after setContentView in onCreate,
     * which runs when the dialog is first shown.
     */
    private final String title;
    private final String tip;
    private final String text;

    public DouVideoDialog(Activity context, String title, String tip, String text) {
        super(context);
        this.title = title;
        this.tip = tip;
        this.text = text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_dou_video);
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        ((TextView) findViewById(R.id.tv_tip)).setText(tip);
        ((TextView) findViewById(R.id.tv_text)).setText(text);
        // Title and tip are not copied, and the dialog closes right after the copy.
        findViewById(R.id.tv_copy).setOnClickListener(v -> {
            ClipboardUtils.copy(getContext(), text);
            ToastUtils.show(getContext().getString(R.string.copy_success));
            dismiss();
        });
    }
}
