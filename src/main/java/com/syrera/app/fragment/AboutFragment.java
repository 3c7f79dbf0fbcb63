/*
 * Runs the about screen, which shows the app version and offers an update check and a feedback
 * form. onCreateView binds the views, then calls initViews and refreshView in that order, because
 * refreshView writes to the bound version TextView. Tapping feedback opens a text-editor page for
 * a result with request code 1. onActivityResult reads the entered text back and posts it with the
 * logged-in user's id and nickname.
 */
package com.syrera.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.syrera.app.AppContext;
import com.syrera.app.R;
import com.syrera.app.api.ServerApi;
import com.syrera.app.base.BaseFragment;
import com.syrera.app.bean.SimpleBackPage;
import com.syrera.app.bean.User;
import com.syrera.app.util.AppUpdater;
import com.syrera.app.util.Navigator;
import com.syrera.app.util.NetworkUtils;
import com.syrera.app.util.StringUtils2;

/**
 * 类说明: 关于我们
 */
public class AboutFragment extends BaseFragment {

    @Bind(R.id.tv_version_name)
    TextView mTvVersionName;

    /**
     * 检查新版本
     */
    private void checkForUpdate() {
        new AppUpdater(getActivity(), true).checkUpdate();
    }

    /**
     * 提交反馈
     */
    private void submitFeedback(String content) {
        // The feedback is sent with this user's id and nickname, with AboutFeedbackHandler
        // receiving the reply.
        final User user = AppContext.getInstance().getLoginUser();
        ServerApi.addFeedback(content, user.userId, user.nickName,
                new AboutFeedbackHandler(this));
    }

    /**
     * 打开反馈编辑器
     */
    private void openFeedbackEditor() {
        Bundle b = new Bundle();
        // The editor opens empty, with at most 200 words over 6 lines. These keys must match the
        // one read back in onActivityResult.
        b.putString("text_editor_content_key", null);
        b.putInt("text_editor_word_limit_key", 200);
        b.putInt("text_editor_line_num_key", 6);

        // The title is set on the shared enum constant just before navigating, so the editor page
        // shows the feedback title.
        SimpleBackPage.TEXT_EDITOR.setTitle(R.string.feedback);
        // Request code 1 is the value onActivityResult matches in its case 1.
        Navigator.showSimpleBackForResult(this, 1, SimpleBackPage.TEXT_EDITOR, b);
    }

    @Override
    public void initViews(View root) {
        root.findViewById(R.id.eiv_check_update).setOnClickListener(this);
        root.findViewById(R.id.eiv_feedback).setOnClickListener(this);
        AppContext.getInstance().refreshImToken();
    }

    @Override
    public void refreshView() {
        mTvVersionName.setText("V " + NetworkUtils.getVersionName());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled editor returns here before its result data is read.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        final Bundle b = data.getExtras();
        switch (requestCode) {
            case 1:
                final String content = b
                        .getString("text_editor_content_key");
                // Empty text sends nothing.
                if (!StringUtils2.isEmpty(content)) {
                    submitFeedback(content);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.eiv_check_update:
                checkForUpdate();
                break;
            case R.id.eiv_feedback:
                openFeedbackEditor();
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.fragment_about, container, false);
        // Binding comes before initViews and refreshView, since both use the bound views.
        ButterKnife.bind(this, root);
        initViews(root);
        refreshView();
        return root;
    }
}
