/*
 * A TextView whose two-argument setText first passes the text, the context and the current line
 * height through EmotionUtils.addEmotionSpans, and stores the result instead of the raw text.
 */
package cn.pelnevik.www.covermedia.ui.widget2;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.pelnevik.www.covermedia.util.EmotionUtils;

public class EmotionTextView extends TextView {
    public EmotionTextView(Context context) {
        super(context);
    }

    public EmotionTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmotionTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(EmotionUtils.addEmotionSpans(getContext(),text,this.getLineHeight()),type);
    }
}
