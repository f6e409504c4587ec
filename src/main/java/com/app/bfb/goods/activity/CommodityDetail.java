/*
 * Shows one goods item and runs its buy flow. onCreate reads the GoodsInfo from the intent and
 * fills a header view with the title, price, main picture and one full-width image per detail URL.
 * It then wraps that header in a one-item adapter, and a scroll listener shows the top button
 * while the list is away from its top. onClick dispatches the clickable views by id. buy shows a
 * ring while operationHandler converts the goods URL, then either opens the result in
 * WebViewActivity or toasts the message.
 */
package com.app.bfb.goods.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.widget.view.CircleTextProgressbar;
import com.app.bfb.goods.entities.GoodsInfo;
import com.app.bfb.start_up.activity.MainActivity;
import com.app.bfb.web_view.WebViewActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import unnamed.ClipboardUtils;
import unnamed.GsonHelper;
import unnamed.OperationHandler;
import unnamed.ToastUtils;

/**
 * Goods detail: the goods passed in the "goods" extra (JSON of GoodsInfo) as one scrolling item of
 * the list, with its detail images stacked in imageContainer. Views are bound by
 * CommodityDetail_ViewBinding.
 */
public class CommodityDetail extends BaseActivity {

    RecyclerView mRecyclerView;
    TextView tvBuy;
    ImageView mTopBtn;
    View mFlCompareHintTb;
    CircleTextProgressbar mCtp;
    TextView mTvCompareHintTb;
    SmartRefreshLayout mRefreshLayout;
    LinearLayout imageContainer;

    GoodsInfo goods;
    // Built here because its activity-result launchers must be registered during onCreate.
    private OperationHandler operationHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commodity_detail);
        // Binding must follow setContentView and come before any use of the bound fields below.
        ButterKnife.bind(this);
        operationHandler = new OperationHandler(this);
        goods = GsonHelper.getGson().fromJson(getIntent().getStringExtra("goods"), GoodsInfo.class);

        // Neither gesture does anything here, because refresh and load-more are both switched off.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableLoadMore(false);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Inflated with the list as parent so it gets layout params, but not attached, because the
        // adapter hands it to the RecyclerView.
        View header = getLayoutInflater().inflate(R.layout.layout_commodity_detail_header, mRecyclerView, false);
        imageContainer = header.findViewById(R.id.imageContainer);
        ImageView ivPic = header.findViewById(R.id.iv_pic);
        ((TextView) header.findViewById(R.id.tv_title)).setText(goods.title);
        ((TextView) header.findViewById(R.id.tv_price)).setText(getString(R.string.Rmb, goods.price));
        Glide.with(this).load(goods.pic).into(ivPic);
        // With no detail_images the container stays empty. Each URL adds a view that takes the
        // image's aspect ratio through adjustViewBounds.
        if (goods.detail_images != null) {
            for (String url : goods.detail_images) {
                ImageView iv = new ImageView(this);
                iv.setAdjustViewBounds(true);
                imageContainer.addView(iv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // Original size: the load does not wait for layout; a failed image removes its view.
                Glide.with(this).load(url).override(Target.SIZE_ORIGINAL)
                        .listener(new DetailImageLoadListener(this, iv)).into(iv);
            }
        }

        // The whole detail is the list's only item.
        mRecyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // The holder wraps the prebuilt header, which already holds its data, so
                // onBindViewHolder has nothing to do.
                return new RecyclerView.ViewHolder(header) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 1;
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // canScrollVertically(-1) is true while content lies above, so the button hides
                // once the list is back at its top.
                mTopBtn.setVisibility(recyclerView.canScrollVertically(-1) ? View.VISIBLE : View.INVISIBLE);
            }
        });
    }

    void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.top_btn) {
            // Stops any fling first so it does not carry the list away again after the jump to the
            // top.
            mRecyclerView.stopScroll();
            ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
            mTopBtn.setVisibility(View.INVISIBLE);
        } else if (id == R.id.tv_goHome) {
            // CLEAR_TOP closes the screens above an existing MainActivity instead of stacking a
            // new one on top.
            startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();
        } else if (id == R.id.tv_share) {
            // Copies the title and the link on two lines.
            ClipboardUtils.copy(this, goods.title + "\n" + goods.url);
            ToastUtils.show(getString(R.string.copy_success));
        } else if (id == R.id.tv_buy) {
            buy();
        }
    }

    private void buy() {
        // The hint and its ring stay visible for the whole request and are hidden when the
        // callback arrives, whatever the status.
        mFlCompareHintTb.setVisibility(View.VISIBLE);
        mCtp.start();
        operationHandler.requestTransform(goods.url, result -> {
            mCtp.stop();
            mFlCompareHintTb.setVisibility(View.GONE);
            // Only SUCCESS opens the converted link; any other status shows result.message.
            switch (result.status) {
                case SUCCESS:
                    WebViewActivity.start(this, result.data.url);
                    break;
                default:
                    ToastUtils.show(result.message);
                    break;
            }
        });
    }
}
