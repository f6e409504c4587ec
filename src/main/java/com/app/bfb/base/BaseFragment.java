package com.app.bfb.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * Base of the app's fragments: the host activity and context, a loading dialog and a plain
 * start-by-class helper.
 */
public class BaseFragment extends Fragment {

    public Activity mActivity;
    public Context mContext;
    public Dialog mLoadingDialog;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // These fields stay null until the fragment is attached, so openActivity has no context
        // before then.
        mContext = context;
        mActivity = requireActivity();
        // One new loading dialog per attach, tied to the host's context.
        mLoadingDialog = BaseActivity.createLoadingDialog(context);
    }

    public void openActivity(Class<?> cls) {
        startActivity(new Intent(mContext, cls));
    }
}
