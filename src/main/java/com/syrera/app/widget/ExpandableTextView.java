/*
 * A clickable text block that cuts text longer than 50 characters to a short preview with a down
 * arrow. Each click switches between that preview and the full text with an up arrow. setText sets
 * the starting state, onClick flips between expanded and collapsed, and updateContent shows
 * whichever state is current.
 */
package com.syrera.app.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.IconTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrera.app.R;
import com.syrera.app.util.StringUtils2;

/**
 * expandable textview
 */
public class ExpandableTextView extends LinearLayout implements
		View.OnClickListener {

	/**
	 * Text of 50 characters or fewer stays in state 0, where clicks do nothing.
	 */
	private int state = 0;// 0 无需展开 1 已展开 2 已折叠
	private String text;
	private Context context;

	TextView contentView;
	IconTextView arrowView;

	public ExpandableTextView(Context context) {
		this(context, null);
	}

	public ExpandableTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@SuppressLint("NewApi")
	public ExpandableTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		addView(getView());
		this.setOnClickListener(this);
	}

	private View getView() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.view_expandable, this, false);
		contentView = (TextView) view.findViewById(R.id.tv_content);
		arrowView = (IconTextView) view.findViewById(R.id.itv_arrow);

		return view;
	}

	@Override
	public void onClick(View v) {
		if (state == 0) {
			return;
		}
		if (state == 2) {
			state = 1;
		} else {
			state = 2;
		}
		updateContent();
	}

	public void setText(String text) {
		this.text = text;
		// Null or empty text returns before any update, so the previous content and state stay on
		// screen.
		if (StringUtils2.isEmpty(this.text))
			return;
		if (this.text.length() > 50) {
			state = 2;
		} else {
			state = 0;
		}
		updateContent();
	}

	private void updateContent() {
		switch (state) {
		case 0:
			contentView.setText(text);
			arrowView.setVisibility(View.GONE);
			break;
		case 1:
			contentView.setText(getExpandContent());
			// The braces name an icon for IconTextView rather than literal text.
			arrowView.setText("{fa-angle-up}");
			arrowView.setVisibility(View.VISIBLE);
			break;
		case 2:
			contentView.setText(getCollapseContent());
			arrowView.setText("{fa-angle-down}");
			arrowView.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	private String getCollapseContent() {
		// A 60-character text shows its first 49 characters plus "...", which is 52 characters in
		// all.
		return text.substring(0, 49) + "...";
	}

	private String getExpandContent() {
		return text;
	}
}
