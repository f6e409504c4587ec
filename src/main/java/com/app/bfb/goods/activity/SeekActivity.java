/*
 * Searches goods by keyword for the form given to start. onCreate wires a GoodsListLoader with
 * plate "search" and that form, keeps paging off until a keyword exists, fetches hot words and, if
 * a start keyword came in, searches at once. search writes the keyword into the loader's params
 * and reloads from page 1, so every later page and refresh uses the latest keyword. A hot-word
 * chip passes its bean to operationHandler.
 */
package com.app.bfb.goods.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.goods.adapter.GoodsListLoader;
import com.app.bfb.goods.entities.HotSearchInfo;
import com.google.android.flexbox.FlexboxLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

import unnamed.ApiCallback;
import unnamed.ApiClient;
import unnamed.OperationHandler;
import unnamed.ToastUtils;

/**
 * Goods search for one form: a keyword box, the backend's hot words (dispatched through this
 * screen's own OperationHandler, which calls search back) and the matching goods, 10 a page.
 */
public class SeekActivity extends BaseActivity {

    EditText etKeyword;
    FlexboxLayout hotWords;
    SmartRefreshLayout refreshLayout;
    /**
     * Created in onCreate with this screen; hot-word taps are dispatched through it.
     */
    OperationHandler operationHandler;
    /**
     * Uses this window's views and loadingDialog; its params carry plate, form and, after a
     * search, keyword into every page request.
     */
    private GoodsListLoader loader;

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
        etKeyword = findViewById(R.id.et_keyword);
        hotWords = findViewById(R.id.hot_words);
        refreshLayout = findViewById(R.id.refreshLayout);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_search).setOnClickListener(v -> search(etKeyword.getText().toString().trim(), false));

        loader = new GoodsListLoader(this, getWindow().getDecorView(), loadingDialog);
        loader.params.put("plate", "search");
        // Defaults to form 1 when the activity was opened without start.
        loader.params.put("form", String.valueOf(getIntent().getIntExtra("form", 1)));
        // Nothing to page through until the first search.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);

        loadHotWords();
        // An empty or absent keyword extra leaves the screen waiting for input.
        String start = getIntent().getStringExtra("keyword");
        if (!TextUtils.isEmpty(start)) {
            // Passed as true so the incoming keyword also appears in the box.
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
        // The check comes after the box is filled, so a blank hot word still empties the box
        // before the toast; text typed in the box arrives already trimmed.
        if (TextUtils.isEmpty(keyword)) {
            ToastUtils.show(getString(R.string.input_keyword));
            return;
        }
        loader.params.put("keyword", keyword);
        // Load-more turns on only once a keyword is set; pull-to-refresh stays off as onCreate
        // left it.
        refreshLayout.setEnableLoadMore(true);
        loadingDialog.show();
        // 2 restarts at page 1 and, on success, replaces the list, so results for an earlier
        // keyword are dropped.
        loader.load(2);
    }

    private void loadHotWords() {
        ApiClient.getInstance().getHotWords(new ApiCallback<BasicResult<List<HotSearchInfo>>>() {
            @Override
            public void onSuccess(BasicResult<List<HotSearchInfo>> result) {
                // A non-200 code, a null list or a network failure leaves the hot-word area empty
                // without any message.
                if (result.meta.code != 200 || result.results == null) {
                    return;
                }
                for (HotSearchInfo info : result.results) {
                    TextView tv = (TextView) getLayoutInflater().inflate(R.layout.item_hot_word, hotWords, false);
                    tv.setText(info.hot_word);
                    // Each chip captures its own bean, so a tap dispatches the operation fields of
                    // that word.
                    tv.setOnClickListener(v -> operationHandler.dispatch(info));
                    hotWords.addView(tv);
                }
            }

            @Override
            public void onFailure(String e) {
            }
        });
    }
}
