/*
 * Launch activity. If a MainActivity is already tracked and not finishing, it closes itself at
 * once; otherwise it shows the splash layout and, after a three-second delay handled by
 * StartJumpRunnable, opens either the login screen or the main screen. On each resume it compares
 * the stored version code with the current one and, when the app is newer, clears the image cache
 * folder in the background.
 */
package com.syrera.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.syrera.app.ui.MainActivity;
import com.syrera.app.util.Navigator;
import com.syrera.app.util.NetworkUtils;

import java.io.File;

import org.kymjs.kjframe.http.KJAsyncTask;
import org.kymjs.kjframe.utils.FileUtils;
import org.kymjs.kjframe.utils.PreferenceHelper;

/**
 * 应用程序启动类：显示欢迎界面并跳转到主界面
 */
public class AppStart extends Activity {
    private void clearImageCache() {
        File file = FileUtils.getSaveFolder(AppConfigStore.ROOT_DIR + "imagecache");
        KJAsyncTask.execute(new ImageCacheClearTask(this, file));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Activity activity = ActivityStack.findActivity(MainActivity.class);
        if (activity != null && !activity.isFinishing()) {
            finish();
            return;
        }
        setContentView(View.inflate(this, R.layout.app_start, null));
        // The Handler posts to this thread's looper, so enterNextPage runs on the UI thread after
        // 3000 ms.
        new Handler().postDelayed(new StartJumpRunnable(this), 3000);
    }

    /**
     * 跳转到下一个页面
     */
    final void enterNextPage() {
        // Only logged-in users also start LogUploadService, which sends any stored crash log.
        if (!AppContext.getInstance().isLoggedIn()) {
            Navigator.showLogin(this);
            finish();
            overridePendingTransition(-1, -1);
        } else {
            startService(new Intent(this, LogUploadService.class));
            startActivity(new Intent(this, MainActivity.class));
            finish();
            overridePendingTransition(-1, -1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The default of -1 makes the first run always clear the cache. With stored 3 and current
        // 4, it writes 4 and clears; with stored 4 and current 4, it does nothing.
        int value = PreferenceHelper.readInt(this, "first_install", "first_install", -1);
        int currentVersion = NetworkUtils.getVersionCode();
        if (value < currentVersion) {
            PreferenceHelper.write(this, "first_install", "first_install", currentVersion);
            clearImageCache();
        }

    }

}
