/*
 * Wrapping tag layout. setAdapter, or any change the adapter reports, calls reload, which rebuilds
 * every child from the adapter and adds an optional trailing "+" tag. onMeasure and onLayout place
 * the children in rows with the same wrap rule, and each tag's click goes through onTagClicked.
 * Check states set by clicks live only on the views, so any reload redraws them from the adapter.
 */
package com.syrera.app.widget.flowTagLayout;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Lays its tags out in rows, wrapping to a new row when one is full. Tags come from a TagAdapter.
 * Check mode 0 (default) leaves tags as the adapter draws them; in mode 1 (single) or 2 (multi) a
 * click checks or unchecks the tag, after asking the OnTagSelectListener.
 */
public class FlowTagLayout extends ViewGroup {

	/**
	 * Gap between tags and between rows: 8 dp in pixels, which is 16 at density 2.0.
	 */
	private final int spacing;
	private TagAdapter<?> adapter;
	private int checkedMode;
	private OnTagClickListener tagClickListener;
	private OnTagSelectListener tagSelectListener;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			reload();
		}
	};

	public FlowTagLayout(Context context) {
		this(context, null);
	}

	public FlowTagLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		spacing = (int) (8 * context.getResources().getDisplayMetrics().density);
	}

	public TagAdapter<?> getAdapter() {
		return adapter;
	}

	public void setAdapter(TagAdapter<?> adapter) {
		if (this.adapter != null)
			this.adapter.unregisterDataSetObserver(observer);
		this.adapter = adapter;
		// The old adapter is unregistered first so it stops rebuilding this layout; the new
		// adapter must not be null.
		adapter.registerDataSetObserver(observer);
		reload();
	}

	public void setTagCheckedMode(int mode) {
		checkedMode = mode;
	}

	public void setOnTagClickListener(OnTagClickListener listener) {
		tagClickListener = listener;
	}

	public void setOnTagSelectListener(OnTagSelectListener listener) {
		tagSelectListener = listener;
		// Rebuilds the tags so the "+" tag appears or disappears along with the listener.
		reload();
	}

	private void reload() {
		removeAllViews();
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			final int position = i;
			// convertView is always null, so every reload makes fresh views; each click listener
			// keeps its own position.
			final View tag = adapter.getView(i, null, this);
			tag.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onTagClicked(tag, position);
				}
			});
			addView(tag);
		}
		if (tagSelectListener != null) {
			final TextView add = TagAdapter.newTagView(getContext());
			add.setText("+");
			add.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					tagSelectListener.onTagAddClick(FlowTagLayout.this, add);
				}
			});
			addView(add);
		}
	}

	private void onTagClicked(View tag, int position) {
		if (checkedMode != 0) {
			boolean select = !tag.isSelected();
			if (tagSelectListener == null || tagSelectListener.onTagSelect(this, position, select)) {
				// Single mode clears every child, the "+" tag included, before checking the new
				// one; unchecking a tag leaves the others alone.
				if (select && checkedMode == 1) {
					for (int i = 0; i < getChildCount(); i++)
						getChildAt(i).setSelected(false);
				}
				tag.setSelected(select);
			}
		}
		// Runs for every tag click, even when the select listener refused the change.
		if (tagClickListener != null)
			tagClickListener.onTagClick(this, tag, position);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int inner = width - getPaddingLeft() - getPaddingRight();
		int x = 0, rowHeight = 0, height = 0, widest = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE)
				continue;
			child.measure(MeasureSpec.makeMeasureSpec(inner, MeasureSpec.AT_MOST),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			// A row wraps only when it already holds a tag, so a tag wider than the row still gets
			// a row of its own. Example with 300 px inside and 16 px spacing: two tags of 120 fit
			// (x reaches 272), and a third of 100 would end at 372, so it starts a new row.
			if (x > 0 && x + child.getMeasuredWidth() > inner) {
				height += rowHeight + spacing;
				x = 0;
				rowHeight = 0;
			}
			x += child.getMeasuredWidth() + spacing;
			widest = Math.max(widest, x - spacing);
			rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
		}
		height += rowHeight + getPaddingTop() + getPaddingBottom();
		// An exact width is kept as given; otherwise the width is the widest row plus padding,
		// capped by the size offered.
		int measuredWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY ? width
				: Math.min(width, widest + getPaddingLeft() + getPaddingRight());
		setMeasuredDimension(measuredWidth, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// This is the right limit in local coordinates. Because x starts at the left padding, the
		// test matches the one in onMeasure, so both passes break rows at the same tags.
		int inner = r - l - getPaddingRight();
		int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE)
				continue;
			if (x > getPaddingLeft() && x + child.getMeasuredWidth() > inner) {
				y += rowHeight + spacing;
				x = getPaddingLeft();
				rowHeight = 0;
			}
			child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
			x += child.getMeasuredWidth() + spacing;
			rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
		}
	}
}
