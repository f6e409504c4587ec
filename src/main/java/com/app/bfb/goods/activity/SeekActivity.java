package com.app.bfb.goods.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.goods.adapter.HomeRVAdapter;
import com.app.bfb.goods.entities.GoodsInfo;
import com.app.bfb.goods.entities.GoodsListInfo;
import com.app.bfb.goods.entities.HotSearchInfo;
import com.google.android.flexbox.FlexboxLayout;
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
import unnamed.OperationHandler;
import unnamed.ToastUtils;

/**
 * Goods search for one form: a keyword box, the backend's hot words (dispatched through this
 * screen's own OperationHandler, which calls search back) and the matching goods, 10 a page.
 */
public class SeekActivity extends BaseActivity {

    private static final int PAGE_SIZE = 10;
    EditText etKeyword;
    FlexboxLayout hotWords;
    SmartRefreshLayout refreshLayout;
    View noData;
    OperationHandler operationHandler;
    private final List<GoodsInfo> goodsList = new ArrayList<>();
    private HomeRVAdapter adapter;
    private int form;
    private String keyword;
    private int pageNo;

    public static void start(Context context, int form, String keyword) {
        Intent intent = new Intent(context, SeekActivity.class);
        intent.putExtra("form", form);
        intent.putExtra("keyword", keyword);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seek);
        operationHandler = new OperationHandler(this);
        form = getIntent().getIntExtra("form", 1);

        etKeyword = findViewById(R.id.et_keyword);
        hotWords = findViewById(R.id.hot_words);
        refreshLayout = findViewById(R.id.refreshLayout);
        noData = findViewById(R.id.no_data);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_search).setOnClickListener(v -> search(etKeyword.getText().toString().trim(), false));

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new HomeRVAdapter(goodsList);
        adapter.setOnItemClickListener((position, item) -> GoodsNavigator.open(this, item));
        recyclerView.setAdapter(adapter);
        // Nothing to page through until the first search.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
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

        loadHotWords();
        String start = getIntent().getStringExtra("keyword");
        if (!TextUtils.isEmpty(start)) {
            search(start, true);
        }
    }

    /**
     * fromHotWord: the keyword came from outside the box (a hot word or the start extra), so it is
     * put into the box first.
     */
    public void search(String keyword, boolean fromHotWord) {
        if (fromHotWord) {
            etKeyword.setText(keyword);
        }
        if (TextUtils.isEmpty(keyword)) {
            ToastUtils.show(getString(R.string.input_keyword));
            return;
        }
        this.keyword = keyword;
        refreshLayout.setEnableLoadMore(true);
        loadingDialog.show();
        loadData(2);
    }

    private void loadHotWords() {
        ApiClient.getInstance().getHotWords(new ApiCallback<BasicResult<List<HotSearchInfo>>>() {
            @Override
            public void onSuccess(BasicResult<List<HotSearchInfo>> result) {
                if (result.meta.code != 200 || result.results == null) {
                    return;
                }
                for (HotSearchInfo info : result.results) {
                    TextView tv = (TextView) getLayoutInflater().inflate(R.layout.item_hot_word, hotWords, false);
                    tv.setText(info.hot_word);
                    tv.setOnClickListener(v -> operationHandler.dispatch(info));
                    hotWords.addView(tv);
                }
            }

            @Override
            public void onFailure(String e) {
            }
        });
    }

    // type: 2 新搜索，1 加载更多
    private void loadData(int type) {
        if (type == 2) {
            pageNo = 0;
        }
        Map<String, String> param = new TreeMap<>();
        param.put("plate", "search");
        param.put("form", String.valueOf(form));
        param.put("keyword", keyword);
        param.put("page_no", String.valueOf(++pageNo));
        param.put("page_size", String.valueOf(PAGE_SIZE));
        ApiClient.getInstance().getGoodsList(param, new ApiCallback<BasicResult<GoodsListInfo>>() {
            @Override
            public void onSuccess(BasicResult<GoodsListInfo> result) {
                loadingDialog.dismiss();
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
                loadingDialog.dismiss();
                refreshLayout.finishLoadMore(0);
                failed(type, e);
            }
        });
    }

    private void failed(int type, String msg) {
        if (type == 1) {
            pageNo--;
        }
        ToastUtils.show(msg);
    }
}
