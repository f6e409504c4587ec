/*
 * ButterKnife view binding for CouponActivity. It assigns the seek text view and routes clicks on
 * seek and backBtn to onViewClicked, each through a debouncing listener. unbind clears the field
 * and both listeners, and throws if it is called twice.
 */
package com.app.bfb.goods.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;

/**
 * Binds CouponActivity's search box and the backBtn/seek clicks, and releases them in unbind.
 */
public class CouponActivity_ViewBinding implements Unbinder {
   private CouponActivity target;
   private View viewSeek;
   private View viewBackBtn;

   @UiThread
   public CouponActivity_ViewBinding(CouponActivity target) {
      this(target, target.getWindow().getDecorView());
   }

   @UiThread
   public CouponActivity_ViewBinding(final CouponActivity target, View source) {
      this.target = target;
      // seek is both a field and a click source. Its view is kept so that unbind can detach the
      // listener.
      View view = Utils.findRequiredView(source, R.id.seek, "field 'seek' and method 'onViewClicked'");
      target.seek = Utils.castView(view, R.id.seek, "field 'seek'", TextView.class);
      this.viewSeek = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onViewClicked(v);
         }
      });
      // backBtn has no field, only the click, so it is held just in viewBackBtn for unbind.
      view = Utils.findRequiredView(source, R.id.backBtn, "method 'onViewClicked'");
      this.viewBackBtn = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onViewClicked(v);
         }
      });
   }

   @Override
   @CallSuper
   public void unbind() {
      CouponActivity target = this.target;
      if (target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      }
      // target is cleared first, so any later unbind throws.
      this.target = null;
      target.seek = null;
      this.viewSeek.setOnClickListener(null);
      this.viewSeek = null;
      this.viewBackBtn.setOnClickListener(null);
      this.viewBackBtn = null;
   }
}
