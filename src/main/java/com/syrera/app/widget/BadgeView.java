/*
 * Badge TextView that puts itself above a target by re-parenting it. The constructor swaps the
 * target for a FrameLayout in the same slot; after that, the position and visibility calls only
 * change this view's gravity and visibility.
 */
package com.syrera.app.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A count shown over a corner of a target view. The target is wrapped in a FrameLayout that also
 * holds the badge; the badge starts hidden.
 */
public class BadgeView extends TextView {

	/** Positions 1 top left, 2 top right, 3 bottom left, 4 bottom right, 5 centre. */
	private static final int[] GRAVITIES = { Gravity.TOP | Gravity.LEFT, Gravity.TOP | Gravity.RIGHT,
			Gravity.BOTTOM | Gravity.LEFT, Gravity.BOTTOM | Gravity.RIGHT, Gravity.CENTER };

	public BadgeView(Context context, View target) {
		super(context);
		// The target must already sit in a ViewGroup. Its index and layout params are read before
		// removal so the container takes over the same slot and size.
		ViewGroup parent = (ViewGroup) target.getParent();
		int index = parent.indexOfChild(target);
		ViewGroup.LayoutParams params = target.getLayoutParams();
		parent.removeView(target);
		FrameLayout container = new FrameLayout(context);
		parent.addView(container, index, params);
		container.addView(target);
		// Added after the target, so the badge is drawn on top of it.
		container.addView(this, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, GRAVITIES[1]));
		setVisibility(GONE);
	}

	public void setBadgePosition(int position) {
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
		// position runs from 1 to 5, so 2 picks GRAVITIES[1]; values outside that range throw
		// ArrayIndexOutOfBoundsException.
		params.gravity = GRAVITIES[position - 1];
		setLayoutParams(params);
	}

	public void show() {
		setVisibility(VISIBLE);
	}

	public void hide() {
		setVisibility(GONE);
	}
}
