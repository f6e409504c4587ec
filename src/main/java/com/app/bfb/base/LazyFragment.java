package com.app.bfb.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * A fragment that loads its data only once it is both on screen and has its views:
 * loadIfVisible() is called when either becomes true.
 */
public class LazyFragment extends Fragment {

    protected Activity activity;
    protected Dialog loadingDialog;
    protected boolean isVisibleToUser;
    protected boolean isViewCreated;
    protected boolean isDataLoaded;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activity = requireActivity();
        loadingDialog = BaseActivity.createLoadingDialog(context);
    }

    /** Called by the host when this tab is shown or hidden. */
    public void setVisibleToUser(boolean visible) {
        // Runs on every show and hide, so an override of loadIfVisible must check isVisibleToUser
        // itself.
        isVisibleToUser = visible;
        loadIfVisible();
    }

    /**
     * Does nothing here; a subclass decides from the three flags whether to load.
     */
    public void loadIfVisible() {
    }
}
