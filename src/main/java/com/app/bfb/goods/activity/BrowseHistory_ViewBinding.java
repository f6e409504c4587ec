/*
 * ButterKnife view binding for BrowseHistory. The constructor looks up the required views in
 * source, assigns them to the activity's fields, and wires top_btn to onViewClicked through a
 * debouncing listener; unbind nulls the fields and removes the listener. The single-argument form
 * uses the window's decor view as source, so the content view must be set before binding.
 */
package com.app.bfb.goods.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Binds BrowseHistory's views and its top_btn click, and releases them again in unbind.
 */
public class BrowseHistory_ViewBinding implements Unbinder {
   private BrowseHistory target;
   private View viewTopBtn;

   @UiThread
   public BrowseHistory_ViewBinding(BrowseHistory target) {
      this(target, target.getWindow().getDecorView());
   }

   @UiThread
   public BrowseHistory_ViewBinding(final BrowseHistory target, View source) {
      this.target = target;
      target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
      target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
      // One lookup serves both the topBtn field and the click. The view is kept so that unbind can
      // detach the listener.
      View view = Utils.findRequiredView(source, R.id.top_btn, "field 'topBtn' and method 'onViewClicked'");
      target.topBtn = Utils.castView(view, R.id.top_btn, "field 'topBtn'", ImageView.class);
      this.viewTopBtn = view;
      // DebouncingOnClickListener drops taps that follow one another too quickly before forwarding
      // to onViewClicked.
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onViewClicked(v);
         }
      });
      target.noData = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'noData'", ConstraintLayout.class);
   }

   @Override
   @CallSuper
   public void unbind() {
      BrowseHistory target = this.target;
      // A second unbind fails, because the first one clears target.
      if (target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      }
      this.target = null;
      target.recyclerView = null;
      target.refreshLayout = null;
      target.topBtn = null;
      target.noData = null;
      this.viewTopBtn.setOnClickListener(null);
      this.viewTopBtn = null;
   }
}
