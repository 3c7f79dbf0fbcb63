/*
 * A ScrollView that, once scrolled to its top or bottom, lets the user drag its first child
 * further with a damped offset and springs it back on release. onFinishInflate keeps the first
 * child. onTouchEvent passes each event to handleTouchEvent before the normal scrolling.
 * handleTouchEvent records the child's resting bounds in originalRect, shifts the child by laying
 * it out again, and calls animateBack on ACTION_UP. originalRect is the shared state: when it is
 * empty, the child sits at its layout position.
 */
package com.syrera.app.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

public class CustomerScrollView extends ScrollView {
	private View contentView;// 子view

	/*
	 * 用于记录开始拖动前子view的原始位置，为空表示未移动
	 */
	private Rect originalRect = new Rect();
	/** 上一次触摸事件的Y坐标 */
	private float lastY;

	public CustomerScrollView(Context context) {
		super(context);
	}

	public CustomerScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

    /**
     * Description : 将子view移动回原位置的动画
     */
    public void animateBack() {
    	// The animation runs from the child's current top to the recorded top. The layout call
    	// right after it puts the child back at the recorded bounds, so its real position matches
    	// where the animation ends.
    	TranslateAnimation anim = new TranslateAnimation(0, 0, contentView.getTop(),
				originalRect.top);
		anim.setDuration(200);
		contentView.startAnimation(anim);
		contentView.layout(originalRect.left, originalRect.top, originalRect.right,
				originalRect.bottom);
		// 重置
		originalRect.setEmpty();
	}

    /**
     * Description : 处理触摸事件，在滚动到顶部或底部时拖动子view
     * 
     * @param ev
     */
	public void handleTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
			if (isMoved()) {
				animateBack();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			float nowY = ev.getY();
			// 拖动距离减为四分之一，产生阻尼效果
			int deltaY = (int) (lastY - nowY) / 4;
			lastY = nowY;
			if (isAtScrollEdge()) {
				// The first move at an edge only records the resting bounds; the offset starts on
				// the next move.
				if (originalRect.isEmpty()) {
					originalRect.set(contentView.getLeft(), contentView.getTop(),
							contentView.getRight(), contentView.getBottom());
				} else {
					int top = contentView.getTop() - deltaY;
					int bottom = contentView.getBottom() - deltaY;
					contentView.layout(contentView.getLeft(), top, contentView.getRight(), bottom);
				}
			}
			break;

		default:
			break;
		}
	}

    /**
     * Description : 是否移动了contentview
     * 
     * @return
     */
	public boolean isMoved() {
		return !originalRect.isEmpty();
	}

    /**
     * Description : 是否到滾動頂部或底部
     * 
     * @return
     */
	public boolean isAtScrollEdge() {
		// ceiling is the largest scroll offset, so a scrollY of 0 means the top edge and a scrollY
		// equal to ceiling means the bottom edge.
		int ceiling = contentView.getMeasuredHeight() - getHeight();
		int scrollY = getScrollY();
		if (scrollY == 0 || scrollY == ceiling)
			return true;
		else
			return false;
	}

	@Override
	@SuppressLint("all")
	protected void onFinishInflate() {
		if (getChildCount() > 0)
			contentView = getChildAt(0);

	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (contentView == null) {
			return super.onTouchEvent(ev);
		} else {
			handleTouchEvent(ev);
			// The event is passed on after handling, so normal scrolling still happens while the
			// child is dragged.
			return super.onTouchEvent(ev);
		}
	}
}
