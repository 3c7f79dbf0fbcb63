/*
 * Handles taps in the options dialog for one project in MyProjectExFragment. Position 0 deletes
 * that project, and every tap closes fragment.dialog.
 */
package com.syrera.app.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.syrera.app.bean.Resume;

class MyProjectExItemClickListener implements AdapterView.OnItemClickListener {
	MyProjectExItemClickListener(MyProjectExFragment fragment, Resume.Project project) {
		this.fragment = fragment;
		this.project = project;
	}

	final MyProjectExFragment fragment;
	final Resume.Project project;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (position) {
			case 0: // delete
				fragment.deleteProject(project);
				break;
		}
		// The dismiss follows the switch for all positions, so a tap on any other row only closes
		// the dialog.
		fragment.dialog.dismiss();
	}
}
