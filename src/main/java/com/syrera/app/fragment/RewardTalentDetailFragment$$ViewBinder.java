/*
 * Connects the views of the reward detail layout to the fragment's fields, and sends clicks on the
 * rewarder-info row to the fragment's onClick. bind looks up each id in source, casts the view to
 * the field's type and stores it in target. unbind clears the same fields, so views can only be
 * used between a bind and the next unbind, and afterwards they read as null.
 */
package com.syrera.app.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syrera.app.R;

public class RewardTalentDetailFragment$$ViewBinder<T extends com.syrera.app.fragment.RewardTalentDetailFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every id here must exist in the inflated layout. findRequiredView fails with the quoted
   * description, for example "field 'title'", when an id is missing, and castView fails in the
   * same way when the view is not of the field's type. So a layout change and a field declaration
   * change have to be made together.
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
    view = finder.findRequiredView(source, R.id.tv_industry, "field 'industry'");
    target.industry = finder.castView(view, R.id.tv_industry, "field 'industry'");
    // avatar, skillRequired and advantage are custom widget types, so the cast only succeeds if
    // the layout declares those classes (or subclasses) at these ids.
    view = finder.findRequiredView(source, R.id.aav_avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.aav_avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.tv_nickname, "field 'nickName'");
    target.nickName = finder.castView(view, R.id.tv_nickname, "field 'nickName'");
    view = finder.findRequiredView(source, R.id.tv_sex_required, "field 'sexRequired'");
    target.sexRequired = finder.castView(view, R.id.tv_sex_required, "field 'sexRequired'");
    view = finder.findRequiredView(source, R.id.tv_degree_required, "field 'degreeRequired'");
    target.degreeRequired = finder.castView(view, R.id.tv_degree_required, "field 'degreeRequired'");
    view = finder.findRequiredView(source, R.id.tv_work_ex_required, "field 'workExRequired'");
    target.workExRequired = finder.castView(view, R.id.tv_work_ex_required, "field 'workExRequired'");
    view = finder.findRequiredView(source, R.id.tv_invite_num, "field 'inviteNum'");
    target.inviteNum = finder.castView(view, R.id.tv_invite_num, "field 'inviteNum'");
    view = finder.findRequiredView(source, R.id.ftl_skill_required, "field 'skillRequired'");
    target.skillRequired = finder.castView(view, R.id.ftl_skill_required, "field 'skillRequired'");
    view = finder.findRequiredView(source, R.id.ftl_advantage, "field 'advantage'");
    target.advantage = finder.castView(view, R.id.ftl_advantage, "field 'advantage'");
    view = finder.findRequiredView(source, R.id.tv_company_name, "field 'companyName'");
    target.companyName = finder.castView(view, R.id.tv_company_name, "field 'companyName'");
    view = finder.findRequiredView(source, R.id.tv_work_duty, "field 'workDuty'");
    target.workDuty = finder.castView(view, R.id.tv_work_duty, "field 'workDuty'");
    view = finder.findRequiredView(source, R.id.tv_clerk_scale, "field 'clerkScale'");
    target.clerkScale = finder.castView(view, R.id.tv_clerk_scale, "field 'clerkScale'");
    view = finder.findRequiredView(source, R.id.tv_company_industry, "field 'companyIndustry'");
    target.companyIndustry = finder.castView(view, R.id.tv_company_industry, "field 'companyIndustry'");
    view = finder.findRequiredView(source, R.id.tv_company_intro, "field 'companyIntro'");
    target.companyIntro = finder.castView(view, R.id.tv_company_intro, "field 'companyIntro'");
    view = finder.findRequiredView(source, R.id.tv_webiste, "field 'website'");
    target.website = finder.castView(view, R.id.tv_webiste, "field 'website'");
    // No field holds this row; it is looked up only to attach a listener, and the description
    // names the method so a missing id reports which binding failed.
    view = finder.findRequiredView(source, R.id.ll_rewarder_info, "method 'onClick'");
    // DebouncingOnClickListener drops clicks that arrive while an earlier click is still being
    // dispatched, so a quick double tap opens the profile only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          // target is captured when bind runs, so this listener keeps calling that same fragment
          // instance for as long as the view holds it.
          target.onClick(v);
        }
      });
  }

  /**
   * Sets each view field assigned in bind back to null so the fragment no longer references the
   * old views; the click listener on the rewarder-info row is left attached.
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
    target.industry = null;
    target.avatar = null;
    target.nickName = null;
    target.sexRequired = null;
    target.degreeRequired = null;
    target.workExRequired = null;
    target.inviteNum = null;
    target.skillRequired = null;
    target.advantage = null;
    target.companyName = null;
    target.workDuty = null;
    target.clerkScale = null;
    target.companyIndustry = null;
    target.companyIntro = null;
    target.website = null;
  }
}
