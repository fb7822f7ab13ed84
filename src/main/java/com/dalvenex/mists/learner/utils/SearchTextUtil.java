package com.dalvenex.mists.learner.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Highlights a search keyword in a text.
 */
public class SearchTextUtil {

    /**
     * Colours every occurrence of keyword in text (ignoring case); text is returned as it is when
     * the keyword is empty.
     */
    public static SpannableString matcherSearchText(int color, String text, String keyword) {
        SpannableString string = new SpannableString(text == null ? "" : text);
        if (text == null || keyword == null || keyword.isEmpty()) {
            return string;
        }
        String lower = text.toLowerCase();
        String key = keyword.toLowerCase();
        int index = lower.indexOf(key);
        while (index >= 0) {
            string.setSpan(new ForegroundColorSpan(color), index, index + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            index = lower.indexOf(key, index + key.length());
        }
        return string;
    }
}
