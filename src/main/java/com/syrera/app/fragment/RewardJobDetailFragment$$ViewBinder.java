/*
 * Connects RewardJobDetailFragment to its inflated layout. bind looks up each view by resource id
 * in source, casts it to the type of the matching field and stores it on target. It then attaches
 * click listeners to the rewarder-info row and the add-friend button. unbind clears the same 26
 * view fields, so the fragment holds no view references after its layout goes away; the click
 * listeners set in bind stay on their views. bind must run before any code reads those fields, and
 * unbind only after the last such read.
 */
package com.syrera.app.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.syrera.app.R;

/**
 * The type parameter T lets this binder serve RewardJobDetailFragment or any subclass of it, since
 * every write goes through target.
 */
public class RewardJobDetailFragment$$ViewBinder<T extends RewardJobDetailFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each step pairs findRequiredView with castView. findRequiredView fails instead of returning
   * null when the id is absent from source, and the quoted text (such as field 'assured') names
   * the member in that failure message. castView then converts the View to the field's declared
   * type, so a layout whose view class does not match the field fails here instead of later. The
   * single local view is reused for every lookup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_assured, "field 'assured'");
    target.assured = finder.castView(view, R.id.iv_assured, "field 'assured'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'title'");
    target.title = finder.castView(view, R.id.tv_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.tv_bounty, "field 'bounty'");
    target.bounty = finder.castView(view, R.id.tv_bounty, "field 'bounty'");
    view = finder.findRequiredView(source, R.id.tv_bounty2, "field 'bounty2'");
    target.bounty2 = finder.castView(view, R.id.tv_bounty2, "field 'bounty2'");
    view = finder.findRequiredView(source, R.id.tv_pay_after_months, "field 'payAfterMonths'");
    target.payAfterMonths = finder.castView(view, R.id.tv_pay_after_months, "field 'payAfterMonths'");
    view = finder.findRequiredView(source, R.id.tv_position, "field 'position'");
    target.position = finder.castView(view, R.id.tv_position, "field 'position'");
    view = finder.findRequiredView(source, R.id.tv_memo, "field 'memo'");
    target.memo = finder.castView(view, R.id.tv_memo, "field 'memo'");
    view = finder.findRequiredView(source, R.id.tv_salary, "field 'salary'");
    target.salary = finder.castView(view, R.id.tv_salary, "field 'salary'");
    view = finder.findRequiredView(source, R.id.tv_city, "field 'city'");
    target.city = finder.castView(view, R.id.tv_city, "field 'city'");
    view = finder.findRequiredView(source, R.id.tv_invite_num, "field 'inviteNum'");
    target.inviteNum = finder.castView(view, R.id.tv_invite_num, "field 'inviteNum'");
    view = finder.findRequiredView(source, R.id.tv_industry, "field 'industry'");
    target.industry = finder.castView(view, R.id.tv_industry, "field 'industry'");
    view = finder.findRequiredView(source, R.id.aav_avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.aav_avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.tv_nickname, "field 'nickName'");
    target.nickName = finder.castView(view, R.id.tv_nickname, "field 'nickName'");
    view = finder.findRequiredView(source, R.id.tv_age, "field 'age'");
    target.age = finder.castView(view, R.id.tv_age, "field 'age'");
    view = finder.findRequiredView(source, R.id.tv_degree, "field 'degree'");
    target.degree = finder.castView(view, R.id.tv_degree, "field 'degree'");
    view = finder.findRequiredView(source, R.id.tv_race, "field 'race'");
    target.race = finder.castView(view, R.id.tv_race, "field 'race'");
    view = finder.findRequiredView(source, R.id.tv_work_ex, "field 'workEx'");
    target.workEx = finder.castView(view, R.id.tv_work_ex, "field 'workEx'");
    view = finder.findRequiredView(source, R.id.ftl_skill, "field 'ftlSkill'");
    target.ftlSkill = finder.castView(view, R.id.ftl_skill, "field 'ftlSkill'");
    view = finder.findRequiredView(source, R.id.ll_job, "field 'llJob'");
    target.llJob = finder.castView(view, R.id.ll_job, "field 'llJob'");
    view = finder.findRequiredView(source, R.id.ll_edus, "field 'llEdus'");
    target.llEdus = finder.castView(view, R.id.ll_edus, "field 'llEdus'");
    view = finder.findRequiredView(source, R.id.ev_edus, "field 'edus'");
    target.edus = finder.castView(view, R.id.ev_edus, "field 'edus'");
    view = finder.findRequiredView(source, R.id.ll_jobs, "field 'llJobs'");
    target.llJobs = finder.castView(view, R.id.ll_jobs, "field 'llJobs'");
    view = finder.findRequiredView(source, R.id.ev_jobs, "field 'jobs'");
    target.jobs = finder.castView(view, R.id.ev_jobs, "field 'jobs'");
    view = finder.findRequiredView(source, R.id.ll_projects, "field 'llProjects'");
    target.llProjects = finder.castView(view, R.id.ll_projects, "field 'llProjects'");
    view = finder.findRequiredView(source, R.id.ev_projects, "field 'projects'");
    target.projects = finder.castView(view, R.id.ev_projects, "field 'projects'");
    view = finder.findRequiredView(source, R.id.ll_tip, "field 'llTip'");
    target.llTip = finder.castView(view, R.id.ll_tip, "field 'llTip'");
    // These two ids get listeners instead of fields. Each listener is built with this binder and
    // the target, and they are the same two ids listed in the fragment's onClick annotation.
    view = finder.findRequiredView(source, R.id.ll_rewarder_info, "method 'onClick'");
    view.setOnClickListener(new RewardClickListener(this, target));
    view = finder.findRequiredView(source, R.id.tv_add_friend, "method 'onClick'");
    view.setOnClickListener(new AddFriendClickListener(this, target));
  }

  /**
   * Nulls exactly the 26 fields assigned in bind, in the same order. Any field added to bind needs
   * a matching line here, or the fragment keeps a reference to a stale view.
   */
  @Override public void unbind(T target) {
    target.assured = null;
    target.title = null;
    target.bounty = null;
    target.bounty2 = null;
    target.payAfterMonths = null;
    target.position = null;
    target.memo = null;
    target.salary = null;
    target.city = null;
    target.inviteNum = null;
    target.industry = null;
    target.avatar = null;
    target.nickName = null;
    target.age = null;
    target.degree = null;
    target.race = null;
    target.workEx = null;
    target.ftlSkill = null;
    target.llJob = null;
    target.llEdus = null;
    target.edus = null;
    target.llJobs = null;
    target.jobs = null;
    target.llProjects = null;
    target.projects = null;
    target.llTip = null;
  }
}
