/*
 * Builds the version dialog in onCreate and reports the outcome through an optional listener. Each
 * button sets answered, calls its listener method, then dismisses. The dismiss listener completes
 * push task 1 and calls onDismiss only when no button was pressed. Every way of closing reaches
 * that dismiss listener, so the push queue advances however the dialog ends.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.app.bfb.R;
import com.app.bfb.base.MainApplication;
import com.app.bfb.start_up.entities.VersionsInfo;

/**
 * Offers a newer version: its number and notes, "update" opens the download url, "cancel" closes.
 * It is always shown as push task 1, so closing it completes that task.
 */
public class UpdateDialog extends BaseDialog {

    public interface Listener {
        void onConfirm();

        void onCancel();

        void onDismiss();
    }

    private final Activity activity;
    private final VersionsInfo versionsInfo;
    private Listener listener;
    /**
     * Must be set before dismiss(), because the dismiss listener reads it to choose whether
     * onDismiss runs.
     */
    private boolean answered;

    public UpdateDialog(Activity context, VersionsInfo versionsInfo) {
        super(context);
        activity = context;
        this.versionsInfo = versionsInfo;
    }

    /**
     * Returns this so it can chain after the constructor; listener is read only on clicks and on
     * dismiss.
     */
    public UpdateDialog setCallback(Listener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update);
        ((TextView) findViewById(R.id.tv_version)).setText(activity.getString(R.string.find_new_version, versionsInfo.version));
        ((TextView) findViewById(R.id.tv_content)).setText(versionsInfo.content);
        findViewById(R.id.btn_update).setOnClickListener(v -> {
            // An empty url still counts as confirmed: no browser opens, but onConfirm runs and the
            // dialog closes.
            if (!TextUtils.isEmpty(versionsInfo.url)) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(versionsInfo.url)));
            }
            answered = true;
            if (listener != null) listener.onConfirm();
            dismiss();
        });
        findViewById(R.id.btn_cancel).setOnClickListener(v -> {
            answered = true;
            if (listener != null) listener.onCancel();
            dismiss();
        });
        setOnDismissListener(d -> {
            // Runs on every close, so the next queued push task starts whether the user updates,
            // cancels or backs out.
            MainApplication.instance.getPushHelper().taskQueue.complete(1);
            // Only a close without a button (back, outside tap) counts as a dismiss.
            if (!answered && listener != null) listener.onDismiss();
        });
    }
}
