/*
 * Shows the work-experience entries of a resume passed in the activity intent and lets the user
 * manage them. Tapping an entry opens the edit screen with request code 2, the add menu opens it
 * empty with request code 1, and a long press offers a list of actions whose handler receives this
 * fragment and the pressed entry. onActivityResult merges the returned job into the list, and
 * deleteJob sends a removal to the server. initData must run before initListView, because
 * initListView reads resume.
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
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.syrera.app.AppContext;
import com.syrera.app.R;
import com.syrera.app.api.ServerApi;
import com.syrera.app.base.BaseFragment;
import com.syrera.app.base.BaseListAdapter;
import com.syrera.app.bean.Resume;
import com.syrera.app.bean.SimpleBackPage;
import com.syrera.app.ui.dialog.ConfirmDialog;
import com.syrera.app.ui.empty.EmptyLayout;
import com.syrera.app.util.DialogUtils;
import com.syrera.app.util.Navigator;
import com.syrera.app.widget.ExpandableTextView;

import java.util.ArrayList;

public class MyJobExFragment extends BaseFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    private Resume resume;

    @Bind(R.id.error_layout)
    protected EmptyLayout mErrorLayout;
    @Bind(R.id.lv_list)
    ListView mLvList;
    JobListAdapter adapter;
    ConfirmDialog dialog = null;

    /**
     * Passes the entry to MyJobExDeleteHandler together with this fragment; the list itself is not
     * changed here.
     */
    void deleteJob(Resume.Job job) {
        ServerApi.removeJob(AppContext.getInstance().getLoginUid(), job.getId(), new MyJobExDeleteHandler(this, job));
    }

    private void initListView(View view) {
        mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        mLvList.setOnItemClickListener(this);
        mLvList.setOnItemLongClickListener(this);
        adapter = new JobListAdapter();
        mLvList.setAdapter(adapter);
        // An absent or empty list is replaced by a new empty one, so resume.jobs and the adapter
        // both hold a non-null list. The no-data layout stays visible until onActivityResult hides
        // it.
        if (resume.jobs == null || resume.jobs.size() == 0) {
            resume.jobs = new ArrayList<Resume.Job>();
            mErrorLayout.setErrorType(EmptyLayout.NODATA);
        }
        adapter.setData(resume.jobs);


    }

    /**
     * Renders each Resume.Job in the adapter's items as a row showing company, duration, title and
     * duty.
     */
    public class JobListAdapter extends BaseListAdapter<Resume.Job> {

        @Override
        protected View getRealView(int pos, View view, ViewGroup viewGroup) {
            ViewHold vh;
            // A row is reused only when its tag carries a holder. Otherwise a new row is inflated
            // and its holder attached, so view lookups run once per row view.
            if (view == null || view.getTag() == null) {
                view = getInflater(viewGroup.getContext()).inflate(R.layout.list_cell_my_job_ex, null);
                vh = new ViewHold(view);
                view.setTag(vh);
            } else {
                vh = (ViewHold) view.getTag();
            }
            Resume.Job job = items.get(pos);

            vh.mCompany.setText(job.company);
            vh.mDur.setText(job.dur);
            vh.mTitle.setText(job.title);
            vh.mDuty.setText(job.duty);

            return view;
        }

        class ViewHold {
            @Bind(R.id.tv_company)
            TextView mCompany;
            @Bind(R.id.tv_dur)
            TextView mDur;
            @Bind(R.id.tv_title)
            TextView mTitle;
            @Bind(R.id.tv_duty)
            ExpandableTextView mDuty;


            /**
             * Binds the four views of one row; each newly inflated row gets one holder.
             */
            public ViewHold(View itemView) {
                ButterKnife.bind(this, itemView);

            }

        }

    }

    @Override
    public void initData() {
        // Uses the same bundle key convention as the edit screen, with the resume expected under
        // the job key.
        Bundle bundle = getActivity().getIntent().getBundleExtra("BUNDLE_KEY_ARGS");
        resume = (Resume) bundle.getSerializable("job_content_key");

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            Resume.Job job = (Resume.Job) bundle.getSerializable("job_content_key");

            if (job != null) {
                // request code 1 adds a new job, any other edits an existing one
                if (requestCode == 1) {
                    // New entries go to the top of the adapter, and the no-data layout is hidden
                    // if it was showing.
                    adapter.addItem(0, job);
                    if (mErrorLayout.getErrorState() != EmptyLayout.HIDE_LAYOUT) {
                        mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    }
                } else {
                    // Matches by id against resume.jobs and copies the returned fields into each
                    // matching entry in place; if nothing matches, the list is unchanged.
                    for (Resume.Job entry : resume.jobs) {
                        if (entry.getId().equals(job.getId())) {
                            entry.update(job);
                        }
                    }

                }

                // Runs after both an add and an edit, so the rows redraw from the updated data.
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Enables the add menu from creation, unlike the edit screen, which enables its menu only
        // after a result.
        this.setHasOptionsMenu(true);


    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_job_ex,
                container, false);
        ButterKnife.bind(this, view);
        // initData must come before initListView, which reads resume.jobs.
        initData();
        initListView(view);
        return view;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // position indexes resume.jobs directly. Request code 2 marks the result as an edit.
        if (resume.jobs != null && resume.jobs.size() > 0) {
            Resume.Job job = resume.jobs.get(position);
            Bundle bundle = new Bundle();
            bundle.putSerializable("job_content_key", job);
            SimpleBackPage.MY_JOB_EX_EDIT.setTitle(R.string.job_ex_edit);
            Navigator.showSimpleBackForResult(this, 2, SimpleBackPage.MY_JOB_EX_EDIT, bundle);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Unlike onItemClick, this takes the entry from the adapter. Returning true consumes the
        // long press, so no item click follows it.
        final Resume.Job job = adapter.getItemAt(position);
        // The option labels come from the education_list_options array resource, and
        // MyJobExItemClickListener gets this fragment and the pressed entry.
        dialog = DialogUtils.getListDialog(getActivity(), getResources().getStringArray(R.array.education_list_options), new MyJobExItemClickListener(this, job));
        dialog.show();
        return true;
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.add_menu, menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.public_menu_add:

                // Capped at 10 entries counted through the adapter; at the cap a toast is shown
                // instead of opening the editor.
                if (adapter.getCount() >= 10) {
                    AppContext.showToast(String.format("最多只能创建%d条记录哦", 10));
                } else {
                    Bundle bundle = new Bundle();
                    SimpleBackPage.MY_JOB_EX_EDIT.setTitle(R.string.job_ex_add);
                    Navigator.showSimpleBackForResult(this, 1, SimpleBackPage.MY_JOB_EX_EDIT, bundle);
                }
                break;
        }
        // Returns true for every item, including ones this switch does not handle.
        return true;
    }
}
