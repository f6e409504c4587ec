/*
 * Finishes a video download started from DouVideoPlayActivity. On success it has the media scanner
 * index the saved file, closes the download dialog, stops the timeout timer and shows a
 * DouVideoDialog carrying the video's guide_article. On failure it closes the dialog, stops the
 * timer and shows a toast. Progress reports are ignored.
 */
package com.app.bfb.goods.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import cc.shinichi.library.tool.utility.file.SingleMediaScanner;

import com.app.bfb.base.MainApplication;
import com.app.bfb.goods.entities.DouVideoInfo;
import com.app.bfb.share.widget.dialog.DouVideoDialog;

import java.io.File;

import unnamed.DownloadCallback;
import unnamed.ToastUtils;

class VideoDownloadCallback implements DownloadCallback {
   final DouVideoPlayActivity activity;
   final DouVideoInfo info;

   VideoDownloadCallback(DouVideoPlayActivity activity, DouVideoInfo info) {
      this.activity = activity;
      this.info = info;
   }

   @Override
   public void onDownloadFailed(String msg) {
      this.activity.downloadDialog.dismiss();
      // The timer may be null; cancelling it keeps DownloadTimeoutTimer.onFinish from cancelling a
      // call that has already ended.
      if (this.activity.downloadTimer != null) {
         this.activity.downloadTimer.cancel();
      }

      ToastUtils.show("下载失败");
   }

   @Override
   public void onDownloaded(File file) {
      // 通知相册扫描新保存的视频
      if (Build.VERSION.SDK_INT >= 29) {
         // API 29 and up use SingleMediaScanner with an empty finish listener; the scan-file
         // broadcast is used only below that.
         new SingleMediaScanner(MainApplication.instance, file.getPath(), new SingleMediaScanner.ScanListener() {
            @Override
            public void onScanFinish() {
            }
         });
      } else {
         DouVideoPlayActivity host = this.activity;
         StringBuilder uri = new StringBuilder();
         uri.append("file://");
         uri.append(file.getPath());
         host.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse(uri.toString())));
      }

      // Closing the dialog here also makes a late timer finish a no-op, since onFinish checks
      // isShowing first.
      this.activity.downloadDialog.dismiss();
      if (this.activity.downloadTimer != null) {
         this.activity.downloadTimer.cancel();
      }

      DouVideoDialog dialog = new DouVideoDialog(this.activity, "视频已保存至相册", "点击去微信粘贴，即可粘贴视频文案哦！", this.info.guide_article);
      dialog.show();
   }

   @Override
   public void onProgress(int progress) {
   }
}
