/*
 * Drives a paged goods grid inside any root that holds the three expected views. Callers fill
 * params and call load. load adds page_no and page_size to the same map, sends it to getGoodsList,
 * stops both spinners, dismisses the caller's loadingDialog, and then replaces or extends
 * goodsList. pageNo is the only paging state, and it is rolled back when a request fails.
 */
package com.app.bfb.goods.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.bfb.R;
import com.app.bfb.base.entities.BasicResult;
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
import unnamed.GoodsNavigator;
import unnamed.ToastUtils;

/**
 * A goods list (getGoodsList with the given params) in a two-column grid, 10 a page: refresh
 * restarts at page 1, a failed load-more asks for the same page again, a tap opens the goods.
 * The root holds refreshLayout, recyclerView and no_data.
 */
public class GoodsListLoader {

    private static final int PAGE_SIZE = 10;
    /**
     * A TreeMap, so keys go out sorted; page_no and page_size are overwritten by every load, and
     * the keys callers set stay between loads.
     */
    public final Map<String, String> params = new TreeMap<>();
    private final SmartRefreshLayout refreshLayout;
    private final View noData;
    private final Dialog loadingDialog;
    /**
     * Shared by reference with the adapter, so every change must be followed by
     * notifyDataSetChanged.
     */
    private final List<GoodsInfo> goodsList = new ArrayList<>();
    private final HomeRVAdapter adapter = new HomeRVAdapter(goodsList);
    /**
     * Last page number requested; 0 before any load.
     */
    private int pageNo;

    public GoodsListLoader(Activity activity, View root, Dialog loadingDialog) {
        this.loadingDialog = loadingDialog;
        refreshLayout = root.findViewById(R.id.refreshLayout);
        noData = root.findViewById(R.id.no_data);
        RecyclerView recyclerView = root.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        // The tapped goods is opened through GoodsNavigator with the host activity.
        adapter.setOnItemClickListener((position, item) -> GoodsNavigator.open(activity, item));
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                load(2);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                load(1);
            }
        });
    }

    // type: 2 刷新，1 加载更多
    public void load(int type) {
        // Saved so that a failed request can restore it.
        final int lastPage = pageNo;
        if (type == 2) {
            pageNo = 0;
        }
        // Pre-increment: a refresh sends page 1, and a load-more after page 3 sends page 4.
        params.put("page_no", String.valueOf(++pageNo));
        params.put("page_size", String.valueOf(PAGE_SIZE));
        ApiClient.getInstance().getGoodsList(params, new ApiCallback<BasicResult<GoodsListInfo>>() {
            @Override
            public void onSuccess(BasicResult<GoodsListInfo> result) {
                loadingDialog.dismiss();
                refreshLayout.finishRefresh(0);
                refreshLayout.finishLoadMore(0);
                if (result.meta.code == 200) {
                    // The list is cleared only when a refresh succeeds, so the old items stay
                    // visible while it loads and after it fails.
                    if (type == 2) {
                        goodsList.clear();
                    }
                    goodsList.addAll(result.results.shop_info);
                    adapter.notifyDataSetChanged();
                    // When has_next is false, load-more is turned off until the next refresh.
                    refreshLayout.setNoMoreData(!result.meta.has_next);
                    // The empty view shows only when the whole list is empty, for example after a
                    // refresh with zero results; a load-more never empties the list.
                    noData.setVisibility(goodsList.isEmpty() ? View.VISIBLE : View.GONE);
                } else {
                    // A non-200 code is handled like a network failure: pageNo rolls back and the
                    // message is shown.
                    failed(lastPage, result.meta.msg);
                }
            }

            @Override
            public void onFailure(String e) {
                loadingDialog.dismiss();
                refreshLayout.finishRefresh(0);
                refreshLayout.finishLoadMore(0);
                failed(lastPage, e);
            }
        });
    }

    /** A failed load goes back to the last page shown, whether it was a refresh or a load-more. */
    private void failed(int lastPage, String msg) {
        // For example, with page 3 shown, a failed load-more for page 4 sets pageNo back to 3, so
        // the next load-more asks for page 4 again.
        pageNo = lastPage;
        ToastUtils.show(msg);
    }
}
