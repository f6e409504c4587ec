/*
 * Shows the Alipay name and account given at construction in dialog_confirm_alipay and hands both
 * buttons to the listener, passing this dialog along. The dialog itself does no checking of the
 * values.
 */
package com.app.bfb.user_setting.widget.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.app.bfb.R;

import unnamed.BaseDialog;
import unnamed.ConfirmDialogListener;

/** Shows the typed Alipay name and account for a last check; both buttons go to the listener. */
public class ConfirmAlipayDialog extends BaseDialog {
    private final ConfirmDialogListener listener;
    private final String name;
    private final String account;

    public ConfirmAlipayDialog(Activity context, ConfirmDialogListener listener, String name, String account) {
        super(context);
        this.listener = listener;
        this.name = name;
        this.account = account;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The texts are set once here, after the layout exists; the fields are final, so the shown
        // values cannot change later.
        setContentView(R.layout.dialog_confirm_alipay);
        ((TextView) findViewById(R.id.tv_name)).setText(name);
        ((TextView) findViewById(R.id.tv_account)).setText(account);
        // listener must not be null, since both clicks call it directly; passing this dialog lets
        // the listener close or inspect it.
        findViewById(R.id.tv_confirm).setOnClickListener(v -> listener.onConfirm(this));
        findViewById(R.id.tv_cancel).setOnClickListener(v -> listener.onCancel(this));
    }
}
