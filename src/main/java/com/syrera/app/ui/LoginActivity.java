/*
 * Runs the login screen. attemptLogin checks the network and both fields, hashes a password
 * shorter than 32 characters, shows a progress dialog and sends the request with the device agent
 * string through the shared loginHandler. onLoginSucceeded is package-visible and finishes a
 * successful login: it saves the user with remember-me set, syncs friends and favorites, connects
 * IM, broadcasts a user change, opens MainActivity and records the username for later suggestions.
 * initViews fills the username suggestions from past logins, and initData prefills both fields
 * from the saved user. The register menu item opens RegActivity with request code 1001, and the
 * username it returns fills the field.
 */
package com.syrera.app.ui;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.syrera.app.AppContext;
import com.syrera.app.R;
import com.syrera.app.net.AgentUtil;
import com.syrera.app.api.ServerApi;
import com.syrera.app.base.BaseActivity;
import com.syrera.app.bean.User;
import com.syrera.app.util.EncryptUtil;
import com.syrera.app.util.Navigator;
import com.syrera.app.util.NetworkUtils;
import com.syrera.app.util.StringUtils2;
import com.loopj.android.http.AsyncHttpResponseHandler;

public class LoginActivity extends BaseActivity {
    final protected static String TAG = LoginActivity.class.getSimpleName();

    @Bind(R.id.et_username)
    AutoCompleteTextView mEtUserName;// 用户名或邮箱

    @Bind(R.id.et_password)
    EditText mEtPassword;// 密码

    private final int loginType = 0;
    /**
     * username and password hold the values of the latest attempt; after attemptLogin, password
     * holds the form actually sent, which may be hashed.
     */
    private String username = "";// 用户名
    private String password = "";// 密码

    /**
     * A single handler instance is built with this activity and reused for every login attempt.
     */
    private final AsyncHttpResponseHandler loginHandler = new LoginResponseHandler(this);
    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected boolean hasBackButton() {
        return false;
    }

    @Override
    protected int getTitleRes() {
        return R.string.login;
    }

    @Override
    public void initViews() {
        // The same array backs both the suggestion adapter and the click listener, so both see the
        // same list of past usernames.
        String[] usernames = AppContext.getLoginUsernames();
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, usernames);
        mEtUserName.setAdapter(arrayAdapter);
        mEtUserName.setThreshold(1);// 输入几个字就开始查找
        mEtUserName.setOnClickListener(new UsernameClickListener(this,
                usernames));
    }

    @Override
    public void initData() {
        User user = AppContext.getInstance().getLoginUser();
        if (user != null) {
            mEtUserName.setText(user.nickName);
            // The stored pwd is put back unchanged. attemptLogin only hashes values under 32
            // characters, so a stored value of 32 or more characters is sent without being hashed
            // again.
            mEtPassword.setText(user.pwd);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled. For request 1001 the code reads data without a null
        // check, so that result must come with an Intent.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1001:
                    String username = data.getStringExtra("userName");
                    // An empty or missing userName leaves the current username text as it is.
                    if (!StringUtils2.isEmpty(username)) {
                        mEtUserName.setText(username);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    @OnClick({R.id.btn_login, R.id.tv_forget_pwd})
    public void onClick(View v) {
        // Both ids reach this method through the view binder's debounced listeners.
        switch (v.getId()) {
            case R.id.btn_login:
                attemptLogin();
                break;
            case R.id.tv_forget_pwd:
                Navigator.openForgetPassword(this);
                break;
            default:
                break;
        }
    }

    private void attemptLogin() {
        // validateInput returns true when a check fails, so a true result stops the attempt. It
        // has already shown a toast and moved focus.
        if (validateInput()) {
            return;
        }
        username = mEtUserName.getText().toString();
        password = mEtPassword.getText().toString();

        // 只有原始密码才需要加密，从sp获取的已经加密过了
        if (!StringUtils2.isEmpty(password) && password.length() < 32) {
            password = EncryptUtil.encrypt(password);
        }

        // 登录
        showProgressDialog(R.string.progress_login);

        // The request is asynchronous. The progress dialog stays up until a later callback hides
        // it; on success that is onLoginSucceeded.
        ServerApi.userLogin(username, password, AgentUtil.getAgent(AppContext.getInstance()), loginHandler);
    }

    void onLoginSucceeded(User user) {
        // The flag is set before saveUser, so the saved record carries it.
        user.isRememberMe = true;// 是否记住我的信息

        // 1.用户登录成功后保存用户的登录信息
        AppContext.getInstance().saveUser(user);
        // 2、同步该用户的收藏好友
        AppContext.getInstance().syncFriendsAndFavorites();

        // IM is connected only after the user has been saved and the sync has started.
        updateUserState(user);

        hideProgressDialog();

        // The username is recorded after MainActivity is started, using the server's nickName
        // rather than the text that was typed.
        goToMain();

        // 3.记录登录过的用户名
        AppContext.addLoginUsername(user.nickName);
    }

    private void updateUserState(User user) {
        // 登录完成后，连接融云服务器
        AppContext.getInstance().connectIm();
    }

    private void goToMain() {
        Intent intent = new Intent();
        // The result tells a caller that started this screen for result that the login succeeded,
        // with request code 0 in the extras.
        intent.putExtra("BUNDLE_KEY_REQUEST_CODE", 0);
        setResult(RESULT_OK, intent);

        // The USER_CHANGE broadcast goes out before MainActivity is started.
        sendBroadcast(new Intent("com.syrera.action.USER_CHANGE"));
        startActivity(new Intent(this, MainActivity.class));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.reg_menu, menu);
        return true;
    }

    /**
     * Checks run in a fixed order: network, then username, then password. Only the first failure
     * is reported. An empty username stops the checks before the password is looked at.
     */
    private boolean validateInput() {
        if (!NetworkUtils.hasInternet()) {// 检查网络
            AppContext.showToast(R.string.tip_no_internet);
            return true;
        } else if (mEtUserName.length() == 0) {
            AppContext.showToast("请输入邮箱/用户名");
            mEtUserName.requestFocus();
            return true;
        } else if (mEtPassword.length() == 0) {
            AppContext.showToast("请输入密码");
            mEtPassword.requestFocus();
            return true;
        }
        return false;
    }

    private void goToRegister() {
        // Request code 1001 must match the case in onActivityResult so the new username comes back
        // into the field.
        startActivityForResult(new Intent(this, RegActivity.class), 1001);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_reg:
                // 注册账号
                goToRegister();
                return true;
        }
        // Other menu items are reported as unhandled and are not passed to super.
        return false;
    }

}
