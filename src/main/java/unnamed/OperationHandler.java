package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.trade.biz.AlibcTradeCallback;
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.MainApplication;
import com.app.bfb.base.entities.BasicInfo;
import com.app.bfb.goods.activity.BrowseHistory;
import com.app.bfb.goods.activity.CouponActivity;
import com.app.bfb.goods.activity.FlashSaleActivity;
import com.app.bfb.goods.activity.HotSaleListActivity;
import com.app.bfb.goods.activity.NineActivity;
import com.app.bfb.goods.activity.PromotionShopActivity;
import com.app.bfb.goods.activity.SeekActivity;
import com.app.bfb.goods.entities.HotSearchInfo;
import com.app.bfb.marketing.entities.OperationBaseBean;
import com.app.bfb.message.activity.MessageList;
import com.app.bfb.order.activity.SearchOrderActivity;
import com.app.bfb.register_login.activity.StartLoginPage;
import com.app.bfb.start_up.entities.TransformInfo;
import com.app.bfb.start_up.entities.VersionsInfo;
import com.app.bfb.user_setting.activity.AccreditManagement;
import com.app.bfb.user_setting.activity.BindingActivity;
import com.app.bfb.user_setting.activity.NewGuideActivityV2;
import com.app.bfb.user_setting.entities.UsersInfoReal;
import com.app.bfb.web_view.CommandTransformActivity;
import com.app.bfb.web_view.TbAuthActivity;
import com.app.bfb.web_view.WebViewActivity;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;
import com.kepler.jd.sdk.exception.KeplerBufferOverflowException;

import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

// 点击运营位,Operation 干活
public class OperationHandler {
    /**
     * Host screen: it is the Context for every launch, it supplies loadingDialog for the network
     * paths, and it owns the two result launchers registered in the constructor.
     */
    private final BaseActivity activity;
    /**
     * The operation most recently passed to dispatch. It is kept so that onLoginResult and
     * onAuthResult can replay it once login or authorization returns. A later dispatch overwrites
     * it even while an earlier request is still pending.
     */
    private OperationBaseBean operation;
    /**
     * Optional completion callback, checked for null at every use. It is read when each result
     * arrives rather than captured at dispatch, so replacing it while a request is pending
     * redirects that report.
     */
    private OnFinishListener onFinishListener;

    /**
     * One requester shared by fetchTransformThenOpen and requestTransform.
     */
    private final CaptchaRequester transformLoader = new CaptchaRequester();

    /**
     * Starts StartLoginPage whenever a login-gated choose value is dispatched while logged out.
     * The result goes to onLoginResult.
     */
    ActivityResultLauncher<Intent> loginLauncher;
    /**
     * Starts TbAuthActivity after the Alibc login in the NEED_AUTH branch succeeds. The result
     * goes to onAuthResult.
     */
    ActivityResultLauncher<Intent> authLauncher;

    /**
     * Both launchers are registered here because AndroidX only accepts registerForActivityResult
     * before the activity reaches STARTED. The handler must therefore be created early in the
     * host's lifecycle, such as in onCreate or as a field initializer.
     */
    public OperationHandler(@NonNull BaseActivity activity) {
        this.activity = activity;

        loginLauncher = activity.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> onLoginResult(result));
        authLauncher = activity.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> onAuthResult(result));
    }

    /**
     * The result code is ignored and the actual login state decides the outcome. If the user is
     * logged in, the stored operation is dispatched again and now takes the logged-in branch of
     * its case. Otherwise the listener gets false and nothing opens.
     */
    private void onLoginResult(ActivityResult result) {
        // 登录返回后，判断是否登录成功，如果是登录成功，走正常的流程。
        if (AccountUtils.isLoggedIn()) {
            dispatch(operation);
        } else {
            if (onFinishListener != null) {
                onFinishListener.onFinish(false);
            }
        }
    }

    /**
     * Any result code other than RESULT_CANCELED counts as success, including RESULT_OK and custom
     * codes. On success the stored operation is replayed, and that replay requests transform data
     * again. On cancel, the toast shows the "DATA" extra when one is present. In both cases the
     * Alibc session is logged out afterwards.
     */
    private void onAuthResult(ActivityResult result) {
        if (result.getResultCode() != Activity.RESULT_CANCELED) {
            ToastUtils.show(activity.getString(R.string.auth_success));
            // 通知授权成功
            EventBus.getDefault().post(new AuthSuccessEvent());
            // 授权成功后做自动打开跳转
            dispatch(operation);
        } else {
            // has error
            ToastUtils.show(result.getData() != null ? result.getData().getStringExtra("DATA") : null);
            if (onFinishListener != null) {
                onFinishListener.onFinish(false);
            }
        }
        // 退出 淘宝 授权
        AlibcLogin.getInstance().logout(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int i, String s, String s1) {

            }

            @Override
            public void onFailure(int i, String s) {

            }
        });
    }

    /**
     * Set this before calling dispatch if the caller needs to know the outcome. Every branch that
     * completes reports through the field's value at that moment.
     */
    public void setOnFinishListener(OnFinishListener onFinishListener) {
        this.onFinishListener = onFinishListener;
    }

    // 点击运营位，就调度到这里来干活。
    public void dispatch(OperationBaseBean operation) {
        // Stored first so that the login and auth callbacks can replay exactly this operation.
        this.operation = operation;
        // choose selects the action. Any value without a case falls to default, which shows
        // version_too_low and reports false; for example, choose 99 ends there.
        switch (operation.choose) {
            // Plain link: opens operation.url in the in-app WebView and reports success straight
            // away.
            case 1:
                WebViewActivity.start(activity, operation.url);
                if (onFinishListener != null) {
                    onFinishListener.onFinish(true);
                }
                break;
            // Deliberately does nothing, and the listener is not called for this value.
            case 10://不跳转
                break;
            // These values need server-side transform data before anything can open. When logged
            // in, the data is fetched now. Otherwise login is launched, and onLoginResult replays
            // dispatch so that it reaches fetchTransformThenOpen. onTransformFetched later
            // switches on this same choose value to decide how to open the result.
            case 2:
            case 6:
            case 7:
            case 8:
            case 11:
            case 17:
            case 18:
            case 30:
            case 31:
            case 32:
            case 41:
                // 登录后请求转链数据
                if (AccountUtils.isLoggedIn()) {
                    fetchTransformThenOpen(operation);
                } else {
                    loginLauncher.launch(new Intent(activity, StartLoginPage.class));
                }
                break;
            // Login-gated like the group above, but no server fetch is needed. It navigates with
            // scene_id and url using the application context, then reports success.
            case 28:
                if (AccountUtils.isLoggedIn()) {
                    GoodsNavigator.navigate(MainApplication.instance, operation.scene_id, operation.url);
                    if (onFinishListener != null) {
                        onFinishListener.onFinish(true);
                    }
                } else {
                    loginLauncher.launch(new Intent(activity, StartLoginPage.class));
                }
                break;
            // When the Taobao app is installed, the URL opens through AlibcTrade with native open
            // type and with fallback-on-failure mode NONE. Otherwise it opens in the in-app
            // WebView. Success is reported right after launching, before any SDK callback, and the
            // SDK failure callback only logs.
            case 13://阿里百川webview
                if (VersionUtils.isAppInstalled(activity, "com.taobao.taobao")) {
                    AlibcShowParams af = new AlibcShowParams();
                    af.setOpenType(OpenType.Native);
                    af.setClientType("taobao");
                    af.setBackUrl("alisdk://");
                    af.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeNONE);
                    AlibcTrade.openByUrl(activity, "", operation.url, null, new WebViewClient(), new WebChromeClient()
                            , af, null, null, new AlibcTradeCallback() {

                                @Override
                                public void onTradeSuccess(AlibcTradeResult result) {
                                }

                                @Override
                                public void onFailure(int code, String msg) {
                                    DebugLog.log("----------alibaba---------" + msg);
                                }
                            });
                } else {
                    WebViewActivity.start(activity, operation.url);
                }
                if (onFinishListener != null) {
                    onFinishListener.onFinish(true);
                }
                break;
            // Copies the kl text to the clipboard and then brings Taobao to the front. The inner
            // break in the not-installed branch matters: it stops the success report at the end of
            // this case from following the failure report.
            case 9://复制口令
                if (VersionUtils.isAppInstalled(activity, "com.taobao.taobao")) {
                    ToastUtils.show("\u6b63\u5728\u6253\u5f00\u6dd8\u5b9d");
                    ClipboardUtils.copy(MainApplication.instance, operation.kl);
                    ClipboardUtils.openApp(activity, "com.taobao.taobao");
                } else {
                    ToastUtils.show("\u8bf7\u5b89\u88c5\u6dd8\u5b9d\uff0c\u5982\u5df2\u7ecf\u5b89\u88c5\u8bf7\u8fdb\u5165\u8bbe\u7f6e-\u5e94\u7528\u7ba1\u7406-\u7231\u5ba2\u5b9d\uff0c\u6253\u5f00\u8bfb\u53d6\u5df2\u5b89\u88c5\u5e94\u7528\u5217\u8868\u3002");
                    if (onFinishListener != null) {
                        onFinishListener.onFinish(false);
                    }
                    break;
                }
                if (onFinishListener != null) {
                    onFinishListener.onFinish(true);
                }
                break;
            // The listener is not called here. checkVersion reports from its own network and
            // dialog callbacks.
            case 16://版本更新
                checkVersion();
                break;
            // The cast requires the operation to be a HotSearchInfo whenever choose is 14; any
            // other subtype throws ClassCastException. The search runs only when the host is
            // SeekActivity, but success is reported either way.
            case 14://热搜词
                if (activity instanceof SeekActivity) {
                    ((SeekActivity) activity).search(((HotSearchInfo) operation).hot_word, true);
                }
                if (onFinishListener != null) {
                    onFinishListener.onFinish(true);
                }
                break;
            // Opening the message list from inside MessageList does nothing and reports nothing.
            // Otherwise it is login-gated like case 28.
            case 15://消息列表
                if (!(activity instanceof MessageList)) {

                    if (AccountUtils.isLoggedIn()) {
                        MessageList.start(activity, operation.msg_list_type_id, operation.msg_list_title, operation.deletable);
                        if (onFinishListener != null) {
                            onFinishListener.onFinish(true);
                        }
                    } else {
                        loginLauncher.launch(new Intent(activity, StartLoginPage.class));
                    }
                }
                break;
            // If the Pinduoduo app is installed, an ACTION_VIEW intent is sent with the URI that
            // LinkParser builds from the url. Otherwise the url opens in the WebView. Both paths
            // report success.
            case 12:
                if (VersionUtils.isAppInstalled(activity, "com.xunmeng.pinduoduo")) {
                    // 已安装拼多多
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri uri = LinkParser.toUri(operation.url);
                    intent.setData(uri);
                    activity.startActivity(intent);
                    if (onFinishListener != null) {
                        onFinishListener.onFinish(true);
                    }
                } else {
                    // 未安装
                    WebViewActivity.start(activity, operation.url);
                    if (onFinishListener != null) {
                        onFinishListener.onFinish(true);
                    }
                }
                break;
            case 5: // 运营位打开链接
                String id;
                // LinkParser splits the url into a route key (first) and its query parameters
                // (second). The key picks the screen below.
                Pair<String, Bundle> pair = LinkParser.parse(operation.url);
                Bundle bundle = pair.second;
                // All three values must be non-empty to open BindingActivity directly. If any is
                // missing, bindAccount fetches them from the server. The return leaves dispatch so
                // the shared report after the inner switch is skipped, because bindAccount reports
                // by itself.
                if (TextUtils.equals(pair.first, "quickLogin")) { // 快捷登陆绑定账号
                    String mobile = bundle.getString("mobile");
                    String filterMobile = bundle.getString("filter_mobile");
                    String areaCode = bundle.getString("area_code");
                    if (!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(filterMobile) && !TextUtils.isEmpty(areaCode)) {
                        BindingActivity.start(activity, filterMobile, mobile, areaCode);
                        if (onFinishListener != null) {
                            onFinishListener.onFinish(true);
                        }
                    } else {
                        bindAccount();
                    }
                    return;
                }
                // ok stays true for every recognised key, even when nothing opens, for example a
                // coupon route whose laiyuan is absent or not 1 to 3.
                boolean ok = true;
                switch (pair.first) {
                    case "99":
                        activity.startActivity(new Intent(activity, NineActivity.class));
                        break;
                    case "flashSale":
                        activity.startActivity(new Intent(activity, FlashSaleActivity.class));
                        break;
                    case "hotSaleList":
                        activity.startActivity(new Intent(activity, HotSaleListActivity.class));
                        break;
                    case "newUserGuide":
                        activity.startActivity(new Intent(activity, NewGuideActivityV2.class));
                        break;
                    case "coupon":
                        // laiyuan is parsed as an int and only 1, 2 or 3 start CouponActivity,
                        // passing that same number. A non-numeric value throws
                        // NumberFormatException.
                        id = bundle.getString("laiyuan");
                        if (id != null) {
                            switch (Integer.parseInt(id)) {
                                case 1:
                                    CouponActivity.start(activity, 1, false);
                                    break;
                                case 2:
                                    CouponActivity.start(activity, 2, false);
                                    break;
                                case 3:
                                    CouponActivity.start(activity, 3, false);
                                    break;
                            }
                        }
                        break;
                    case "commandTransform":
                        // The target comes from the url query parameter of the link, not from
                        // operation.url.
                        CommandTransformActivity.start(activity, bundle.getString("url"));
                        break;
                    case "browseHistory":
                        activity.startActivity(new Intent(activity, BrowseHistory.class));
                        break;
                    case "authorizationManagement":
                        activity.startActivity(new Intent(activity, AccreditManagement.class));
                        break;
                    case "findMyOrder":
                        SearchOrderActivity.start(activity, 1);
                        break;
                    case "customerService":
                        CustomerServiceUtils.open(activity, activity.loadingDialog);
                        break;
                    // The "unknown" key opens the whole operation.url in the WebView instead of a
                    // parsed parameter.
                    case "unknown":
                        WebViewActivity.start(activity, operation.url);
                        break;
                    // A route key this build does not know is treated like an unknown choose
                    // value: it shows version_too_low and reports false.
                    default:
                        ok = false;
                        ToastUtils.show(activity.getString(R.string.version_too_low));
                        break;
                }
                if (onFinishListener != null) {
                    onFinishListener.onFinish(ok);
                }
                break;
            // Opens the promotion shop for cid with cid_title as the title.
            case 3:
                PromotionShopActivity.start(activity, operation.cid, operation.cid_title, false);
                if (onFinishListener != null) {
                    onFinishListener.onFinish(true);
                }
                break;
            // The listener is handed to GoodsNavigator, which does the reporting for this case.
            case 4:
                GoodsNavigator.navigate(activity, operation, onFinishListener);
                break;
            default:
                ToastUtils.show(activity.getString(R.string.version_too_low));
                if (onFinishListener != null) {
                    onFinishListener.onFinish(false);
                }
                break;
        }
    }

    // 向服务端请求转链数据并打开
    private void fetchTransformThenOpen(OperationBaseBean operation) {
        activity.loadingDialog.show();
        transformLoader.request(operation, result -> onTransformFetched(operation, result));
    }

    /**
     * Handles the three statuses. SUCCESS opens the transformed target by choose value, FAILURE
     * reports the server message, and NEED_AUTH starts a platform authorization flow.
     */
    private void onTransformFetched(OperationBaseBean operation, CaptchaRequester.CaptchaResult result) {
        activity.loadingDialog.dismiss();
        switch (result.status) {
            case SUCCESS:
                // result.data is cast to TransformInfo in every branch. Each choose value routed
                // here from dispatch has a case.
                switch (operation.choose) {
                    case 2:
                        WebViewActivity.start(activity, ((TransformInfo) result.data).url);
                        break;
                    case 7:
                    case 11:
                    case 17:
                        // openType 2 opens a WeChat mini-program from wxMiniAppInfo, and openType
                        // 1 opens the Pinduoduo app or falls back to the WebView. Any other
                        // openType opens nothing, yet success is still reported below.
                        if (operation.openType == 2) { // 微信小程序
                            GoodsNavigator.navigate(MainApplication.instance, ((TransformInfo) result.data).wxMiniAppInfo.appSourceId, ((TransformInfo) result.data).wxMiniAppInfo.pagePath);
                        } else if (operation.openType == 1) { // 拼多多APP
                            if (VersionUtils.isAppInstalled(activity, "com.xunmeng.pinduoduo")) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                Uri uri = LinkParser.toUri(((TransformInfo) result.data).url);
                                intent.setData(uri);
                                activity.startActivity(intent);
                            } else {
                                WebViewActivity.start(activity, ((TransformInfo) result.data).url);
                            }
                        }
                        break;
                    case 41:
                        WebViewActivity.start(activity, ((TransformInfo) result.data).url);
                        break;
                    // Opens the transformed link in JD Kepler's page with the account's customer
                    // info attached. A KeplerBufferOverflowException or a JSONException falls back
                    // to the in-app WebView.
                    case 8:
                        try {
                            KeplerAttachParameter keplerAttachParameter = new KeplerAttachParameter();
                            keplerAttachParameter.setCustomerInfo(AccountUtils.getCustomerInfo());
                            KeplerApiManager.getWebViewService()
                                    .openJDUrlPage(((TransformInfo) result.data).url, keplerAttachParameter, activity, null, 15);
                        } catch (KeplerBufferOverflowException | JSONException e) {
                            e.printStackTrace();
                            WebViewActivity.start(activity, ((TransformInfo) result.data).url);
                        }
                        break;
                    case 30:
                        GoodsNavigator.navigate(activity, ((TransformInfo) result.data).url, ((TransformInfo) result.data).wxMiniAppInfo.appSourceId, ((TransformInfo) result.data).wxMiniAppInfo.pagePath);
                        break;
                    case 31:
                    case 32:
                        GoodsNavigator.navigate(activity, ((TransformInfo) result.data).url);
                        break;
                    // Same Alibc native-open flow as dispatch case 13, but it uses the transformed
                    // URL and checks installation with the application context.
                    case 6:
                    case 18:
                        if (VersionUtils.isAppInstalled(MainApplication.instance, "com.taobao.taobao")) {
                            AlibcShowParams af = new AlibcShowParams();
                            af.setOpenType(OpenType.Native);
                            af.setClientType("taobao");
                            af.setBackUrl("alisdk://");
                            af.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeNONE);
                            AlibcTrade.openByUrl(activity, "", ((TransformInfo) result.data).url, null, new WebViewClient(), new WebChromeClient()
                                    , af, null, null, new AlibcTradeCallback() {
                                        @Override
                                        public void onTradeSuccess(AlibcTradeResult result) {
                                        }

                                        @Override
                                        public void onFailure(int code, String msg) {
                                            DebugLog.log("----------alibaba---------" + msg);
                                        }
                                    });
                        } else {
                            WebViewActivity.start(activity, ((TransformInfo) result.data).url);
                        }
                        break;
                    default:
                        break;
                }
                // Reached after every SUCCESS branch, so success means a launch was attempted, not
                // that an external app actually opened.
                if (onFinishListener != null) {
                    onFinishListener.onFinish(true);
                }
                break;
            case FAILURE:
                ToastUtils.show(result.message);
                if (onFinishListener != null) {
                    onFinishListener.onFinish(false);
                }
                break;
            // platform chooses the authorization flow. For 1, Taobao login is shown and, on
            // success, TbAuthActivity loads mobileAuthUrl through authLauncher. The listener is
            // not called on that success path, because onAuthResult either replays dispatch, which
            // reports later, or reports false itself.
            case NEED_AUTH:
                if (((TransformInfo) result.data).platform == 1) { // alibaba
                    // 打开淘宝授权
                    AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {
                        @Override
                        public void onSuccess(int errCode, String nick, String userId) {
                            // 淘宝授权成功  打开通用授权链接
                            authLauncher.launch(new Intent(activity, TbAuthActivity.class)
                                    .putExtra("url", ((TransformInfo) result.data).mobileAuthUrl));
                        }

                        @Override
                        public void onFailure(int loginFailedCode, String description) {
                            ToastUtils.show(MainApplication.instance.getString(R.string.auth_fail));
                            AlibcErrorHandler.handle(loginFailedCode, description);
                            if (onFinishListener != null) {
                                onFinishListener.onFinish(false);
                            }
                        }
                    });
                } else if (((TransformInfo) result.data).platform == 3) { // 拼多多
                    try {
                        if (VersionUtils.isAppInstalled(activity, "com.xunmeng.pinduoduo")) {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(((TransformInfo) result.data).schemeAuthUrl)));
                        } else {
                            WebViewActivity.start(activity, ((TransformInfo) result.data).mobileAuthUrl);
                        }
                        if (onFinishListener != null) {
                            onFinishListener.onFinish(false);
                        }
                    } catch (Exception e) {
                        ToastUtils.show(MainApplication.instance.getString(R.string.data_error));
                        if (onFinishListener != null) {
                            onFinishListener.onFinish(false);
                        }
                    }
                } else {
                    if (onFinishListener != null) {
                        onFinishListener.onFinish(false);
                    }
                }
                break;
            // A status other than the three above ends without calling the listener.
            default:
                break;
        }
    }

    /**
     * Asks the server for just the three binding fields when the quickLogin link lacked them. Code
     * 200 opens BindingActivity with the returned values and reports true. Any other code shows
     * response.msg and reports false. The loading dialog is dismissed in both callbacks.
     */
    private void bindAccount() {
        activity.loadingDialog.show();
        TreeMap<String, String> params = new TreeMap<>();
        params.put("fields", "mobile,filter_mobile,area_code");
        ApiClient.getInstance().getUserInfo(params, new ApiCallback<BasicInfo<UsersInfoReal>>() {
            @Override
            public void onSuccess(BasicInfo<UsersInfoReal> response) {
                activity.loadingDialog.dismiss();
                boolean success = false;
                if (response.code == 200) {
                    BindingActivity.start(activity, response.data.filter_mobile, response.data.mobile, response.data.area_code);
                    success = true;
                } else {
                    ToastUtils.show(response.msg);
                }
                if (onFinishListener != null) {
                    onFinishListener.onFinish(success);
                }
            }

            @Override
            public void onFailure(String msg) {
                activity.loadingDialog.dismiss();
                ToastUtils.show(msg);
                if (onFinishListener != null) {
                    onFinishListener.onFinish(false);
                }
            }
        });
    }

    /**
     * Sends the installed version name and acts on the response code. 200 queues the update
     * dialog, -30001 sets the uid to 0, shows new_versions and reports true, and any other code or
     * a network failure shows the message and reports false. Every branch except 200 calls
     * taskQueue.complete(1) for the same task id that the 200 branch posts under.
     */
    private void checkVersion() {
        activity.loadingDialog.show();
        String versionName = VersionUtils.getVersionName(activity);
        TreeMap<String, String> params = new TreeMap<>();
        params.put("version", versionName);
        ApiClient.getInstance().fetchVersions(params, new ApiCallback<BasicInfo<VersionsInfo>>() {
            @Override
            public void onSuccess(BasicInfo<VersionsInfo> response) {
                activity.loadingDialog.dismiss();
                if (response.code == 200) {
                    VersionsInfo versionsInfo = response.data;
                    // The dialog is not shown directly but posted as task 1 in the push helper's
                    // queue. Its confirm callback reports true, while cancel and dismiss both
                    // report false, so a single close can report twice if both fire.
                    MainApplication.instance.getPushHelper().taskQueue.post(1, new PushHelper.Task() {
                        @Override
                        public void run() {
                            new UpdateDialog(activity, versionsInfo).setCallback(new UpdateDialog.Listener() {
                                @Override
                                public void onConfirm() {
                                    if (onFinishListener != null) {
                                        onFinishListener.onFinish(true);
                                    }
                                }

                                @Override
                                public void onCancel() {
                                    if (onFinishListener != null) {
                                        onFinishListener.onFinish(false);
                                    }
                                }

                                @Override
                                public void onDismiss() {
                                    if (onFinishListener != null) {
                                        onFinishListener.onFinish(false);
                                    }
                                }
                            }).show();
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                } else if (response.code == -30001) {
                    AccountUtils.setUid(0L);
                    MainApplication.instance.getPushHelper().taskQueue.complete(1);
                    ToastUtils.show(activity.getString(R.string.new_versions));
                    if (onFinishListener != null) {
                        onFinishListener.onFinish(true);
                    }
                } else {
                    MainApplication.instance.getPushHelper().taskQueue.complete(1);
                    ToastUtils.show(response.msg);
                    if (onFinishListener != null) {
                        onFinishListener.onFinish(false);
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                // Here complete(1) runs before the dialog is dismissed, the reverse of the order
                // in onSuccess.
                MainApplication.instance.getPushHelper().taskQueue.complete(1);
                activity.loadingDialog.dismiss();
                ToastUtils.show(msg);
                if (onFinishListener != null) {
                    onFinishListener.onFinish(false);
                }
            }
        });
    }

    // 转链数据简单请求
    public void requestTransform(String url, CaptchaRequester.Callback<TransformInfo> callback) {
        OperationBaseBean bean = new OperationBaseBean();
        bean.choose = 2;
        bean.url = url;
        transformLoader.request(bean, callback);
    }

    /**
     * Receives true when a target was opened or an action was started, and false on abandoned
     * login, a server or SDK failure, a cancelled dialog, or an authorization detour.
     */
    public interface OnFinishListener {
        void onFinish(boolean success);
    }
}
