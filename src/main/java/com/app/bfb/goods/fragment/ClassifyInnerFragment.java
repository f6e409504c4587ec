package com.app.bfb.goods.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.bfb.R;
import com.app.bfb.base.BaseFragment;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.goods.activity.CouponActivity;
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
import unnamed.GoodsNavigator;
import unnamed.ToastUtils;

/**
 * The coupon goods for the host CouponActivity's form, paged 10 at a time in a two-column grid.
 */
public class ClassifyInnerFragment extends BaseFragment {

    private static final int PAGE_SIZE = 10;
    SmartRefreshLayout refreshLayout;
    View noData;
    private final List<GoodsInfo> goodsList = new ArrayList<>();
    private HomeRVAdapter adapter;
    private int pageNo;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_classify_inner, container, false);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        noData = view.findViewById(R.id.no_data);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        adapter = new HomeRVAdapter(goodsList);
        adapter.setOnItemClickListener((position, item) -> GoodsNavigator.open(mActivity, item));
        recyclerView.setAdapter(adapter);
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
        mLoadingDialog.show();
        loadData(2);
        return view;
    }

    // type: 2 刷新，1 加载更多
    private void loadData(int type) {
        if (type == 2) {
            pageNo = 0;
        }
        Map<String, String> param = new TreeMap<>();
        param.put("plate", "coupon");
        param.put("form", String.valueOf(((CouponActivity) getActivity()).getForm()));
        param.put("page_no", String.valueOf(++pageNo));
        param.put("page_size", String.valueOf(PAGE_SIZE));
        ApiClient.getInstance().getGoodsList(param, new ApiCallback<BasicResult<GoodsListInfo>>() {
            @Override
            public void onSuccess(BasicResult<GoodsListInfo> result) {
                if (!isAdded()) {
                    return;
                }
                mLoadingDialog.dismiss();
                refreshLayout.finishRefresh(0);
                refreshLayout.finishLoadMore(0);
                if (result.meta.code == 200) {
                    if (type == 2) {
                        goodsList.clear();
                    }
                    goodsList.addAll(result.results.shop_info);
                    adapter.notifyDataSetChanged();
                    refreshLayout.setNoMoreData(!result.meta.has_next);
                    noData.setVisibility(goodsList.isEmpty() ? View.VISIBLE : View.GONE);
                } else {
                    failed(type, result.meta.msg);
                }
            }

            @Override
            public void onFailure(String e) {
                if (!isAdded()) {
                    return;
                }
                mLoadingDialog.dismiss();
                refreshLayout.finishRefresh(0);
                refreshLayout.finishLoadMore(0);
                failed(type, e);
            }
        });
    }

    private void failed(int type, String msg) {
        // A failed load-more asks for the same page next time.
        if (type == 1) {
            pageNo--;
        }
        ToastUtils.show(msg);
    }
}
