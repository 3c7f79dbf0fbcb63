/*
 * Fills a fuzzy-search row holder. bind finds the required tv_name view in the row and stores it
 * as the holder's name, and unbind clears it.
 */
package com.syrera.app.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syrera.app.R;

public class SearchActivity$SearchFuzzyAdapter$ViewHolder$$ViewBinder<T extends SearchActivity.SearchFuzzyAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = (View) finder.findRequiredView(source, R.id.tv_name, "field 'name'");
		target.name = (TextView) finder.castView(view, R.id.tv_name, "field 'name'");
	}

	@Override
	public void unbind(T target) {
		target.name = null;
	}
}
