/*
 * Shows the user's project entries from a resume passed in the launching intent. The user can add
 * an entry (up to five), open one for editing, or long-press one for a list of actions. Adding and
 * editing both open MyProjectExEditFragment for a result. A result with request code 1 is inserted
 * at the top; any other result is copied into the entry with the same id. The empty-state layout
 * shows when the list starts empty and is hidden after the first add.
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

public class MyProjectExFragment extends BaseFragment implements
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    @Bind(R.id.error_layout)
    protected EmptyLayout mErrorLayout;
    @Bind(R.id.lv_list)
    ListView mLvList;

    /**
     * Holds the most recently shown long-press dialog.
     */
    ConfirmDialog dialog = null;

    /**
     * Static, so it is shared by every instance of this fragment and replaced each time initList
     * runs.
     */
    static ProjectExListAdapter adapter;

    private Resume resume;


    /**
     * Asks the server to remove the entry by its id; the handler is given this fragment and the
     * project itself.
     */
    void deleteProject(Resume.Project project) {
        ServerApi.removeProject(AppContext.getInstance()
                .getLoginUid(), project.getId(), new MyProjectExDeleteHandler(this, project));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View baseView = inflater.inflate(R.layout.fragment_my_project_ex,
                container, false);
        ButterKnife.bind(this, baseView);
        // initData must run before initList, which dereferences the resume it loads.
        initData();
        initList(baseView);
        return baseView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns on the options menu so the add item appears.
        setHasOptionsMenu(true);
    }



    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.add_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
            case R.id.public_menu_add:
                // The add item is refused once the adapter holds five entries; that count includes
                // entries added on this screen.
                if(adapter.getCount() >= 5){
                    AppContext.showToast(String.format("最多只能创建%d条记录哦", 5));
                    break;
                }
                Bundle args=new Bundle();
                SimpleBackPage.MY_PROJECT_EX_EDIT.setTitle(R.string.project_ex_add);
                // Request code 1 marks an add, which onActivityResult handles by inserting at the
                // top. The empty args bundle makes the edit screen start in add mode.
                Navigator.showSimpleBackForResult(this, 1, SimpleBackPage.MY_PROJECT_EX_EDIT,args);
                break;
        }
        // Every item, including ones not handled here, is reported as handled.
        return true;
    }

    private void initList(View view) {
        mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        mLvList.setOnItemClickListener(this);
        mLvList.setOnItemLongClickListener(this);
        adapter=new ProjectExListAdapter();
        mLvList.setAdapter(adapter);
        // A missing or empty list is replaced with a new ArrayList, and the empty-state view is
        // shown.
        if (null == resume.projects || resume.projects.size() == 0) {
            resume.projects=new ArrayList<Resume.Project>();
            mErrorLayout.setErrorType(EmptyLayout.NODATA);
        }
        adapter.setData(resume.projects);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            Resume.Project project=(Resume.Project) bundle.getSerializable("project_content_key");
            if (project != null) {
                if (requestCode == 1) {
                    // New entries go to index 0, so the latest add is listed first.
                    adapter.addItem(0, project);
                    if( mErrorLayout.getErrorState() != EmptyLayout.HIDE_LAYOUT){
                        mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    }
                } else {
                    // Any result not from request code 1 is treated as an edit, and each entry
                    // whose id equals the returned one is updated in place.
                    for(Resume.Project entry: resume.projects){
                        if (entry.getId().equals(project.getId())) {
                            entry.update(project);
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void initData() {
        // The resume is read from the same "BUNDLE_KEY_ARGS" bundle and "project_content_key" key
        // that the edit screen uses for a single project.
        resume = (Resume) getActivity().getIntent().getBundleExtra("BUNDLE_KEY_ARGS").getSerializable("project_content_key");
    }

    /**
     * 单个点击事件
     */
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if (resume.projects == null || resume.projects.size() == 0) {
            return;
        }
        // The entry at the clicked position is passed to the edit screen, which then starts in
        // edit mode; request code 2 sends its result to the update branch.
        Resume.Project item = resume.projects.get(position);
        Bundle bundle = new Bundle();
        bundle.putSerializable("project_content_key", item);
        SimpleBackPage.MY_PROJECT_EX_EDIT.setTitle(R.string.project_ex_edit);
        Navigator.showSimpleBackForResult(this, 2, SimpleBackPage.MY_PROJECT_EX_EDIT, bundle);
    }


    /**
     * 长按的时候 选择删除
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   final int position, long id) {
        // The options come from R.array.education_list_options, and the chosen one is handled by
        // MyProjectExItemClickListener with this fragment and the pressed entry. Returning true
        // keeps the normal click from also firing.
        final Resume.Project project = adapter.getItemAt(position);
        dialog = DialogUtils.getListDialog(getActivity(),
                getResources().getStringArray(R.array.education_list_options),
                new MyProjectExItemClickListener(this, project));
        dialog.show();
        return true;
    }




    public class ProjectExListAdapter extends BaseListAdapter<Resume.Project> {

        @Override
        protected View getRealView(int position, View convertView, ViewGroup parent) {
            ViewHold hold = null;
            // A recycled row is reused only if it carries a holder tag; otherwise a new row is
            // inflated and its holder is stored as the tag.
            if (convertView != null && convertView.getTag() != null) {
                hold = (ViewHold) convertView.getTag();
            } else {
                convertView = getInflater(parent.getContext()).inflate(
                        R.layout.list_cell_project_ex, null);
                hold = new ViewHold(convertView);
                convertView.setTag(hold);
            }

            // Each row shows the stored duration as it is, for example "s~e".
            Resume.Project item = items.get(position);
            hold.mName.setText(item.name);
            hold.mDur.setText(item.dur);
            hold.mDuty.setText(item.duty);
            hold.mContent.setText(item.content);
            return convertView;
        }

        class ViewHold {
            @Bind(R.id.tv_name)
            TextView mName;
            @Bind(R.id.tv_dur) TextView mDur;
            @Bind(R.id.tv_duty)TextView mDuty;
            @Bind(R.id.tv_content)ExpandableTextView mContent;

            /**
             * Binds the four row views once for each inflated row; getRealView then reuses the
             * holder through the view tag.
             */
            public ViewHold(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
