/*
 * Builds one Retrofit service over OkHttp and adds the stored token as a header to each request
 * while logged in. Callback-style methods go through enqueue, which runs callbacks on the main
 * thread and turns transport errors, non-2xx responses or empty bodies into an onFailure string.
 * The Observable methods return Retrofit's stream unchanged, after with() has merged a
 * HomeDataRequest's type and page into the form fields. The server's own status codes inside
 * BasicInfo or BasicResult are left to callers.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.app.bfb.R;
import com.app.bfb.base.MainApplication;
import com.app.bfb.base.entities.BasicInfo;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.goods.entities.DouVideoInfo;
import com.app.bfb.goods.entities.GoodsListInfo;
import com.app.bfb.goods.entities.HotSearchInfo;
import com.app.bfb.message.entities.MsgListInfo;
import com.app.bfb.register_login.entities.NewLoginInfo;
import com.app.bfb.register_login.entities.NewLoginInfoV2;
import com.app.bfb.register_login.entities.SMSCodeInfo;
import com.app.bfb.register_login.entities.SMSCodeInfoV2;
import com.app.bfb.register_login.entities.VerifyCodeInfo;
import com.app.bfb.start_up.entities.TransformInfo;
import com.app.bfb.start_up.entities.VersionsInfo;
import com.app.bfb.team.entities.SumTeamSummaryInfo;
import com.app.bfb.team.entities.SumTeamTipsInfo;
import com.app.bfb.team.entities.TeamMemberInfo;
import com.app.bfb.team.entities.TeamSummaryInfo;
import com.app.bfb.user_setting.entities.ConfigurationInfo;
import com.app.bfb.user_setting.entities.ExamineInfo;
import com.app.bfb.user_setting.entities.MyAppsBean;
import com.app.bfb.user_setting.entities.OrderPrivacyInfo;
import com.app.bfb.user_setting.entities.UsersInfoReal;
import com.app.bfb.wallet.entities.LastMonthIncome;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import io.reactivex.Observable;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * The app's only way to its server: every method M is POST {base}api/M with the caller's map as a
 * form body. Callbacks run on the main thread.
 */
public class ApiClient {
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static ApiClient instance;
    private final Service service;

    private ApiClient() {
        // The chosen base must end with "/", or Retrofit's Builder rejects it.
        String baseUrl = System.getProperty("api.base.url");
        if (baseUrl == null) {
            // MainApplication.instance must be set before the first getInstance call.
            baseUrl = MainApplication.instance.getString(R.string.api_base_url);
        }
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    Request request = chain.request();
                    // The token is read from preferences on every request, so a login or logout
                    // takes effect on the next call without rebuilding the client. header()
                    // replaces any "token" header the request already has.
                    if (AccountUtils.isLoggedIn()) {
                        request = request.newBuilder().header("token", AccountUtils.getToken()).build();
                    }
                    return chain.proceed(request);
                })
                .build();
        // Callbacks posted here run on the main thread, so ApiCallback code can update views. The
        // Observable methods ignore this executor; because the adapter is created without a
        // scheduler, they run on whichever thread subscribes.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        service = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .callbackExecutor(mainHandler::post)
                .addConverterFactory(GsonConverterFactory.create(GsonHelper.getGson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(Service.class);
    }

    /**
     * synchronized so concurrent first calls build only one client.
     */
    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    private static <T> void enqueue(Call<T> call, ApiCallback<T> callback) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                // Only the HTTP layer is judged here. A 200 whose body reports a business error,
                // such as code 50030, still reaches onSuccess.
                if (response.isSuccessful() && response.body() != null) {
                    callback.onSuccess(response.body());
                } else {
                    // A 404 becomes "HTTP 404 Not Found". If the status line has no reason phrase,
                    // the text ends after the code.
                    callback.onFailure("HTTP " + response.code() + " " + response.message());
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                // getMessage can be null, so onFailure may receive null.
                callback.onFailure(t.getMessage());
            }
        });
    }

    /**
     * A fresh, mutable map for each call; it sends an empty form body.
     */
    private static Map<String, String> none() {
        return new TreeMap<>();
    }

    // type and page of the request go with the caller's fields
    private static Map<String, String> with(HomeDataRequest request, Map<String, String> params) {
        // The caller's map is copied, not modified, and type and page overwrite same-named keys.
        // For example, {page=9, uid=5} with request.page 2 becomes {page=2, type=…, uid=5}.
        Map<String, String> fields = new TreeMap<>(params);
        fields.put("type", String.valueOf(request.type));
        fields.put("page", String.valueOf(request.page));
        return fields;
    }

    public void getGoodsList(Map<String, String> params, ApiCallback<BasicResult<GoodsListInfo>> callback) {
        enqueue(service.getGoodsList(params), callback);
    }

    public void getConfiguration(Map<String, String> params, ApiCallback<BasicResult<ConfigurationInfo>> callback) {
        enqueue(service.getConfiguration(params), callback);
    }

    public void getSubTeamMembers(Map<String, String> params, ApiCallback<BasicResult<List<TeamMemberInfo>>> callback) {
        enqueue(service.getSubTeamMembers(params), callback);
    }

    /**
     * Sends no form fields; the token header is the request's only user-specific data.
     */
    public void getSumTeamSummary(ApiCallback<BasicResult<SumTeamSummaryInfo>> callback) {
        enqueue(service.getSumTeamSummary(none()), callback);
    }

    public void getSumTeamTips(ApiCallback<BasicResult<SumTeamTipsInfo>> callback) {
        enqueue(service.getSumTeamTips(none()), callback);
    }

    public void getTeamSummary(ApiCallback<BasicResult<TeamSummaryInfo>> callback) {
        enqueue(service.getTeamSummary(none()), callback);
    }

    public void sendVerifyCode(Map<String, String> params, ApiCallback<BasicInfo<VerifyCodeInfo>> callback) {
        enqueue(service.sendVerifyCode(params), callback);
    }

    public void loginBySmsCode(Map<String, String> params, ApiCallback<BasicResult<NewLoginInfoV2>> callback) {
        enqueue(service.loginBySmsCode(params), callback);
    }

    public void checkSmsCode(Map<String, String> params, ApiCallback<BasicInfo<SMSCodeInfo>> callback) {
        enqueue(service.checkSmsCode(params), callback);
    }

    public void registerWithRecommender(Map<String, String> params, ApiCallback<BasicResult<SMSCodeInfoV2>> callback) {
        enqueue(service.registerWithRecommender(params), callback);
    }

    public void verifyMobileByUid(Map<String, String> params, ApiCallback<BasicResult<String>> callback) {
        enqueue(service.verifyMobileByUid(params), callback);
    }

    public void submitMobileAuth(Map<String, String> params, ApiCallback<BasicInfo<SMSCodeInfo>> callback) {
        enqueue(service.submitMobileAuth(params), callback);
    }

    public void thirdPartyLogin(Map<String, String> params, ApiCallback<BasicInfo<NewLoginInfo>> callback) {
        enqueue(service.thirdPartyLogin(params), callback);
    }

    /**
     * Sends no fields, only the token header when logged in.
     */
    public void toggleOrderHide(ApiCallback<BasicInfo<OrderPrivacyInfo>> callback) {
        enqueue(service.toggleOrderHide(none()), callback);
    }

    public void getUserInfo(Map<String, String> params, ApiCallback<BasicInfo<UsersInfoReal>> callback) {
        enqueue(service.getUserInfo(params), callback);
    }

    public void updateUserInfo(Map<String, String> params, ApiCallback<BasicInfo<String>> callback) {
        enqueue(service.updateUserInfo(params), callback);
    }

    public void bindAccount(Map<String, String> params, ApiCallback<BasicInfo<String>> callback) {
        enqueue(service.bindAccount(params), callback);
    }

    public void fetchVersions(Map<String, String> params, ApiCallback<BasicInfo<VersionsInfo>> callback) {
        enqueue(service.fetchVersions(params), callback);
    }

    public void getNotices(ApiCallback<BasicResult<List<MsgListInfo>>> callback) {
        enqueue(service.getNotices(none()), callback);
    }

    public void markMessageRead(Map<String, String> params, ApiCallback<BasicResult<String>> callback) {
        enqueue(service.markMessageRead(params), callback);
    }

    public void getHotWords(ApiCallback<BasicResult<List<HotSearchInfo>>> callback) {
        enqueue(service.getHotWords(none()), callback);
    }

    public void getDouVideos(Map<String, String> params, ApiCallback<BasicResult<List<DouVideoInfo>>> callback) {
        enqueue(service.getDouVideos(params), callback);
    }

    // meta.code 50030: Taobao authorisation needed, meta.msg is the auth url
    public void getDouGoodsLink(Map<String, String> params, ApiCallback<BasicResult<String>> callback) {
        // A meta.code of 50030 still arrives through onSuccess, so the caller must check it.
        enqueue(service.getDouGoodsLink(params), callback);
    }

    // code 200: converted link; 50030: the platform needs authorisation
    public void transformLink(Map<String, String> params, ApiCallback<BasicInfo<TransformInfo>> callback) {
        // CaptchaRequester.request turns these codes into its three statuses.
        enqueue(service.transformLink(params), callback);
    }

    public Call<ResponseBody> downloadFile(String url) {
        // Returns a Call that has not run; the caller must execute or enqueue it and close the
        // body. @Streaming leaves the body unbuffered so it can be read as a stream.
        return service.downloadFile(url);
    }

    public Observable<BasicInfo<UsersInfoReal>> getUserInfo(HomeDataRequest request, Map<String, String> params) {
        // Same endpoint as the callback getUserInfo, but with type and page added and returned as
        // an Observable.
        return service.getUserInfoRx(with(request, params));
    }

    public Observable<BasicInfo<LastMonthIncome>> getIncome(HomeDataRequest request) {
        return service.getIncome(with(request, none()));
    }

    public Observable<BasicResult<List<MyAppsBean>>> getMyApps(HomeDataRequest request) {
        return service.getMyApps(with(request, none()));
    }

    public Observable<BasicInfo<ExamineInfo>> getExamineInfo(HomeDataRequest request) {
        return service.getExamineInfo(with(request, none()));
    }

    interface Service {
        @FormUrlEncoded @POST("api/getGoodsList")
        Call<BasicResult<GoodsListInfo>> getGoodsList(@FieldMap Map<String, String> fields);

        @FormUrlEncoded @POST("api/getConfiguration")
        Call<BasicResult<ConfigurationInfo>> getConfiguration(@FieldMap Map<String, String> fields);

        @FormUrlEncoded @POST("api/getSubTeamMembers")
        Call<BasicResult<List<TeamMemberInfo>>> getSubTeamMembers(@FieldMap Map<String, String> fields);

        @FormUrlEncoded @POST("api/getSumTeamSummary")
        Call<BasicResult<SumTeamSummaryInfo>> getSumTeamSummary(@FieldMap Map<String, String> fields);

        @FormUrlEncoded @POST("api/getSumTeamTips")
        Call<BasicResult<SumTeamTipsInfo>> getSumTeamTips(@FieldMap Map<String, String> fields);

        @FormUrlEncoded @POST("api/getTeamSummary")
        Call<BasicResult<TeamSummaryInfo>> getTeamSummary(@FieldMap Map<String, String> fields);

        @FormUrlEncoded @POST("api/sendVerifyCode")
        Call<BasicInfo<VerifyCodeInfo>> sendVerifyCode(@FieldMap Map<String, String> fields);

        @FormUrlEncoded @POST("api/loginBySmsCode")
        Call<BasicResult<NewLoginInfoV2>> loginBySmsCode(@FieldMap Map<String, String> fields);

        @FormUrlEncoded @POST("api/checkSmsCode")
        Call<BasicInfo<SMSCodeInfo>> checkSmsCode(@FieldMap Map<String, String> fields);

        @FormUrlEncoded @POST("api/registerWithRecommender")
        Call<BasicResult<SMSCodeInfoV2>> registerWithRecommender(@FieldMap Map<String, String> fields);

        @FormUrlEncoded @POST("api/verifyMobileByUid")
        Call<BasicResult<String>> verifyMobileByUid(@FieldMap Map<String, String> fields);

        @FormUrlEncoded @POST("api/submitMobileAuth")
        Call<BasicInfo<SMSCodeInfo>> submitMobileAuth(@FieldMap Map<String, String> fields);

        @FormUrlEncoded @POST("api/thirdPartyLogin")
        Call<BasicInfo<NewLoginInfo>> thirdPartyLogin(@FieldMap Map<String, String> fields);

        @FormUrlEncoded @POST("api/toggleOrderHide")
        Call<BasicInfo<OrderPrivacyInfo>> toggleOrderHide(@FieldMap Map<String, String> fields);

        @FormUrlEncoded @POST("api/getUserInfo")
        Call<BasicInfo<UsersInfoReal>> getUserInfo(@FieldMap Map<String, String> fields);

        @FormUrlEncoded @POST("api/updateUserInfo")
        Call<BasicInfo<String>> updateUserInfo(@FieldMap Map<String, String> fields);

        @FormUrlEncoded @POST("api/bindAccount")
        Call<BasicInfo<String>> bindAccount(@FieldMap Map<String, String> fields);

        @FormUrlEncoded @POST("api/fetchVersions")
        Call<BasicInfo<VersionsInfo>> fetchVersions(@FieldMap Map<String, String> fields);

        @FormUrlEncoded @POST("api/getNotices")
        Call<BasicResult<List<MsgListInfo>>> getNotices(@FieldMap Map<String, String> fields);

        @FormUrlEncoded @POST("api/markMessageRead")
        Call<BasicResult<String>> markMessageRead(@FieldMap Map<String, String> fields);

        @FormUrlEncoded @POST("api/getHotWords")
        Call<BasicResult<List<HotSearchInfo>>> getHotWords(@FieldMap Map<String, String> fields);

        @FormUrlEncoded @POST("api/getDouVideos")
        Call<BasicResult<List<DouVideoInfo>>> getDouVideos(@FieldMap Map<String, String> fields);

        @FormUrlEncoded @POST("api/getDouGoodsLink")
        Call<BasicResult<String>> getDouGoodsLink(@FieldMap Map<String, String> fields);

        @FormUrlEncoded @POST("api/transformLink")
        Call<BasicInfo<TransformInfo>> transformLink(@FieldMap Map<String, String> fields);

        @Streaming @GET
        Call<ResponseBody> downloadFile(@Url String url);

        /**
         * Posts to the same path as getUserInfo above; only the return type differs.
         */
        @FormUrlEncoded @POST("api/getUserInfo")
        Observable<BasicInfo<UsersInfoReal>> getUserInfoRx(@FieldMap Map<String, String> fields);

        @FormUrlEncoded @POST("api/getIncome")
        Observable<BasicInfo<LastMonthIncome>> getIncome(@FieldMap Map<String, String> fields);

        @FormUrlEncoded @POST("api/getMyApps")
        Observable<BasicResult<List<MyAppsBean>>> getMyApps(@FieldMap Map<String, String> fields);

        @FormUrlEncoded @POST("api/getExamineInfo")
        Observable<BasicInfo<ExamineInfo>> getExamineInfo(@FieldMap Map<String, String> fields);
    }
}
