/*
 * Continues a Taobao authorization from DouVideoPlayActivity once the Alibaba Baichuan login
 * returns. On success it opens TbAuthActivity with the message from the earlier server result; on
 * failure it shows the auth_fail text as a toast.
 */
package com.app.bfb.goods.activity;

import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.app.bfb.R;
import com.app.bfb.base.MainApplication;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.web_view.TbAuthActivity;

import unnamed.ToastUtils;

class TaobaoLoginCallback implements AlibcLoginCallback {
   final DouVideoPlayActivity activity;
   final BasicResult result;

   TaobaoLoginCallback(DouVideoPlayActivity activity, BasicResult result) {
      this.activity = activity;
      this.result = result;
   }

   @Override
   public void onFailure(int code, String msg) {
      // Takes the string from the application instance, so this path does not touch the activity.
      ToastUtils.show(MainApplication.instance.getString(R.string.auth_fail));
   }

   @Override
   public void onSuccess(int code, String openId, String nick) {
      // The server message is the second argument to TbAuthActivity.start, and REQUEST_TB_AUTH is
      // the request code that the result comes back to the activity with.
      TbAuthActivity.start(this.activity, this.result.meta.msg, DouVideoPlayActivity.REQUEST_TB_AUTH);
   }
}
