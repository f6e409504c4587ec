/*
 * Watches one Glide image load on the CommodityDetail screen. A failed load removes its ImageView
 * from the activity's imageContainer, and a successful one lets Glide show the image as usual.
 */
package com.app.bfb.goods.activity;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

class DetailImageLoadListener implements RequestListener {
   final CommodityDetail activity;
   final ImageView imageView;

   DetailImageLoadListener(CommodityDetail activity, ImageView imageView) {
      this.activity = activity;
      this.imageView = imageView;
   }

   @Override
   public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
      this.activity.imageContainer.removeView(this.imageView);
      // Returning true tells Glide the failure is handled, so Glide does not apply an error
      // placeholder to the target.
      return true;
   }

   @Override
   public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
      // The raw RequestListener passes an Object, which is cast to Drawable, so this listener must
      // be used only for drawable loads.
      return this.onResourceReady((Drawable) resource, model, target, dataSource, isFirstResource);
   }

   public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
      // Returning false lets Glide set the drawable on the target itself.
      return false;
   }
}
