/*
 * Lets the user add a new project entry or edit an existing one, one field at a time. initData
 * picks the mode from whether the launching intent carried a project. Each field click opens its
 * own editor page for a result, and onActivityResult copies the returned value into the matching
 * view and, for name, content and duty, into the project object. Any accepted result turns on the
 * submit menu, which offers saving and also makes back ask before discarding. Submitting checks
 * all five fields, rebuilds the project and sends it to the server as an add or a change,
 * depending on the mode.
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
import com.syrera.app.util.Navigator;
import com.syrera.app.util.NetworkUtils;
import com.syrera.app.widget.EditableItemView;

import org.kymjs.kjframe.utils.StringUtils;

public class MyProjectExEditFragment extends BaseFragment {

    @Bind(R.id.eiv_name)
    EditableItemView mName;
    @Bind(R.id.eiv_content)
    EditableItemView mContent;
    @Bind(R.id.eiv_duty)
    EditableItemView mDuty;
    @Bind(R.id.eiv_dur_start) EditableItemView mDurStart;
    @Bind(R.id.eiv_dur_end)EditableItemView mDurEnd;

    /**
     * The entry being edited; it is created empty in add mode and is the object that is sent to
     * the server and returned to the caller.
     */
    Resume.Project project;
    /**
     * 1 means add and 2 means edit. It is set once in initData, and onOptionsItemSelected uses it
     * to choose addProject or updateProject.
     */
    int editMode;
    int initialMode = 1;

    /**
     * Hands the project back to the activity's caller under "project_content_key", the same key
     * MyProjectExFragment.onActivityResult reads, then marks the result OK and closes the screen.
     */
    final void finishWithResult(){
        Intent intent=new Intent();
        Bundle bundle=new Bundle();
        bundle.putSerializable("project_content_key", project);
        intent.putExtras(bundle);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    /**
     * addProject and updateProject send the same fields in the same order with the logged-in
     * user's id; they differ only in the server call and in the handler class, which is built
     * around this fragment.
     */
    private void addProject(final Resume.Project project) {
        ServerApi.addProject(AppContext.getInstance().getLoginUid(), project.id, project.name, project.content, project.duty, project.dur, new MyProjectExEditSaveHandler(this));
    }

    private void updateProject(final Resume.Project project){
        ServerApi.changeProject(AppContext.getInstance().getLoginUid(), project.id, project.name, project.content, project.duty, project.dur, new MyProjectExEditSubmitHandler(this));
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View baseView = inflater.inflate(R.layout.fragment_my_project_ex_edit, container, false);
        // Binding must come before initData, because initData writes straight into the bound
        // views.
        ButterKnife.bind(this, baseView);
        initViews(baseView);
        initData();
        return baseView;
    }


    @Override
    public void initViews(View view) {
    }

    @Override
    public void initData() {
        // When the list's add menu opens this screen, the args bundle is empty, so this lookup
        // yields null and the screen starts in add mode.
        project=(Resume.Project) getActivity().getIntent().getBundleExtra("BUNDLE_KEY_ARGS").getSerializable("project_content_key");
        if(project!=null){
            mName.setValue(project.name);
            mContent.setValue(project.content);
            mDuty.setValue(project.duty);
            // A stored duration of the form "s~e" is split back into its two halves for the start
            // and end views.
            mDurStart.setValue(parseStart(project.dur));
            mDurEnd.setValue(parseEnd(project.dur));
            editMode = 2; //编辑模式
        }else{
            editMode = 1; //添加模式
            project = new Resume.Project();
        }
    }

    /**
     * Returns the text before the first tilde, or an empty string when dur is null, empty or has
     * no tilde; for "a~b" it returns "a".
     */
    private String parseStart(String dur){
        return StringUtils.isEmpty(dur)?"":dur.indexOf("~") > -1?dur.split("~", -1)[0]:"";
    }
    /**
     * Returns the part after the first tilde. Split with limit -1 keeps a trailing empty part, so
     * "a~" gives an empty string instead of failing on a missing index, and "a~b~c" gives "b".
     */
    private String parseEnd(String dur){
        return StringUtils.isEmpty(dur)?"":dur.indexOf("~") > -1?dur.split("~", -1)[1]:"";
    }

    @Override
    @OnClick({R.id.eiv_name, R.id.eiv_content, R.id.eiv_duty,
    R.id.eiv_dur_end, R.id.eiv_dur_start})
    public void onClick(View view) {
        Bundle args;
        // Each field opens a separate editor page with its own request code from 2001 to 2005, and
        // onActivityResult switches on that code.
        switch (view.getId()) {
            case R.id.eiv_name:
                args = new Bundle();
                args.putString("text_editor_content_key", project.name);
                // The name gets a limit of 20; the introduction below allows 200 over 5 lines.
                args.putInt("text_editor_word_limit_key", 20);
                // The title is set on the shared SimpleBackPage constant, so it must be set just
                // before navigating, or the page would show whatever title was set last.
                SimpleBackPage.TEXT_EDITOR.setTitleRaw("项目名称");
                Navigator.showSimpleBackForResult(this, 2003, SimpleBackPage.TEXT_EDITOR, args);
                break;
            case R.id.eiv_content:
                args = new Bundle();
                args.putString("text_editor_content_key", project.content);
                args.putInt("text_editor_line_num_key", 5);
                args.putInt("text_editor_word_limit_key", 200);
                SimpleBackPage.TEXT_EDITOR.setTitleRaw("项目简介");
                Navigator.showSimpleBackForResult(this, 2004, SimpleBackPage.TEXT_EDITOR, args);
                break;
            case R.id.eiv_duty:
                // The position editor is given no current value.
                args = new Bundle();
                SimpleBackPage.POSITION_EDITOR.setTitleRaw("项目职务");
                Navigator.showSimpleBackForResult(this, 2005, SimpleBackPage.POSITION_EDITOR, args);
                break;
            case R.id.eiv_dur_start:
                args = new Bundle();
                // Each date editor receives only its half of the stored duration, so in add mode
                // it starts from an empty string.
                args.putString("date_time_editor_content_key", parseStart(project.dur));
                args.putInt("date_time_editor_type_key", 3);
                SimpleBackPage.DATE_TIME_EDITOR.setTitle(R.string.dur_start);
                Navigator.showSimpleBackForResult(this, 2001, SimpleBackPage.DATE_TIME_EDITOR, args);
                break;
            case R.id.eiv_dur_end:
                args = new Bundle();
                args.putString("date_time_editor_content_key", parseEnd(project.dur));
                args.putInt("date_time_editor_type_key", 3);
                SimpleBackPage.DATE_TIME_EDITOR.setTitle(R.string.dur_end);
                Navigator.showSimpleBackForResult(this, 2002, SimpleBackPage.DATE_TIME_EDITOR, args);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result changes nothing and leaves the menu state as it was.
        if (resultCode == Activity.RESULT_OK) {
            Bundle extras = data.getExtras();
            switch (requestCode) {
                // An empty returned text is ignored and the previous value stays, so a field
                // cannot be cleared this way.
                case 2004:
                    String content = extras.getString("text_editor_content_key");
                    if (!StringUtils.isEmpty(content)) {
                        mContent.setValue(content);
                        project.content = content;
                    }
                    break;
                case 2003:
                    String name = extras.getString("text_editor_content_key");
                    if (!StringUtils.isEmpty(name)) {
                        mName.setValue(name);
                        project.name=name;
                    }
                    break;
                case 2005:
                    Position duty = (Position) extras.getSerializable("position_content_key");
                    if (duty != null) {
                        mDuty.setValue(duty.name);
                        project.duty=duty.name;
                    }
                    break;
                // The dates are only shown here; project.dur is rebuilt from both date views at
                // submit time.
                case 2001:
                    String durStart = extras.getString("date_time_editor_content_key");
                    if (!StringUtils.isEmpty(durStart)){
                        mDurStart.setValue(durStart);
                    }
                    break;
                case 2002:
                    String durEnd = extras.getString("date_time_editor_content_key");
                    if (!StringUtils.isEmpty(durEnd)){
                        mDurEnd.setValue(durEnd);
                    }
                    break;
            }
            // Any OK result, even one ignored as empty, shows the submit menu, and onBackPressed
            // treats that as unsaved changes.
            setHasOptionsMenu(true);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returning true consumes the back press and leaves the decision to the confirm dialog's
        // listener; returning false leaves back handling to the caller.
        if (hasOptionsMenu()) {
            DialogUtils.getConfirmDialog(getActivity(),
                    "您还没保存刚才填写的项目信息,确定要放弃保存吗",
                    new MyProjectExEditDialogListener(this)).show();
            return true;
        }
        return false;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.submit_menu, menu);
    }

    /**
     *显示提交按钮时的信息判断
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
            case R.id.public_menu_send:
                // 检查各个输入框
                if (StringUtils.isEmpty(mName.getValue())) {
                    AppContext.showToast("请填写项目名称");
                    mName.requestFocus();
                    break;
                }
                if (StringUtils.isEmpty(mContent.getValue())) {
                    AppContext.showToast("请填写简介");
                    mContent.requestFocus();
                    break;
                }
                if (StringUtils.isEmpty(mDuty.getValue())) {
                    AppContext.showToast("请填写职责");
                    mDuty.requestFocus();
                    break;
                }
                if (StringUtils.isEmpty(mDurStart.getValue())) {
                    AppContext.showToast("请填写开始时间");
                    mDurStart.requestFocus();
                    break;
                }
                if (StringUtils.isEmpty(mDurEnd.getValue())) {
                    AppContext.showToast("请填写结束时间");
                    mDurEnd.requestFocus();
                    break;
                }
                // The project is overwritten from the views before the network check, so it holds
                // the new values even when nothing is sent.
                project.name = mName.getValue().toString();
                project.content=mContent.getValue().toString();
                project.duty=mDuty.getValue().toString();
                // The two dates are joined with a tilde, so start s and end e are stored as "s~e",
                // the form parseStart and parseEnd read back.
                project.dur=mDurStart.getValue().toString()+"~"+mDurEnd.getValue().toString();
                if (!NetworkUtils.hasInternet()) {
                    AppContext.showToast(R.string.tip_no_internet);
                    break;
                }
                // Add mode posts a new entry; edit mode changes the existing one, identified by
                // project.id.
                if(editMode == 1){
                    addProject(project);
                }else{
                    updateProject(project);
                }
                break;

            default:
                return super.onOptionsItemSelected(item);
        }
        // The submit item is reported as handled even when validation or the network check stopped
        // it.
        return true;
    }
}
