package com.dalvenex.mists.learner.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Drops emoji (and other symbols outside the basic plane) from typed or pasted text.
 */
public class EmojiInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder();
        boolean dropped = false;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (Character.isSurrogate(c) || isEmojiSymbol(c)) {
                dropped = true;
            } else {
                kept.append(c);
            }
        }
        // null keeps the input as typed
        return dropped ? kept.toString() : null;
    }

    private static boolean isEmojiSymbol(char c) {
        return (c >= 0x2600 && c <= 0x27BF) || c == 0xFE0F || c == 0x200D || (c >= 0x2B00 && c <= 0x2BFF);
    }
}
