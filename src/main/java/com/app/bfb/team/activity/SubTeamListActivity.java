/*
 * Shows one role type's sub-team members as a paged list with pull-to-refresh, load-more and
 * filters. start() passes a title and role type as extras, and onCreate() reads them through
 * initViews(). Each trigger (pull-to-refresh, load-more, filter bar or the all/valid/invalid
 * filter row) sets pageNo and pageMode and then calls loadMembers(). loadMembers() builds the
 * request from the shared filter fields, and its callback either replaces or appends to the
 * members list, which the nested SubTeamAdapter renders from the same list object.
 * updateContentView() then swaps between that list and an empty view.
 */
package com.app.bfb.team.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.MainApplication;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.team.entities.TeamFilterMenu;
import com.app.bfb.team.entities.TeamMemberInfo;
import com.app.bfb.team.widget.view.ProfitTeamFilterBar;
import com.app.bfb.user_setting.entities.ConfigurationInfo;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import unnamed.ApiCallback;
import unnamed.ApiClient;
import unnamed.AccountUtils;
import unnamed.ClipboardUtils;
import unnamed.DensityUtil;
import unnamed.OnItemClickListener;
import unnamed.PhoneMaskUtils;
import unnamed.StatusBarUtils;
import unnamed.ToastUtils;

public class SubTeamListActivity extends BaseActivity {

    /**
     * Sends the title under "name" and the role type under "type"; initViews() reads the same
     * keys, so both must stay in step. A role type of "0" is the only one that keeps the
     * all/valid/invalid filter row and sends its value.
     */
    public static void start(Context context, String titleString, String roleType) {
        Intent starter = new Intent(context, SubTeamListActivity.class);
        starter.putExtra("name", titleString);
        starter.putExtra("type", roleType);
        context.startActivity(starter);
    }

    /**
     * pageMode holds one of these: refresh replaces the loaded members with the response,
     * load-more appends the response to them.
     */
    public static final int PAGE_MODE_REFRESH = 1;
    public static final int PAGE_MODE_LOAD_MORE = 2;

    @BindView(R.id.title)
    View rlTitle;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.filterBar)
    ProfitTeamFilterBar filterBar;


    @OnClick({R.id.iv_back, R.id.iv_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_search:
                SeekTeamMemberActivity.start(this);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The translucent status bar is set before super.onCreate() and the content view. The
        // status bar view found afterwards is painted white on API 23 and up and black below,
        // because the getColor overload taking a Theme only exists from API 23.
        StatusBarUtils.setTranslucent(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_team_list);
        ButterKnife.bind(this);

        StatusBarUtils.setLightMode(this, true);
        View statusBarView = StatusBarUtils.findStatusBarView(getWindow().getDecorView());
        if (statusBarView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                statusBarView.setBackgroundColor(getResources().getColor(R.color._ffffff,null));
            } else {
                statusBarView.setBackgroundColor(getResources().getColor(R.color._000000));
            }
        }

        // initViews() must run first, because it reads roleType from the intent and the check
        // below needs it. For role type "0" the filter row stays visible until the configuration
        // call says otherwise; for any other type it is hidden at once. The first page then loads
        // with pageNo 1 and refresh mode from the field defaults.
        initViews();
        if(TextUtils.equals(roleType,"0")){
            loadFilterConfig();
        }else {
            ll_container_filter.setVisibility(View.GONE);
        }
        loadingDialog.show();
        loadMembers();
    }


    private int pageMode = PAGE_MODE_REFRESH;
    private View emptyView;
    private String roleType;// 会员类型
    /**
     * Value sent under filterKey when the role type is "0"; it starts empty, the same as the
     * default "all" option value.
     */
    private String filterValue = "";

    @BindView(R.id.tv_title)
    TextView tvTitle;


    private void initViews() {
        Intent intent = getIntent();
        roleType = intent.getStringExtra("type");
        String typeName = intent.getStringExtra("name");

        tvTitle.setText(typeName);

        // A filter bar change stores the sort order and order-count bounds in fields that
        // loadMembers() reads. It then restarts from page 1 in refresh mode, so the old list is
        // replaced rather than extended.
        filterBar.setOnFilterChangeListener(new ProfitTeamFilterBar.OnFilterChangeListener() {
            @Override
            public void onFilterChange(int order, String minOrderCountStr, String maxOrderCountStr) {
                loadingDialog.show();
                sortIndex = order;
                minOrderCount = minOrderCountStr;
                maxOrderCount = maxOrderCountStr;
                pageMode = PAGE_MODE_REFRESH;
                pageNo = 1;
                loadMembers();
            }
        });
        // initFilter() is queued through post(), so it runs later on the UI thread and not during
        // this call.
        filterBar.post(new Runnable() {
            @Override
            public void run() {
                filterBar.initFilter();
            }
        });

        // The empty view is inflated once, with refreshLayout as layout parent but not attached;
        // updateContentView() puts it in place of the list when no members are held.
        emptyView = LayoutInflater.from(this).inflate(R.layout.layout_no_contact, refreshLayout, false);
        TextView emptyTextView = emptyView.findViewById(R.id.textView);
        emptyTextView.setTextColor(getResources().getColor(R.color._3F3F40));
        emptyTextView.setCompoundDrawablePadding(DensityUtil.dp2px(36.0F));
        emptyTextView.setText("暂无用户");


        // Pull-to-refresh restarts at page 1. Load-more advances pageNo before the request, and
        // loadMembers() sets it back to loadedPageNo if that request fails.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageMode = PAGE_MODE_REFRESH;
                pageNo = 1;

                loadMembers();

            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pageMode = PAGE_MODE_LOAD_MORE;
                pageNo++;
                loadMembers();

            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int position = parent.getChildLayoutPosition(view);

                // Only the first row gets extra top space and only the last gets extra bottom
                // space. With a single member, position 0 is also the last, but the first branch
                // wins, so that row gets the 4dp top offset and no bottom offset.
                if (position == 0) {
                    outRect.top = SizeUtils.dp2px(4);
                } else if (position == members.size() - 1) {
                    outRect.bottom = SizeUtils.dp2px(12);
                }


            }
        });

        // The adapter is given the same members list object that loadMembers() clears and fills,
        // so updates need only notifyDataSetChanged().
        adapter = new SubTeamAdapter(members, new OnItemClickListener<TeamMemberInfo>() {
            @Override
            public void onItemClick(int position, TeamMemberInfo item) {
                openDetail(position, item);
            }

            public void openDetail(int position, TeamMemberInfo item) {
                // The detail type is 1 for role types 1 to 4 and 0 otherwise: role_type 3 gives 1,
                // while role_type 0 or 5 gives 0.
                int type = 0;
                if (1 <= item.role_type && item.role_type <= 4) {
                    type = 1;
                }
                TeamMemberDetailActivity.start(SubTeamListActivity.this,
                        item.uid,
                        item.role_type,
                        type);
            }
        });

        recyclerView.setAdapter(adapter);


        // The labels and values of the three filter-row options come from a cached JSON menu. With
        // no cached JSON, the defaults (key "filter", values "", "valid", "invalid") stay. If
        // parsing or reading throws, any value already assigned keeps its new value and the rest
        // keep their defaults; for example, a null filter_opt throws at size() after filterKey is
        // set.
        try {
            String jsonData = AccountUtils.getTeamFilterMenuJson();
            if (!TextUtils.isEmpty(jsonData)) {
                Gson gson = new Gson();
                TeamFilterMenu mFilterMenu = gson.fromJson(jsonData, TeamFilterMenu.class);
                if (null != mFilterMenu && null != mFilterMenu.income_team) {
                    // filter_key replaces the default request key only when it is non-empty.
                    if (!TextUtils.isEmpty(mFilterMenu.income_team.filter_key)) {
                        filterKey = mFilterMenu.income_team.filter_key;
                    }

                    List<TeamFilterMenu.TeamTotalFilter.TeamFilterItem> filterMenus = mFilterMenu.income_team.filter_opt;

                    if (filterMenus.size() > 0) {
                        // Menu order is fixed by index: 0 is "all", 1 is "valid", 2 is "invalid".
                        // An option the menu lacks keeps its default.
                        TeamFilterMenu.TeamTotalFilter.TeamFilterItem menu = filterMenus.get(0);
                        if (null != menu) {
                            tvFilterAll.setText(menu.desc);
                            allFilterValue = menu.val;
                        }

                        menu = filterMenus.size() > 1 ? filterMenus.get(1) : null;
                        if (null != menu) {
                            tvFilterValid.setText(menu.desc);
                            validFilterValue = menu.val;
                        }


                        menu = filterMenus.size() > 2 ? filterMenus.get(2) : null;
                        if (null != menu) {
                            tvFilterUnValid.setText(menu.desc);
                            invalidFilterValue = menu.val;
                        }

                    }
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 过滤事件
        tvFilterAll.setSelected(true);
        // Each option's handler marks only itself selected and reloads page 1 with its own value.
        tvFilterAll.setOnClickListener(this::onAllFilterClicked);
        tvFilterValid.setOnClickListener(this::onValidFilterClicked);
        tvFilterUnValid.setOnClickListener(this::onInvalidFilterClicked);
    }

    /**
     * 点击全部
     */
    private void onAllFilterClicked(View view) {
        // After any of the three handlers runs, exactly one option is selected.
        tvFilterAll.setSelected(true);
        tvFilterValid.setSelected(false);
        tvFilterUnValid.setSelected(false);

        filterByValue(allFilterValue);
    }

    /**
     * 点击有效
     */
    private void onValidFilterClicked(View view) {
        tvFilterAll.setSelected(false);
        tvFilterValid.setSelected(true);
        tvFilterUnValid.setSelected(false);

        filterByValue(validFilterValue);

    }

    /**
     * 点击无效
     */
    private void onInvalidFilterClicked(View view) {
        tvFilterAll.setSelected(false);
        tvFilterValid.setSelected(false);
        tvFilterUnValid.setSelected(true);

        filterByValue(invalidFilterValue);

    }

    /**
     * 根据有效、无效、全部进行过滤
     */
    private void filterByValue(String filterValue) {
        // Switches to the given filter value and reloads page 1 in refresh mode, so the shown list
        // is replaced rather than extended.
        loadingDialog.show();
        pageMode = SubTeamListActivity.PAGE_MODE_REFRESH;
        pageNo = 1;
        this.filterValue = filterValue;
        loadMembers();
    }

    /**
     * 加载过滤配置
     */
    private void loadFilterConfig() {
        // Asks for the show_member_filter setting. Only a 200 response whose value is 0 hides the
        // filter row. Any other value, a non-200 code or a failure leaves the row as it is.
        Map<String, String> params = new TreeMap<>();
        params.put("name", "show_member_filter");

        ApiClient.getInstance().getConfiguration(params, new ApiCallback<BasicResult<ConfigurationInfo>>() {
            @Override
            public void onSuccess(BasicResult<ConfigurationInfo> result) {
                if (result.meta.code == 200) {
                    int showMemberFilter = result.results.show_member_filter;
                if(showMemberFilter==0){//不显示过滤
                    ll_container_filter.setVisibility(View.GONE);
                }
                }

            }

            @Override
            public void onFailure(String error) {
            }
        });
    }

    private void loadMembers() {
        // Parameters go into a TreeMap, so they are kept sorted by key. sortIndex starts at 0,
        // which maps to "reg_desc". The order-count bounds are sent only when non-empty, so a null
        // or "" bound is left out.
        Map<String, String> params = new TreeMap<>();
        params.put("page_no", String.valueOf(pageNo));
        params.put("role_type", roleType);
        params.put("orderType", orderTypeKey(sortIndex));
        if (!TextUtils.isEmpty(minOrderCount)) {
            params.put("minOrderCnt", minOrderCount);
        }
        if (!TextUtils.isEmpty(maxOrderCount)) {
            params.put("maxOrderCnt", maxOrderCount);
        }
        // role_type为0时，加上对应的筛选字段
        if (TextUtils.equals(roleType, "0")) {
            // With the defaults and the "all" option, this sends filter with an empty value; a
            // filter_key from the cached menu replaces the key.
            params.put(filterKey, filterValue);
        }

        ApiClient.getInstance().getSubTeamMembers(params, new ApiCallback<BasicResult<List<TeamMemberInfo>>>() {
            @Override
            public void onSuccess(BasicResult<List<TeamMemberInfo>> result) {
                // Both finish calls run whichever of refresh or load-more started the request, so
                // any showing indicator stops. The loading dialog is dismissed on every outcome,
                // success or failure.
                SubTeamListActivity.this.loadingDialog.dismiss();
                refreshLayout.finishRefresh(0);
                refreshLayout.finishLoadMore(0);

                if (result.meta.code == 200) {
                    // In refresh mode the list scrolls to the top and is cleared before appending,
                    // so page 1 replaces it; load-more only appends.
                    if (pageMode == PAGE_MODE_REFRESH) {
                        recyclerView.scrollToPosition(0);
                        members.clear();
                    }
                    members.addAll(result.results);
                    adapter.notifyDataSetChanged();
                    // loadedPageNo records the page just shown, and a has_next of false stops
                    // further load-more.
                    loadedPageNo = pageNo;
                    refreshLayout.setNoMoreData(!result.meta.has_next);
                } else {
                    ToastUtils.show(result.meta.msg);

                    // Sets pageNo back to the last page that loaded, after a failed load-more
                    // and after a failed refresh that leaves the loaded pages on screen.
                    pageNo = loadedPageNo;
                }

                // Runs after both success and error codes, so the empty view appears whenever the
                // list ends up empty.
                updateContentView();
            }

            @Override
            public void onFailure(String error) {
                SubTeamListActivity.this.loadingDialog.dismiss();
                refreshLayout.finishRefresh(0);
                refreshLayout.finishLoadMore(0);

                ToastUtils.show(error);

                // For example, with pages 1 and 2 loaded (loadedPageNo 2), load-more sets pageNo
                // to 3 and fails; pageNo returns to 2, and the next load-more asks for page 3
                // again.
                pageNo = loadedPageNo;

                updateContentView();
            }
        });
    }

    /**
     * Swaps the refresh layout's content: the empty view when no members are held, the list
     * otherwise. A failed first load therefore shows the empty view.
     */
    private void updateContentView() {
        if (members.isEmpty()) {
            refreshLayout.setRefreshContent(emptyView);
        } else {
            refreshLayout.setRefreshContent(recyclerView);
        }
    }


    private SubTeamListActivity.SubTeamAdapter adapter;

    private List<TeamMemberInfo> members = new ArrayList<>();

    /**
     * These three are set only by the filter bar listener; sortIndex starts at 0 and both bounds
     * start null.
     */
    private int sortIndex;//排序方式
    private String minOrderCount;//最低订单数
    private String maxOrderCount;//最高订单数

    /**
     * Defaults used when the cached menu gives no key or option values.
     */
    private String filterKey = "filter";
    private String allFilterValue = "";
    private String validFilterValue = "valid";
    private String invalidFilterValue = "invalid";

    @BindView(R.id.tv_filter_all)
    TextView tvFilterAll;
    @BindView(R.id.tv_filter_valid)
    TextView tvFilterValid;
    @BindView(R.id.tv_filter_unValid)
    TextView tvFilterUnValid;
    @BindView(R.id.ll_container_filter)
    LinearLayout ll_container_filter;


    /**
     * The page requested next or in flight; loadMembers() sets it back to loadedPageNo when a
     * request fails.
     */
    private int pageNo = 1;
    /** The last page that loaded; 0 until one has. */
    private int loadedPageNo;


    /**
     * Maps the filter bar's order index to the server's order key. Index 2 has no case, so it and
     * any index outside 0 to 6 fall back to "reg_desc", the same as 0.
     */
    private String orderTypeKey(int order) {
        String result = "reg_desc";
        switch (order) {
            case 0:
                result = "reg_desc";//按注册时间倒序
                break;
            case 1:
                result = "reg_asc";//按注册时间正序
                break;
            case 3:
                result = "login_asc";//按登录时间正序
                break;
            case 4:
                result = "login_desc";//按登录时间倒序
                break;
            case 5:
                result = "buy_asc";//按购买正序
                break;
            case 6:
                result = "buy_desc";//按购买倒序
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Renders TeamMemberInfo rows with one view type. It keeps the list reference it is given, so
     * changes made by the activity show after a notify call.
     */
    public static class SubTeamAdapter extends RecyclerView.Adapter {

        /**
         * Picks the field that decides the team count label: 0 uses role_type, and any other value
         * uses type. It changes only through setMode().
         */
        private int mode = 0;
        private List<TeamMemberInfo> items;

        private OnItemClickListener<TeamMemberInfo> itemClickListener;

        class ViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.iv_head)
            ImageView ivHead;
            @BindView(R.id.tv_nickname)
            TextView tvNickname;
            @BindView(R.id.tv_invite_code)
            TextView tvInviteCode;
            @BindView(R.id.tv_register_time)
            TextView tvRegisterTime;
            @BindView(R.id.tv_login_time)
            TextView tvLoginTime;
            @BindView(R.id.tv_total)
            TextView tvTotal;
            @BindView(R.id.tv_mobile)
            TextView tvMobile;
            @BindView(R.id.tv_copy_mobile)
            TextView tvCopyMobile;
            @BindView(R.id.tv_qq)
            TextView tvQQ;
            @BindView(R.id.tv_wechat)
            TextView tvWechat;
            @BindView(R.id.iv_role)
            ImageView ivRole;
            @BindView(R.id.ll_nickname)
            View llNickname;
            @BindView(R.id.ll_mobile)
            View llMobile;
            @BindView(R.id.ll_invite_code)
            View llInviteCode;
            @BindView(R.id.ll_qq)
            View llQQ;
            @BindView(R.id.ll_wechat)
            View llWechat;
            @BindView(R.id.tv_text_team_number)
            TextView tvTextTeamNumber;
            @BindView(R.id.tv_this_month_shopping_count)
            TextView tvThisMonthEstimateIncome;


            /**
             * Position and item are saved at bind time so that the click handler acts on the
             * member this recycled holder currently shows.
             */
            private int position;
            private TeamMemberInfo item;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            public void bind(int position, TeamMemberInfo item) {
                this.position = position;
                this.item = item;

                // The avatar shows the default member image while loading and on error; the role
                // badge has no placeholder.
                Glide.with(itemView.getContext())
                        .load(item.img)
                        .apply(new RequestOptions()
                                         .placeholder(R.mipmap.ic_member_def)
                                         .error(R.mipmap.ic_member_def))
                        .into(ivHead);

                Glide.with(itemView.getContext())
                        .load(item.role_img)
                        .into(ivRole);

                showContactInfo(item);

                tvRegisterTime.setText(String.format("注册时间：%s", item.register_time));
                tvLoginTime.setText(String.format("最后登录：%s", item.last_login_time));


                // The label uses the team-user wording when the chosen field is non-zero, and the
                // plain user-count wording when it is zero.
                if (mode == 0) {
                    tvTextTeamNumber.setText(this.item.role_type != 0 ? "团队用户数" : "用户数");
                } else {
                    tvTextTeamNumber.setText(this.item.type != 0 ? "团队用户数" : "用户数");
                }

                tvTotal.setText(item.total_member);
                tvThisMonthEstimateIncome.setText(item.this_month_shopping_count);


            }

            private void showContactInfo(TeamMemberInfo item) {
                // All contact rows are hidden first because holders are reused; otherwise a row
                // from a previously bound member could stay visible.
                llNickname.setVisibility(View.GONE);
                llInviteCode.setVisibility(View.GONE);
                llMobile.setVisibility(View.GONE);
                llQQ.setVisibility(View.GONE);
                llWechat.setVisibility(View.GONE);

                // 昵称
                if (!TextUtils.isEmpty(item.nick_name)) {
                    llNickname.setVisibility(View.VISIBLE);
                    tvNickname.setText(item.nick_name);
                } else {
                    llNickname.setVisibility(View.GONE);
                }

                // 手机号
                if (!TextUtils.isEmpty(item.mobile)) {
                    llMobile.setVisibility(View.VISIBLE);
                    tvMobile.setText(String.format("手机号码：%s", item.mobile));
                    if (llNickname.getVisibility() == View.VISIBLE) {
                        tvMobile.setTextSize(14);
                        tvMobile.setTextColor(MainApplication.instance.getResources().getColor(R.color._666666));
                    } else {
                        tvMobile.setTextSize(16);
                        tvMobile.setTextColor(MainApplication.instance.getResources().getColor(R.color._333333));
                    }
                    tvCopyMobile.setVisibility(View.VISIBLE);
                } else {
                    tvCopyMobile.setVisibility(View.GONE);
                }

                // QQ
                if (!TextUtils.isEmpty(item.QQ)) {
                    llQQ.setVisibility(View.VISIBLE);
                    tvQQ.setText(String.format("QQ：%s", item.QQ));

                    if (llNickname.getVisibility() == View.VISIBLE || llMobile.getVisibility() == View.VISIBLE) {
                        tvQQ.setTextSize(12);
                        tvQQ.setTextColor(MainApplication.instance.getResources().getColor(R.color._666666));
                    } else {
                        tvQQ.setTextSize(16);
                        tvQQ.setTextColor(MainApplication.instance.getResources().getColor(R.color._333333));
                    }
                }

                // 微信
                if (!TextUtils.isEmpty(item.we_chat)) {
                    llWechat.setVisibility(View.VISIBLE);
                    tvWechat.setText(String.format("微信：%s", item.we_chat));

                    if (llNickname.getVisibility() == View.VISIBLE || llMobile.getVisibility() == View.VISIBLE
                            || llQQ.getVisibility() == View.VISIBLE) {
                        tvWechat.setTextSize(12);
                        tvWechat.setTextColor(MainApplication.instance.getResources().getColor(R.color._666666));
                    } else {
                        tvWechat.setTextSize(16);
                        tvWechat.setTextColor(MainApplication.instance.getResources().getColor(R.color._333333));
                    }
                }

                // 邀请码
                if (item.role_type == 0
                        && llMobile.getVisibility() != View.VISIBLE && llQQ.getVisibility() != View.VISIBLE
                        && llWechat.getVisibility() != View.VISIBLE) {
                    llInviteCode.setVisibility(View.VISIBLE);
                    tvInviteCode.setText(String.format("邀请码：%s", item.invite_code));
                    if (llNickname.getVisibility() == View.VISIBLE) {
                        tvInviteCode.setTextSize(14);
                        tvInviteCode.setTextColor(MainApplication.instance.getResources().getColor(R.color._666666));
                    } else {
                        tvInviteCode.setTextSize(16);
                        tvInviteCode.setTextColor(MainApplication.instance.getResources().getColor(R.color._333333));
                    }
                }

            }

            @OnClick({R.id.root, R.id.tv_copy_invite_code, R.id.tv_copy_mobile, R.id.tv_copy_wechat, R.id.tv_copy_qq, R.id.tv_copy_nickname})
            public void onViewClicked(View view) {
                // A row tap goes to the item listener. Each copy button puts the saved item's
                // field on the clipboard and shows a success toast.
                switch (view.getId()) {
                    case R.id.root:
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(position, item);
                        }
                        break;
                    case R.id.tv_copy_invite_code:
                        ClipboardUtils.copy(itemView.getContext(), item.invite_code);
                        ToastUtils.show(MainApplication.instance.getString(R.string.copy_success));
                        break;
                    case R.id.tv_copy_mobile:
                        // Copying the mobile number uses signMobile passed through
                        // PhoneMaskUtils.mask(), not the displayed mobile field. With an empty
                        // signMobile, nothing is copied and no toast appears.
                        if (!TextUtils.isEmpty(item.signMobile)) {
                            String mobileAfterDesensitization = PhoneMaskUtils.mask(item.signMobile);
                            ClipboardUtils.copy(itemView.getContext(), mobileAfterDesensitization);
                            ToastUtils.show(MainApplication.instance.getString(R.string.copy_success));
                        }
                        break;
                    case R.id.tv_copy_wechat:
                        ClipboardUtils.copy(itemView.getContext(), item.we_chat);
                        ToastUtils.show(MainApplication.instance.getString(R.string.copy_success));
                        break;
                    case R.id.tv_copy_qq:
                        ClipboardUtils.copy(itemView.getContext(), item.QQ);
                        ToastUtils.show(MainApplication.instance.getString(R.string.copy_success));
                        break;
                    case R.id.tv_copy_nickname:
                        ClipboardUtils.copy(itemView.getContext(), item.nick_name);
                        ToastUtils.show(MainApplication.instance.getString(R.string.copy_success));
                        break;
                    default:
                        break;
                }
            }
        }

        public SubTeamAdapter(List<TeamMemberInfo> items, OnItemClickListener<TeamMemberInfo> itemClickListener) {
            this.items = items;
            this.itemClickListener = itemClickListener;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The cast holds because createItemViewHolder() is the only creator and always returns
            // this ViewHolder type.
            bindItemViewHolder((ViewHolder) holder, position);
        }

        @NonNull
        public ViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext())
                                          .inflate(R.layout.layout_item_sub_team_v2, parent, false));
        }

        public void bindItemViewHolder(@NonNull ViewHolder holder, int position) {
            holder.bind(position, items.get(position));
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return items == null ? 0 : items.size();
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

    }
}
