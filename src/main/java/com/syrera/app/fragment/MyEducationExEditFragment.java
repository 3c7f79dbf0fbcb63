/*
 * Edits one education entry, either a new one or an existing one passed in through the hosting
 * activity's intent. Tapping a row opens a separate editor screen for that field, and
 * onActivityResult copies the chosen value back into the row and, for school, major and degree,
 * into edu. Submitting checks that all five rows are filled, builds the "start~end" duration from
 * the two date rows, and calls the add or change API depending on mode. A successful server reply
 * returns the entry to the caller under "edu_content_key". The options menu doubles as an "unsaved
 * changes" flag for the back-press prompt.
 */
package com.syrera.app.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syrera.app.AppContext;
import com.syrera.app.R;
import com.syrera.app.api.ServerApi;
import com.syrera.app.base.BaseFragment;
import com.syrera.app.bean.Resume;
import com.syrera.app.bean.SimpleBackPage;
import com.syrera.app.util.DialogUtils;
import com.syrera.app.util.Navigator;
import com.syrera.app.util.NetworkUtils;
import com.syrera.app.widget.EditableItemView;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * 教育经历编辑
 */
public class MyEducationExEditFragment extends BaseFragment {

    @Bind(R.id.eiv_degree)
    EditableItemView mDegree;
    @Bind(R.id.eiv_dur_end)
    EditableItemView mDurEnd;
    @Bind(R.id.eiv_dur_start)
    EditableItemView mDurStart;
    @Bind(R.id.eiv_major)
    EditableItemView mMajor;
    @Bind(R.id.eiv_school)
    EditableItemView mSchool;

    /**
     * Working copy that is sent to the server and handed back to the caller. It is set in initData
     * and is never null afterwards.
     */
    Resume.Edu edu;
    int state = 1;
    // 1: 新增, 2: 修改
    int mode;

    /**
     * 最终完成编辑，返回Edu
     */
    final void finishWithResult() {
        // Runs only from the success callbacks of addEdu and updateEdu, so the caller receives edu
        // only after the server has accepted it. The caller reads it back under the same key it
        // used to pass one in.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("edu_content_key", edu);
        intent.putExtras(bundle);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    /**
     * mode 1 path. On failure nothing in this method reacts, so the screen stays open with the
     * entered values.
     */
    private void addEdu(Resume.Edu edu) {
        ServerApi.addEdu(AppContext.getInstance().getLoginUid(), edu.getId(), edu.school,
                edu.major, edu.degree, edu.dur, new HttpCallBack() {
                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        finishWithResult();
                    }
                });
    }

    /**
     * mode 2 path, with the same arguments as addEdu but sent to the change endpoint, keyed by the
     * entry's existing id.
     */
    private void updateEdu(Resume.Edu edu) {
        ServerApi.changeEdu(AppContext.getInstance().getLoginUid(), edu.getId(), edu.school,
                edu.major, edu.degree, edu.dur, new HttpCallBack() {
                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        finishWithResult();
                    }
                });
    }

    @Override
    public void initViews(View view) {
    }

    /**
     * Takes the part before "~": for "2010.09~2014.06" it returns "2010.09". Null, empty, or a
     * value with no "~" gives "".
     */
    private String getDurStart(String dur) {
        return StringUtils.isEmpty(dur) ? "" : (dur.indexOf("~") > -1 ? dur
                .split("~", -1)[0] : "");
    }

    /**
     * Takes the part after the first "~": for "2010.09~2014.06" it returns "2014.06". The -1 limit
     * keeps trailing empty pieces, so "2010.09~" still has an index 1 and yields "".
     */
    private String getDurEnd(String dur) {
        return StringUtils.isEmpty(dur) ? "" : (dur.indexOf("~") > -1 ? dur
                .split("~", -1)[1] : "");
    }

    /**
     * Must run after ButterKnife.bind because it writes into the rows. A present entry fills every
     * row and selects update mode. A missing entry selects add mode with a blank Edu, so later
     * code can write to edu without null checks.
     */
    @Override
    public void initData() {
        edu = (Resume.Edu)
                getActivity().getIntent().getBundleExtra("BUNDLE_KEY_ARGS")
                        .getSerializable("edu_content_key");

        if (null != edu) {
            mSchool.setValue(edu.school);
            mMajor.setValue(edu.major);
            // The row shows the readable degree text, while edu.degree keeps the numeric code.
            mDegree.setValue(edu.getDegreeFriendly());
            mDurStart.setValue(getDurStart(edu.dur));
            mDurEnd.setValue(getDurEnd(edu.dur));
            mode = 2;
        } else {
            mode = 1;
            edu = new Resume.Edu();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled editors change nothing and do not flag the screen as edited.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        Bundle bundle = data.getExtras();
        // Request codes match the ones chosen in onClick: 2004 school, 2005 major, 2003 degree,
        // 2001 start date, 2002 end date.
        switch (requestCode) {
            case 2004: {
                String content = bundle.getString("text_editor_content_key");
                if (!StringUtils.isEmpty(content)) {
                    mSchool.setValue(content);
                    edu.school = content;
                }
                break;
            }

            case 2005: {
                String content = bundle.getString("text_editor_content_key");
                if (!StringUtils.isEmpty(content)) {
                    mMajor.setValue(content);
                    edu.major = content;
                }
                break;
            }

            case 2003: {
                String content = bundle.getString("select_editor_value_key");
                if (!StringUtils.isEmpty(content)) {
                    // The select editor returns the degree code as a string, for example "3"
                    // becomes 3. A non-numeric value would throw NumberFormatException.
                    edu.degree = Integer.valueOf(content);
                    mDegree.setValue(edu.getDegreeFriendly());
                }
                break;
            }

            // Dates go only into the rows. edu.dur is rebuilt from both rows at submit time.
            case 2001: {
                String content = bundle.getString("date_time_editor_content_key");
                if (!StringUtils.isEmpty(content)) {
                    mDurStart.setValue(content);
                }
                break;
            }

            case 2002: {
                String content = bundle.getString("date_time_editor_content_key");
                if (!StringUtils.isEmpty(content)) {
                    mDurEnd.setValue(content);
                }
                break;
            }

            default:

                break;
        }
        // Any confirmed editor result, even an empty one, shows the submit menu. onBackPressed
        // treats that as unsaved changes.
        setHasOptionsMenu(true);
    }

    @Override
    @OnClick({R.id.eiv_degree, R.id.eiv_dur_end, R.id.eiv_dur_start, R.id.eiv_major, R.id.eiv_school})
    public void onClick(View v) {
        Bundle bundle;
        switch (v.getId()) {
            case R.id.eiv_school:
                bundle = new Bundle();
                bundle.putString("text_editor_content_key", edu.school);
                bundle.putInt("text_editor_word_limit_key", 20);
                bundle.putInt("fuzzy_text_editor_category_key", 1);
                // College entries get an extra type flag for the fuzzy school search. Otherwise
                // the editor uses its own default.
                if (edu.isCollege()) {
                    bundle.putInt("fuzzy_text_editor_type_key", 1);
                }
                SimpleBackPage.FUZZY_TEXT_EDITOR.setTitle(R.string.school);
                Navigator.showSimpleBackForResult(this, 2004, SimpleBackPage.FUZZY_TEXT_EDITOR, bundle);
                break;

            case R.id.eiv_major:
                bundle = new Bundle();
                bundle.putString("text_editor_content_key", edu.major);
                bundle.putInt("text_editor_word_limit_key", 20); //默认20字符限制
                bundle.putInt("fuzzy_text_editor_category_key", 2);
                SimpleBackPage.FUZZY_TEXT_EDITOR.setTitle(R.string.major);
                Navigator.showSimpleBackForResult(this, 2005, SimpleBackPage.FUZZY_TEXT_EDITOR, bundle);
                break;

            case R.id.eiv_degree:
                bundle = new Bundle();
                // The current degree code is sent as a string so the selector can preselect it. A
                // new entry sends its default value.
                bundle.putString("select_editor_value_key", String.valueOf(edu.degree));
                bundle.putInt("select_editor_num_key", 1);
                bundle.putInt("select_editor_catelog_key", 5);
                SimpleBackPage.SELECT_EDITOR.setTitle(R.string.degree);
                Navigator.showSimpleBackForResult(this, 2003, SimpleBackPage.SELECT_EDITOR, bundle);
                break;

            case R.id.eiv_dur_start:
                bundle = new Bundle();
                // Seeded from edu.dur, which changes only on submit, so a date picked earlier in
                // this session is not what reopens here.
                bundle.putString("date_time_editor_content_key", getDurStart(edu.dur));
                bundle.putInt("date_time_editor_type_key", 3);
                SimpleBackPage.DATE_TIME_EDITOR.setTitle(R.string.school_dur_start);
                Navigator.showSimpleBackForResult(this, 2001, SimpleBackPage.DATE_TIME_EDITOR, bundle);
                break;

            case R.id.eiv_dur_end:
                bundle = new Bundle();
                bundle.putString("date_time_editor_content_key", getDurEnd(edu.dur));
                bundle.putInt("date_time_editor_type_key", 3);
                SimpleBackPage.DATE_TIME_EDITOR.setTitle(R.string.school_dur_end);
                Navigator.showSimpleBackForResult(this, 2002, SimpleBackPage.DATE_TIME_EDITOR, bundle);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.submit_menu, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_education_ex_edit, container, false);
        ButterKnife.bind(this, view);

        // initViews and initData must come after ButterKnife.bind, because initData writes into the
        // bound views.
        initViews(view);
        initData();

        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Validation stops at the first empty row, in screen order, showing a toast and moving
        // focus there. Only when all five are filled is edu changed.
        int id = item.getItemId();
        if (id == R.id.public_menu_send) {
            if (StringUtils.isEmpty(mSchool.getValue())) {
                AppContext.showToast("请填写学校");
                mSchool.requestFocus();
            } else if (StringUtils.isEmpty(mMajor.getValue())) {
                AppContext.showToast("请填写专业");
                mMajor.requestFocus();
            } else if (StringUtils.isEmpty(mDegree.getValue())) {
                AppContext.showToast("请填写学历");
                mDegree.requestFocus();
            } else if (StringUtils.isEmpty(mDurStart.getValue())) {
                AppContext.showToast("请填写开始时间");
                mDurStart.requestFocus();
            } else if (StringUtils.isEmpty(mDurEnd.getValue())) {
                AppContext.showToast("请填写结束时间");
                mDurEnd.requestFocus();
            } else {
                edu.school = mSchool.getValue().toString();
                edu.major = mMajor.getValue().toString();
                // For a start of "2010.09" and an end of "2014.06", the stored duration becomes
                // "2010.09~2014.06". getDurStart and getDurEnd split it the same way.
                edu.dur = mDurStart.getValue().toString() + "~" + mDurEnd.getValue().toString();
                // Without a connection, edu has already been updated, but nothing is sent and the
                // screen stays open.
                if (!NetworkUtils.hasInternet()) {
                    AppContext.showToast(R.string.tip_no_internet);
                } else {
                    if (mode == 1) {
                        addEdu(edu);
                    } else {
                        updateEdu(edu);
                    }
                }
            }
            // The submit item is always consumed, whether validation passed or not.
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onBackPressed() {
        // 检查是否有修改
        if (hasOptionsMenu()) {
            DialogUtils.getConfirmDialog(getActivity(), "您还没保存刚才填写的教育信息,确定要放弃保存吗", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    if (DialogInterface.BUTTON_POSITIVE == id) {
                        getActivity().finish();
                    }
                }
            }).show();
            return true;
        }
        return false;
    }

}
