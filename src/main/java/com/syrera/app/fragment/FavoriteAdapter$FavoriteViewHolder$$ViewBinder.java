/*
 * Binds the views of one favorite row to a FavoriteViewHolder. bind looks up nineteen views by id
 * in source, covering both the job block and the talent block of the row, and stores each one in
 * its field. unbind sets the same nineteen fields back to null. Every lookup is required, so the
 * row layout must contain both sets of views, even though FavoriteAdapter shows only one block at
 * a time.
 */
package com.syrera.app.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.syrera.app.R;

public class FavoriteAdapter$FavoriteViewHolder$$ViewBinder<T extends FavoriteAdapter.FavoriteViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls first finds the view and then casts it to the field's type. Either step
   * fails with the quoted field description, and the first failure stops binding, leaving the
   * later fields unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Job and talent fields alternate here: the plain id fills the job block and the _talent id
    // fills the talent block.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'title'");
    target.title = finder.castView(view, R.id.tv_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.tv_title_talent, "field 'titleTalent'");
    target.titleTalent = finder.castView(view, R.id.tv_title_talent, "field 'titleTalent'");
    view = finder.findRequiredView(source, R.id.tv_salary, "field 'salary'");
    target.salary = finder.castView(view, R.id.tv_salary, "field 'salary'");
    view = finder.findRequiredView(source, R.id.tv_salary_talent, "field 'salaryTalent'");
    target.salaryTalent = finder.castView(view, R.id.tv_salary_talent, "field 'salaryTalent'");
    view = finder.findRequiredView(source, R.id.tv_bounty, "field 'bounty'");
    target.bounty = finder.castView(view, R.id.tv_bounty, "field 'bounty'");
    view = finder.findRequiredView(source, R.id.tv_bounty_talent, "field 'bountyTalent'");
    target.bountyTalent = finder.castView(view, R.id.tv_bounty_talent, "field 'bountyTalent'");
    view = finder.findRequiredView(source, R.id.tv_city, "field 'city'");
    target.city = finder.castView(view, R.id.tv_city, "field 'city'");
    view = finder.findRequiredView(source, R.id.tv_city_talent, "field 'cityTalent'");
    target.cityTalent = finder.castView(view, R.id.tv_city_talent, "field 'cityTalent'");
    view = finder.findRequiredView(source, R.id.tv_position, "field 'position'");
    target.position = finder.castView(view, R.id.tv_position, "field 'position'");
    view = finder.findRequiredView(source, R.id.tv_position_talent, "field 'positionTalent'");
    target.positionTalent = finder.castView(view, R.id.tv_position_talent, "field 'positionTalent'");
    // The avatars use aav ids rather than the tv ids of the text fields, and they bind to
    // AdvancedAvatarView fields.
    view = finder.findRequiredView(source, R.id.aav_avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.aav_avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.aav_avatar_talent, "field 'avatarTalent'");
    target.avatarTalent = finder.castView(view, R.id.aav_avatar_talent, "field 'avatarTalent'");
    view = finder.findRequiredView(source, R.id.tv_nickname, "field 'nickName'");
    target.nickName = finder.castView(view, R.id.tv_nickname, "field 'nickName'");
    view = finder.findRequiredView(source, R.id.tv_nickname_talent, "field 'nickNameTalent'");
    target.nickNameTalent = finder.castView(view, R.id.tv_nickname_talent, "field 'nickNameTalent'");
    // age, degree and workEx exist only in the job block; companyName and clerkScale below exist
    // only in the talent block.
    view = finder.findRequiredView(source, R.id.tv_age, "field 'age'");
    target.age = finder.castView(view, R.id.tv_age, "field 'age'");
    view = finder.findRequiredView(source, R.id.tv_degree, "field 'degree'");
    target.degree = finder.castView(view, R.id.tv_degree, "field 'degree'");
    view = finder.findRequiredView(source, R.id.tv_work_ex, "field 'workEx'");
    target.workEx = finder.castView(view, R.id.tv_work_ex, "field 'workEx'");
    view = finder.findRequiredView(source, R.id.tv_company_name, "field 'companyName'");
    target.companyName = finder.castView(view, R.id.tv_company_name, "field 'companyName'");
    view = finder.findRequiredView(source, R.id.tv_clerk_scale, "field 'clerkScale'");
    target.clerkScale = finder.castView(view, R.id.tv_clerk_scale, "field 'clerkScale'");
  }

  /**
   * Nulls each field that bind set; no listeners were attached, so nothing else needs undoing.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.titleTalent = null;
    target.salary = null;
    target.salaryTalent = null;
    target.bounty = null;
    target.bountyTalent = null;
    target.city = null;
    target.cityTalent = null;
    target.position = null;
    target.positionTalent = null;
    target.avatar = null;
    target.avatarTalent = null;
    target.nickName = null;
    target.nickNameTalent = null;
    target.age = null;
    target.degree = null;
    target.workEx = null;
    target.companyName = null;
    target.clerkScale = null;
  }
}
