/*
 * Shows the logged-in user's profile summary with links to related screens and lets the user
 * change their avatar. requestData asks ServerApi for the uid's info, parseBytes turns the Result
 * envelope into a User, and showData passes the object to setUser, which saves it in AppContext
 * and fills the views; caching is off. An avatar click opens SelectPictureDialog, its activity
 * results return through onActivityResult, and a chosen picture ends in uploadAvatar, which hands
 * the file to ServerApi with an AvatarUploadCallback.
 */
package com.syrera.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.syrera.app.AppContext;
import com.syrera.app.R;
import com.syrera.app.api.ServerApi;
import com.syrera.app.base.BaseActivity;
import com.syrera.app.base.BaseCacheableFragment;
import com.syrera.app.bean.Favorite;
import com.syrera.app.bean.Friend;
import com.syrera.app.bean.Result;
import com.syrera.app.bean.User;
import com.syrera.app.ui.dialog.SelectPictureDialog;
import com.syrera.app.ui.empty.EmptyLayout;
import com.syrera.app.util.ImageUtils;
import com.syrera.app.util.Navigator;
import com.syrera.app.util.StringUtils2;
import com.syrera.app.widget.AdvancedAvatarView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.Serializable;

public class MyUserCenterFragment extends BaseCacheableFragment {
    @Bind(R.id.aav_avatar)
    AdvancedAvatarView mAavAvatar;
    @Bind(R.id.iv_gender)
    ImageView mIvGender;
    @Bind(R.id.iv_real_name_cert)
    TextView mIvRealNameCert;
    @Bind(R.id.tv_name)
    TextView mTvName;
    @Bind(R.id.tv_favorite_count)
    TextView mTvFavoriteCount;
    @Bind(R.id.tv_friend_count)
    TextView mTvFriendCount;
    @Bind(R.id.tv_comment_count)
    TextView mTvCommentCount;
    @Bind(R.id.error_layout)
    EmptyLayout mErrorLayout;
    @Bind(R.id.rootview)
    LinearLayout rootView;
    /**
     * Last value given to setUser; null until data arrives or when parsing yields none.
     */
    User user;
    // 选择头片
    private SelectPictureDialog pictureDialog;

    @Override
    protected Object parseSerializable(Serializable cache) {
        return castUser(cache);
    }

    @Override
    protected Object parseBytes(byte[] responseBytes) throws Exception {
        return parseUser(responseBytes);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_user_center;
    }

    private void bindUserInfo() {
        // Hides the placeholder first, so a successful load replaces an earlier NODATA state.
        mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        ((BaseActivity) getActivity()).setActionBarTitle(R.string.my_information);
        mAavAvatar.setUrl(user.avatar);
        mAavAvatar.setShowRealNameCert(user.hasRealNameCert);
        mAavAvatar.setSex(user.sex);
        mTvName.setText(user.nickName);
        // Only ever made visible here; this method never hides it.
        if (user.hasRealNameCert) {
            mIvRealNameCert.setVisibility(View.VISIBLE);
        }
        // Favorite and friend counts come from static counters on Favorite and Friend, while the
        // comment count comes from the User itself.
        mTvFavoriteCount.setText(String.valueOf(Favorite.getFavoriteCount()));
        mTvFriendCount.setText(String.valueOf(Friend.getFriendCount()));
        mTvCommentCount.setText(String.valueOf(user.commentNum));
    }

    @Override
    @OnClick({R.id.iv_avatar, R.id.rl_reward, R.id.rl_invite, R.id.rl_wallet, R.id.rl_resume, R.id.rl_user_info, R.id.rl_company_info, R.id.ll_favorite, R.id.ll_friend, R.id.ll_comment})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_avatar:
                // Each tap builds a new dialog, replacing any earlier one, and sets its mode
                // before showing it.
                this.pictureDialog = new SelectPictureDialog(this, new PictureSelectCallback());
                this.pictureDialog.setMode(7);
                this.pictureDialog.setCancelable(true);
                this.pictureDialog.setCanceledOnTouchOutside(true);
                this.pictureDialog.show();
                break;
            case R.id.rl_resume:
                Navigator.showResume(getActivity());
                break;
            case R.id.rl_company_info:
                Navigator.showCompanyInfo(getActivity());
                break;
            case R.id.rl_user_info:
                Navigator.showUserInfo(getActivity());
                break;
            case R.id.rl_reward:
                Navigator.showMyReward(getActivity());
                break;
            case R.id.rl_invite:
                Navigator.showInvite(getActivity());
                break;
            case R.id.rl_wallet:
                Navigator.showWallet(getActivity());
                break;
            case R.id.ll_favorite:
                Navigator.showFavorites(getActivity());
                break;
            case R.id.ll_friend:
                Navigator.showFriends(getActivity());
                break;
            case R.id.ll_comment:
                Navigator.showUserComments(getActivity(), AppContext.getInstance().getLoginUid());
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            // Code 2 uploads straight from the dialog's outputUri; codes 1 and 3 go back to the
            // dialog, with 3 passing the returned data URI and 1 passing null. Other codes are
            // ignored.
            switch (requestCode) {
                case 1:
                    this.pictureDialog.handleImageResult(null);
                    break;
                case 2:
                    uploadAvatarFromUri(this.pictureDialog.outputUri);
                    break;
                case 3:
                    this.pictureDialog.handleImageResult(data.getData());
                    break;
            }
        }
    }

    protected User castUser(Serializable cacheData) {
        return (User) cacheData;
    }

    protected User parseUser(byte[] responseBytes) throws Exception {
        Gson gson = User.createGson();
        // Same two-step parse as the reward list: UTF-8 body into Result, then its data into a
        // User.
        Result result = gson.fromJson(new String(responseBytes, "utf-8"),
                                      Result.class);
        User user = null;
        if (result.OK()) {
            user = gson.fromJson(result.data, User.class);
        } else if (result.noLogin()) {
            Navigator.showLogin(getActivity());
            getActivity().finish();
        }
        return user;
    }

    public void uploadAvatarFromUri(Uri uri) {
        // The one-argument resolver is tried first; the Activity-context variant runs only when it
        // gives an empty path.
        String path = ImageUtils.getPathFromUri(uri);
        if (StringUtils2.isEmpty(path)) {
            path = ImageUtils.getPathFromUri(getActivity(), uri);
        }
        File tempAvatar = new File(path);
        // A missing file stops here with a toast, before any wait dialog appears.
        if (!tempAvatar.exists()) {
            AppContext.showToast("\u56fe\u50cf\u4e0d\u5b58\u5728\uff0c\u4e0a\u4f20\u5931\u8d25");
            return;
        }
        uploadAvatar(tempAvatar, path);
    }

    public void uploadAvatar(File avatarFile, String path) {
        // The wait dialog appears before the request; if ServerApi.uploadAvatar throws
        // FileNotFoundException, the catch hides it again and shows a toast.
        showWaitDialog("\u6b63\u5728\u4e0a\u4f20\u5934\u50cf...");
        try {
            // AvatarUploadCallback receives this fragment and the local path for handling the
            // response.
            ServerApi.uploadAvatar(AppContext.getInstance().getLoginUid(), avatarFile,
                    new AvatarUploadCallback(this, path));
        } catch (FileNotFoundException e) {
            hideLoading();
            AppContext.showToast("\u56fe\u50cf\u4e0d\u5b58\u5728\uff0c\u4e0a\u4f20\u5931\u8d25");
        }
    }

    public void updateAvatarUrl(final String url) {
        // Sends an uploaded URL as the new avatar; the callback receives this fragment and the
        // url.
        ServerApi
                .updateAvatar(AppContext.getInstance().getLoginUid(), url, new AvatarUrlUpdateCallback(this, url));
    }

    protected void setUser(User user) {
        this.user = user;
        if (this.user != null) {
            // A non-null user is saved to AppContext before the views are filled.
            AppContext.getInstance().saveUser(this.user);
            bindUserInfo();
        } else {
            mErrorLayout.setErrorType(EmptyLayout.NODATA);
        }
    }

    @Override
    protected void showData(Object data) {
        setUser((User) data);
    }

    @Override
    protected boolean isCacheEnabled() {
        // Caching is off even though getCacheKey still yields a per-user key such as "user_42".
        return false;
    }

    @Override
    protected String getCacheKey() {
        return "user_"
                + AppContext.getInstance().getLoginUid();
    }

    @Override
    protected void requestData() {
        ServerApi.getUserInfo(
                AppContext.getInstance().getLoginUid(), mHandler);
    }


    /**
     * Sends a picture picked in the dialog down the same path as request code 2, resolving the URI
     * to a file before upload.
     */
    private class PictureSelectCallback implements SelectPictureDialog.SelectPictureDialogCallback {
        @Override
        public void onPictureSelected(Uri uri) {
            uploadAvatarFromUri(uri);
        }
    }

}
