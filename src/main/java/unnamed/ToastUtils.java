/*
 * Short toasts on the application context; null or empty text shows nothing.
 */
package unnamed;

import android.text.TextUtils;
import android.widget.Toast;

import com.app.bfb.base.MainApplication;

public class ToastUtils {
    public static void show(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(MainApplication.instance, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
