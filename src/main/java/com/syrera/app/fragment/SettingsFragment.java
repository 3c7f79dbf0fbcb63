/*
 * Screen of app settings. initViews binds three switches to stored boolean flags and wires the
 * plain items to onClick. The screen also shows the logout button only for a logged-in user.
 * bindSwitch is static so the notification settings screen can bind its own switch the same way.
 */
package com.syrera.app.fragment;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CompoundButton;

import com.syrera.app.AppContext;
import com.syrera.app.R;
import com.syrera.app.base.BaseFragment;
import com.syrera.app.bean.SimpleBackPage;
import com.syrera.app.util.Navigator;

/**
 * App settings: the switches the app reads (update check at start, double back to exit, night
 * mode), notification settings, clearing the cache, about, and logging out.
 */
public class SettingsFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_settings;
    }

    @Override
    public void initViews(View view) {
        // The defaults apply only while no value is stored: the update check and double-back exit
        // start on, and night mode starts off.
        bindSwitch(view, R.id.sw_check_update, "KEY_CHECK_UPDATE", true);
        bindSwitch(view, R.id.sw_double_click_exit, "KEY_DOUBLE_CLICK_EXIT", true);
        bindSwitch(view, R.id.sw_night_mode, "night_mode_switch", false);
        // The fragment itself is the click listener, so these views and the logout button all go
        // to onClick below.
        view.findViewById(R.id.tv_notification).setOnClickListener(this);
        view.findViewById(R.id.tv_clear_cache).setOnClickListener(this);
        view.findViewById(R.id.tv_about).setOnClickListener(this);
        View logout = view.findViewById(R.id.btn_logout);
        logout.setOnClickListener(this);
        // Visibility is decided once when the views are built, so it does not change while the
        // screen stays open.
        logout.setVisibility(AppContext.getInstance().isLoggedIn() ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the preference key (default def) in the switch and stores each change.
     */
    static void bindSwitch(View root, int id, final String key, boolean def) {
        // The view must be a CompoundButton, such as a Switch, or the cast throws.
        CompoundButton button = (CompoundButton) root.findViewById(id);
        // The stored value is set before the listener is attached, so loading it neither writes it
        // back nor applies night mode again.
        button.setChecked(AppContext.getBooleanConfig(key, def));
        button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppContext.putBoolean(key, isChecked);
                // Only the night mode key reapplies the theme; other keys are just stored.
                if (key.equals("night_mode_switch")) {
                    // The new mode is applied app-wide first, then the current activity is told to
                    // redraw. The button's context must be an AppCompatActivity or the cast
                    // throws.
                    AppContext.applyNightMode();
                    ((AppCompatActivity) buttonView.getContext()).getDelegate().applyDayNight();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_notification:
            Navigator.showSimpleBack(getActivity(), SimpleBackPage.SETTING_NOTIFICATION, null);
            break;
        case R.id.tv_clear_cache:
            // Clearing runs on this call, and the toast is shown right after it returns.
            AppContext.getInstance().clearCache();
            AppContext.showToast("缓存已清除");
            break;
        case R.id.tv_about:
            Navigator.showSimpleBack(getActivity(), SimpleBackPage.ABOUT_OSC, null);
            break;
        case R.id.btn_logout:
            // The login page is opened first, then the session is ended.
            Navigator.showLogin(getActivity());
            AppContext.getInstance().logout();
            break;
        default:
            break;
        }
    }
}
