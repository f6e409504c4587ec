/*
 * Binds StartLoginPage's views into its fields and hooks seven of them to one shared click
 * listener. cbAgreement and hint2 only get fields, and cvNoNet is kept as a plain View with no
 * type check. Each lookup is required, so the constructor throws if the layout lacks an id or
 * holds the wrong view type there. Construction wires everything in one pass; unbind, called once,
 * clears the nine fields and then detaches the seven listeners through the views saved in this
 * object.
 */
package com.app.bfb.register_login.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;

public class StartLoginPage_ViewBinding implements Unbinder {
  /**
   * Held until unbind, which nulls it first so that a second call is caught.
   */
  private StartLoginPage target;

  /**
   * Clickable views are kept here so unbind can remove their listeners without going through the
   * target's fields.
   */
  private View wxFrameLayoutView;

  private View qqTvView;

  private View pwdTvView;

  private View ivCloseView;

  private View mobileTvView;

  private View mobileFrameLayoutView;

  private View cvNoNetView;

  @UiThread
  public StartLoginPage_ViewBinding(StartLoginPage target) {
    // The decor view covers the whole window, so this works only once setContentView has run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StartLoginPage_ViewBinding(final StartLoginPage target, View source) {
    this.target = target;

    View view;
    // Every clickable view routes to target.onViewClicked, which tells them apart by id.
    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Runs inside the debounced handler, so a rapid repeat click is dropped before it reaches
        // the activity.
        target.onViewClicked(clicked);
      }
    };
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    ivCloseView = view;
    view.setOnClickListener(click);
    // The checkbox has no click binding; only the field is set.
    target.cbAgreement = Utils.findRequiredViewAsType(source, R.id.cb_agreement, "field 'cbAgreement'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.mobileTv, "field 'mobileTv' and method 'onViewClicked'");
    target.mobileTv = Utils.castView(view, R.id.mobileTv, "field 'mobileTv'", TextView.class);
    mobileTvView = view;
    view.setOnClickListener(click);
    view = Utils.findRequiredView(source, R.id.mobileFrameLayout, "field 'mobileFrameLayout' and method 'onViewClicked'");
    target.mobileFrameLayout = Utils.castView(view, R.id.mobileFrameLayout, "field 'mobileFrameLayout'", FrameLayout.class);
    mobileFrameLayoutView = view;
    view.setOnClickListener(click);
    view = Utils.findRequiredView(source, R.id.wxFrameLayout, "field 'wxFrameLayout' and method 'onViewClicked'");
    target.wxFrameLayout = Utils.castView(view, R.id.wxFrameLayout, "field 'wxFrameLayout'", FrameLayout.class);
    wxFrameLayoutView = view;
    view.setOnClickListener(click);
    view = Utils.findRequiredView(source, R.id.qqTv, "field 'qqTv' and method 'onViewClicked'");
    target.qqTv = Utils.castView(view, R.id.qqTv, "field 'qqTv'", TextView.class);
    qqTvView = view;
    view.setOnClickListener(click);
    view = Utils.findRequiredView(source, R.id.pwdTv, "field 'pwdTv' and method 'onViewClicked'");
    target.pwdTv = Utils.castView(view, R.id.pwdTv, "field 'pwdTv'", TextView.class);
    pwdTvView = view;
    view.setOnClickListener(click);
    target.hint2 = Utils.findRequiredViewAsType(source, R.id.hint2, "field 'hint2'", TextView.class);
    // cvNoNet is assigned the raw View, so no castView type check applies to it.
    view = Utils.findRequiredView(source, R.id.cv_no_net, "field 'cvNoNet' and method 'onViewClicked'");
    target.cvNoNet = view;
    cvNoNetView = view;
    view.setOnClickListener(click);
  }

  @Override
  @CallSuper
  public void unbind() {
    StartLoginPage target = this.target;
    // Calling unbind twice throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivClose = null;
    target.cbAgreement = null;
    target.mobileTv = null;
    target.mobileFrameLayout = null;
    target.wxFrameLayout = null;
    target.qqTv = null;
    target.pwdTv = null;
    target.hint2 = null;
    target.cvNoNet = null;

    // Listeners are detached after the fields are cleared; the order between the two groups does
    // not matter, since each group uses its own references.
    wxFrameLayoutView.setOnClickListener(null);
    wxFrameLayoutView = null;
    qqTvView.setOnClickListener(null);
    qqTvView = null;
    pwdTvView.setOnClickListener(null);
    pwdTvView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    mobileTvView.setOnClickListener(null);
    mobileTvView = null;
    mobileFrameLayoutView.setOnClickListener(null);
    mobileFrameLayoutView = null;
    cvNoNetView.setOnClickListener(null);
    cvNoNetView = null;
  }
}
