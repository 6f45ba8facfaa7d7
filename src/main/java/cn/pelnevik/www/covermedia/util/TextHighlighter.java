/*
 * Colours every occurrence of a keyword inside a text with the colorTagTypeSubject colour.
 */
package cn.pelnevik.www.covermedia.util;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import cn.pelnevik.www.covermedia.R;

public class TextHighlighter {
    /**
     * Null text and null keyword are both treated as empty, so the result is never null.
     */
    public static SpannableStringBuilder highlightText(Context context, String text, String keyword) {
        if (text == null) {
            text = "";
        }
        if (keyword == null) {
            keyword = "";
        }
        SpannableStringBuilder style = new SpannableStringBuilder(text);
        // an empty keyword would match at the same index forever
        if (keyword.length() == 0) {
            return style;
        }
        int start = text.indexOf(keyword);
        // Each search starts at the end of the previous match, so matches never overlap, e.g.
        // "aaa" with "aa" colours only the first two characters.
        while (start > -1) {
            int end = start + keyword.length();
            style.setSpan(
                    new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorTagTypeSubject)),
                    start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = text.indexOf(keyword, end);
        }
        return style;
    }
}
