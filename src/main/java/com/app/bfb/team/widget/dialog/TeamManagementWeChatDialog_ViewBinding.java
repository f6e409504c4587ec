/*
 * Wires the views of the team-management WeChat dialog layout into the dialog's fields and routes
 * clicks on its three copy buttons to the dialog's single onViewClicked. The constructor must run
 * on the UI thread after the layout is inflated, and each required lookup throws if an id is
 * missing or the view has the wrong type. unbind undoes the same fields and listeners and can
 * succeed only once per binding.
 */
package com.app.bfb.team.widget.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;

/**
 * The dialog calls ButterKnife.bind(this, view), the bind(Object, View) overload, which looks up
 * the (TeamManagementWeChatDialog, View) constructor.
 */
public class TeamManagementWeChatDialog_ViewBinding implements Unbinder {
  /**
   * Held until unbind so it can null the dialog's fields; null afterwards marks the binding as
   * already cleared.
   */
  private TeamManagementWeChatDialog target;

  /**
   * The three click-bound views are kept here as well, so unbind can still detach their listeners
   * after the dialog's own fields are nulled.
   */
  private View copySupMobileView;

  private View copyWeCateView;

  private View copyMobileView;

  /**
   * Fills all ten fields in layout order; the first missing id or wrong view type stops binding
   * with an exception naming that field, so a layout change must keep every id.
   */
  @UiThread
  public TeamManagementWeChatDialog_ViewBinding(final TeamManagementWeChatDialog target, View source) {
    this.target = target;

    View view;
    target.linear = Utils.findRequiredViewAsType(source, R.id.linear, "field 'linear'", LinearLayout.class);
    target.recommendImg = Utils.findRequiredViewAsType(source, R.id.recommendImg, "field 'recommendImg'", ImageView.class);
    target.recommendMobileTv = Utils.findRequiredViewAsType(source, R.id.recommendMobileTv, "field 'recommendMobileTv'", TextView.class);
    // Looked up as a plain View first so that one reference can be cast into the field and also
    // kept for unbinding; the description names both the field and the method for error messages.
    view = Utils.findRequiredView(source, R.id.copySupMobile, "field 'copySupMobile' and method 'onViewClicked'");
    target.copySupMobile = Utils.castView(view, R.id.copySupMobile, "field 'copySupMobile'", TextView.class);
    copySupMobileView = view;
    // DebouncingOnClickListener ignores clicks that arrive before its posted reset runs, so a
    // quick double tap fires once; all three buttons pass the clicked view, which is what lets
    // onViewClicked tell them apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.weChatTv = Utils.findRequiredViewAsType(source, R.id.weChatTv, "field 'weChatTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.copyWeCate, "field 'copyWeCate' and method 'onViewClicked'");
    target.copyWeCate = Utils.castView(view, R.id.copyWeCate, "field 'copyWeCate'", TextView.class);
    copyWeCateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.superiorRecommendImg = Utils.findRequiredViewAsType(source, R.id.superiorRecommendImg, "field 'superiorRecommendImg'", ImageView.class);
    target.superiorRecommendMobileTv = Utils.findRequiredViewAsType(source, R.id.superiorRecommendMobileTv, "field 'superiorRecommendMobileTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.copyMobile, "field 'copyMobile' and method 'onViewClicked'");
    target.copyMobile = Utils.castView(view, R.id.copyMobile, "field 'copyMobile'", TextView.class);
    copyMobileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Last lookup; if tv_tips is absent, every earlier field and listener has already been set
    // before the exception.
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
  }

  /**
   * Nulls the dialog's ten view fields and removes the three click listeners, so the dialog stops
   * holding views and receiving clicks; a second call throws.
   */
  @Override
  @CallSuper
  public void unbind() {
    TeamManagementWeChatDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Reading into a local and nulling the field first is what makes the binding single-use.
    this.target = null;

    target.linear = null;
    target.recommendImg = null;
    target.recommendMobileTv = null;
    target.copySupMobile = null;
    target.weChatTv = null;
    target.copyWeCate = null;
    target.superiorRecommendImg = null;
    target.superiorRecommendMobileTv = null;
    target.copyMobile = null;
    target.tvTips = null;

    // Listeners are removed through the kept references, because the dialog's copy fields were
    // nulled just above.
    copySupMobileView.setOnClickListener(null);
    copySupMobileView = null;
    copyWeCateView.setOnClickListener(null);
    copyWeCateView = null;
    copyMobileView.setOnClickListener(null);
    copyMobileView = null;
  }
}
