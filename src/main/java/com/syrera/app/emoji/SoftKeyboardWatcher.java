/*
 * Detects when the soft keyboard shows or hides by comparing the root view's height with the
 * height of the window's visible display frame on every global layout pass, and tells each
 * registered listener about the change. The constructor registers the watcher on the host's view
 * tree, so creating it is enough to start watching. keyboardVisible keeps the last known state, so
 * listeners hear one event per change rather than one per layout pass.
 */
package com.syrera.app.emoji;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.LinkedList;
import java.util.List;

/**
 * A watcher for soft keyboard visibility.
 */
public class SoftKeyboardWatcher implements ViewTreeObserver.OnGlobalLayoutListener {

    private final List<KeyboardStateListener> listeners = new LinkedList<>();
    private final View host;
    /**
     * Starts at the constructor's value; it flips only when the height gap crosses the 100-pixel
     * threshold.
     */
    private boolean keyboardVisible;
    // 键盘高度
    private int keyboardHeight;

    public SoftKeyboardWatcher(View host) {
        this(host, false);
    }

    /**
     * Passing true means a keyboard already open at creation does not raise a shown event on the
     * first layout.
     */
    public SoftKeyboardWatcher(View host, boolean keyboardVisible) {
        this.host = host;
        this.keyboardVisible = keyboardVisible;
        host.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    private void notifyKeyboardHidden() {
        // addListener accepts null, so null entries are skipped here and in notifyKeyboardShown.
        for (KeyboardStateListener listener : listeners) {
            if (null != listener) {
                listener.onKeyboardHidden();
            }
        }
    }

    private void notifyKeyboardShown(int keyboardHeight) {
        // The height is stored before listeners run and is kept after the keyboard hides.
        this.keyboardHeight = keyboardHeight;
        for (KeyboardStateListener listener : listeners) {
            if (null != listener) {
                listener.onKeyboardShown(keyboardHeight);
            }
        }
    }

    public void addListener(KeyboardStateListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onGlobalLayout() {
        Rect rectangle = new Rect();
        host.getWindowVisibleDisplayFrame(rectangle);
        int visibleHeight = rectangle.bottom - rectangle.top;
        View rootView = host.getRootView();
        int rootViewHeight = rootView.getHeight();
        // Example: a root view of 1920 and a visible frame from 80 to 1100 (1020 tall) give a gap
        // of 900, which reports the keyboard as shown with height 900.
        int heightDifference = rootViewHeight - visibleHeight;

        if (!keyboardVisible && heightDifference > 100) {
            keyboardVisible = true;
            notifyKeyboardShown(heightDifference);
        } else if (keyboardVisible && heightDifference < 100) {
            keyboardVisible = false;
            notifyKeyboardHidden();
        }
    }

    public interface KeyboardStateListener {

        public void onKeyboardShown(int keyboardHeight);

        public void onKeyboardHidden();
    }
}
