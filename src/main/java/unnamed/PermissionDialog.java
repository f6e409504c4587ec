/*
 * A BaseDialog whose layout shows the caller's title and message, with its two buttons wired in
 * onCreate.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.app.bfb.R;

/**
 * Asks before an action that needs a permission: confirm dismisses and runs the action, cancel
 * only dismisses.
 */
public class PermissionDialog extends BaseDialog {

    private final String title;
    private final String message;
    private final Runnable onConfirm;

    /**
     * Only stores the arguments; onCreate reads them when the dialog is first shown.
     */
    public PermissionDialog(Activity context, String title, String message, Runnable onConfirm) {
        super(context);
        this.title = title;
        this.message = message;
        this.onConfirm = onConfirm;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_permission);
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        ((TextView) findViewById(R.id.tv_message)).setText(message);
        // Cancel only closes the dialog; onConfirm is not run.
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            // The dialog is dismissed before the action runs, so the action starts with this
            // dialog already closing.
            dismiss();
            onConfirm.run();
        });
    }
}
