/*
 * Vertical list of project rows for a resume. setProjects rebuilds every row from the list, and
 * the fuzzy flag is read while each row is built to decide whether the name goes through
 * JobExView.maskName.
 */
package com.syrera.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrera.app.R;
import com.syrera.app.bean.Resume;

import java.util.List;

/**
 * The project experience of a resume, one row per project (like JobExView).
 */
public class ProjectExView extends LinearLayout {

	private boolean fuzzy;

	public ProjectExView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public ProjectExView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	/** Masks the project names of rows added afterwards. */
	public void setFuzzy(boolean fuzzy) {
		this.fuzzy = fuzzy;
	}

	public void setProjects(List<Resume.Project> projects) {
		// Clears the old rows, so repeated calls replace them rather than append; projects must
		// not be null.
		removeAllViews();
		for (Resume.Project project : projects) {
			// attachToRoot false gives the row this layout's params without adding it, so addView
			// below adds it exactly once.
			View view = LayoutInflater.from(getContext()).inflate(R.layout.list_cell_project_ex, this, false);
			((TextView) view.findViewById(R.id.tv_name))
					.setText(fuzzy ? JobExView.maskName(project.name) : project.name);
			((TextView) view.findViewById(R.id.tv_dur)).setText(project.dur);
			((TextView) view.findViewById(R.id.tv_duty)).setText(project.duty);
			((ExpandableTextView) view.findViewById(R.id.tv_content)).setText(project.content);
			addView(view);
		}
	}
}
