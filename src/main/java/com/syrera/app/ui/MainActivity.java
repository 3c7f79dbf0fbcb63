/*
 * Runs the main screen: a navigation drawer plus three fragment tabs, in the order MainTab
 * declares them. onCreate registers a receiver for unread-count and reward-type broadcasts and
 * connects IM. initViews then sets up the drawer and tab host, builds the tab indicators, adds an
 * unread badge to the conversation tab, selects a tab, runs first-start work and schedules an
 * update check. Tab changes update which indicator is selected, clear the badge on the ME tab and
 * rebuild the menu. A touch on the tab that is already current is passed to the tab fragment's
 * onTabReselect. The receiver is unregistered in onDestroy.
 */
package com.syrera.app.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import butterknife.Bind;

import com.syrera.app.ActivityStack;
import com.syrera.app.AppContext;
import com.syrera.app.R;
import com.syrera.app.base.BaseActivity;
import com.syrera.app.cache.CacheHelper;
import com.syrera.app.interf.BaseViewInterface;
import com.syrera.app.interf.OnTabReselectListener;
import com.syrera.app.widget.BadgeView;
import com.syrera.app.widget.MyFragmentTabHost;

@SuppressLint("InflateParams")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MainActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener,
        TabHost.OnTabChangeListener, BaseViewInterface, NavigationDrawerFragment.NavigationDrawerCallbacks {
    private static final String TAG = MainActivity.class.getSimpleName();

    @Bind(android.R.id.tabhost)
    public MyFragmentTabHost mTabHost;

    private BackPressHelper exitHelper;

    /** 抽屉Fragment */
    private NavigationDrawerFragment drawerFragment;

    /** 未读数 */
    private BadgeView unreadBadge;

    /**
     * The receiver is given this activity. It is registered in onCreate and unregistered in
     * onDestroy, so it receives broadcasts only while the activity exists.
     */
    private final BroadcastReceiver unreadReceiver = new UnreadCountReceiver(this);

    /**
     * 更新未读数
     */
    final void updateUnreadCount(int count) {
        // 显示角标
        unreadBadge.setText(String.valueOf(count));
        // For a count of 5 the badge shows "5". For 0 the text is still set to "0" but the badge
        // is hidden.
        if (count == 0) {
            unreadBadge.hide();
        } else {
            unreadBadge.show();
        }
    }

    /**
     * 一进入主页面就检查版本更新，采取静默请求，延迟2s检查一次
     */
    private void checkUpdate() {
        // The check runs when the setting is missing, because the default is true.
        final boolean isCheckUpdate = AppContext.getBooleanConfig("KEY_CHECK_UPDATE", true);
        if (isCheckUpdate) {
            Handler handler = new Handler();
            // The Handler uses the calling thread's looper, so the runnable, which holds this
            // activity, runs on that thread after the delay.
            handler.postDelayed(new UpdateCheckRunnable(this), 2000);
        }
    }

    private void handlePushIntent() {
        Intent intent = getIntent();
        // Only an Intent whose data URI has the "rong" scheme and a push query value of "true", in
        // any case, switches tabs. Any other Intent keeps the current tab.
        if (intent != null && intent.getData() != null && "rong".equals(intent.getData().getScheme())) {
            String pushValue = intent.getData().getQueryParameter("push");
            if ("true".equalsIgnoreCase(pushValue)) {
                // The ordinal works as a tab index because setupTabs adds the tabs in
                // MainTab.values() order.
                mTabHost.setCurrentTab(MainTab.CONVERSATION.ordinal());
            }
        }
    }

    private void setupTabs() {
        for (MainTab mainTab : MainTab.values()) {
            // The tag is the tab's title string. getCurrentFragment looks fragments up by this
            // tag, and onTabChanged compares tabId against the ME title, so the tag must stay
            // equal to the title.
            TabHost.TabSpec tab = mTabHost.newTabSpec(getString(mainTab.getResName()));

            View indicator = LayoutInflater.from(getApplicationContext()).inflate(R.layout.tab_indicator, null);
            TextView title = (TextView) indicator.findViewById(R.id.tab_title);
            Drawable drawable = this.getResources().getDrawable(mainTab.getResIcon());

            title.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            title.setText(getString(mainTab.getResName()));

            tab.setIndicator(indicator);
            tab.setContent(new MainTabContentFactory(this));
            mTabHost.addTab(tab, mainTab.getClz(), null);

            // Only the conversation indicator gets a badge, so unreadBadge exists only after this
            // loop has run.
            if (mainTab.equals(MainTab.CONVERSATION)) {
                View view = indicator.findViewById(R.id.tab_mes);
                unreadBadge = new BadgeView(this, view);
                unreadBadge.setBadgePosition(2);
                unreadBadge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                unreadBadge.setBackgroundResource(R.drawable.notification_bg);
                unreadBadge.setGravity(Gravity.CENTER);
            }
            // Child index equals ordinal because each tab was appended in enum order. The touch
            // listener lets onTouch detect a press on the tab that is already selected.
            mTabHost.getTabWidget().getChildAt(mainTab.ordinal()).setOnTouchListener(this);
        }
    }

    private Fragment getCurrentFragment() {
        // Returns null if no fragment has been added under the current tab's tag.
        return getSupportFragmentManager().findFragmentByTag(mTabHost.getCurrentTabTag());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //注册广播
        IntentFilter filter = new IntentFilter("com.syrera.action.UNREAD_MSG_COUNT");
        filter.addAction("com.syrera.action.REWARD_TYPE_CHANGE");
        // Reward-type changes arrive through the same receiver as unread counts;
        // NavigationDrawerFragment sends that action.
        registerReceiver(unreadReceiver, filter);

        // 服务器连接融云 建立连接
        AppContext.getInstance().connectIm();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void initViews() {
        exitHelper = new BackPressHelper(this);

        // The drawer fragment must be declared in the layout, because setUp, openDrawer and
        // isDrawerOpen are all called on it without a null check.
        drawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(
                R.id.navigation_drawer);

        // Set up the drawer.
        drawerFragment.setUp(R.id.navigation_drawer,
                (DrawerLayout) findViewById(R.id.drawer_layout));

        // 初始化主页面
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);

        // after 3.0
        if (android.os.Build.VERSION.SDK_INT > 10) {
            // Version 11 and above, where setShowDividers is available on the tab widget.
            mTabHost.getTabWidget().setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
        }

        setupTabs();

        // The first selection is made before the listener is attached, so onTabChanged does not
        // run for it.
        mTabHost.setCurrentTab(0);
        mTabHost.setOnTabChangedListener(this);

        // This comes after the listener is attached, so a push-driven switch goes through
        // onTabChanged.
        handlePushIntent();

        // The first-start branch opens the drawer and clears the cache, then resets the flag so it
        // runs only once.
        if (AppContext.isFirstStart()) {
            drawerFragment.openDrawer();

            AppContext.getInstance().clearCache();

            AppContext.setFirstStart(false);
        }

        // 检查更新
        checkUpdate();

        // This must stay after setupTabs, because unreadBadge is created there.
        updateUnreadCount(AppContext.getInstance().getUnreadMsgCount());
    }

    @Override
    public void initData() {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_activity_menu, menu);
        // The menu is inflated on both paths; super is consulted only while the drawer is open.
        if (!drawerFragment.isDrawerOpen()) {
            return true;
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Double-press exit applies unless the setting has been turned off; its default is true.
        if (keyCode == KeyEvent.KEYCODE_BACK && AppContext.getBooleanConfig("KEY_DOUBLE_CLICK_EXIT", true)) {
            return exitHelper.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.search:
                startActivity(new Intent(this, SearchActivity.class));
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            default:
                break;
        }
        // Search is started and super is still called, and its return value is what the system
        // receives.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(unreadReceiver);

        // The activity is removed from ActivityStack before the base class tears down.
        ActivityStack.getInstance().finishActivity(this);

        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onTabChanged(String tabId) {
        int size = mTabHost.getTabWidget().getTabCount();
        for (int i = 0; i < size; i++) {
            View v = mTabHost.getTabWidget().getChildAt(i);
            // Exactly one indicator, the current tab's, ends up selected.
            if (i == mTabHost.getCurrentTab()) {
                v.setSelected(true);
            } else {
                v.setSelected(false);
            }
        }

        // 如果当前是个人中心的tab,去掉角标
        if (tabId.equals(getString(MainTab.ME.getResName()))) {
            unreadBadge.setText("");
            unreadBadge.hide();
        }

        // The options menu is rebuilt for the new tab.
        supportInvalidateOptionsMenu();
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {
        // The activity's onTouchEvent is fed every touch before the reselect check.
        super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_DOWN
                && v.equals(mTabHost.getCurrentTabView())) {
            Fragment fragment = getCurrentFragment();
            if (fragment != null && fragment instanceof OnTabReselectListener) {
                ((OnTabReselectListener) fragment).onTabReselect();
                // The touch is consumed only when a fragment handled the reselect. Returning false
                // otherwise lets the tab widget do its normal switch.
                return true;
            }
        }
        return false;
    }

    @Override
    public void onDrawerItemSelected(int position) {

    }

    /** 主页面的tab: 悬赏, 会话, 我 */
    enum MainTab {
        REWARD(R.string.main_tab_reward, R.drawable.tab_icon_reward,
                com.syrera.app.fragment.RewardFragment.class),
        CONVERSATION(R.string.main_tab_conversation, R.drawable.tab_icon_conversation,
                io.rong.imkit.fragment.ConversationListFragment.class),
        ME(R.string.main_tab_me, R.drawable.tab_icon_me,
                com.syrera.app.fragment.MyUserCenterFragment.class);

        private final int resName;
        private final int resIcon;
        private final Class<?> clz;

        MainTab(int resName, int resIcon, Class<?> clz) {
            this.resName = resName;
            this.resIcon = resIcon;
            this.clz = clz;
        }

        int getResName() {
            return resName;
        }

        int getResIcon() {
            return resIcon;
        }

        Class<?> getClz() {
            return clz;
        }
    }
}
