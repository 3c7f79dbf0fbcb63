/*
 * Connects MyResumeFragment to its layout through ButterKnife. bind looks up each required view in
 * source, stores it in the target's matching field and attaches a click listener built from this
 * binder and the target. unbind clears those fields again, so bind must run once the layout exists
 * and unbind once the views are no longer needed.
 */
package com.syrera.app.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.syrera.app.R;
import com.syrera.app.widget.EditableItemView;
import com.syrera.app.widget.IconButton;

/**
 * T is bounded by MyResumeFragment so one binder serves that fragment and any subclass; the fields
 * it writes have no access modifier, so the binder must stay in the fragment's package.
 */
public class MyResumeFragment$$ViewBinder<T extends MyResumeFragment> implements ButterKnife.ViewBinder<T>
{
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.ib_preview, "field 'mPreview' and method 'onClick'");
		// castView converts the found view to the field's declared type (IconButton here,
		// EditableItemView for the rest); a view of another type fails at this point with the
		// field description.
		target.mPreview = finder.castView(view, R.id.ib_preview, "field 'mPreview'");
		view.setOnClickListener(new MyResumeViewClickListener1(this, target));
		view = finder.findRequiredView(source, R.id.eiv_realName, "field 'mTvRealName' and method 'onClick'");
		target.mTvRealName = finder.castView(view, R.id.eiv_realName, "field 'mTvRealName'");
		view.setOnClickListener(new MyResumeViewClickListener2(this, target));
		view = finder.findRequiredView(source, R.id.eiv_sex, "field 'mTvSex' and method 'onClick'");
		target.mTvSex = finder.castView(view, R.id.eiv_sex, "field 'mTvSex'");
		view.setOnClickListener(new MyResumeViewClickListener3(this, target));
		view = finder.findRequiredView(source, R.id.eiv_birthday, "field 'mTvBirthday' and method 'onClick'");
		target.mTvBirthday = finder.castView(view, R.id.eiv_birthday, "field 'mTvBirthday'");
		view.setOnClickListener(new MyResumeViewClickListener4(this, target));
		view = finder.findRequiredView(source, R.id.eiv_race, "field 'mTvRace' and method 'onClick'");
		target.mTvRace = finder.castView(view, R.id.eiv_race, "field 'mTvRace'");
		view.setOnClickListener(new MyResumeViewClickListener5(this, target));
		view = finder.findRequiredView(source, R.id.eiv_degree, "field 'mTvDegree' and method 'onClick'");
		target.mTvDegree = finder.castView(view, R.id.eiv_degree, "field 'mTvDegree'");
		view.setOnClickListener(new MyResumeViewClickListener6(this, target));
		view = finder.findRequiredView(source, R.id.eiv_workEx, "field 'mTvWorkEx' and method 'onClick'");
		target.mTvWorkEx = finder.castView(view, R.id.eiv_workEx, "field 'mTvWorkEx'");
		view.setOnClickListener(new MyResumeViewClickListener7(this, target));
		view = finder.findRequiredView(source, R.id.eiv_address, "field 'mTvAddress' and method 'onClick'");
		target.mTvAddress = finder.castView(view, R.id.eiv_address, "field 'mTvAddress'");
		view.setOnClickListener(new MyResumeViewClickListener8(this, target));
		view = finder.findRequiredView(source, R.id.eiv_edu, "field 'mTvEdu' and method 'onClick'");
		target.mTvEdu = finder.castView(view, R.id.eiv_edu, "field 'mTvEdu'");
		view.setOnClickListener(new MyResumeViewClickListener9(this, target));
		view = finder.findRequiredView(source, R.id.eiv_job, "field 'mTvJob' and method 'onClick'");
		target.mTvJob = finder.castView(view, R.id.eiv_job, "field 'mTvJob'");
		view.setOnClickListener(new MyResumeViewClickListener10(this, target));
		view = finder.findRequiredView(source, R.id.eiv_project, "field 'mTvProject' and method 'onClick'");
		target.mTvProject = finder.castView(view, R.id.eiv_project, "field 'mTvProject'");
		view.setOnClickListener(new MyResumeViewClickListener11(this, target));
		view = finder.findRequiredView(source, R.id.eiv_skill, "field 'mTvSkill' and method 'onClick'");
		target.mTvSkill = finder.castView(view, R.id.eiv_skill, "field 'mTvSkill'");
		view.setOnClickListener(new MyResumeViewClickListener12(this, target));
		// ib_import is looked up only to receive a listener; the fragment keeps no field for it,
		// which is why unbind has nothing to clear for it.
		view = finder.findRequiredView(source, R.id.ib_import, "method 'onClick'");
		view.setOnClickListener(new MyResumeViewClickListener13(this, target));
	}
	
	@Override
	public void unbind(T target) {
		target.mPreview = null;
		target.mTvRealName = null;
		target.mTvSex = null;
		target.mTvBirthday = null;
		target.mTvRace = null;
		target.mTvDegree = null;
		target.mTvWorkEx = null;
		target.mTvAddress = null;
		target.mTvEdu = null;
		target.mTvJob = null;
		target.mTvProject = null;
		target.mTvSkill = null;
	}
}
