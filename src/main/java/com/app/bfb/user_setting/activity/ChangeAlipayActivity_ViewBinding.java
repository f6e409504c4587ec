/*
 * Connects ChangeAlipayActivity's annotated fields to views in its layout and clears them again.
 * The one-argument constructor searches the window's decor view, and the two-argument one looks up
 * each id in the given source view, checks its type and stores it in the matching field. unbind
 * sets every field back to null and can run only once.
 */
package com.app.bfb.user_setting.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.bfb.R;
import com.app.bfb.base.widget.view.CountDownTextView;

public class ChangeAlipayActivity_ViewBinding implements Unbinder {
  private ChangeAlipayActivity target;

  @UiThread
  public ChangeAlipayActivity_ViewBinding(ChangeAlipayActivity target) {
    // The decor view holds what setContentView installed, so binding must follow that call, as it
    // does in onCreate.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeAlipayActivity_ViewBinding(ChangeAlipayActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not of the given class;
    // the quoted field name goes into that error message.
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.realName = Utils.findRequiredViewAsType(source, R.id.real_name, "field 'realName'", TextView.class);
    target.alipay = Utils.findRequiredViewAsType(source, R.id.alipay, "field 'alipay'", TextView.class);
    target.alipayTextLayout = Utils.findRequiredViewAsType(source, R.id.alipayTextLayout, "field 'alipayTextLayout'", LinearLayout.class);
    target.hintText = Utils.findRequiredViewAsType(source, R.id.hintText, "field 'hintText'", TextView.class);
    target.alipayName = Utils.findRequiredViewAsType(source, R.id.alipayName, "field 'alipayName'", EditText.class);
    target.alipayAccount = Utils.findRequiredViewAsType(source, R.id.alipayAccount, "field 'alipayAccount'", EditText.class);
    target.mobileText = Utils.findRequiredViewAsType(source, R.id.mobileText, "field 'mobileText'", TextView.class);
    // verificationCode is declared as a plain View, so it is looked up without a type check.
    target.verificationCode = Utils.findRequiredView(source, R.id.verificationCode, "field 'verificationCode'");
    target.alipayEditLayout = Utils.findRequiredViewAsType(source, R.id.alipayEditLayout, "field 'alipayEditLayout'", LinearLayout.class);
    target.verificationEdit = Utils.findRequiredViewAsType(source, R.id.verification_edit, "field 'verificationEdit'", EditText.class);
    target.getCode = Utils.findRequiredViewAsType(source, R.id.getCode, "field 'getCode'", CountDownTextView.class);
    target.submitBtn = Utils.findRequiredViewAsType(source, R.id.submit_btn, "field 'submitBtn'", Button.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeAlipayActivity target = this.target;
    // target is cleared before the fields, so a second unbind throws instead of running again;
    // @CallSuper requires overrides to call this.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleText = null;
    target.realName = null;
    target.alipay = null;
    target.alipayTextLayout = null;
    target.hintText = null;
    target.alipayName = null;
    target.alipayAccount = null;
    target.mobileText = null;
    target.verificationCode = null;
    target.alipayEditLayout = null;
    target.verificationEdit = null;
    target.getCode = null;
    target.submitBtn = null;
    target.rootLayout = null;
  }
}
