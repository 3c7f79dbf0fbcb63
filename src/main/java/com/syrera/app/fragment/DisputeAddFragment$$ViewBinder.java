/*
 * Binds the fragment's text field, image grid and add icon from the layout source into its fields,
 * failing through the finder when any id is missing, and sends add-icon clicks to the fragment's
 * onClick; unbind clears the same three fields.
 */
package com.syrera.app.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syrera.app.R;

public class DisputeAddFragment$$ViewBinder<T extends DisputeAddFragment> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(final ButterKnife.Finder finder,
			final T target, Object source) {
		target.etContent = finder.castView((View) finder.findRequiredView(
				source, R.id.et_content, "field \'etContent\'"), R.id.et_content,
				"field \'etContent\'");
		target.llImages = finder.castView((View) finder.findRequiredView(
				source, R.id.ll_images, "field \'llImages\'"), R.id.ll_images,
				"field \'llImages\'");
		View view = finder.findRequiredView(source, R.id.iv_add,
				"field \'ivAdd\' and method \'onClick\'");
		target.ivAdd = finder.castView(view, R.id.iv_add, "field \'ivAdd\'");
		// DebouncingOnClickListener ignores a second click that arrives before the first has
		// finished, so one quick double tap makes one onClick call.
		view.setOnClickListener(new DebouncingOnClickListener() {

			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
	}

	@Override
	public void unbind(T target) {
		target.etContent = null;
		target.llImages = null;
		target.ivAdd = null;
	}
}
