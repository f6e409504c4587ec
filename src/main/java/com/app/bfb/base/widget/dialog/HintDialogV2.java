/*
 * Builds a hint dialog from a Builder. The constructor copies the Builder's title, content, button
 * labels and type into dialog_hint_v2, and hides any text view whose text is empty. Each button
 * hands this dialog to the OnButtonClickListener. Neither click dismisses the dialog, so closing
 * it is up to the listener.
 */
package com.app.bfb.base.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.app.bfb.R;

import java.util.Map;

/**
 * A hint with an optional title and content (looked up by KEY_TITLE/KEY_CONTENT in the Builder's
 * map) and one (TYPE_ONE: positive only) or two buttons (TYPE_TWO: negative left, positive right).
 */
public class HintDialogV2 extends Dialog {
    public static final String KEY_TITLE = "title";
    public static final String KEY_CONTENT = "content";

    public HintDialogV2(Activity activity, Builder builder, OnButtonClickListener listener) {
        super(activity);
        setContentView(R.layout.dialog_hint_v2);
        // A null content map hides both title and content. A map that lacks one of the keys hides
        // just that view, since get returns null.
        setText(R.id.tv_hint_title, builder.content == null ? null : builder.content.get(KEY_TITLE));
        setText(R.id.tv_hint_content, builder.content == null ? null : builder.content.get(KEY_CONTENT));
        TextView negative = findViewById(R.id.tv_negative);
        TextView positive = findViewById(R.id.tv_positive);
        // A null label keeps the text set in the layout.
        if (builder.negativeText != null) negative.setText(builder.negativeText);
        if (builder.positiveText != null) positive.setText(builder.positiveText);
        // Only TYPE_ONE hides the negative button. The Builder defaults to TYPE_TWO, so both
        // buttons show unless setType is called.
        negative.setVisibility(builder.type == Builder.Type.TYPE_ONE ? View.GONE : View.VISIBLE);
        negative.setOnClickListener(v -> listener.onNegativeClick(this));
        positive.setOnClickListener(v -> listener.onPositiveClick(this));
    }

    private void setText(int id, String text) {
        TextView view = findViewById(id);
        view.setText(text);
        // TextUtils.isEmpty is true for both null and an empty string, so either one hides the
        // view.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public static class Builder {
        public enum Type {TYPE_ONE, TYPE_TWO}

        Map<String, String> content;
        Type type = Type.TYPE_TWO;
        String negativeText;
        String positiveText;

        public Builder setContent(Map<String, String> content) {
            this.content = content;
            return this;
        }

        public Builder setType(Type type) {
            this.type = type;
            return this;
        }

        public Builder setNegativeText(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public Builder setPositiveText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }
    }

    public interface OnButtonClickListener {
        void onNegativeClick(Dialog dialog);

        void onPositiveClick(Dialog dialog);
    }
}
