/*
 * Binds the reward edit fragment's fourteen editable rows. For each layout id it finds the
 * required view, casts it into the matching field of the target, and attaches a click listener of
 * a separate class built from this binder and the target. bind must run on an inflated layout,
 * because every lookup goes through the finder against source. unbind clears the same fourteen
 * fields so the fragment stops referencing the views.
 */
package com.syrera.app.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.syrera.app.R;

public class MyRewardEditFragment$$ViewBinder<T extends com.syrera.app.fragment.MyRewardEditFragment>
    implements ButterKnife.ViewBinder<T>
{
  /**
   * Each block reuses the single view variable, so the listener has to be set before the next
   * findRequiredView overwrites it. findRequiredView throws an exception quoting the description
   * string when the id is absent from source. castView does the same when the view is not the
   * field's type. A layout missing any of these rows therefore fails at bind time rather than
   * later.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.eiv_title, "field 'mTitle' and method 'onClick'");
    target.mTitle = finder.castView(view, R.id.eiv_title, "field 'mTitle'");
    // Each listener receives both this binder and the target. RewardEditClick1 through
    // RewardEditClick14 are paired one to one with the rows, in the order they are bound here.
    view.setOnClickListener(new RewardEditClick1(this, target));
    view = finder.findRequiredView(source, R.id.eiv_industry, "field 'mIndustry' and method 'onClick'");
    target.mIndustry = finder.castView(view, R.id.eiv_industry, "field 'mIndustry'");
    view.setOnClickListener(new RewardEditClick2(this, target));
    view = finder.findRequiredView(source, R.id.eiv_position, "field 'mPosition' and method 'onClick'");
    target.mPosition = finder.castView(view, R.id.eiv_position, "field 'mPosition'");
    view.setOnClickListener(new RewardEditClick3(this, target));
    view = finder.findRequiredView(source, R.id.eiv_salary, "field 'mSalary' and method 'onClick'");
    target.mSalary = finder.castView(view, R.id.eiv_salary, "field 'mSalary'");
    view.setOnClickListener(new RewardEditClick4(this, target));
    view = finder.findRequiredView(source, R.id.eiv_city, "field 'mCity' and method 'onClick'");
    target.mCity = finder.castView(view, R.id.eiv_city, "field 'mCity'");
    view.setOnClickListener(new RewardEditClick5(this, target));
    view = finder.findRequiredView(source, R.id.eiv_bounty, "field 'mBounty' and method 'onClick'");
    target.mBounty = finder.castView(view, R.id.eiv_bounty, "field 'mBounty'");
    view.setOnClickListener(new RewardEditClick6(this, target));
    view = finder.findRequiredView(source, R.id.eiv_pay_after_months, "field 'mPayAfterMonths' and method 'onClick'");
    target.mPayAfterMonths = finder.castView(view, R.id.eiv_pay_after_months, "field 'mPayAfterMonths'");
    view.setOnClickListener(new RewardEditClick7(this, target));
    view = finder.findRequiredView(source, R.id.eiv_expire_time, "field 'mExpireTime' and method 'onClick'");
    target.mExpireTime = finder.castView(view, R.id.eiv_expire_time, "field 'mExpireTime'");
    view.setOnClickListener(new RewardEditClick8(this, target));
    view = finder.findRequiredView(source, R.id.eiv_memo, "field 'mMemo' and method 'onClick'");
    target.mMemo = finder.castView(view, R.id.eiv_memo, "field 'mMemo'");
    view.setOnClickListener(new RewardEditClick9(this, target));
    view = finder.findRequiredView(source, R.id.eiv_work_duty, "field 'mWorkDuty' and method 'onClick'");
    target.mWorkDuty = finder.castView(view, R.id.eiv_work_duty, "field 'mWorkDuty'");
    view.setOnClickListener(new RewardEditClick10(this, target));
    view = finder.findRequiredView(source, R.id.eiv_sex_required, "field 'mSexRequired' and method 'onClick'");
    target.mSexRequired = finder.castView(view, R.id.eiv_sex_required, "field 'mSexRequired'");
    view.setOnClickListener(new RewardEditClick11(this, target));
    view = finder.findRequiredView(source, R.id.eiv_skill_required, "field 'mSkillRequired' and method 'onClick'");
    target.mSkillRequired = finder.castView(view, R.id.eiv_skill_required, "field 'mSkillRequired'");
    view.setOnClickListener(new RewardEditClick12(this, target));
    view = finder.findRequiredView(source, R.id.eiv_degree_required, "field 'mDegreeRequired' and method 'onClick'");
    target.mDegreeRequired = finder.castView(view, R.id.eiv_degree_required, "field 'mDegreeRequired'");
    view.setOnClickListener(new RewardEditClick13(this, target));
    view = finder.findRequiredView(source, R.id.eiv_work_ex_required, "field 'mWorkExRequired' and method 'onClick'");
    target.mWorkExRequired = finder.castView(view, R.id.eiv_work_ex_required, "field 'mWorkExRequired'");
    view.setOnClickListener(new RewardEditClick14(this, target));
  }

  /**
   * Sets each field bound in bind back to null, in the same order, so the target holds no view
   * references after unbinding. The click listeners attached in bind are not touched here.
   */
  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mIndustry = null;
    target.mPosition = null;
    target.mSalary = null;
    target.mCity = null;
    target.mBounty = null;
    target.mPayAfterMonths = null;
    target.mExpireTime = null;
    target.mMemo = null;
    target.mWorkDuty = null;
    target.mSexRequired = null;
    target.mSkillRequired = null;
    target.mDegreeRequired = null;
    target.mWorkExRequired = null;
  }
}
