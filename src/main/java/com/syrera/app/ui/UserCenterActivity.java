/*
 * Builds a three-tab pager for one user. The resume and company tabs get no arguments of their own
 * and depend on the intent's argument bundle. The reward tab gets the same id in its own bundle,
 * under a different key.
 */
package com.syrera.app.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.syrera.app.R;
import com.syrera.app.adapter.FragmentPagerTabAdapter;
import com.syrera.app.fragment.CompanyDetailFragment;
import com.syrera.app.fragment.ResumeDetailFragment;
import com.syrera.app.fragment.RewardFragment;

/**
 * Another user's page: the resume, the company and the rewards of the user given as extra "userId".
 */
public class UserCenterActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the detail pages read "userId" from the intent's "BUNDLE_KEY_ARGS" bundle
        Bundle args = getIntent().getBundleExtra("BUNDLE_KEY_ARGS");
        // Navigator.showUserProfile only sets the plain "userId" extra, so that value is wrapped
        // into a new bundle and put back on the intent before any tab is created; a null id is
        // carried as null.
        if (args == null) {
            args = new Bundle();
            args.putString("userId", getIntent().getStringExtra("userId"));
            getIntent().putExtra("BUNDLE_KEY_ARGS", args);
        }
        // findViewById below needs this layout, so setContentView must run before the adapter is
        // built.
        setContentView(R.layout.activity_user_center);

        Bundle rewardArgs = new Bundle();
        // The reward fragment takes the id under "BUNDLE_KEY_USER_ID", not "userId", so it is
        // copied into a separate bundle.
        rewardArgs.putString("BUNDLE_KEY_USER_ID", args.getString("userId"));
        FragmentPagerTabAdapter pagerAdapter = new FragmentPagerTabAdapter(getSupportFragmentManager(),
                (ViewPager) findViewById(R.id.pager));
        pagerAdapter.addTab(getString(R.string.resume), "resume", ResumeDetailFragment.class, null);
        pagerAdapter.addTab(getString(R.string.company), "company", CompanyDetailFragment.class, null);
        pagerAdapter.addTab(getString(R.string.reward), "reward", RewardFragment.class, rewardArgs);
    }
}
