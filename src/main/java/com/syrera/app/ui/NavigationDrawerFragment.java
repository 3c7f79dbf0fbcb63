/*
 * Runs the navigation drawer panel, which is hosted by an activity that implements
 * NavigationDrawerCallbacks. The host must call setUp with the container id and its DrawerLayout.
 * setUp enables the action-bar home button, creates the drawer toggle, posts a sync runnable and
 * registers the toggle as the drawer listener. openDrawer, isDrawerOpen and the click handler all
 * depend on the state setUp stores. Menu clicks either broadcast a reward type from 0 to 3 and
 * close the drawer, or open settings. The selected position is saved and restored across instance
 * state.
 */
package com.syrera.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syrera.app.R;
import com.syrera.app.base.BaseFragment;
import com.syrera.app.util.Navigator;

/**
 * Fragment used for managing interactions for and presentation of a navigation drawer.
 */
public class NavigationDrawerFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Remember the position of the selected item.
     */
    private static final String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";

    /**
     * Callbacks interface that all activities using this fragment must implement.
     */
    public static interface NavigationDrawerCallbacks {
        /**
         * Called when an item in the navigation drawer is selected.
         */
        void onDrawerItemSelected(int position);
    }

    /** Helper component that ties the action bar to the navigation drawer. */
    ActionBarDrawerToggle drawerToggle;

    /**
     * drawerLayout and drawerContainer stay null until setUp runs; isDrawerOpen and selectItem
     * check for this, but openDrawer and onClick do not.
     */
    private DrawerLayout drawerLayout;
    private View drawerContainer;

    private View fragmentView;
    private int selectedPosition = 0;
    /** Indicates whether the state was restored from a saved instance. */
    private boolean hasSavedState;
    /**
     * Set in onAttach and cleared in onDetach, so it is non-null only while the fragment is
     * attached.
     */
    private NavigationDrawerCallbacks callbacks;

    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
        // Turning on the options menu routes home-button presses to onOptionsItemSelected, where
        // the toggle can handle them.
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            callbacks = (NavigationDrawerCallbacks) activity;
        } catch (ClassCastException e) {
            // A host that does not implement the interface fails on attach with a clearer message
            // instead of failing later.
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
    }

    @Override
    @OnClick({R.id.menu_item_all, R.id.menu_item_lookfor_job, R.id.menu_item_lookfor_talent,
            R.id.menu_item_lookfor_internship, R.id.menu_item_setting})
    public void onClick(View v) {
        Intent intent = new Intent();
        int type;
        // For example, tapping menu_item_lookfor_talent sets type 2. The broadcast then carries
        // type=2 under REWARD_TYPE_CHANGE, the action MainActivity's receiver also listens for.
        switch (v.getId()) {
            case R.id.menu_item_all:
                type = 0;
                break;
            case R.id.menu_item_lookfor_job:
                type = 1;
                break;
            case R.id.menu_item_lookfor_talent:
                type = 2;
                break;
            case R.id.menu_item_lookfor_internship:
                type = 3;
                break;
            case R.id.menu_item_setting:
                Navigator.openSettings(getActivity());
                // Settings and unknown ids return early, so no broadcast is sent and the drawer is
                // not closed.
                return;
            default:
                return;
        }
        intent.setAction("com.syrera.action.REWARD_TYPE_CHANGE");
        intent.putExtra("type", type);
        getActivity().sendBroadcast(intent);

        // This needs setUp to have run, because drawerLayout is dereferenced without a check.
        drawerLayout.closeDrawers();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forward the new configuration the drawer toggle component.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // A restored instance reselects the saved position; otherwise the field keeps its
            // default of 0.
            selectedPosition = savedInstanceState.getInt(STATE_SELECTED_POSITION);
            hasSavedState = true;
        }

        // Select either the default item (0) or the last selected item.
        selectItem(selectedPosition);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        // A click listener makes the root view clickable, so taps on empty parts of the panel are
        // consumed here. onClick's default branch ignores them.
        fragmentView.setOnClickListener(this);
        // Binding must come before initViews so the menu listeners exist once the view is
        // returned.
        ButterKnife.bind(this, fragmentView);
        initViews(fragmentView);
        initData();
        return fragmentView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callbacks = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle gets the first chance at the item, such as the home button; anything it does
        // not handle goes to the default handling.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the position is saved; onCreate reads it back under the same key.
        outState.putInt(STATE_SELECTED_POSITION, selectedPosition);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initViews(View view) {

    }

    private void selectItem(int position) {
        selectedPosition = position;

        if (drawerLayout != null) {
            drawerLayout.closeDrawer(drawerContainer);
        }

        if (callbacks != null) {
            callbacks.onDrawerItemSelected(position);
        }
    }

    private ActionBar getActionBarCompat() {
        // The host must be an AppCompatActivity, otherwise the cast throws.
        return ((AppCompatActivity) getActivity()).getSupportActionBar();
    }

    public boolean isDrawerOpen(){
        // Reports false before setUp, instead of failing.
        return drawerLayout != null && drawerLayout.isDrawerOpen(drawerContainer);
    }

    public void openDrawer() {
        // Calling this before setUp throws because drawerLayout is null.
        drawerLayout.openDrawer(drawerContainer);
    }

    public void setUp(int drawerId, DrawerLayout drawerLayout) {
        // The container is looked up in the activity's view hierarchy, not in this fragment's
        // view.
        drawerContainer = getActivity().findViewById(drawerId);
        this.drawerLayout = drawerLayout;

        this.drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

        final ActionBar actionBar = getActionBarCompat();

        // The activity must have a support action bar, because the result is used without a null
        // check.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        // The toggle is given this fragment, the activity, the layout, a null argument and the
        // open/close description strings.
        drawerToggle = new DrawerToggleListener(this,
                getActivity(),
                this.drawerLayout,
                null,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);

        // Posting waits until the layout's message queue reaches the runnable, after setUp has
        // returned.
        this.drawerLayout.post(new DrawerToggleSyncRunnable(this));

        // Registered last, so open and close events reach the toggle only once it is fully
        // configured.
        this.drawerLayout.setDrawerListener(drawerToggle);
    }

}
