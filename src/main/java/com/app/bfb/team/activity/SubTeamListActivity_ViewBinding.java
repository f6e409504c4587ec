/*
 * Binds SubTeamListActivity's title bar, refresh layout, list, filter bar and filter texts into
 * its fields, and sends clicks on the back and search icons to target.onViewClicked. The
 * one-argument constructor searches the window's decor view, so it must run after the layout is
 * set. Every lookup is required and throws on a missing id or a wrong type. unbind may run once;
 * it clears the nine fields before removing both listeners.
 */
package com.app.bfb.team.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;
import com.app.bfb.team.widget.view.ProfitTeamFilterBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class SubTeamListActivity_ViewBinding implements Unbinder {
  /**
   * Nulled at the start of unbind so that a repeated call is detected.
   */
  private SubTeamListActivity target;

  /**
   * The back and search icons have no field on the activity, so these are the only handles unbind
   * has to remove their listeners.
   */
  private View backView;

  private View searchView;

  @UiThread
  public SubTeamListActivity_ViewBinding(SubTeamListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SubTeamListActivity_ViewBinding(final SubTeamListActivity target, View source) {
    this.target = target;

    View view;
    // rlTitle takes the view with id title as a plain View, without a type check.
    target.rlTitle = Utils.findRequiredView(source, R.id.title, "field 'rlTitle'");
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.filterBar = Utils.findRequiredViewAsType(source, R.id.filterBar, "field 'filterBar'", ProfitTeamFilterBar.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvFilterAll = Utils.findRequiredViewAsType(source, R.id.tv_filter_all, "field 'tvFilterAll'", TextView.class);
    target.tvFilterValid = Utils.findRequiredViewAsType(source, R.id.tv_filter_valid, "field 'tvFilterValid'", TextView.class);
    target.tvFilterUnValid = Utils.findRequiredViewAsType(source, R.id.tv_filter_unValid, "field 'tvFilterUnValid'", TextView.class);
    target.ll_container_filter = Utils.findRequiredViewAsType(source, R.id.ll_container_filter, "field 'll_container_filter'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    backView = view;
    // Debounced, so a quick double tap on back or search reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_search, "method 'onViewClicked'");
    searchView = view;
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
    SubTeamListActivity target = this.target;
    // Throws on a second call rather than touching views already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlTitle = null;
    target.refreshLayout = null;
    target.recyclerView = null;
    target.filterBar = null;
    target.tvTitle = null;
    target.tvFilterAll = null;
    target.tvFilterValid = null;
    target.tvFilterUnValid = null;
    target.ll_container_filter = null;

    backView.setOnClickListener(null);
    backView = null;
    searchView.setOnClickListener(null);
    searchView = null;
  }
}
