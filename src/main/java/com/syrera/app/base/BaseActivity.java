/*
 * Subclasses supply a layout id and, optionally, a title resource and a back button. onCreate
 * first registers the activity on ActivityStack, then inflates the layout and binds views with
 * ButterKnife. After that it calls init, initViews and initData in that order, so bound views
 * exist before any hook runs. The home arrow is routed to onBackPressed, and a single reusable
 * progress dialog is shown and hidden by message resource.
 */
package com.syrera.app.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import com.syrera.app.ActivityStack;
import com.syrera.app.interf.BaseViewInterface;

import butterknife.ButterKnife;

/**
 * Screen base: sets the content view from getLayoutId, binds the views, sets up the action bar
 * and then runs init, initViews and initData.
 */
public abstract class BaseActivity extends AppCompatActivity implements
        View.OnClickListener, BaseViewInterface {

    private ProgressDialog progressDialog;

    protected abstract int getLayoutId();

    /**
     * 0 keeps the title the manifest gives.
     */
    protected int getTitleRes() {
        return 0;
    }

    protected boolean hasBackButton() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().pushActivity(this);
        // A layout id of 0 means no content view is set here.
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
        // Binding has to follow setContentView, because ButterKnife looks the views up in the
        // content view.
        ButterKnife.bind(this);
        init(savedInstanceState);
        initViews();
        initData();
    }

    /**
     * Sets up the action bar; subclasses that override it call super first.
     */
    protected void init(Bundle savedInstanceState) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(hasBackButton());
        }
        // Titles go through the window title, so that a page's later setTitle still reaches the bar.
        if (getTitleRes() != 0) {
            setTitle(getTitleRes());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item is handled only when hasBackButton is true. Otherwise it passes to the
        // superclass.
        if (item.getItemId() == android.R.id.home && hasBackButton()) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void setActionBarTitle(int resId) {
        // A resource id of 0 clears the title instead of calling getString(0), which would throw a
        // not-found exception.
        setActionBarTitle(resId != 0 ? getString(resId) : "");
    }

    public void setActionBarTitle(String title) {
        setTitle(title);
    }

    public void setTransparentStatusBar(boolean transparent) {
        if (transparent) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public void showProgressDialog(int messageRes) {
        // The dialog is created once and then reused. Each call only changes the message, so
        // repeated calls show a single dialog that the user cannot cancel.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(getString(messageRes));
        progressDialog.show();
    }

    public void hideProgressDialog() {
        // Does nothing when the dialog was never created or is already closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
