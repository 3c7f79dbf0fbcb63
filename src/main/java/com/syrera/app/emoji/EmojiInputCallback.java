/*
 * Implementers receive each finished text edit and each emoji delete press as separate calls.
 */
package com.syrera.app.emoji;

import android.text.Editable;

/**
 * Receives the edits of an emoji input: text changes and the delete key.
 */
public interface EmojiInputCallback {
    void afterTextChanged(Editable s);

    void onEmojiDelete();
}
