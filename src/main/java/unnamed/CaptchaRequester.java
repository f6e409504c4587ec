/*
 * Wraps two ApiClient calls and folds transport errors and the server's own codes into a
 * CaptchaResult, so callers branch on one Status. requestCaptcha reads the "captcha_url"
 * configuration from a BasicResult's meta and results. request posts an operation's url and choose
 * to transformLink and maps the BasicInfo code. Results arrive on the main thread because
 * ApiClient delivers them there.
 */
package unnamed;

import com.app.bfb.base.entities.BasicInfo;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.marketing.entities.OperationBaseBean;
import com.app.bfb.start_up.entities.TransformInfo;
import com.app.bfb.user_setting.entities.ConfigurationInfo;

import java.util.Map;
import java.util.TreeMap;

// 请求行为验证码配置(captcha_url), 以及运营位的转链数据
public class CaptchaRequester {
    public enum Status {
        SUCCESS, FAILURE, NEED_AUTH
    }

    /**
     * NEED_AUTH comes only from request. On a transport failure, data is null and message holds
     * the error text.
     */
    public static class CaptchaResult<T> {
        public Status status;
        public T data;
        public String message;

        CaptchaResult(Status status, T data, String message) {
            this.status = status;
            this.data = data;
            this.message = message;
        }
    }

    public interface Callback<T> {
        void onResult(CaptchaResult<T> result);
    }

    // data: the ConfigurationInfo holding captcha_url
    public void requestCaptcha(Callback<ConfigurationInfo> callback) {
        Map<String, String> params = new TreeMap<>();
        params.put("name", "captcha_url");
        ApiClient.getInstance().getConfiguration(params, new ApiCallback<BasicResult<ConfigurationInfo>>() {
            @Override
            public void onSuccess(BasicResult<ConfigurationInfo> result) {
                // A 200 with null results still counts as FAILURE and carries meta's message.
                if (result.meta != null && result.meta.code == 200 && result.results != null) {
                    callback.onResult(new CaptchaResult<>(Status.SUCCESS, result.results, result.meta.msg));
                } else {
                    // With no meta at all, the message is null.
                    callback.onResult(new CaptchaResult<>(Status.FAILURE, null, result.meta == null ? null : result.meta.msg));
                }
            }

            @Override
            public void onFailure(String msg) {
                callback.onResult(new CaptchaResult<>(Status.FAILURE, null, msg));
            }
        });
    }

    // 转链: 200 SUCCESS, 50030 NEED_AUTH (data says which platform and where to authorise), else FAILURE
    public void request(OperationBaseBean operation, Callback<TransformInfo> callback) {
        Map<String, String> params = new TreeMap<>();
        // A null url is sent as "" because the form map must not hold null values.
        params.put("url", operation.url == null ? "" : operation.url);
        params.put("choose", String.valueOf(operation.choose));
        ApiClient.getInstance().transformLink(params, new ApiCallback<BasicInfo<TransformInfo>>() {
            @Override
            public void onSuccess(BasicInfo<TransformInfo> result) {
                // 50030 gives NEED_AUTH and 500 gives FAILURE; data and msg are passed on
                // unchanged in every case.
                Status status = result.code == 200 ? Status.SUCCESS : result.code == 50030 ? Status.NEED_AUTH : Status.FAILURE;
                callback.onResult(new CaptchaResult<>(status, result.data, result.msg));
            }

            @Override
            public void onFailure(String msg) {
                // msg is either enqueue's "HTTP …" text or a possibly null exception message.
                callback.onResult(new CaptchaResult<>(Status.FAILURE, null, msg));
            }
        });
    }
}
