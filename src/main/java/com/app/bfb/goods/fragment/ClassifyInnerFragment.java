/*
 * Inflates fragment_classify_inner and hands it to a GoodsListLoader with plate "coupon" and the
 * host's form, then loads page 1 under the loading dialog.
 */
package com.app.bfb.goods.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.bfb.R;
import com.app.bfb.base.BaseFragment;
import com.app.bfb.goods.activity.CouponActivity;
import com.app.bfb.goods.adapter.GoodsListLoader;

/**
 * The coupon goods for the host CouponActivity's form, paged 10 at a time in a two-column grid.
 */
public class ClassifyInnerFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_classify_inner, container, false);
        GoodsListLoader loader = new GoodsListLoader(mActivity, view, mLoadingDialog);
        loader.params.put("plate", "coupon");
        // The cast requires CouponActivity as the host; any other host throws ClassCastException.
        loader.params.put("form", String.valueOf(((CouponActivity) mActivity).getForm()));
        mLoadingDialog.show();
        loader.load(2);
        return view;
    }
}
