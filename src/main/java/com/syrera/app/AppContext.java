/*
 * Application class that, at process start, sets up the HTTP client, image cache path and IM
 * client, restores the login from stored config and installs a crash handler. Static helpers read
 * and write shared preferences, and instance helpers go through AppConfigStore. Login state is
 * kept in two fields that mirror the "user" config entry: saveUser and clearUser change both, and
 * restoreLoginState rebuilds the fields from the entry. IM login runs connectIm, then
 * ImConnectCallback, and on a rejected token refreshImToken, then LoginTokenHandler, which calls
 * saveUser and connectIm again.
 */
package com.syrera.app;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v7.app.AppCompatDelegate;

import com.syrera.app.net.AgentUtil;
import com.syrera.app.net.HttpClient;
import com.syrera.app.api.ServerApi;
import com.syrera.app.base.BaseApplication;
import com.syrera.app.bean.Favorite;
import com.syrera.app.bean.Friend;
import com.syrera.app.bean.User;
import com.syrera.app.cache.CacheHelper;
import com.syrera.app.ui.LoginActivity;
import com.syrera.app.util.AppSettings;
import com.syrera.app.util.CacheDirUtils;
import com.syrera.app.util.StringUtils2;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.Properties;
import java.util.UUID;

import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.bitmap.BitmapConfig;
import org.kymjs.kjframe.utils.KJLoger;

/**
 * 全局应用程序类：用于保存和调用全局应用配置及访问网络数据
 */
public class AppContext extends BaseApplication {
    static final String TAG = AppContext.class.getSimpleName();
    /**
     * loggedIn and userId change only together, through saveUser, clearUser and restoreLoginState.
     */
    private boolean loggedIn;
    private String userId;
    /**
     * Set only from outside through setImConnected; connectIm does nothing while it is true.
     */
    private boolean imConnected;
    private RongIM.LocationProvider.LocationCallback locationCallback;

    /**
     * A stored user without a userId counts as logged out, and its config entry is erased.
     */
    private void restoreLoginState() {
        User user = getLoginUser();
        if (user != null && user.userId != null) {
            this.loggedIn = true;
            this.userId = user.userId;
        } else {
            clearUser();
        }
    }

    private static AppContext instance;

    public static AppContext getInstance() {
        return instance;
    }

    public static String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Returns null when no running process has this pid.
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    public static void setFirstStart(boolean b) {
        // The key must be spelled exactly as isFirstStart reads it, or the flag is never found.
        putBoolean("KEY_FRIST_START", b);
    }

    /**
     * 平台版本兼容性check
     * 
     * @param value
     *            平台对应版本号
     * 
     * @return true:该版本或更高，false:低于该版本
     */
    public static boolean isSdkAtLeast(int value) {
        return Build.VERSION.SDK_INT >= value;

    }

    /**
     * 添加用户登录的成功的nickname
     * 
     */
    public static void addLoginUsername(String username) {
        // Names are kept as one comma-joined string, so a name containing a comma comes back from
        // getLoginUsernames as several entries.
        boolean isSame = false;
        String[] usernames = getLoginUsernames();
        for (String name : usernames) {
            if (name.equals(username))
                isSame = true;
        }
        if (!isSame) {
            // Appends with a separator only when something is already stored: "a,b" plus "c" gives
            // "a,b,c", and an empty or missing list plus "c" gives "c".
            StringBuffer stringBuffer = new StringBuffer(getPreferences().getString("KEY_LOGIN_USERNAME_LIST", ""));
            if (stringBuffer.length() == 0) {
                stringBuffer.append(username);
            } else {
                stringBuffer.append(",");
                stringBuffer.append(username);
            }
            putString("KEY_LOGIN_USERNAME_LIST", stringBuffer.toString());
        }
    }

    /**
     * 添加 搜索的历史记录
     * 
     * @param keyword
     *            :搜索的关键字
     * */
    public static void addSearchHistory(String keyword) {
        // Works like addLoginUsername: insertion order is kept and an existing keyword is not
        // added again.
        ArrayList<String> list = getSearchHistory();
        if (!list.contains(keyword)) {
            StringBuffer stringBuffer = new StringBuffer(getPreferences().getString("KEY_SEARCH_HISTORY_LIST", ""));
            if (stringBuffer.length() == 0) {
                stringBuffer.append(keyword);
            } else {
                stringBuffer.append(",");
                stringBuffer.append(keyword);
            }
            putString("KEY_SEARCH_HISTORY_LIST", stringBuffer.toString());
        }
    }

    /**
     * 是否第一次启动
     * 
     * @return true 第一次启动;false 不是第一次启动
     */
    public static boolean isFirstStart() {
        return getPreferences().getBoolean("KEY_FRIST_START", true);
    }

    /**
     * 是否夜间模式
     * 
     * @return true 是;false 不是
     */
    public static boolean isNightMode() {
        return getPreferences().getBoolean("night_mode_switch", false);
    }

    /**
     * Sets AppCompat's DayNight theme from the night mode switch.
     */
    public static void applyNightMode() {
        // MODE_NIGHT_YES and MODE_NIGHT_NO force the theme whatever the system setting is; the
        // value applies to activities created after this call.
        AppCompatDelegate.setDefaultNightMode(isNightMode() ? AppCompatDelegate.MODE_NIGHT_YES
                : AppCompatDelegate.MODE_NIGHT_NO);
    }

    /**
     * 是否退出程序时不提示
     * 
     * @return true 不提示;false 提示
     */
    public static boolean isNotificationDisabledWhenExit() {
        return getPreferences().getBoolean("KEY_NOTIFICATION_DISABLE_WHEN_EXIT", false);
    }

    /**
     * 取出历史登录的用户记录
     * 
     * @return String[]数组
     */
    public static String[] getLoginUsernames() {
        // A missing key gives an empty array; otherwise the stored string is split on commas.
        String temp = getPreferences().getString("KEY_LOGIN_USERNAME_LIST", null);
        if (temp == null)
            return new String[] {};
        return temp.split(",");
    }

    /*
     * 取出手机中存储的 搜索关键字历史
     */
    public static ArrayList<String> getSearchHistory() {
        String temp = getPreferences().getString("KEY_SEARCH_HISTORY_LIST", null);
        if (temp == null)
            return new ArrayList<String>();
        ArrayList<String> list = new ArrayList<String>();
        String[] array = temp.split(",");
        for (String key : array) {
            list.add(key);
        }
        return list;
    }

    private void initLibraries() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.setCookieStore(new PersistentCookieStore(this));
        // Every request made through the shared client carries this fixed Host header.
        client.addHeader("Host", "www.app.example");
        HttpClient.setClient(client);
        // 初始化User-Agent
        HttpClient.setAgent(AgentUtil.getAgent(AppContext.getInstance()));
        KJLoger.openDebutLog(true);
        AppSettings.debugMode = false;
        BitmapConfig.CACHEPATH = AppConfigStore.ROOT_DIR + "imagecache";
        // RongIM is initialized in the main process and in the io.rong.push process, but
        // ChatManager only in the main process. A null process name matches neither, so both are
        // skipped.
        String packageName = this.getApplicationInfo().packageName;
        String curProcessName = this.getProcessName(getApplicationContext());
        if (packageName.equals(curProcessName) || "io.rong.push".equals(curProcessName)) {
            RongIM.init(this);
            if (packageName.equals(curProcessName)) {
                ChatManager.init(this);
            }
        }
    }

    /**
     * 获取配置
     * 
     */
    public String getConfig(String key) {
        return AppConfigStore.getInstance(this).getConfig(key);
    }

    /**
     * 保存登录信息
     * 
     * @param user
     *            用户对象
     */
    public void saveUser(User user) {
        // The in-memory fields are set before the JSON is written, so isLoggedIn reports true even
        // if saving the file fails, because saveProperties swallows errors.
        this.userId = user.userId;
        this.loggedIn = true;
        setConfig("user", user.toJson());
    }

    public void setLocationCallback(RongIM.LocationProvider.LocationCallback locationCallback) {
        this.locationCallback = locationCallback;
    }

    /**
     * 设置配置
     * 
     * @param key
     * @param value
     */
    public void setConfig(String key, String value) {
        AppConfigStore.getInstance(this).setConfig(key, value);
    }

    /**
     * 移除配置
     * 
     * @param key
     */
    public void removeConfigs(String... key) {
        AppConfigStore.getInstance(this).removeConfigs(key);
    }

    public Properties getConfigProperties() {
        return AppConfigStore.getInstance(this).loadProperties();
    }

    public void setUnreadMsgCount(int count) {
        setConfig("un_read_msg_count", String.valueOf(count));
    }

    /**
     * 设置im连接的状态
     * @param connected
     */
    public void setImConnected(boolean connected) {
        this.imConnected = connected;
    }

    /**
     * 获取App唯一标识
     * 
     * @return
     */
    public String getUniqueId() {
        // Created on the first call and then stored, so the same ID is returned until the config
        // file is cleared; a missing or empty value both lead to a new random UUID.
        String uniqueID = getConfig("APP_UNIQUEID");
        if (StringUtils2.isEmpty(uniqueID)) {
            uniqueID = UUID.randomUUID().toString();
            setConfig("APP_UNIQUEID", uniqueID);
        }
        return uniqueID;
    }

    /**
     * 获取App安装包信息
     * 
     * @return
     */
    public PackageInfo getPackageInfo() {
        PackageInfo info = null;
        try {
            info = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace(System.err);
        }
        // Falls back to an empty PackageInfo, so callers never get null but may read default field
        // values.
        if (info == null) {
            info = new PackageInfo();
        }
        return info;
    }

    /**
     * 从储存的用户配置中获取User对象
     * 
     * @return
     */
    public User getLoginUser() {
        return User.fromJson(getConfig("user"));
    }

    public void syncFriendsAndFavorites() {
        Friend.syncFromServer();
        Favorite.syncFromServer();
    }

    public void connectIm() {
        User user = getInstance().getLoginUser();
        // Connects only when the IM client exists, no connection is flagged yet and a user is
        // stored; ImConnectCallback receives the result.
        if (RongIM.getInstance() != null && !getInstance().isImConnected() && user != null) {
            RongIM.connect(user.imToken, new ImConnectCallback(this, user));
        }
    }

    public void refreshImToken() {
        User user = getLoginUser();
        if (user == null) {
            AppContext.showToast("请重新登录");
            return;
        }
        // LoginTokenHandler stores the new token on this user, saves it and calls connectIm again.
        ServerApi.getTokenFromIM(user.userId, user.nickName, user.avatar, new LoginTokenHandler(this, user));
    }

    public void clearUser() {
        this.userId = null;
        this.loggedIn = false;
        removeConfigs("user");
    }

    public String getLoginUid() {
        return userId;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    /**
     * Clears the stored user and cookies, ends the IM session, announces the logout by broadcast,
     * and then finishes every tracked activity except LoginActivity instances.
     */
    public void logout() {
        clearUser();
        clearCookies();
        clearUser();
        RongIM.getInstance().disconnect();
        RongIM.getInstance().logout();
        sendBroadcast(new Intent("com.syrera.action.LOGOUT"));
        // If no LoginActivity is in the stack, every tracked activity is finished and the stack is
        // left empty.
        ActivityStack.getInstance().finishAllExcept(LoginActivity.class);
    }

    public void clearCookies() {
        PersistentCookieStore cookieStore = new PersistentCookieStore(this);
        cookieStore.clear();
    }

    public void clearCache() {
        CacheHelper.clearInternalCache(this);
        CacheHelper.clearAppData(this);
        // The external cache directory is cleared only on API level 8 (FROYO) or higher.
        if (isSdkAtLeast(Build.VERSION_CODES.FROYO))
            CacheHelper.clearDirectory(CacheDirUtils.getCacheDir(this));

        // Removes each config key that starts with "temp". The key set belongs to a loaded copy,
        // and each removeConfigs call loads and rewrites its own copy, so removing keys does not
        // disturb this loop.
        for (Object key : getConfigProperties().keySet()) {
            String k = key.toString();
            if (k.startsWith("temp")) {
                removeConfigs(k);
            }
        }
        new KJBitmap().cleanCache();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must be set before initLibraries, because initLibraries reads the instance back through
        // getInstance to build the user agent.
        instance = this;
        initLibraries();
        restoreLoginState();
        applyNightMode();
        // 处理异常
        Thread.setDefaultUncaughtExceptionHandler(AppException.getAppExceptionHandler(this));
    }

    public int getUnreadMsgCount() {
        String countString = getConfig("un_read_msg_count");
        // A missing value gives 0; a stored value that is not numeric makes Integer.valueOf throw
        // NumberFormatException. setUnreadMsgCount always writes plain decimal.
        return countString == null ? 0 : Integer.valueOf(countString);
    }

    public RongIM.LocationProvider.LocationCallback getLocationCallback() {
        return locationCallback;
    }

    public boolean isImConnected() {
        return imConnected;
    }
}
