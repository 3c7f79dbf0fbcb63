/*
 * Binds SearchActivity's views. bind finds each required id in source, casts it into the matching
 * field of the target, and attaches click listeners to the city label and the cancel button.
 * unbind sets the seven fields back to null. A missing id, or a view of the wrong type, makes the
 * lookup or the cast fail, so the activity's layout must provide all eight ids with these widget
 * types.
 */
package com.syrera.app.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syrera.app.R;
import com.syrera.app.widget.flowTagLayout.FlowTagLayout;

public class SearchActivity$$ViewBinder<T extends SearchActivity> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = (View) finder.findRequiredView(source, R.id.rl_hot, "field 'mRlHot'");
		target.mRlHot = (LinearLayout) finder.castView(view, R.id.rl_hot, "field 'mRlHot'");
		view = (View) finder.findRequiredView(source, R.id.fl_container, "field 'mContainer'");
		target.mContainer = (FrameLayout) finder.castView(view, R.id.fl_container, "field 'mContainer'");
		view = (View) finder.findRequiredView(source, R.id.lv_fuzzy, "field 'mSearchFuzzy'");
		target.mSearchFuzzy = (ListView) finder.castView(view, R.id.lv_fuzzy, "field 'mSearchFuzzy'");
		view = (View) finder.findRequiredView(source, R.id.et_keyword, "field 'mKeyword'");
		target.mKeyword = (EditText) finder.castView(view, R.id.et_keyword, "field 'mKeyword'");
		view = (View) finder.findRequiredView(source, R.id.tv_city, "field 'mCity' and method 'onClick'");
		target.mCity = (TextView) finder.castView(view, R.id.tv_city, "field 'mCity'");
		// view still holds the city label at this point, so this listener goes on mCity.
		view.setOnClickListener(new CityClickListener(this, target));
		view = (View) finder.findRequiredView(source, R.id.ftl_hot, "field 'mFtlHot'");
		target.mFtlHot = (FlowTagLayout) finder.castView(view, R.id.ftl_hot, "field 'mFtlHot'");
		view = (View) finder.findRequiredView(source, R.id.ftl_history, "field 'mFtlHistory'");
		target.mFtlHistory = (FlowTagLayout) finder.castView(view, R.id.ftl_history, "field 'mFtlHistory'");
		// The cancel button is given only a listener and no field, which is why unbind does not
		// touch it.
		view = (View) finder.findRequiredView(source, R.id.btn_cancel, "method 'onClick'");
		view.setOnClickListener(new CancelClickListener(this, target));
	}

	@Override
	public void unbind(T target) {
		target.mRlHot = null;
		target.mContainer = null;
		target.mSearchFuzzy = null;
		target.mKeyword = null;
		target.mCity = null;
		target.mFtlHot = null;
		target.mFtlHistory = null;
	}
}
