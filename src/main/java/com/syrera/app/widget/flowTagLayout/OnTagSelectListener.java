/*
 * Callback for a FlowTagLayout's "+" tag and its check changes; setting it rebuilds the layout.
 */
package com.syrera.app.widget.flowTagLayout;

import android.view.View;

/**
 * Set on a FlowTagLayout, it adds a "+" tag at the end (onTagAddClick) and is asked before a tag
 * is checked or unchecked in check mode (onTagSelect returns false to refuse).
 */
public interface OnTagSelectListener {
	/**
	 * view is the "+" tag itself.
	 */
	void onTagAddClick(FlowTagLayout parent, View view);

	boolean onTagSelect(FlowTagLayout parent, int position, boolean selected);
}
