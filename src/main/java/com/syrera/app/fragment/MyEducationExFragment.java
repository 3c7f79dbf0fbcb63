/*
 * Lists the education entries of a resume that the hosting activity passes in. Tapping an entry
 * opens the edit screen with request code 2, and the add menu opens it empty with request code 1.
 * The returned entry is then either inserted at the top or merged into the matching entry by id.
 * Long-pressing offers deletion, which calls the server and rebuilds the list from resume.edus.
 * Adding is capped at five entries.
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

import org.kymjs.kjframe.http.HttpCallBack;

import java.util.ArrayList;

/**
 * 教育经历列表
 */
public class MyEducationExFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {

    @Bind(R.id.error_layout)
    protected EmptyLayout mErrorLayout;
    @Bind(R.id.lv_list)
    ListView mLvList;
    /**
     * Recreated by every initList call, so it must not be cached elsewhere.
     */
    EduListAdapter adapter;
    /**
     * Source of truth for the list. Item clicks index into resume.edus directly by position.
     */
    private Resume resume;
    ConfirmDialog optionsDialog = null;


    /**
     * Only a successful server reply removes the entry locally. The whole list is then rebuilt,
     * which also brings back the empty view when the last entry goes.
     */
    private void deleteEdu(final Resume.Edu edu) {
        ServerApi.removeEdu(AppContext.getInstance().getLoginUid(), edu.getId(),
                new HttpCallBack() {
                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        resume.edus.remove(edu);
                        initList(null);
                    }
                });
    }

    /**
     * Replaces a null or empty list with a fresh list and shows the "no data" state. Its view
     * argument is not read, which is why deleteEdu can pass null.
     */
    private void initList(View view) {
        mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);

        mLvList.setOnItemClickListener(this);
        mLvList.setOnItemLongClickListener(this);

        adapter = new EduListAdapter();
        mLvList.setAdapter(adapter);

        if (null == resume.edus || resume.edus.size() == 0) {
            resume.edus = new ArrayList<>();
            //显示EmptyView
            mErrorLayout.setErrorType(EmptyLayout.NODATA);
        }
        adapter.setData(resume.edus);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        Bundle bundle = data.getExtras();
        // The edit screen returns the saved entry under the same key it received it with.
        Resume.Edu edu = (Resume.Edu) bundle.getSerializable("edu_content_key");
        if (null != edu) {
            // Code 1 comes from the add menu and puts the new entry first. Any other code is
            // treated as an edit and merged into every entry whose id matches.
            if (requestCode == 1) {
                adapter.addItem(0, edu);
                if (mErrorLayout.getErrorState() != EmptyLayout.HIDE_LAYOUT) {
                    mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                }
            } else {
                for (Resume.Edu entry : resume.edus) {
                    if (entry.getId().equals(edu.getId())) {
                        entry.update(edu);
                    }
                }
            }
            // Needed after an in-place update, since changing an entry's fields does not by itself
            // redraw the rows.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Enables the add menu from the start, unlike the edit screen, which enables its menu only
        // after an edit.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.add_menu, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_education_ex, container, false);
        ButterKnife.bind(this, view);

        // initData must run first because initList reads resume.edus.
        initData();
        initList(view);

        return view;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if (null != resume.edus && resume.edus.size() > 0) {
            Resume.Edu edu = resume.edus.get(position);
            if (null != edu) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("edu_content_key", edu);
                SimpleBackPage.MY_EDUCATION_EX_EDIT.setTitle(R.string.education_ex_edit);
                Navigator.showSimpleBackForResult(this, 2, SimpleBackPage.MY_EDUCATION_EX_EDIT, bundle);
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                   long id) {
        // Read from the adapter, while onItemClick reads from resume.edus. Both rely on the two
        // sharing the same order.
        final Resume.Edu edu = adapter.getItemAt(position);
        if (null != edu) {
            optionsDialog = DialogUtils.getSelectDialog(getActivity(),
                    getResources().getStringArray(R.array.education_list_options),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 0:
                                    // Option index 0 of education_list_options triggers deletion.
                                    // Any other option only closes the dialog.
                                    deleteEdu(edu);
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
            optionsDialog.show();
        }
        // Returning true consumes the long press so the item click does not also open the editor.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.public_menu_add:
                //当数量不超过该设定数量时才允许继续添加
                if (adapter.getCount() >= 5) {
                    AppContext.showToast(String.format("最多只能创建%d条教育经历记录哦", 5));
                } else {
                    Bundle bundle = new Bundle();
                    SimpleBackPage.MY_EDUCATION_EX_EDIT.setTitle(R.string.education_ex_add);
                    Navigator.showSimpleBackForResult(this, 1, SimpleBackPage.MY_EDUCATION_EX_EDIT, bundle);
                }
                break;
        }
        // Every menu item is reported as handled, including ones not matched above.
        return true;
    }

    @Override
    public void initData() {
        // The whole Resume arrives under "edu_content_key", the same key the edit screen uses for
        // a single Edu.
        resume = (Resume) getActivity().getIntent().getBundleExtra("BUNDLE_KEY_ARGS")
                .getSerializable("edu_content_key");

    }

    public class EduListAdapter extends BaseListAdapter<Resume.Edu> {

        @Override
        protected View getRealView(int position, View convertView, ViewGroup parent) {
            EduViewHold hold;
            if (convertView != null && convertView.getTag() != null) {
                hold = (EduViewHold) convertView.getTag();
            } else {
                convertView = getInflater(parent.getContext()).inflate(
                        R.layout.list_cell_education, null);
                hold = new EduViewHold(convertView);
                convertView.setTag(hold);
            }
            Resume.Edu edu = items.get(position);

            hold.mTvSchool.setText(edu.school);
            hold.mTvDur.setText(edu.dur);
            hold.mTvDegree.setText(edu.getDegreeFriendly());
            hold.mTvMajor.setText(edu.major);

            return convertView;
        }

        class EduViewHold {
            @Bind(R.id.tv_school)
            TextView mTvSchool;
            @Bind(R.id.tv_dur)
            TextView mTvDur;
            @Bind(R.id.tv_degree)
            TextView mTvDegree;
            @Bind(R.id.tv_major)
            TextView mTvMajor;

            public EduViewHold(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
