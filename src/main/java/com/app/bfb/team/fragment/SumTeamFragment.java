/*
 * Shows a team summary screen: onViewCreated binds a total-member count, an update-time line and
 * two cards built from one shared layout (direct and indirect team), fills the card labels in
 * code, then starts the first load through loadIfVisible. loadSummary fetches SumTeamSummaryInfo
 * from ApiClient, and showSummary copies its fields into the cached TextViews. Pull-to-refresh
 * calls loadSummary again, without the loading dialog. Tips and tutor data are fetched on first
 * click and kept in fields, so later clicks open their dialogs without a request. The isDataLoaded
 * flag is set only on a 200 response and stops loadIfVisible from fetching again.
 */
package com.app.bfb.team.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.bfb.R;
import com.app.bfb.base.LazyFragment;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.team.activity.SubTeamListActivity;
import com.app.bfb.team.entities.SumTeamSummaryInfo;
import com.app.bfb.team.entities.SumTeamTipsInfo;
import com.app.bfb.team.entities.TeamSummaryInfo;
import com.app.bfb.team.widget.dialog.TeamManagementWeChatDialog;
import com.blankj.utilcode.util.SizeUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import unnamed.ApiCallback;
import unnamed.ApiClient;
import unnamed.StatusBarUtils;
import unnamed.SumTeamTipsDialog;
import unnamed.ToastUtils;

public class SumTeamFragment extends LazyFragment {

    /**
     * Views cached in onViewCreated so showSummary can write to them after each successful fetch;
     * they stay null until the view exists.
     */
    SmartRefreshLayout refreshLayout;
    TextView totalMemberText;
    TextView updateTimeText;

    TextView directTotalText;
    TextView directTodayText;
    TextView directYesterdayText;
    TextView directThisMonthText;
    TextView directLastMonthText;

    TextView indirectTotalText;
    TextView indirectTodayText;
    TextView indirectYesterdayText;
    TextView indirectThisMonthText;
    TextView indirectLastMonthText;

    /**
     * Last successful summary response; showSummary reads it without a null check, so it must be
     * set before that call.
     */
    private SumTeamSummaryInfo summaryInfo;
    /**
     * Null until the first successful getSumTeamTips call, after which showTips reuses it.
     */
    private SumTeamTipsInfo tipsInfo;
    /**
     * Response of getTeamSummary, used only for the tutor dialog; null until the tutor button has
     * loaded it once.
     */
    private TeamSummaryInfo tutorInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sum_team, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The flag must be set before loadIfVisible runs at the end of this method, since that
        // check needs both the flag and the bound TextViews.
        isViewCreated = true;

        refreshLayout = view.findViewById(R.id.refreshLayout);
        // A pull-to-refresh reloads the summary; both success and failure callbacks end the
        // refresh animation.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadSummary();
            }
        });
        totalMemberText = view.findViewById(R.id.tv_total);
        updateTimeText = view.findViewById(R.id.tv_time);

        View questionView = view.findViewById(R.id.iv_question);
        questionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTips();
            }
        });
        // Widens the small question icon's touch target by 10dp on every side.
        StatusBarUtils.expandTouchArea(questionView, SizeUtils.dp2px(10), SizeUtils.dp2px(10), SizeUtils.dp2px(10), SizeUtils.dp2px(10));

        view.findViewById(R.id.tv_recommended_tutor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the cached tutor data when an earlier request succeeded; otherwise it
                // fetches the data and shows the dialog from the callback.
                if (tutorInfo != null) {
                    new TeamManagementWeChatDialog(activity, tutorInfo).show();
                } else {
                    showRecommendedTutor();
                }
            }
        });

        // Both cards share one layout, so the ids inside them (tv_total, iv_question and the rest)
        // repeat; each lookup is therefore made on the card's container, not on the page root.
        View directView = view.findViewById(R.id.layout_direct);
        directView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the member list with this card's label as title and "1" as the list type;
                // the indirect card passes "2".
                SubTeamListActivity.start(activity, "直推用户", "1");
            }
        });

        View directQuestionView = directView.findViewById(R.id.iv_question);
        // The question icon in the shared card layout is shown only because the code makes it
        // visible here.
        directQuestionView.setVisibility(View.VISIBLE);
        directQuestionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTips();
            }
        });
        StatusBarUtils.expandTouchArea(directQuestionView, SizeUtils.dp2px(10), SizeUtils.dp2px(10), SizeUtils.dp2px(10), SizeUtils.dp2px(10));
        ((TextView) directView.findViewById(R.id.tv_name)).setText("直推用户");
        // Each card row is a label/value pair: the label text is set now and the value TextView is
        // kept for showSummary.
        directTotalText = directView.findViewById(R.id.tv_total);
        ((TextView) directView.findViewById(R.id.tv_text1)).setText("今日新增用户");
        directTodayText = directView.findViewById(R.id.tv1);
        ((TextView) directView.findViewById(R.id.tv_text2)).setText("昨日新增用户");
        directYesterdayText = directView.findViewById(R.id.tv2);
        ((TextView) directView.findViewById(R.id.tv_text3)).setText("本月新增用户");
        directThisMonthText = directView.findViewById(R.id.tv3);
        ((TextView) directView.findViewById(R.id.tv_text4)).setText("上月新增用户");
        directLastMonthText = directView.findViewById(R.id.tv4);
        View indirectView = view.findViewById(R.id.layout_indirect);
        indirectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SubTeamListActivity.start(activity, "间推用户", "2");
            }
        });

        View indirectQuestionView = indirectView.findViewById(R.id.iv_question);
        indirectQuestionView.setVisibility(View.VISIBLE);
        indirectQuestionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTips();
            }
        });
        StatusBarUtils.expandTouchArea(indirectQuestionView, SizeUtils.dp2px(10), SizeUtils.dp2px(10), SizeUtils.dp2px(10), SizeUtils.dp2px(10));
        ((TextView) indirectView.findViewById(R.id.tv_name)).setText("间推用户");
        ((ImageView) indirectView.findViewById(R.id.iv_icon)).setImageResource(R.mipmap.ic_indirect_user);
        indirectTotalText = indirectView.findViewById(R.id.tv_total);
        ((TextView) indirectView.findViewById(R.id.tv_text1)).setText("今日新增用户");
        indirectTodayText = indirectView.findViewById(R.id.tv1);
        ((TextView) indirectView.findViewById(R.id.tv_text2)).setText("昨日新增用户");
        indirectYesterdayText = indirectView.findViewById(R.id.tv2);
        ((TextView) indirectView.findViewById(R.id.tv_text3)).setText("本月新增用户");
        indirectThisMonthText = indirectView.findViewById(R.id.tv3);
        ((TextView) indirectView.findViewById(R.id.tv_text4)).setText("上月新增用户");
        indirectLastMonthText = indirectView.findViewById(R.id.tv4);

        // Covers the case where the fragment was already visible before its view existed.
        loadIfVisible();
    }

    @Override
    public void loadIfVisible() {
        // Loads only when the fragment is both visible and laid out, and only until a load has
        // succeeded; a failed load leaves isDataLoaded false, so a later call tries again.
        if (isVisibleToUser && isViewCreated && !isDataLoaded) {
            loadingDialog.show();
            loadSummary();
        }
    }

    private void loadSummary() {
        ApiClient.getInstance().getSumTeamSummary(new ApiCallback<BasicResult<SumTeamSummaryInfo>>() {
            @Override
            public void onSuccess(BasicResult<SumTeamSummaryInfo> result) {
                loadingDialog.dismiss();
                // The same callback serves the first load and pull-to-refresh, so it both
                // dismisses the dialog and ends the refresh at once.
                refreshLayout.finishRefresh(0);
                // Only a meta code of 200 counts as success; any other code shows the server's
                // message and leaves the values already on screen.
                if (result.meta.code == 200) {
                    isDataLoaded = true;
                    summaryInfo = result.results;
                    showSummary();
                } else {
                    ToastUtils.show(result.meta.msg);
                }
            }

            @Override
            public void onFailure(String msg) {
                loadingDialog.dismiss();
                refreshLayout.finishRefresh(0);
                ToastUtils.show(msg);
            }
        });
    }

    private void showSummary() {
        totalMemberText.setText(summaryInfo.totalMember);
        // The server's update time is inserted as-is after a fixed label, with no formatting.
        updateTimeText.setText(String.format("数据最后更新时间：%s", summaryInfo.updateTime));

        // Both card blocks map the same five fields (total, today, yesterday, this month, last
        // month) onto the five TextViews of each card.
        directTotalText.setText(summaryInfo.directTeam.totalMember);
        directTodayText.setText(summaryInfo.directTeam.todayIncrement);
        directYesterdayText.setText(summaryInfo.directTeam.yesterdayIncrement);
        directThisMonthText.setText(summaryInfo.directTeam.thisMonthIncrement);
        directLastMonthText.setText(summaryInfo.directTeam.lastMonthIncrement);

        indirectTotalText.setText(summaryInfo.indirectTeam.totalMember);
        indirectTodayText.setText(summaryInfo.indirectTeam.todayIncrement);
        indirectYesterdayText.setText(summaryInfo.indirectTeam.yesterdayIncrement);
        indirectThisMonthText.setText(summaryInfo.indirectTeam.thisMonthIncrement);
        indirectLastMonthText.setText(summaryInfo.indirectTeam.lastMonthIncrement);
    }

    // Tips are fetched once and cached for later clicks
    private void showTips() {
        // All three question icons call this method, so one successful fetch serves every icon.
        if (tipsInfo != null) {
            showTipsDialog(tipsInfo);
        } else {
            loadingDialog.show();
            ApiClient.getInstance().getSumTeamTips(new ApiCallback<BasicResult<SumTeamTipsInfo>>() {
                @Override
                public void onSuccess(BasicResult<SumTeamTipsInfo> result) {
                    loadingDialog.dismiss();
                    // A non-200 response leaves tipsInfo null, so the next click requests again.
                    if (result.meta.code == 200) {
                        tipsInfo = result.results;
                        showTipsDialog(tipsInfo);
                    } else {
                        ToastUtils.show(result.meta.msg);
                    }
                }

                @Override
                public void onFailure(String msg) {
                    loadingDialog.dismiss();
                    ToastUtils.show(msg);
                }
            });
        }
    }

    private void showTipsDialog(SumTeamTipsInfo sumTeamTipsInfo){
        new SumTeamTipsDialog(activity, sumTeamTipsInfo).show();
    }

    private void showRecommendedTutor() {
        // Fetches the team summary only for its tutor data; caching it in tutorInfo lets the click
        // handler skip this request next time.
        loadingDialog.show();
        ApiClient.getInstance().getTeamSummary(new ApiCallback<BasicResult<TeamSummaryInfo>>() {
            @Override
            public void onSuccess(BasicResult<TeamSummaryInfo> result) {
                loadingDialog.dismiss();
                // Only a 200 response is cached and shown; errors and failures show a toast and
                // leave tutorInfo null.
                if (result.meta.code == 200) {
                    tutorInfo = result.results;
                    new TeamManagementWeChatDialog(activity, tutorInfo).show();
                } else {
                    ToastUtils.show(result.meta.msg);
                }
            }

            @Override
            public void onFailure(String msg) {
                loadingDialog.dismiss();
                ToastUtils.show(msg);
            }
        });
    }
}
