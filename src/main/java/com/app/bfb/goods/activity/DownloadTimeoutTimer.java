/*
 * Cancels a video download on a DouVideoPlayActivity if it is still running when the countdown
 * ends; a download dialog that is still showing is taken as the sign that the download has not
 * finished.
 */
package com.app.bfb.goods.activity;

import android.os.CountDownTimer;

import retrofit2.Call;

class DownloadTimeoutTimer extends CountDownTimer {
   final DouVideoPlayActivity activity;
   final Call call;

   DownloadTimeoutTimer(DouVideoPlayActivity activity, long millisInFuture, long countDownInterval, Call call) {
      // millisInFuture is the timeout; countDownInterval only paces onTick, which does nothing.
      super(millisInFuture, countDownInterval);
      this.activity = activity;
      this.call = call;
   }

   // 超时仍在下载时关闭弹窗并取消请求
   @Override
   public void onFinish() {
      if (this.activity.downloadDialog.isShowing()) {
         this.activity.downloadDialog.dismiss();
         this.call.cancel();
      }

   }

   @Override
   public void onTick(long millisUntilFinished) {
   }
}
