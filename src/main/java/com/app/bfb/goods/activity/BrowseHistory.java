/*
 * Shows the user's browsing history as a two-column grid of goods, fetched page by page from the
 * goods-list API with plate "tracks". onCreate builds the views and starts a first refresh.
 * Pull-to-refresh and load-more both go through loadData, which keeps pageNo and goodsList in step
 * with what the adapter shows. A successful refresh clears the list and scrolls to the top before
 * the new page is appended, while a failed request rolls pageNo back and shows the error as a
 * toast. A floating button returns to the top once the grid has scrolled past its first rows, and
 * an empty result swaps the list for the no-data view.
 */
package com.app.bfb.goods.activity;

import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.MainApplication;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.goods.adapter.HomeRVAdapter;
import com.app.bfb.goods.entities.GoodsInfo;
import com.app.bfb.goods.entities.GoodsListInfo;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import unnamed.ApiCallback;
import unnamed.ApiClient;
import unnamed.DensityUtil;
import unnamed.GoodsNavigator;
import unnamed.OnItemClickListener;
import unnamed.StatusBarUtils;
import unnamed.ToastUtils;

public class BrowseHistory extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.top_btn)
    ImageView topBtn;
    @BindView(R.id.no_data)
    ConstraintLayout noData;
    /**
     * Passed to HomeRVAdapter in initRecyclerView; loadData changes it in place and then notifies
     * the adapter of each change.
     */
    private List<GoodsInfo> goodsList = new ArrayList<>();
    /**
     * Number of the last page requested; loadData raises it before each request and sets it back
     * to the last page shown when a load fails.
     */
    private int pageNo;//页面
    /**
     * Also sets where each new page goes in the adapter: page n starts at position (n - 1) * 10.
     */
    private static final int PAGE_SIZE = 10;//每页 10 条
    private HomeRVAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setTranslucent(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_browse_history);

        ButterKnife.bind(this);

        View status_line = StatusBarUtils.findStatusBarView(getWindow().getDecorView());
        if (status_line != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The status view is white from API 23 and black below; the two-argument getColor
                // takes a theme, passed here as null.
                status_line.setBackgroundColor(getResources().getColor(R.color._ffffff, null));
            } else {
                status_line.setBackgroundColor(getResources().getColor(R.color._000000));
            }
        }

        StatusBarUtils.setLightMode(this, true);
        initTitleBar(true, getString(R.string.browse), false, false);

        initRefreshLayout();

        initRecyclerView();

        // The dialog stays up until the first load's onSuccess or onFailure dismisses it.
        loadingDialog.show();

        // Type 2 is a refresh, so the first request asks for page 1.
        loadData(2);
    }

    @OnClick(R.id.top_btn)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.top_btn) {
            scrollToTop();
        }
    }

    private void initRefreshLayout() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData(2);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadData(1);
            }
        });
    }

    private void initRecyclerView() {
        // Two columns; the position parity check in the item decoration below relies on this span
        // count.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int position = parent.getChildLayoutPosition(view);

                // Odd positions are the right column, with 4.5 dp on the inner side and 9 dp on
                // the outer side; the left column is the mirror image. Both outer edges get 9 dp,
                // and the gap between columns is 4.5 + 4.5 = 9 dp. Every item also gets 9 dp above
                // it.
                if (position % 2 != 0) {
                    outRect.left = DensityUtil.dp2px(4.5f);
                    outRect.right = DensityUtil.dp2px(9f);
                } else {
                    outRect.left = DensityUtil.dp2px(9f);
                    outRect.right = DensityUtil.dp2px(4.5f);
                }
                outRect.top = DensityUtil.dp2px(9f);

            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // GridLayoutManager extends LinearLayoutManager, so this cast holds for the layout
                // manager set above.
                int first = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                // Position 4 is the first item of the third row, so the button appears once the
                // first two rows have scrolled up.
                if (first >= 4) {
                    topBtn.setVisibility(View.VISIBLE);
                } else {
                    topBtn.setVisibility(View.INVISIBLE);
                }
            }
        });

        adapter = new HomeRVAdapter(goodsList);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object item) {
                openGoods(position, (GoodsInfo) item);
            }

            public void openGoods(int position, GoodsInfo goodsInfo) {
                GoodsNavigator.open(BrowseHistory.this, goodsInfo);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void scrollToTop() {
        // Stopping any fling first keeps it from carrying the list away from position 0 after the
        // jump.
        recyclerView.stopScroll();
        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
        topBtn.setVisibility(View.INVISIBLE);
    }

    // type: 2 刷新，1 加载更多
    private void loadData(int type) {
        Map<String, String> param = new TreeMap<>();
        // Saved before pageNo changes so either callback can restore it. For example, with three
        // pages shown, a failed load-more sets pageNo back from 4 to 3.
        final int lastPage = pageNo;
        if (type == 2) {
            pageNo = 0;
        }

        param.put("plate", "tracks");
        // Pre-increment: a refresh sends page 1, and a load-more after pages 1 to 3 sends page 4.
        param.put("page_no", String.valueOf(++pageNo));
        param.put("page_size", String.valueOf(PAGE_SIZE));

        ApiClient.getInstance().getGoodsList(param, new ApiCallback<BasicResult<GoodsListInfo>>() {
            @Override
            public void onSuccess(BasicResult<GoodsListInfo> result) {
                loadingDialog.dismiss();
                // Both indicators are stopped, since the callback does not track whether a refresh
                // or a load-more started the request.
                refreshLayout.finishRefresh(0);
                refreshLayout.finishLoadMore(0);
                if (result.meta.code == 200) {
                    // Sets the application-wide ready flag from if_see; the error branch and
                    // onFailure both set it to false.
                    MainApplication.instance.setReady(result.results.if_see == 1);

                    if (type == 2) {
                        // Old items are cleared only now, after the new first page has arrived, so
                        // a failed refresh leaves them on screen.
                        scrollToTop();
                        goodsList.clear();
                        adapter.notifyDataSetChanged();
                    }

                    goodsList.addAll(result.results.shop_info);
                    // The start index counts on every earlier page holding PAGE_SIZE items. After
                    // a refresh pageNo is 1 and items go in at 0; the third page goes in at 20.
                    adapter.notifyItemRangeInserted((pageNo - 1) * PAGE_SIZE, result.results.shop_info.size());

                    // With has_next false the layout stops offering load-more; a later refresh
                    // that reports more pages turns it back on.
                    if (!result.meta.has_next) {
                        refreshLayout.setNoMoreData(true);
                    } else {
                        refreshLayout.setNoMoreData(false);
                    }
                    // Runs only on success, so a failed first load keeps the current views.
                    updateEmptyView();
                } else {
                    // Go back to the last page shown, so a failed load-more asks for the same page
                    // again and a failed refresh keeps the count of the pages still on screen.
                    pageNo = lastPage;
                    MainApplication.instance.setReady(false);
                    ToastUtils.show(result.meta.msg);
                }
            }

            @Override
            public void onFailure(String e) {
                loadingDialog.dismiss();
                refreshLayout.finishRefresh(0);
                refreshLayout.finishLoadMore(0);
                // Same rollback as in the error branch of onSuccess.
                pageNo = lastPage;
                MainApplication.instance.setReady(false);
                ToastUtils.show(e);
            }
        });
    }

    private void updateEmptyView() {
        // Hiding the refresh layout hides the grid and its pull gestures together.
        if (goodsList.isEmpty()) {
            refreshLayout.setVisibility(View.GONE);
            noData.setVisibility(View.VISIBLE);
        } else {
            refreshLayout.setVisibility(View.VISIBLE);
            noData.setVisibility(View.GONE);
        }
    }
}
