/*
 * Callback pair a confirm dialog reports to, passing along the answered dialog.
 */
package unnamed;

import android.app.Dialog;

public interface ConfirmDialogListener {
    void onConfirm(Dialog dialog);

    void onCancel(Dialog dialog);
}
