/*
 * Binds one list row of SubTeamListActivity's adapter: eighteen fields get the row's views, and
 * six views send clicks to the holder's onViewClicked. Those six are the whole row plus five copy
 * buttons. Unlike the activity bindings, it has only the two-argument constructor, so the caller
 * supplies the row's root view and lookups search that row rather than a window. Each lookup is
 * required, so a row layout missing an id makes construction throw. unbind, allowed once, nulls
 * all eighteen fields and then removes the six listeners.
 */
package com.app.bfb.team.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;

/**
 * Binding of SubTeamListActivity.SubTeamAdapter.ViewHolder. ButterKnife looks it up by the nested
 * class's binary name plus "_ViewBinding", hence the '$' in this class name.
 */
public class SubTeamListActivity$SubTeamAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Cleared first in unbind; a null here means the row was already unbound.
   */
  private SubTeamListActivity.SubTeamAdapter.ViewHolder target;

  /**
   * Views that carry listeners are kept separately. Five of them, the root and four copy buttons,
   * have no field on the holder, so these are the only references unbind has for detaching them.
   */
  private View rootView;

  private View copyInviteCodeView;

  private View copyMobileView;

  private View copyWechatView;

  private View copyQqView;

  private View copyNicknameView;

  @UiThread
  public SubTeamListActivity$SubTeamAdapter$ViewHolder_ViewBinding(final SubTeamListActivity.SubTeamAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.tvInviteCode = Utils.findRequiredViewAsType(source, R.id.tv_invite_code, "field 'tvInviteCode'", TextView.class);
    target.tvRegisterTime = Utils.findRequiredViewAsType(source, R.id.tv_register_time, "field 'tvRegisterTime'", TextView.class);
    target.tvLoginTime = Utils.findRequiredViewAsType(source, R.id.tv_login_time, "field 'tvLoginTime'", TextView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
    target.tvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
    // The mobile copy button is the one click target that also gets a field, through castView to
    // TextView.
    view = Utils.findRequiredView(source, R.id.tv_copy_mobile, "field 'tvCopyMobile' and method 'onViewClicked'");
    target.tvCopyMobile = Utils.castView(view, R.id.tv_copy_mobile, "field 'tvCopyMobile'", TextView.class);
    copyMobileView = view;
    // Each click view gets its own listener instance here, but all of them call the same
    // onViewClicked, which receives the clicked view to tell them apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvQQ = Utils.findRequiredViewAsType(source, R.id.tv_qq, "field 'tvQQ'", TextView.class);
    target.tvWechat = Utils.findRequiredViewAsType(source, R.id.tv_wechat, "field 'tvWechat'", TextView.class);
    target.ivRole = Utils.findRequiredViewAsType(source, R.id.iv_role, "field 'ivRole'", ImageView.class);
    // The ll rows are kept as plain Views without a type check.
    target.llNickname = Utils.findRequiredView(source, R.id.ll_nickname, "field 'llNickname'");
    target.llMobile = Utils.findRequiredView(source, R.id.ll_mobile, "field 'llMobile'");
    target.llInviteCode = Utils.findRequiredView(source, R.id.ll_invite_code, "field 'llInviteCode'");
    target.llQQ = Utils.findRequiredView(source, R.id.ll_qq, "field 'llQQ'");
    target.llWechat = Utils.findRequiredView(source, R.id.ll_wechat, "field 'llWechat'");
    target.tvTextTeamNumber = Utils.findRequiredViewAsType(source, R.id.tv_text_team_number, "field 'tvTextTeamNumber'", TextView.class);
    // This field takes the view with id tv_this_month_shopping_count.
    target.tvThisMonthEstimateIncome = Utils.findRequiredViewAsType(source, R.id.tv_this_month_shopping_count, "field 'tvThisMonthEstimateIncome'", TextView.class);
    // A tap on the row that no child handles reaches onViewClicked with the root view.
    view = Utils.findRequiredView(source, R.id.root, "method 'onViewClicked'");
    rootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The remaining copy buttons bind only a click, with no field.
    view = Utils.findRequiredView(source, R.id.tv_copy_invite_code, "method 'onViewClicked'");
    copyInviteCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_copy_wechat, "method 'onViewClicked'");
    copyWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_copy_qq, "method 'onViewClicked'");
    copyQqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_copy_nickname, "method 'onViewClicked'");
    copyNicknameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SubTeamListActivity.SubTeamAdapter.ViewHolder target = this.target;
    // A second unbind throws instead of passing unnoticed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHead = null;
    target.tvNickname = null;
    target.tvInviteCode = null;
    target.tvRegisterTime = null;
    target.tvLoginTime = null;
    target.tvTotal = null;
    target.tvMobile = null;
    target.tvCopyMobile = null;
    target.tvQQ = null;
    target.tvWechat = null;
    target.ivRole = null;
    target.llNickname = null;
    target.llMobile = null;
    target.llInviteCode = null;
    target.llQQ = null;
    target.llWechat = null;
    target.tvTextTeamNumber = null;
    target.tvThisMonthEstimateIncome = null;

    // After this, the row views hold no reference back to the holder through a listener.
    copyMobileView.setOnClickListener(null);
    copyMobileView = null;
    rootView.setOnClickListener(null);
    rootView = null;
    copyInviteCodeView.setOnClickListener(null);
    copyInviteCodeView = null;
    copyWechatView.setOnClickListener(null);
    copyWechatView = null;
    copyQqView.setOnClickListener(null);
    copyQqView = null;
    copyNicknameView.setOnClickListener(null);
    copyNicknameView = null;
  }
}
