/*
 * Fetches one configuration value from the server while a caller-supplied dialog is shown. It then
 * opens the returned address in the in-app web view, or toasts the server's message when no usable
 * address comes back.
 */
package unnamed;

import android.app.Dialog;
import android.text.TextUtils;

import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.user_setting.entities.ConfigurationInfo;
import com.app.bfb.web_view.WebViewActivity;

import java.util.Map;
import java.util.TreeMap;

// Opens the customer-service page named by the configuration key customer_service_url.
public class CustomerServiceUtils {
    public static void open(BaseActivity activity, Dialog dialog) {
        // Shown before the request starts and dismissed at the start of either callback, so it
        // stays up for exactly the length of the request.
        dialog.show();
        Map<String, String> params = new TreeMap<>();
        params.put("name", "customer_service_url");
        ApiClient.getInstance().getConfiguration(params, new ApiCallback<BasicResult<ConfigurationInfo>>() {
            @Override
            public void onSuccess(BasicResult<ConfigurationInfo> result) {
                dialog.dismiss();
                // A 200 code alone is not enough: a missing results object or an empty url also
                // falls to the toast. That toast shows nothing if meta.msg is empty too, because
                // ToastUtils skips empty text.
                if (result.meta.code == 200 && result.results != null && !TextUtils.isEmpty(result.results.customer_service_url)) {
                    WebViewActivity.start(activity, result.results.customer_service_url);
                } else {
                    ToastUtils.show(result.meta.msg);
                }
            }

            @Override
            public void onFailure(String msg) {
                dialog.dismiss();
                ToastUtils.show(msg);
            }
        });
    }
}
