/*
 * Fills the holder's two text views from an item view and clears them again on unbind; there are
 * no click listeners to undo.
 */
package com.app.bfb.user_setting.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.bfb.R;

/**
 * Binds an item_notice view to MemberFragment.NoticeAdapter.ViewHolder. ButterKnife finds it by the
 * holder's binary name plus "_ViewBinding" and calls the (holder, View) constructor.
 */
public class MemberFragment$NoticeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MemberFragment.NoticeAdapter.ViewHolder target;

  /**
   * Both lookups throw if tv_type or tv_title is missing or is not a TextView, so the item layout
   * must keep both ids.
   */
  @UiThread
  public MemberFragment$NoticeAdapter$ViewHolder_ViewBinding(MemberFragment.NoticeAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MemberFragment.NoticeAdapter.ViewHolder target = this.target;
    // A second unbind on the same binding throws, because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvType = null;
    target.tvTitle = null;
  }
}
