/*
 * Binds the views of a CommodityDetail screen. The constructor looks each id up in the source view
 * and stores the result in the target's fields. It also gives five views click listeners that all
 * call target.onClick. The clickable views are kept here so that unbind can detach their listeners
 * and drop every reference to the target and its views. Binding must happen after the layout is
 * set, since each lookup is required, and unbind may run only once.
 */
package com.app.bfb.goods.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;
import com.app.bfb.base.widget.view.CircleTextProgressbar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class CommodityDetail_ViewBinding implements Unbinder {
   private CommodityDetail target;
   private View viewIvBack;
   private View viewTopBtn;
   private View viewTvBuy;
   private View viewTvGoHome;
   private View viewTvShare;

   @UiThread
   public CommodityDetail_ViewBinding(CommodityDetail target) {
      // Uses the window's decor view as the root, so every id is searched in the whole activity
      // layout.
      this(target, target.getWindow().getDecorView());
   }

   @UiThread
   public CommodityDetail_ViewBinding(final CommodityDetail target, View source) {
      this.target = target;
      // A required lookup fails with an error naming the field from the description string if the
      // id is absent or the view has another type.
      target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
      // tv_buy is both stored in a field and clickable, so one lookup serves both the cast and the
      // listener.
      View view = Utils.findRequiredView(source, R.id.tv_buy, "field 'tvBuy' and method 'onClick'");
      target.tvBuy = Utils.castView(view, R.id.tv_buy, "field 'tvBuy'", TextView.class);
      this.viewTvBuy = view;
      // ButterKnife's debouncing listener ignores clicks that come in quick succession, so a
      // double tap reaches onClick once.
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onClick(v);
         }
      });
      view = Utils.findRequiredView(source, R.id.top_btn, "field 'mTopBtn' and method 'onClick'");
      target.mTopBtn = Utils.castView(view, R.id.top_btn, "field 'mTopBtn'", ImageView.class);
      this.viewTopBtn = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onClick(v);
         }
      });
      target.mFlCompareHintTb = Utils.findRequiredView(source, R.id.fl_compare_hint_tb, "field 'mFlCompareHintTb'");
      target.mCtp = Utils.findRequiredViewAsType(source, R.id.ctp, "field 'mCtp'", CircleTextProgressbar.class);
      target.mTvCompareHintTb = Utils.findRequiredViewAsType(source, R.id.tv_compare_hint_tb, "field 'mTvCompareHintTb'", TextView.class);
      target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
      // The back, home and share buttons get click handling but no field in the target.
      view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
      this.viewIvBack = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onClick(v);
         }
      });
      view = Utils.findRequiredView(source, R.id.tv_goHome, "method 'onClick'");
      this.viewTvGoHome = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onClick(v);
         }
      });
      view = Utils.findRequiredView(source, R.id.tv_share, "method 'onClick'");
      this.viewTvShare = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onClick(v);
         }
      });
   }

   @Override
   @CallSuper
   public void unbind() {
      CommodityDetail target = this.target;
      // A second unbind finds target already null and throws instead of clearing twice.
      if (target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         this.target = null;
         target.mRecyclerView = null;
         target.tvBuy = null;
         target.mTopBtn = null;
         target.mFlCompareHintTb = null;
         target.mCtp = null;
         target.mTvCompareHintTb = null;
         target.mRefreshLayout = null;
         // Removing the listeners ends the views' references to the target, so the activity can be
         // freed even if a view outlives it.
         this.viewTvBuy.setOnClickListener(null);
         this.viewTvBuy = null;
         this.viewTopBtn.setOnClickListener(null);
         this.viewTopBtn = null;
         this.viewIvBack.setOnClickListener(null);
         this.viewIvBack = null;
         this.viewTvGoHome.setOnClickListener(null);
         this.viewTvGoHome = null;
         this.viewTvShare.setOnClickListener(null);
         this.viewTvShare = null;
      }
   }
}
