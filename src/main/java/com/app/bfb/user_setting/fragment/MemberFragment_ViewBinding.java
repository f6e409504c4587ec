/*
 * Connects a MemberFragment to the views inside an inflated layout, and later disconnects it. The
 * constructor looks up each view by resource id under the given root. It writes forty of them into
 * fields on the fragment and attaches debouncing click listeners to twenty-five of them. Every
 * listener forwards to the same fragment method, onViewClicked, which receives the clicked view.
 * The binding keeps its own reference to each clicked view, so unbind can detach those listeners
 * and clear the fragment's fields. unbind may run only once per binding; a second call throws.
 */
package com.app.bfb.user_setting.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;
import com.app.bfb.base.widget.view.CustomFlipper;
import com.app.bfb.user_setting.widget.bar.CustomSeekBarView;
import com.google.android.flexbox.FlexboxLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Implements Unbinder so the owner can release every view reference and listener through a single
 * unbind call, without knowing which views were bound.
 */
public class MemberFragment_ViewBinding implements Unbinder {
  /**
   * The fragment that receives the views and the click callbacks. It is non-null from construction
   * until unbind, and unbind uses null here to detect a repeated call.
   */
  private MemberFragment target;

  /**
   * Each of these View fields holds a view that got a click listener. They are kept separately
   * from the fragment's fields because fifteen of these views have no fragment field at all, and
   * unbind still has to reach every one of them to remove its listener.
   */
  private View portraitView;

  private View wechatView;

  private View backgroundView;

  private View upgradeConstraintView;

  private View balanceConstraintView;

  private View downloadArrowView;

  private View khMonthOneView;

  private View khMonthTwoView;

  private View khMonthThreeView;

  private View khRuleView;

  private View setImgView;

  private View teamManagementView;

  private View bindingAlipayView;

  private View allOrderView;

  private View copyLayoutView;

  private View invitationTvLayoutView;

  private View todayIncomeLayoutView;

  private View yesterdayIncomeLayoutView;

  private View monthIncomeLayoutView;

  private View lastMonthIncomeLayoutView;

  private View newGuideView;

  private View inviteFriendView;

  private View monthIncomeEstimateLayoutView;

  private View lastMonthIncomeEstimateLayoutView;

  private View khQuesView;

  /**
   * Must run on the main thread because it reads and modifies views. source is the root to search
   * under. Every lookup is a required one: if an id is missing from that root, or the view is not
   * of the requested class, construction fails with an exception naming the field or method in the
   * description string. Fragment fields assigned before that point stay set.
   */
  @UiThread
  public MemberFragment_ViewBinding(final MemberFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType combines the lookup and the type check in one call. It is used for
    // every view that only needs a fragment field and no listener.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    // A scratch variable reused for each view that needs both a field and a listener, or only a
    // listener. After it is cast into the fragment field, the same instance is saved in this
    // binding's own field.
    View view;
    // The description string names both the field and onViewClicked, so an error message on a
    // missing view shows every binding that depends on this id.
    view = Utils.findRequiredView(source, R.id.set_portrait, "field 'setPortrait' and method 'onViewClicked'");
    // castView checks that the view found under set_portrait is an ImageView before it is stored,
    // so a layout that uses another widget type under this id fails here rather than later in the
    // fragment.
    target.setPortrait = Utils.castView(view, R.id.set_portrait, "field 'setPortrait'", ImageView.class);
    portraitView = view;
    // DebouncingOnClickListener ignores a click that arrives before an earlier debounced click has
    // finished being handled, so a fast double tap on any bound view reaches the fragment once.
    // The anonymous class captures the final target parameter, which is why unbind clears these
    // listeners.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The clicked view is passed through unchanged, so onViewClicked has to tell the sources
        // apart by the view's id. For example, a tap on the set_portrait image arrives with that
        // view's id.
        target.onViewClicked(clicked);
      }
    });
    target.nickName = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'nickName'", TextView.class);
    target.userId = Utils.findRequiredViewAsType(source, R.id.user_id, "field 'userId'", TextView.class);
    view = Utils.findRequiredView(source, R.id.my_wecha, "field 'myWecha' and method 'onViewClicked'");
    target.myWecha = Utils.castView(view, R.id.my_wecha, "field 'myWecha'", TextView.class);
    wechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.alipayHint = Utils.findRequiredViewAsType(source, R.id.alipayHint, "field 'alipayHint'", RelativeLayout.class);
    target.customFlipper = Utils.findRequiredViewAsType(source, R.id.customFlipper, "field 'customFlipper'", CustomFlipper.class);
    target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.constraintLayout, "field 'constraintLayout'", ConstraintLayout.class);
    target.userIdLayout = Utils.findRequiredViewAsType(source, R.id.userIdLayout, "field 'userIdLayout'", LinearLayout.class);
    target.balance = Utils.findRequiredViewAsType(source, R.id.balance, "field 'balance'", TextView.class);
    target.predictDayIncome = Utils.findRequiredViewAsType(source, R.id.predictDayIncome, "field 'predictDayIncome'", TextView.class);
    target.yesterdayMonthIncome = Utils.findRequiredViewAsType(source, R.id.yesterdayMonthIncome, "field 'yesterdayMonthIncome'", TextView.class);
    target.predictMonthIncome = Utils.findRequiredViewAsType(source, R.id.predictMonthIncome, "field 'predictMonthIncome'", TextView.class);
    target.lastMonthEstimateTv = Utils.findRequiredViewAsType(source, R.id.lastMonthEstimateTv, "field 'lastMonthEstimateTv'", TextView.class);
    target.predictMonthEstimateIncome = Utils.findRequiredViewAsType(source, R.id.predictMonthEstimateIncome, "field 'predictMonthEstimateIncome'", TextView.class);
    target.lastMonthIncomeEstimateTv = Utils.findRequiredViewAsType(source, R.id.lastMonthIncomeEstimateTv, "field 'lastMonthIncomeEstimateTv'", TextView.class);
    target.extract = Utils.findRequiredViewAsType(source, R.id.extract, "field 'extract'", TextView.class);
    // The lookup uses the id anchor_2 while the field is named anchorLayout. Renaming either the
    // id in the layout or the field here breaks this binding.
    target.anchorLayout = Utils.findRequiredViewAsType(source, R.id.anchor_2, "field 'anchorLayout'", ConstraintLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.tvUpgradeTitle = Utils.findRequiredViewAsType(source, R.id.tv_upgrade_title, "field 'tvUpgradeTitle'", TextView.class);
    target.tvPartake = Utils.findRequiredViewAsType(source, R.id.tv_partake, "field 'tvPartake'", TextView.class);
    // No castView here: the fragment field background receives the plain View found under the id
    // view1. Any widget type therefore satisfies this binding.
    view = Utils.findRequiredView(source, R.id.view1, "field 'background' and method 'onViewClicked'");
    target.background = view;
    backgroundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.ivMedal = Utils.findRequiredViewAsType(source, R.id.iv_medal, "field 'ivMedal'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.upgradeConstraint, "field 'upgradeConstraint' and method 'onViewClicked'");
    target.upgradeConstraint = Utils.castView(view, R.id.upgradeConstraint, "field 'upgradeConstraint'", ConstraintLayout.class);
    upgradeConstraintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.balanceConstraint, "field 'balanceConstraint' and method 'onViewClicked'");
    target.balanceConstraint = Utils.castView(view, R.id.balanceConstraint, "field 'balanceConstraint'", LinearLayout.class);
    balanceConstraintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.llApps = Utils.findRequiredViewAsType(source, R.id.ll_apps, "field 'llApps'", LinearLayout.class);
    target.flApps = Utils.findRequiredViewAsType(source, R.id.fl_apps, "field 'flApps'", FlexboxLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_download_arrow, "field 'ivDownloadArrow' and method 'onViewClicked'");
    // The field named ivDownloadArrow requires a TextView, so the layout must declare
    // iv_download_arrow as a TextView or a subclass of it, or construction throws.
    target.ivDownloadArrow = Utils.castView(view, R.id.iv_download_arrow, "field 'ivDownloadArrow'", TextView.class);
    downloadArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.llKhContainer = Utils.findRequiredViewAsType(source, R.id.ll_kh_container, "field 'llKhContainer'", ConstraintLayout.class);
    target.ivKhCardName = Utils.findRequiredViewAsType(source, R.id.iv_kh_name, "field 'ivKhCardName'", TextView.class);
    target.ivKhProcessStatus = Utils.findRequiredViewAsType(source, R.id.iv_kh_process_status, "field 'ivKhProcessStatus'", TextView.class);
    target.llKhContent = Utils.findRequiredViewAsType(source, R.id.ll_kh_content, "field 'llKhContent'", ConstraintLayout.class);
    // The three month views tv_kh_month_time1 to tv_kh_month_time3 all route to the same
    // onViewClicked. Their ids are the only thing that distinguishes them to the fragment.
    view = Utils.findRequiredView(source, R.id.tv_kh_month_time1, "field 'tvKhMonthOne' and method 'onViewClicked'");
    target.tvKhMonthOne = Utils.castView(view, R.id.tv_kh_month_time1, "field 'tvKhMonthOne'", TextView.class);
    khMonthOneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvKHTimeTips = Utils.findRequiredViewAsType(source, R.id.iv_kh_time, "field 'tvKHTimeTips'", TextView.class);
    target.tvKHTimeStatus = Utils.findRequiredViewAsType(source, R.id.iv_kh_time_status, "field 'tvKHTimeStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_kh_month_time2, "field 'tvKhMonthTwo' and method 'onViewClicked'");
    target.tvKhMonthTwo = Utils.castView(view, R.id.tv_kh_month_time2, "field 'tvKhMonthTwo'", TextView.class);
    khMonthTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_kh_month_time3, "field 'tvKhMonthThree' and method 'onViewClicked'");
    target.tvKhMonthThree = Utils.castView(view, R.id.tv_kh_month_time3, "field 'tvKhMonthThree'", TextView.class);
    khMonthThreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // progressOne and progressTwo must be instances of CustomSeekBarView in the layout. They are
    // bound as fields only, with no listener.
    target.progressOne = Utils.findRequiredViewAsType(source, R.id.progressOne, "field 'progressOne'", CustomSeekBarView.class);
    target.progressTwo = Utils.findRequiredViewAsType(source, R.id.progressTwo, "field 'progressTwo'", CustomSeekBarView.class);
    view = Utils.findRequiredView(source, R.id.iv_kh_rule, "field 'ivKHRule' and method 'onViewClicked'");
    target.ivKHRule = Utils.castView(view, R.id.iv_kh_rule, "field 'ivKHRule'", TextView.class);
    khRuleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // From here on, views are looked up only to attach a listener. The fragment gets no field for
    // them, so the reference saved in this binding is the only way to reach them again. Their
    // descriptions mention just the method.
    view = Utils.findRequiredView(source, R.id.set_img, "method 'onViewClicked'");
    setImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.team_management, "method 'onViewClicked'");
    teamManagementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.bindingAlipay, "method 'onViewClicked'");
    bindingAlipayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_all_order, "method 'onViewClicked'");
    allOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // copyLayout is still required even though only a click handler uses it. A layout without this
    // id makes construction throw, just as a missing field would.
    view = Utils.findRequiredView(source, R.id.copyLayout, "method 'onViewClicked'");
    copyLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.invitationTvLayout, "method 'onViewClicked'");
    invitationTvLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.todayIncomeLayout, "method 'onViewClicked'");
    todayIncomeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.yesterdayIncomeLayout, "method 'onViewClicked'");
    yesterdayIncomeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.monthIncomeLayout, "method 'onViewClicked'");
    monthIncomeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.lastMonthIncomeLayout, "method 'onViewClicked'");
    lastMonthIncomeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.newGuide, "method 'onViewClicked'");
    newGuideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.inviteFriend, "method 'onViewClicked'");
    inviteFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.monthIncomeEstimateLayout, "method 'onViewClicked'");
    monthIncomeEstimateLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.lastMonthIncomeEstimateLayout, "method 'onViewClicked'");
    lastMonthIncomeEstimateLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // iv_kh_ques is the last listener bound. Any listener added to the constructor needs a
    // matching field and a matching removal in unbind, or it keeps a reference to the fragment
    // after unbind.
    view = Utils.findRequiredView(source, R.id.iv_kh_ques, "method 'onViewClicked'");
    khQuesView = view;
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
    // The target is copied into a local before the field is cleared. The rest of the method can
    // then reach the fragment even though this.target is already null.
    MemberFragment target = this.target;
    // A second call finds target null and throws IllegalStateException instead of returning
    // silently. Calling unbind twice on one binding is a caller error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the field first marks the binding as released before any view is touched.
    this.target = null;

    // Each view field that the constructor assigned is reset to null, covering both the plain
    // fields and the ten fields whose views also have listeners. A field bound in the constructor
    // but missing here would keep its view reachable from the fragment after unbind.
    target.mRefreshLayout = null;
    target.setPortrait = null;
    target.nickName = null;
    target.userId = null;
    target.myWecha = null;
    target.alipayHint = null;
    target.customFlipper = null;
    target.constraintLayout = null;
    target.userIdLayout = null;
    target.balance = null;
    target.predictDayIncome = null;
    target.yesterdayMonthIncome = null;
    target.predictMonthIncome = null;
    target.lastMonthEstimateTv = null;
    target.predictMonthEstimateIncome = null;
    target.lastMonthIncomeEstimateTv = null;
    target.extract = null;
    target.anchorLayout = null;
    target.scrollView = null;
    target.tvUpgradeTitle = null;
    target.tvPartake = null;
    target.background = null;
    target.ivMedal = null;
    target.upgradeConstraint = null;
    target.balanceConstraint = null;
    target.llApps = null;
    target.flApps = null;
    target.ivDownloadArrow = null;
    target.llKhContainer = null;
    target.ivKhCardName = null;
    target.ivKhProcessStatus = null;
    target.llKhContent = null;
    target.tvKhMonthOne = null;
    target.tvKHTimeTips = null;
    target.tvKHTimeStatus = null;
    target.tvKhMonthTwo = null;
    target.tvKhMonthThree = null;
    target.progressOne = null;
    target.progressTwo = null;
    target.ivKHRule = null;

    // Removing each listener drops the last link from the view, through the anonymous listener,
    // back to the fragment. The saved reference is then cleared too. These calls rely on the
    // constructor having set all twenty-five fields; a binding that failed during construction
    // never reaches this point.
    portraitView.setOnClickListener(null);
    portraitView = null;
    wechatView.setOnClickListener(null);
    wechatView = null;
    backgroundView.setOnClickListener(null);
    backgroundView = null;
    upgradeConstraintView.setOnClickListener(null);
    upgradeConstraintView = null;
    balanceConstraintView.setOnClickListener(null);
    balanceConstraintView = null;
    downloadArrowView.setOnClickListener(null);
    downloadArrowView = null;
    khMonthOneView.setOnClickListener(null);
    khMonthOneView = null;
    khMonthTwoView.setOnClickListener(null);
    khMonthTwoView = null;
    khMonthThreeView.setOnClickListener(null);
    khMonthThreeView = null;
    khRuleView.setOnClickListener(null);
    khRuleView = null;
    // The listener-only views are released in the same way as those with fragment fields. For
    // these views, this binding's field is the only reference to clear.
    setImgView.setOnClickListener(null);
    setImgView = null;
    teamManagementView.setOnClickListener(null);
    teamManagementView = null;
    bindingAlipayView.setOnClickListener(null);
    bindingAlipayView = null;
    allOrderView.setOnClickListener(null);
    allOrderView = null;
    copyLayoutView.setOnClickListener(null);
    copyLayoutView = null;
    invitationTvLayoutView.setOnClickListener(null);
    invitationTvLayoutView = null;
    todayIncomeLayoutView.setOnClickListener(null);
    todayIncomeLayoutView = null;
    yesterdayIncomeLayoutView.setOnClickListener(null);
    yesterdayIncomeLayoutView = null;
    monthIncomeLayoutView.setOnClickListener(null);
    monthIncomeLayoutView = null;
    lastMonthIncomeLayoutView.setOnClickListener(null);
    lastMonthIncomeLayoutView = null;
    newGuideView.setOnClickListener(null);
    newGuideView = null;
    inviteFriendView.setOnClickListener(null);
    inviteFriendView = null;
    monthIncomeEstimateLayoutView.setOnClickListener(null);
    monthIncomeEstimateLayoutView = null;
    lastMonthIncomeEstimateLayoutView.setOnClickListener(null);
    lastMonthIncomeEstimateLayoutView = null;
    // khQuesView is the last saved view. After this line the binding holds no references to views
    // or to the fragment.
    khQuesView.setOnClickListener(null);
    khQuesView = null;
  }
}
