package unnamed;

import android.app.Activity;
import android.os.Bundle;

import com.app.bfb.R;

/** Tells the user that their orders are now hidden from their team; one confirm button. */
public class PrivacyHideDialog extends BaseDialog {

    public PrivacyHideDialog(Activity context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy_hide);
        // The only button just closes the dialog.
        findViewById(R.id.tv_confirm).setOnClickListener(v -> dismiss());
    }
}
