/*
 * Collects the app's ways of leaving the current screen. The goods detail page receives its goods
 * as a Gson JSON extra, WeChat mini programs launch through the WeChat SDK, and other addresses
 * open in the in-app web view. A goods operation first asks the server for a goods list under the
 * activity's loading dialog, then opens the first entry. It reports success or failure to an
 * optional listener once on each of its paths. The one-key page gets two text views handed to
 * SecVerify, the second carrying a fixed id.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.goods.activity.CommodityDetail;
import com.app.bfb.goods.entities.GoodsInfo;
import com.app.bfb.goods.entities.GoodsListInfo;
import com.app.bfb.marketing.entities.OperationBaseBean;
import com.app.bfb.register_login.activity.StartLoginPage;
import com.app.bfb.user_setting.entities.ConfigurationInfo;
import com.app.bfb.web_view.WebViewActivity;
import com.google.gson.Gson;
import com.mob.secverify.CustomViewClickListener;
import com.mob.secverify.SecVerify;
import com.mob.secverify.VerifyCallback;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

// Opens goods, web pages, WeChat mini programs, the login page and the one-key auth page.
public class GoodsNavigator {
    /**
     * Modes for openAuthPage; any value other than MODE_LOGIN gets the binding texts.
     */
    public static final int MODE_LOGIN = 0;
    public static final int MODE_BIND = 1;
    /**
     * WeChat app id used for every IWXAPI this class creates.
     */
    static final String WX_APP_ID = "wxbfb0000000000000";

    /**
     * The detail page gets the goods serialized to JSON in the "goods" extra; the tests check that
     * this extra contains the goods title.
     */
    public static void open(Activity activity, GoodsInfo goods) {
        activity.startActivity(new Intent(activity, CommodityDetail.class).putExtra("goods", new Gson().toJson(goods)));
    }

    // WeChat mini program appSourceId at pagePath; "not installed" is shown when WeChat is absent.
    public static boolean navigate(Context context, String appSourceId, String pagePath) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, WX_APP_ID);
        // Returns false without sending anything when WeChat is missing; otherwise the caller gets
        // sendReq's result.
        if (!api.isWXAppInstalled()) {
            ToastUtils.show("未安装微信");
            return false;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = appSourceId;
        req.path = pagePath;
        // Always the released mini program, never a test or preview build.
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        return api.sendReq(req);
    }

    // The mini program when WeChat is installed, else the url in the web view.
    public static void navigate(BaseActivity activity, String url, String appSourceId, String pagePath) {
        // An empty appSourceId falls back to the web page even when WeChat is installed. On the
        // other branch the install check runs again inside the three-argument navigate, and its
        // boolean result is dropped here.
        if (TextUtils.isEmpty(appSourceId) || !WXAPIFactory.createWXAPI(activity, WX_APP_ID).isWXAppInstalled()) {
            WebViewActivity.start(activity, url);
        } else {
            navigate(activity, appSourceId, pagePath);
        }
    }

    public static void navigate(BaseActivity activity, String url) {
        WebViewActivity.start(activity, url);
    }

    // Goods operation (choose 4): loads the goods that operation.url names, opens its page and reports the outcome.
    public static void navigate(BaseActivity activity, OperationBaseBean operation, OperationHandler.OnFinishListener listener) {
        // Without a url there is nothing to ask the server for, so this path toasts, reports
        // failure and skips the request.
        if (TextUtils.isEmpty(operation.url)) {
            ToastUtils.show(activity.getString(R.string.data_error));
            report(listener, false);
            return;
        }
        Map<String, String> params = new TreeMap<>();
        params.put("plate", "goods");
        params.put("url", operation.url);
        // Shown before the request; both callbacks dismiss it before doing anything else.
        activity.loadingDialog.show();
        ApiClient.getInstance().getGoodsList(params, new ApiCallback<BasicResult<GoodsListInfo>>() {
            @Override
            public void onSuccess(BasicResult<GoodsListInfo> result) {
                activity.loadingDialog.dismiss();
                // Only the first shop_info entry is opened, so an empty list counts as failure
                // just like a missing one.
                boolean ok = result.meta.code == 200 && result.results != null && result.results.shop_info != null
                        && !result.results.shop_info.isEmpty();
                if (ok) {
                    open(activity, result.results.shop_info.get(0));
                } else {
                    // A non-200 code shows the server's message; a 200 answer that has no goods
                    // shows the local data-error text instead.
                    ToastUtils.show(result.meta.code == 200 ? activity.getString(R.string.data_error) : result.meta.msg);
                }
                report(listener, ok);
            }

            @Override
            public void onFailure(String msg) {
                activity.loadingDialog.dismiss();
                ToastUtils.show(msg);
                report(listener, false);
            }
        });
    }

    /**
     * The listener is optional; when it is null the outcome is simply not reported.
     */
    private static void report(OperationHandler.OnFinishListener listener, boolean ok) {
        if (listener != null) {
            listener.onFinish(ok);
        }
    }

    public static void toLogin(Activity activity) {
        activity.startActivity(new Intent(activity, StartLoginPage.class));
    }

    // The SecVerify one-key page with a mode hint and the "other number" view (R.id.item_id_rests_number).
    public static void openAuthPage(Activity activity, int mode, ConfigurationInfo config, VerifyCallback callback,
                                    CustomViewClickListener listener) {
        TextView hint = new TextView(activity);
        hint.setText(mode == MODE_LOGIN ? "本机号码一键登录" : "本机号码一键绑定");
        TextView otherNumber = new TextView(activity);
        otherNumber.setId(R.id.item_id_rests_number);
        otherNumber.setText(mode == MODE_LOGIN ? "其他号码登录" : "其他号码绑定");
        // The hint and the other-number view are passed to SecVerify in that list order, together
        // with the caller's click listener and verify callback.
        SecVerify.verify(activity, Arrays.asList(hint, otherNumber), listener, callback);
    }
}
