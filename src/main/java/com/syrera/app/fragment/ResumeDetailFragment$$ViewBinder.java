/*
 * Connects ResumeDetailFragment's view fields to its layout and releases them again. bind looks up
 * each of the eleven ids in source through the ButterKnife Finder, casts the found view to the
 * field's declared type and stores it on target. unbind sets the same eleven fields back to null.
 * bind must run after the layout is inflated and before any of these fields is read, and unbind
 * must come after the last use of any of them.
 */
package com.syrera.app.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syrera.app.R;
import com.syrera.app.widget.AvatarView;
import com.syrera.app.widget.EducationExView;
import com.syrera.app.widget.JobExView;
import com.syrera.app.widget.ProjectExView;
import com.syrera.app.widget.flowTagLayout.FlowTagLayout;

public class ResumeDetailFragment$$ViewBinder<T extends ResumeDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView throws an exception naming the quoted field when the id is absent from
    // source, so a layout missing any of these ids stops binding at that point. castView likewise
    // throws when the view is not of the field's type.
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.iv_avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.tv_realName, "field 'realName'");
    target.realName = finder.castView(view, R.id.tv_realName, "field 'realName'");
    view = finder.findRequiredView(source, R.id.tv_age, "field 'age'");
    target.age = finder.castView(view, R.id.tv_age, "field 'age'");
    view = finder.findRequiredView(source, R.id.iv_sex, "field 'sex'");
    target.sex = finder.castView(view, R.id.iv_sex, "field 'sex'");
    view = finder.findRequiredView(source, R.id.tv_degree, "field 'degree'");
    target.degree = finder.castView(view, R.id.tv_degree, "field 'degree'");
    view = finder.findRequiredView(source, R.id.tv_race, "field 'race'");
    target.race = finder.castView(view, R.id.tv_race, "field 'race'");
    view = finder.findRequiredView(source, R.id.tv_work_ex, "field 'workEx'");
    target.workEx = finder.castView(view, R.id.tv_work_ex, "field 'workEx'");
    view = finder.findRequiredView(source, R.id.ftl_skill, "field 'ftlSkill'");
    target.ftlSkill = finder.castView(view, R.id.ftl_skill, "field 'ftlSkill'");
    view = finder.findRequiredView(source, R.id.ev_edus, "field 'edus'");
    target.edus = finder.castView(view, R.id.ev_edus, "field 'edus'");
    view = finder.findRequiredView(source, R.id.ev_jobs, "field 'jobs'");
    target.jobs = finder.castView(view, R.id.ev_jobs, "field 'jobs'");
    view = finder.findRequiredView(source, R.id.ev_projects, "field 'projects'");
    target.projects = finder.castView(view, R.id.ev_projects, "field 'projects'");
  }

  @Override public void unbind(T target) {
    target.avatar = null;
    target.realName = null;
    target.age = null;
    target.sex = null;
    target.degree = null;
    target.race = null;
    target.workEx = null;
    target.ftlSkill = null;
    target.edus = null;
    target.jobs = null;
    target.projects = null;
  }
}
