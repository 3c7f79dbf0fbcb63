/*
 * Hosts one fragment page chosen by an int id. init takes the id from the BUNDLE_KEY_PAGE extra
 * unless pageId was already set. showPage then looks up the SimpleBackPage, sets the action bar
 * title, creates the page's fragment with the BUNDLE_KEY_ARGS bundle and puts it in the container.
 * A weak reference to that fragment lets back and key handling ask a BaseFragment page to handle
 * back first.
 */
package com.syrera.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.syrera.app.R;
import com.syrera.app.base.BaseActivity;
import com.syrera.app.base.BaseFragment;
import com.syrera.app.bean.SimpleBackPage;
import com.syrera.app.emoji.EmojiInputCallback;

import java.lang.ref.WeakReference;

import org.kymjs.kjframe.utils.StringUtils;

/**
 * 使用fragment作为后退页面的activity
 *
 */
public class SimpleBackActivity extends BaseActivity
        implements EmojiInputCallback {
    /**
     * -1 means no page has been chosen yet; a subclass may set pageId before init, and then the
     * intent extra is ignored.
     */
    protected int pageId = -1;
    protected WeakReference<Fragment> pageRef;

    @Override
    public void initViews() {

    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_simple_fragment;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 根据PageId来决定显示哪个Fragment
     */
    protected void showPage(int pageId, Intent intent) {
        // A missing intent throws; an id with no matching SimpleBackPage closes the screen.
        if (intent == null) {
            throw new RuntimeException("you must provide a page info to display");
        }
        SimpleBackPage page = SimpleBackPage.getPageByValue(pageId);
        if (page == null) {
            finish();
            return;
        }
        // A title resource id of 0 together with a non-empty raw title uses the raw text.
        // Otherwise the resource id is used, even when a raw title is also set.
        if (page.getTitle() == 0 && !StringUtils.isEmpty(page.getTitleRaw()))
            setActionBarTitle(page.getTitleRaw());
        else
            setActionBarTitle(page.getTitle());
        try {
            // newInstance needs an accessible no-argument constructor on the page class. Any
            // failure in this block, including the transaction, is rethrown as an
            // IllegalArgumentException that names the page id.
            Fragment fragment = (Fragment) page.getClz().newInstance();
            Bundle args = intent.getBundleExtra("BUNDLE_KEY_ARGS");
            if (null != args) {
                fragment.setArguments(args);
            }
            android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // replace, with the FLAG_TAG tag, swaps out any fragment already in the container.
            transaction.replace(R.id.container, fragment, "FLAG_TAG");
            transaction.commit();
            // Because the fragment is held weakly, get() can return null once it is gone;
            // onBackPressed checks for that.
            pageRef = new WeakReference<>(fragment);
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalArgumentException("generate fragment error. by value:" + pageId);
        }

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        if (pageId == -1) {
            // When the extra is missing the id defaults to 0, and showPage looks it up like any
            // other id.
            pageId = getIntent().getIntExtra("BUNDLE_KEY_PAGE",
                    0);
        }
        showPage(pageId, getIntent());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        boolean ret = false;
        // Every case calls super, so the result is always the base class's handling of the item.
        switch (id) {
            case R.id.public_menu_send:
                ret = super.onOptionsItemSelected(item);
                break;
            case R.id.chat_friend_home:
                ret = super.onOptionsItemSelected(item);
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }

    // 检查每个fragment自己处理物理键盘的返回事件
    @Override
    public void onBackPressed() {
        // Default back handling runs unless the current page is a live BaseFragment whose
        // onBackPressed returns true.
        if (pageRef == null || pageRef.get() == null
                || !(pageRef.get() instanceof BaseFragment)
                || !((BaseFragment) pageRef.get()).onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For KEYCODE_UNKNOWN, the page's onBackPressed is called and its result is ignored. The
        // key still goes on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_UNKNOWN
                && pageRef.get() instanceof BaseFragment) {
            ((BaseFragment) pageRef.get()).onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onEmojiDelete() {

    }
}
