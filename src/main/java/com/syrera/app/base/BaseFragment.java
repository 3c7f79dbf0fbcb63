/*
 * When getLayoutId returns 0, the page falls back to Fragment's own onCreateView and skips the
 * hooks. Any other page inflates its layout, binds it, and runs initViews, initData and
 * refreshView in that order. Each page has one reusable wait dialog that the user cannot cancel;
 * showWaitDialog opens it and hideLoading closes it. onDestroyView also calls hideLoading, so the
 * dialog does not outlive the page's view.
 */
package com.syrera.app.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * Page base. The default view inflates getLayoutId, binds it and runs initViews, initData and
 * refreshView; pages that build their view themselves call the hooks they need.
 */
public class BaseFragment extends Fragment implements View.OnClickListener {

    private ProgressDialog waitDialog;

    protected int getLayoutId() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        if (getLayoutId() == 0) {
            // Fragment's default returns null, so such a page has no view unless it overrides this
            // method.
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        initViews(view);
        initData();
        refreshView();
        return view;
    }

    /**
     * Finds and wires the page's views.
     */
    public void initViews(View view) {
    }

    /**
     * Reads the page's arguments and starts loading.
     */
    public void initData() {
    }

    /**
     * Shows the current state in the views.
     */
    public void refreshView() {
    }

    /**
     * Called by SimpleBackActivity on back; true means the page handled it.
     */
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onClick(View v) {
    }

    public void showWaitDialog(String message) {
        // Does nothing while the fragment is detached, because the dialog needs an activity
        // context.
        if (getActivity() == null) {
            return;
        }
        if (waitDialog == null) {
            waitDialog = new ProgressDialog(getActivity());
            waitDialog.setCancelable(false);
        }
        waitDialog.setMessage(message);
        waitDialog.show();
    }

    public void hideLoading() {
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes any open wait dialog so that it does not stay on screen after the page's view is
        // gone.
        hideLoading();
    }
}
