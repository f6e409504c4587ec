/*
 * Handles the storage permission result for DouVideoPlayActivity by showing the given
 * PermissionDialog in either case; a denial first shows a toast with the storage_permission_denied
 * text.
 */
package com.app.bfb.goods.activity;

import com.app.bfb.R;
import com.blankj.utilcode.util.PermissionUtils;

import unnamed.PermissionDialog;
import unnamed.ToastUtils;

class StoragePermissionCallback implements PermissionUtils.SimpleCallback {
   final DouVideoPlayActivity activity;
   final PermissionDialog dialog;

   StoragePermissionCallback(DouVideoPlayActivity activity, PermissionDialog dialog) {
      this.activity = activity;
      this.dialog = dialog;
   }

   @Override
   public void onDenied() {
      ToastUtils.show(this.activity.getString(R.string.storage_permission_denied));
      // The dialog is shown after a denial too, not only after a grant.
      this.dialog.show();
   }

   @Override
   public void onGranted() {
      this.dialog.show();
   }
}
