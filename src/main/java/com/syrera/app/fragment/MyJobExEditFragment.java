/*
 * Edits one work-experience entry of a resume. initData reads a Resume.Job from the hosting
 * activity's intent, or starts a blank one. Each row click opens a separate editor screen for a
 * result, and onActivityResult copies the returned value into the row and enables the submit menu.
 * The submit item validates the rows, rebuilds the Job and sends it to ServerApi as an add or a
 * change, depending on mode. Company, position and duty are written to both the row and the Job as
 * results arrive, while start and end stay only in the views until submit joins them into job.dur.
 */
package com.syrera.app.fragment;

import android.app.Activity;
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
import com.syrera.app.bean.Position;
import com.syrera.app.bean.Resume;
import com.syrera.app.bean.SimpleBackPage;
import com.syrera.app.util.DialogUtils;
import com.syrera.app.util.NetworkUtils;
import com.syrera.app.util.Navigator;
import com.syrera.app.widget.EditableItemView;

import org.kymjs.kjframe.utils.StringUtils;

public class MyJobExEditFragment extends BaseFragment {
    @Bind(R.id.eiv_company)
    EditableItemView mCompany;
    @Bind(R.id.eiv_position)
    EditableItemView mPosition;
    @Bind(R.id.eiv_duty)
    EditableItemView mDuty;
    @Bind(R.id.eiv_dur_start)
    EditableItemView mDurStart;
    @Bind(R.id.eiv_dur_end)
    EditableItemView mDurEnd;
    /**
     * Entry being edited and the one returnResult hands back; in add mode it starts as a fresh
     * instance whose fields are filled on submit.
     */
    Resume.Job job;
    int defaultMode = 1;
    // 1: adding a new job, 2: editing an existing one
    int mode;

    @Override
    public void initViews(View view) {

    }

    @Override
    public void initData() {
        // Expects the activity to have been started with a bundle under this key; the job inside
        // may be absent, which selects add mode.
        Bundle bundle = getActivity().getIntent().getBundleExtra("BUNDLE_KEY_ARGS");
        job = (Resume.Job) bundle.getSerializable("job_content_key");
        if (job != null) {
            mCompany.setValue(job.company);
            mPosition.setValue(job.title);
            mDuty.setValue(job.duty);

            // The stored duration is one string holding start and end joined by a tilde, so it is
            // split back into the two date rows.
            mDurStart.setValue(extractStartTime(job.dur));
            mDurEnd.setValue(extractEndTime(job.dur));

            mode = 2;
        } else {
            mode = defaultMode;
            job = new Resume.Job();
        }
    }


    /**
     * Returns the text before the first tilde: "A~B" gives "A", "~B" gives "", and an empty value
     * or one without a tilde gives "".
     */
    private String extractStartTime(String dur) {
        if (StringUtils.isEmpty(dur)) {
            return "";
        }
        if (dur.indexOf("~") > -1) {
            String[] arr = dur.split("~", -1);
            return arr[0];
        }
        return "";
    }

    /**
     * Returns the text between the first tilde and any second one: "A~B" gives "B", and "A~" gives
     * "" because the limit of -1 keeps the trailing empty piece. A value with no tilde also gives
     * "".
     */
    private String extractEndTime(String dur) {
        if (StringUtils.isEmpty(dur)) {
            return "";
        }
        if (dur.indexOf("~") > -1) {
            String[] arr = dur.split("~", -1);
            return arr[1];
        }
        return "";
    }

    /**
     * In this class hasOptionsMenu becomes true only after an editor returns an OK result, so back
     * shows the discard confirmation only after a change. Otherwise it returns false and the
     * default back handling runs.
     */
    @Override
    public boolean onBackPressed() {
        boolean handled = false;
        if (hasOptionsMenu()) {
            DialogUtils.getConfirmDialog(getActivity(), "您还没保存刚才填写的工作信息,确定要放弃保存吗", new MyJobExEditDialogListener(this)).show();
            handled = true;

        }
        return handled;
    }

    /**
     * Puts the current job under the same key initData reads, returns it to the calling screen and
     * closes the activity; nothing in this class calls it.
     */
    final void returnResult() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("job_content_key", job);
        intent.putExtras(bundle);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.submit_menu, menu);
    }

    /**
     * Rows are checked in display order, and only the first empty one is reported and focused. The
     * job is overwritten only when all five rows have values.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.public_menu_send:
                if (StringUtils.isEmpty(mCompany.getValue())) {
                    AppContext.showToast("请填写公司");
                    mCompany.requestFocus();
                } else if (StringUtils.isEmpty(mPosition.getValue())) {
                    AppContext.showToast("请填写职位");
                    mPosition.requestFocus();
                } else if (StringUtils.isEmpty(mDuty.getValue())) {
                    AppContext.showToast("请填写职责");
                    mDuty.requestFocus();
                } else if (StringUtils.isEmpty(mDurStart.getValue())) {
                    AppContext.showToast("请填写开始时间");
                    mDurStart.requestFocus();
                } else if (StringUtils.isEmpty(mDurEnd.getValue())) {
                    AppContext.showToast("请填写结束时间");
                    mDurEnd.requestFocus();
                } else {
                    job.company = mCompany.getValue().toString();
                    job.title = mPosition.getValue().toString();
                    job.duty = mDuty.getValue().toString();
                    // The two dates are rejoined with a tilde, the format the extract methods
                    // parse: start "A" and end "B" become "A~B".
                    job.dur = mDurStart.getValue().toString() + "~" + mDurEnd.getValue().toString();

                    // The job fields above are already overwritten even when there is no
                    // connection and nothing is sent.
                    if (!NetworkUtils.hasInternet()) {
                        AppContext.showToast(R.string.tip_no_internet);
                    } else {
                        // Mode 1 (no job passed in) sends an add request; mode 2 sends a change
                        // for the existing entry.
                        if (mode == 1) {
                            addJob(job);
                        } else {
                            updateJob(job);
                        }
                    }
                }
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    /**
     * Sends the edited fields for the job's id; the reply goes to MyJobExEditSubmitHandler, which
     * receives this fragment.
     */
    private void updateJob(Resume.Job job) {
        ServerApi.changeJob(
                AppContext.getInstance().getLoginUid(),
                job.getId(),
                job.company,
                job.title,
                job.dur,
                job.duty,
                new MyJobExEditSubmitHandler(this));

    }

    /**
     * Same argument list as updateJob, but sent through ServerApi.addJob with a
     * MyJobExEditSaveHandler.
     */
    private void addJob(Resume.Job job) {
        ServerApi.addJob(
                AppContext.getInstance().getLoginUid(),
                job.getId(),
                job.company,
                job.title,
                job.dur,
                job.duty,
                new MyJobExEditSaveHandler(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Each request code matches one row's editor launched in onClick. A cancelled editor
        // changes nothing and leaves the submit menu as it was.
        if (resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            switch (requestCode) {
                case 2004: {
                    Position position = (Position) bundle.getSerializable("position_content_key");
                    if (position != null) {
                        mPosition.setValue(position.name);
                        job.title = position.name;
                    }
                    break;
                }
                case 2003: {
                    String content = bundle.getString("text_editor_content_key");
                    if (!StringUtils.isEmpty(content)) {
                        mCompany.setValue(content);
                        job.company = content;
                    }
                    break;
                }
                case 2005:

                {
                    String content = bundle.getString("text_editor_content_key");
                    if (!StringUtils.isEmpty(content)) {
                        mDuty.setValue(content);
                        job.duty = content;
                    }
                    break;
                }


                // The chosen dates go only to the row views, not to job.dur, which is rebuilt from
                // these views on submit.
                case 2001: {
                    String content = bundle.getString("date_time_editor_content_key");
                    if (!StringUtils.isEmpty(content)) {
                        mDurStart.setValue(content);
                    }
                    break;
                }
                case 2002:

                {
                    String content = bundle.getString("date_time_editor_content_key");
                    if (!StringUtils.isEmpty(content)) {
                        mDurEnd.setValue(content);
                    }
                    break;
                }
            }
            // Enabling the submit menu also arms the discard prompt in onBackPressed. This happens
            // after any OK result, even if the returned content was empty.
            this.setHasOptionsMenu(true);
        }
    }

    /**
     * Opens the editor for the clicked row as a SimpleBackPage, with a request code that
     * onActivityResult switches on. The page title is set on the shared enum constant just before
     * navigating.
     */
    @Override
    @OnClick({R.id.eiv_company, R.id.eiv_position, R.id.eiv_duty, R.id.eiv_dur_start, R.id.eiv_dur_end})
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.eiv_position: {
                Bundle bundle = new Bundle();
                SimpleBackPage.POSITION_EDITOR.setTitleRaw("职位");
                Navigator.showSimpleBackForResult(this, 2004, SimpleBackPage.POSITION_EDITOR, bundle);
                break;
            }
            case R.id.eiv_company: {
                Bundle bundle = new Bundle();
                bundle.putString("text_editor_content_key", job.company);
                // The company editor gets a word limit of 20; the duty editor below gets 200 and a
                // line count of 5.
                bundle.putInt("text_editor_word_limit_key", 20);
                SimpleBackPage.TEXT_EDITOR.setTitleRaw("公司名称");
                Navigator.showSimpleBackForResult(this, 2003, SimpleBackPage.TEXT_EDITOR, bundle);
                break;
            }


            case R.id.eiv_duty: {
                Bundle bundle = new Bundle();
                bundle.putString("text_editor_content_key", job.duty);
                bundle.putInt("text_editor_word_limit_key", 200);
                bundle.putInt("text_editor_line_num_key", 5);
                SimpleBackPage.TEXT_EDITOR.setTitleRaw("职责");
                Navigator.showSimpleBackForResult(this, 2005, SimpleBackPage.TEXT_EDITOR, bundle);
                break;
            }

            case R.id.eiv_dur_start: {
                Bundle bundle = new Bundle();
                // Prefills from job.dur as stored on the job; dates picked during this session are
                // held only in the row views until submit.
                bundle.putString("date_time_editor_content_key", extractStartTime(job.dur));
                bundle.putInt("date_time_editor_type_key", 3);
                SimpleBackPage.DATE_TIME_EDITOR.setTitle(R.string.job_dur_start);
                Navigator.showSimpleBackForResult(this, 2001, SimpleBackPage.DATE_TIME_EDITOR, bundle);
                break;
            }
            case R.id.eiv_dur_end: {
                Bundle bundle = new Bundle();
                bundle.putString("date_time_editor_content_key", extractEndTime(job.dur));
                bundle.putInt("date_time_editor_type_key", 3);
                SimpleBackPage.DATE_TIME_EDITOR.setTitle(R.string.job_dur_end);
                Navigator.showSimpleBackForResult(this, 2002, SimpleBackPage.DATE_TIME_EDITOR, bundle);
                break;
            }
        }

    }

    /**
     * Binding must come before initData, because initData writes into the bound rows.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_job_ex_edit, container,
                false);
        ButterKnife.bind(this, view);
        initViews(view);
        initData();
        return view;
    }
}
