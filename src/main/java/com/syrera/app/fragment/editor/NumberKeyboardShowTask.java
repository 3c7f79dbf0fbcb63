/*
 * Runnable that, when run, asks NetworkUtils to show the soft keyboard for the number editor's
 * mContent.
 */
package com.syrera.app.fragment.editor;

import com.syrera.app.util.NetworkUtils;

/**
 * 显示键盘的任务.
 */
class NumberKeyboardShowTask implements Runnable {

    private final NumberEditorFragment fragment;

    NumberKeyboardShowTask(NumberEditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        NetworkUtils.showKeyboard(fragment.mContent);
    }
}
