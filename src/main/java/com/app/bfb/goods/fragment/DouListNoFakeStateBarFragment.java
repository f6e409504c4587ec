/*
 * Fetches short videos from getDouVideos, 10 a page, and shows them as a two-column grid of covers
 * and titles. Pull-to-refresh calls loadData(2), which resets pageNo and replaces videos on
 * success; load-more calls loadData(1), which appends. pageNo is advanced before each request and
 * rolled back by failed. Callbacks that arrive once the fragment is no longer added are ignored,
 * and VideoAdapter reads the same videos list directly.
 */
package com.app.bfb.goods.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.bfb.R;
import com.app.bfb.base.BaseFragment;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.goods.activity.DouVideoPlayActivity;
import com.app.bfb.goods.entities.DouVideoInfo;
import com.bumptech.glide.Glide;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import unnamed.ApiCallback;
import unnamed.ApiClient;
import unnamed.ToastUtils;

/**
 * The short goods videos from the backend, paged; a tap plays the video in DouVideoPlayActivity.
 */
public class DouListNoFakeStateBarFragment extends BaseFragment {

    private static final int PAGE_SIZE = 10;
    SmartRefreshLayout refreshLayout;
    /**
     * Read by VideoAdapter directly; every change is followed by notifyDataSetChanged.
     */
    private final List<DouVideoInfo> videos = new ArrayList<>();
    private VideoAdapter adapter;
    /**
     * Last page requested; 0 before the first load.
     */
    private int pageNo;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dou_list, container, false);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        adapter = new VideoAdapter();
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
        // Only this first load shows the loading dialog; later loads rely on the layout's own
        // spinners.
        mLoadingDialog.show();
        loadData(2);
        return view;
    }

    // type: 2 刷新，1 加载更多
    private void loadData(int type) {
        // Kept so that failed can undo the increment below.
        final int lastPage = pageNo;
        if (type == 2) {
            pageNo = 0;
        }
        // A fresh map for each request, so only the two paging keys are sent.
        Map<String, String> param = new TreeMap<>();
        // A refresh sends page_no 1; a load-more after page 2 sends 3.
        param.put("page_no", String.valueOf(++pageNo));
        param.put("page_size", String.valueOf(PAGE_SIZE));
        ApiClient.getInstance().getDouVideos(param, new ApiCallback<BasicResult<List<DouVideoInfo>>>() {
            @Override
            public void onSuccess(BasicResult<List<DouVideoInfo>> result) {
                // Skips every update when the response arrives after the fragment has left its
                // activity.
                if (!isAdded()) {
                    return;
                }
                mLoadingDialog.dismiss();
                refreshLayout.finishRefresh(0);
                refreshLayout.finishLoadMore(0);
                if (result.meta.code == 200) {
                    // Old items are cleared only when a refresh succeeds, so they stay visible
                    // during and after a failed refresh.
                    if (type == 2) {
                        videos.clear();
                    }
                    videos.addAll(result.results);
                    adapter.notifyDataSetChanged();
                    // When has_next is false, the layout stops offering load-more.
                    refreshLayout.setNoMoreData(!result.meta.has_next);
                } else {
                    // A non-200 code rolls pageNo back just as a network failure does.
                    failed(lastPage, result.meta.msg);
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
                failed(lastPage, e);
            }
        });
    }

    /** A failed load goes back to the last page shown, whether it was a refresh or a load-more. */
    private void failed(int lastPage, String msg) {
        // For example, if a load-more for page 3 fails, pageNo returns to 2 and the next load-more
        // retries page 3; a failed refresh after page 2 also leaves it at 2.
        pageNo = lastPage;
        ToastUtils.show(msg);
    }

    /**
     * An inner class, so it reads videos and the host mActivity without a copy.
     */
    class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dou_video, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            DouVideoInfo item = videos.get(position);
            Glide.with(holder.ivCover).load(item.cover).into(holder.ivCover);
            holder.tvTitle.setText(item.title);
            // The item captured at bind time goes to the player, which serializes it through
            // start.
            holder.itemView.setOnClickListener(v -> DouVideoPlayActivity.start(mActivity, item));
        }

        @Override
        public int getItemCount() {
            return videos.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            final ImageView ivCover;
            final TextView tvTitle;

            ViewHolder(View itemView) {
                super(itemView);
                ivCover = itemView.findViewById(R.id.iv_cover);
                tvTitle = itemView.findViewById(R.id.tv_title);
            }
        }
    }
}
