package com.app.bfb.register_login.widget.dialog;

import android.app.Activity;
import android.app.Dialog;

import com.app.bfb.R;

import unnamed.BaseDialog;

/** Asks for consent to the user agreement and the privacy policy before a login that needs it. */
public class CheckAgreePrivacyDialog extends BaseDialog {

    /**
     * listener must be non-null because every button calls it. This class never calls dismiss;
     * onAgree and onDisagree receive the dialog to close it.
     */
    public CheckAgreePrivacyDialog(Activity activity, OnActionListener listener) {
        super(activity);
        setContentView(R.layout.dialog_check_agree_privacy);
        // 0 = user agreement, 1 = privacy policy
        findViewById(R.id.tv_user_agreement).setOnClickListener(v -> listener.onAgreementClick(0));
        findViewById(R.id.tv_privacy_policy).setOnClickListener(v -> listener.onAgreementClick(1));
        findViewById(R.id.tv_agree).setOnClickListener(v -> listener.onAgree(this));
        findViewById(R.id.tv_disagree).setOnClickListener(v -> listener.onDisagree(this));
    }

    public interface OnActionListener {
        void onAgreementClick(int type);

        void onAgree(Dialog dialog);

        void onDisagree(Dialog dialog);
    }
}
