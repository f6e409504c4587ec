package unnamed;

import android.app.Activity;
import android.app.Dialog;

/** Base of the app's own dialogs. */
public class BaseDialog extends Dialog {

    /**
     * Takes an Activity rather than any Context, so every app dialog belongs to a screen.
     */
    public BaseDialog(Activity context) {
        super(context);
    }
}
