/*
 * Binds InputSmsCodeActivity's views into its fields and routes clicks on the get-code button, the
 * verify text and the back arrow to target.onViewClicked. The constructor must run after the
 * activity has set its content, since every lookup is required and throws on a missing id or a
 * wrong view type. unbind must run once, afterwards, and clears both the fields and the listeners.
 */
package com.app.bfb.register_login.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;
import com.app.bfb.base.widget.view.ClearEditText;
import com.app.bfb.base.widget.view.CountDownTextView;

public class InputSmsCodeActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind uses it to detect a second call.
   */
  private InputSmsCodeActivity target;

  /**
   * Views that got listeners are kept here, apart from the target's fields, so unbind can detach
   * the listeners after the fields are cleared; the back arrow has no field at all.
   */
  private View btnGetCodeView;

  private View tvVerifyCodeView;

  private View ivBackView;

  @UiThread
  public InputSmsCodeActivity_ViewBinding(InputSmsCodeActivity target) {
    // Uses the window's decor view as the search root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InputSmsCodeActivity_ViewBinding(final InputSmsCodeActivity target, View source) {
    this.target = target;

    View view;
    // The three clickable views route to target.onViewClicked, which tells them apart by id.
    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    };
    view = Utils.findRequiredView(source, R.id.btn_get_code, "field 'btnGetCode' and method 'onViewClicked'");
    target.btnGetCode = Utils.castView(view, R.id.btn_get_code, "field 'btnGetCode'", CountDownTextView.class);
    btnGetCodeView = view;
    view.setOnClickListener(click);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_verify_code, "field 'tvVerifyCode' and method 'onViewClicked'");
    target.tvVerifyCode = Utils.castView(view, R.id.tv_verify_code, "field 'tvVerifyCode'", TextView.class);
    tvVerifyCodeView = view;
    view.setOnClickListener(click);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    target.tvErrorMsg = Utils.findRequiredViewAsType(source, R.id.tv_error_msg, "field 'tvErrorMsg'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
    view.setOnClickListener(click);
  }

  @Override
  @CallSuper
  public void unbind() {
    InputSmsCodeActivity target = this.target;
    // A second unbind throws instead of touching views it no longer holds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnGetCode = null;
    target.etCode = null;
    target.tvVerifyCode = null;
    target.tvHint = null;
    target.tvErrorMsg = null;

    btnGetCodeView.setOnClickListener(null);
    btnGetCodeView = null;
    tvVerifyCodeView.setOnClickListener(null);
    tvVerifyCodeView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
