/*
 * Adapter holding the tag list and a separate list of selected tags. Every setter calls
 * notifyDataSetChanged, which makes a FlowTagLayout rebuild. getView marks a tag checked when
 * isSelected finds it within the mode's limit. Views come from the static newTagView, which
 * FlowTagLayout also uses for its "+" tag.
 */
package com.syrera.app.widget.flowTagLayout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The tags of a FlowTagLayout, shown by toString(). Selected tags are drawn checked: in mode 2
 * (multi, the default) up to maxSelected of them, in mode 1 only the first, in mode 0 none.
 */
public class TagAdapter<T> extends BaseAdapter {

	private final Context context;
	private List<T> tags = new ArrayList<T>();
	/**
	 * Selected tags are matched to tags with equals, and the order of this list, not the order of
	 * tags, decides which ones fall under the limit.
	 */
	private List<T> selected = new ArrayList<T>();
	private int mode = 2;
	private int maxSelected = Integer.MAX_VALUE;

	public TagAdapter(Context context) {
		this.context = context;
	}

	/** Shows this list itself, so later changes to it show after notifyDataSetChanged(). */
	public void setTags(List<T> tags) {
		this.tags = tags != null ? tags : new ArrayList<T>();
		notifyDataSetChanged();
	}

	public void addTags(List<T> more) {
		// Appends to whichever list setTags stored last, including a list the caller passed in.
		tags.addAll(more);
		notifyDataSetChanged();
	}

	public void setSelectedTags(List<T> selected) {
		this.selected = selected != null ? selected : new ArrayList<T>();
		notifyDataSetChanged();
	}

	public void setMode(int mode) {
		this.mode = mode;
		notifyDataSetChanged();
	}

	public void setMaxSelected(int maxSelected) {
		this.maxSelected = maxSelected;
		notifyDataSetChanged();
	}

	public boolean isSelected(int position) {
		// Example: with selected [B, A, C] and maxSelected 2, B and A are checked but C is not; in
		// mode 1 only B is checked.
		int limit = mode == 0 ? 0 : mode == 1 ? 1 : maxSelected;
		int index = selected.indexOf(tags.get(position));
		return index >= 0 && index < limit;
	}

	@Override
	public int getCount() {
		return tags.size();
	}

	@Override
	public T getItem(int position) {
		return tags.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The text comes from String.valueOf, so a null tag reads "null".
		TextView view = convertView instanceof TextView ? (TextView) convertView : newTagView(context);
		view.setText(String.valueOf(tags.get(position)));
		view.setSelected(isSelected(position));
		return view;
	}

	/** A rounded tag: grey, or blue with white text when selected. */
	static TextView newTagView(Context context) {
		TextView view = new TextView(context);
		float dp = context.getResources().getDisplayMetrics().density;
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		view.setPadding((int) (12 * dp), (int) (5 * dp), (int) (12 * dp), (int) (5 * dp));
		StateListDrawable background = new StateListDrawable();
		// A state list uses the first state that matches, so the selected entry must come before
		// the empty catch-all; the text colours follow the same order.
		background.addState(new int[] { android.R.attr.state_selected }, shape(0xFF2F8FDD, dp));
		background.addState(new int[0], shape(0xFFE8E8E8, dp));
		view.setBackgroundDrawable(background);
		view.setTextColor(new ColorStateList(new int[][] { { android.R.attr.state_selected }, {} },
				new int[] { Color.WHITE, 0xFF333333 }));
		return view;
	}

	private static GradientDrawable shape(int color, float dp) {
		GradientDrawable shape = new GradientDrawable();
		shape.setColor(color);
		// The corner radius scales with density: 14 dp is 28 px at density 2.0.
		shape.setCornerRadius(14 * dp);
		return shape;
	}
}
