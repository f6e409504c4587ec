/*
 * Plays a video from the Gson "info" extra that start writes, on a loop, and offers two actions.
 * Save asks for storage permission through a PermissionDialog whose action is download. download
 * shows a blocking spinner, starts a timer that holds the request, and streams the response into
 * the public Movies folder on a worker thread. Progress, success and failure reach a
 * VideoDownloadCallback on the main thread. Buy requests the goods' link and opens it in
 * WebViewActivity; code 50030 goes through a Taobao login first, and an OK result under
 * REQUEST_TB_AUTH runs buy again.
 */
package com.app.bfb.goods.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.Nullable;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.goods.entities.DouVideoInfo;
import com.app.bfb.web_view.WebViewActivity;
import com.blankj.utilcode.util.PermissionUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;
import unnamed.ApiCallback;
import unnamed.ApiClient;
import unnamed.DownloadCallback;
import unnamed.GsonHelper;
import unnamed.PermissionDialog;
import unnamed.ToastUtils;

/**
 * Plays one short video (extra "info", JSON of DouVideoInfo); "save" downloads it to the shared
 * Movies folder, "buy" opens the goods' link (asking for Taobao authorisation first if needed).
 */
public class DouVideoPlayActivity extends BaseActivity {

    /**
     * Request code matched in onActivityResult; a RESULT_OK under it retries buy.
     */
    static final int REQUEST_TB_AUTH = 1;

    /**
     * Decoded once in onCreate; download reads its video_url and id, and buy reads its goods_id.
     */
    DouVideoInfo info;
    /**
     * Holds only a spinner and is not cancelable, so back or an outside touch cannot close it
     * while a download runs.
     */
    Dialog downloadDialog;
    /**
     * Holds the timer of the latest download; each call replaces it.
     */
    CountDownTimer downloadTimer;
    VideoView videoView;

    public static void start(Context context, DouVideoInfo info) {
        // The info travels as a JSON string, which onCreate parses back with the same Gson.
        context.startActivity(new Intent(context, DouVideoPlayActivity.class)
                .putExtra("info", GsonHelper.getGson().toJson(info)));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dou_video_play);
        // Requires the "info" extra that start writes.
        info = GsonHelper.getGson().fromJson(getIntent().getStringExtra("info"), DouVideoInfo.class);

        downloadDialog = new Dialog(this);
        downloadDialog.setContentView(new ProgressBar(this));
        downloadDialog.setCancelable(false);

        ((TextView) findViewById(R.id.tv_title)).setText(info.title);
        videoView = findViewById(R.id.video_view);
        videoView.setVideoPath(info.video_url);
        // Looping is switched on once the player is prepared, so the clip restarts by itself after
        // each play-through.
        videoView.setOnPreparedListener(mp -> mp.setLooping(true));
        // Called before preparation finishes; VideoView keeps the request and begins playback once
        // it is prepared.
        videoView.start();

        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.btn_save).setOnClickListener(v -> {
            // download is handed to the dialog as its action, and the dialog is then handed to the
            // permission callback below.
            PermissionDialog permissionDialog = new PermissionDialog(this, getString(R.string.save_video),
                    getString(R.string.save_video_hint), this::download);
            // The outcome of the WRITE_EXTERNAL_STORAGE request is routed to
            // StoragePermissionCallback, together with this screen and the dialog.
            PermissionUtils.permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .callback(new StoragePermissionCallback(this, permissionDialog))
                    .request();
        });
        findViewById(R.id.btn_buy).setOnClickListener(v -> buy());
    }

    /**
     * Must be called on the main thread because it shows a dialog; network and disk work move to a
     * worker thread, and each callback method is reached through runOnUiThread.
     */
    void download() {
        downloadDialog.show();
        Call<ResponseBody> call = ApiClient.getInstance().downloadFile(info.video_url);
        // The timer starts before the request runs and is given the same call object that the
        // worker thread executes.
        downloadTimer = new DownloadTimeoutTimer(this, 30000, 1000, call).start();
        // Saved as id.mp4 in the public Movies directory, so downloading the same video again
        // overwrites the earlier file.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), info.id + ".mp4");
        // The result of mkdirs is ignored: it is false when the folder already exists, and a
        // folder that cannot be made shows up as an exception from FileOutputStream, which the
        // catch handles.
        file.getParentFile().mkdirs();
        DownloadCallback callback = new VideoDownloadCallback(this, info);
        // Runs the request and the file write off the main thread; results go back to it.
        new Thread(() -> {
            try {
                // Blocking execute is fine here only because this runs on the worker thread;
                // Android rejects network calls on the main thread.
                Response<ResponseBody> response = call.execute();
                if (!response.isSuccessful() || response.body() == null) {
                    // A non-2xx status or a missing body is reported as, for example, "HTTP 404",
                    // and no file is created.
                    runOnUiThread(() -> callback.onDownloadFailed("HTTP " + response.code()));
                    return;
                }
                ResponseBody body = response.body();
                // OkHttp returns -1 when the server sends no length, which turns off the progress
                // reports below.
                long total = body.contentLength();
                long done = 0;
                // Both streams close when the block ends, even on an exception, before
                // onDownloaded or the catch runs.
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) != -1; ) {
                        out.write(buf, 0, n);
                        done += n;
                        if (total > 0) {
                            // Long arithmetic keeps done * 100 from overflowing; for example,
                            // 4,194,304 of 8,388,608 bytes gives 50. One update is posted for each
                            // read of up to 8 KB, even when the percentage is unchanged.
                            int progress = (int) (done * 100 / total);
                            runOnUiThread(() -> callback.onProgress(progress));
                        }
                    }
                }
                // Reached only after end of stream, with both streams already closed.
                runOnUiThread(() -> callback.onDownloaded(file));
            } catch (Exception e) {
                // A failure in execute, in reading or in writing removes the partial file, so no
                // truncated video stays in Movies; a null exception message is reported as "null".
                file.delete();
                runOnUiThread(() -> callback.onDownloadFailed(String.valueOf(e.getMessage())));
            }
        }).start();
    }

    /**
     * Shows loadingDialog and requests the goods' link; meta.code chooses between opening it, a
     * Taobao login and a toast. onActivityResult also calls this after a successful authorisation.
     */
    private void buy() {
        Map<String, String> param = new HashMap<>();
        param.put("goods_id", String.valueOf(info.goods_id));
        loadingDialog.show();
        ApiClient.getInstance().getDouGoodsLink(param, new ApiCallback<BasicResult<String>>() {
            @Override
            public void onSuccess(BasicResult<String> result) {
                loadingDialog.dismiss();
                if (result.meta.code == 200) {
                    // results holds the url to open.
                    WebViewActivity.start(DouVideoPlayActivity.this, result.results);
                } else if (result.meta.code == 50030) {
                    // meta.msg is the Taobao authorisation url; TaobaoLoginCallback opens it after login.
                    AlibcLogin.getInstance().showLogin(new TaobaoLoginCallback(DouVideoPlayActivity.this, result));
                } else {
                    ToastUtils.show(result.meta.msg);
                }
            }

            @Override
            public void onFailure(String e) {
                loadingDialog.dismiss();
                ToastUtils.show(e);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the Taobao authorisation request is handled here; every result first goes through
        // the superclass call above.
        if (requestCode == REQUEST_TB_AUTH) {
            if (resultCode == Activity.RESULT_OK) {
                ToastUtils.show(getString(R.string.auth_success));
                // Repeats the whole link request now that authorisation has succeeded.
                buy();
            } else {
                // On failure, the message comes from the returned Intent's "DATA" extra when an
                // Intent came back, otherwise from the auth_fail string.
                ToastUtils.show(data != null ? data.getStringExtra("DATA") : getString(R.string.auth_fail));
            }
        }
    }
}
