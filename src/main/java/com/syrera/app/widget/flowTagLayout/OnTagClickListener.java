/*
 * Told about every adapter tag click, after any check change, with the tag's view and position.
 */
package com.syrera.app.widget.flowTagLayout;

import android.view.View;

public interface OnTagClickListener {
	void onTagClick(FlowTagLayout parent, View view, int position);
}
