/*
 * Handles taps in the options dialog for one job in MyJobExFragment. Position 0 deletes that job,
 * and every tap closes fragment.dialog.
 */
package com.syrera.app.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.syrera.app.bean.Resume;

class MyJobExItemClickListener implements AdapterView.OnItemClickListener {
	MyJobExItemClickListener(MyJobExFragment fragment, Resume.Job job) {
		this.fragment = fragment;
		this.job = job;
	}

	final MyJobExFragment fragment;
	final Resume.Job job;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (position) {
			case 0: // delete
				fragment.deleteJob(job);
				break;
		}
		// The dismiss runs after the switch for all positions, so a tap on any other row just
		// closes the dialog.
		fragment.dialog.dismiss();
	}
}
