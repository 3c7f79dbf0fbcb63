/*
 * Shows one user's resume. The user id comes from the hosting activity's intent, and requestData
 * asks the server for that resume. parseResume turns the response bytes into a ResumeWraper, which
 * showData hands to bindResume to fill the header, the experience views and the skill tags. The
 * overridden BaseCacheableFragment hooks form this load, parse and show path, with caching
 * switched off by isCacheEnabled. Failed responses parse to null, which bindResume treats as no
 * data, and a not-logged-in response also opens login and closes the activity.
 */
package com.syrera.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.google.gson.Gson;
import com.syrera.app.AppContext;
import com.syrera.app.R;
import com.syrera.app.api.ServerApi;
import com.syrera.app.base.BaseCacheableFragment;
import com.syrera.app.bean.Resume;
import com.syrera.app.bean.Result;
import com.syrera.app.bean.User;
import com.syrera.app.ui.empty.EmptyLayout;
import com.syrera.app.util.Navigator;
import com.syrera.app.widget.AvatarView;
import com.syrera.app.widget.EducationExView;
import com.syrera.app.widget.JobExView;
import com.syrera.app.widget.ProjectExView;
import com.syrera.app.widget.flowTagLayout.FlowTagLayout;
import com.syrera.app.widget.flowTagLayout.TagAdapter;

import java.io.Serializable;

/**
 * 简历详情
 * 
 */
public class ResumeDetailFragment extends BaseCacheableFragment {

    /**
     * Target user of the resume; set in onCreateView and read by requestData and getCacheKey.
     */
    private String userId;
    private TagAdapter<String> skillAdapter;
    
    /* View start -- 注意添加必要的注解 -- */

    @Bind(R.id.iv_avatar)
    AvatarView   avatar;
    @Bind(R.id.tv_realName)
    TextView     realName;
    @Bind(R.id.tv_age)
    TextView     age;
    @Bind(R.id.iv_sex)
    ImageView    sex;
    @Bind(R.id.tv_degree)
    TextView     degree;
    @Bind(R.id.tv_race)
    TextView     race;
    @Bind(R.id.tv_work_ex)
    TextView     workEx;
    @Bind(R.id.ftl_skill)
    FlowTagLayout ftlSkill;
    @Bind(R.id.ev_edus)
    EducationExView edus;
    @Bind(R.id.ev_jobs)
    JobExView    jobs;
    @Bind(R.id.ev_projects)
    ProjectExView projects;
    
    /* View end */

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_resume_detail;
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        // Skills are shown as tags through this adapter, so it has to exist before bindResume
        // calls setTags on it.
        skillAdapter = new TagAdapter<String>(getActivity());
        skillAdapter.setMode(2);
        ftlSkill.setAdapter(skillAdapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // userId is read here, ahead of delegating to the base class, so that it is set for
        // requestData and getCacheKey. The activity has to carry a BUNDLE_KEY_ARGS bundle, because
        // args is used without a null check.
        Intent intent = getActivity().getIntent();
        Bundle args = intent.getBundleExtra("BUNDLE_KEY_ARGS");
        userId = args.getString("userId");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected boolean isCacheEnabled() {
        return false;
    }
    
    @Override
    protected String getCacheKey() {
        // Example: login uid 42 and userId 7 give resume_detail_42_7, so each pair of viewer and
        // viewed user gets its own key.
        return "resume_detail_" + AppContext.getInstance().getLoginUid() + "_" + userId;
    }

    @Override
    protected void requestData() {
        ServerApi.getResume(userId, mHandler);
    }

    @Override
    protected Object parseSerializable(Serializable serializable) {
        return castResume(serializable);
    }

    @Override
    protected Object parseBytes(byte[] datas) throws Exception {
        return parseResume(datas);
    }

    @Override
    protected void showData(Object obj) {
        // obj is expected to be the ResumeWraper produced by parseResume or castResume; any other
        // type fails the cast.
        bindResume((ResumeWraper) obj);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    /**
     * 绑定简历
     *
     * @param wraper
     */
    protected void bindResume(ResumeWraper wraper) {
        // A null wrapper or resume switches the empty layout to NODATA. Otherwise the views are
        // filled and the layout is hidden.
        if (wraper != null && wraper.resume != null) {
            // 头像
            avatar.setAvatarUrl(wraper.user.avatar);
            realName.setText(wraper.user.realName);
            // Only the non-male case sets an icon; for a male value the image keeps whatever the
            // layout gives it.
            if (!User.isMale(wraper.user.sex)) {
                sex.setImageResource(R.drawable.userinfo_icon_female);
            }
            // 年龄
            age.setText(wraper.resume.getAgeFriendly());
            // 学历
            degree.setText(wraper.resume.getDegreeFriendly());
            workEx.setText(wraper.resume.getWorkExFriendly());
            race.setText(wraper.resume.race);

            // 教育
            edus.setEdus(wraper.resume.edus);
            // 工作经历
            jobs.setJobs(wraper.resume.jobs);
            // 项目经历
            projects.setProjects(wraper.resume.projects);

            // 技能
            skillAdapter.setTags(wraper.resume.skill);
            // The same skill list is passed as the selected tags, so every shown skill is marked
            // selected.
            skillAdapter.setSelectedTags(wraper.resume.skill);

            // Avatar taps are routed to this fragment's onClick.
            avatar.setOnClickListener(this);

            // 标题
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(
                    wraper.user.nickName + " 的简历");
            mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        } else {
            mErrorLayout.setErrorType(EmptyLayout.NODATA);
        }
    }

    /**
     * 转型
     *
     * @param serializable
     * @return
     */
    protected ResumeWraper castResume(Serializable serializable) {
        return (ResumeWraper) serializable;
    }

    /**
     * 解析简历
     *
     * @param datas
     * @return
     */
    protected ResumeWraper parseResume(byte[] datas) throws Exception {
        // The whole body is decoded as UTF-8 JSON into a Result envelope. Its data part is then
        // parsed a second time into ResumeWraper with the same Gson from User.createGson.
        Gson gson = User.createGson();
        Result result = gson.fromJson(new String(datas, "utf-8"), Result.class);
        if (result.OK()) {
            return gson.fromJson(result.data, ResumeWraper.class);
        } else {
            // Every failed result returns null. A not-logged-in result additionally opens the
            // login screen and finishes the hosting activity.
            if (result.noLogin()) {
                Navigator.showLogin(getActivity());
                getActivity().finish();
            }
            return null;
        }
    }

    /**
     * Serializable pair of a resume and its owner. Gson fills it from the data field, and
     * castResume accepts it from a Serializable. The fixed serialVersionUID keeps serialized
     * copies readable as long as the fields stay compatible.
     */
    static class ResumeWraper implements Serializable {
        private static final long serialVersionUID = -3103156592937105456L;
        public Resume resume;
        public User   user;

        public ResumeWraper() {}
    }
}
