/*
 * TextView that switches between a trimmed version of its text ending in a "全文" toggle and the
 * full text ending in a "收起" toggle. setText turns emotion markup into spans and builds the
 * trimmed text once, and updateText picks the version to show from the expanded flag. Each toggle
 * click flips that flag and calls updateText again. SpanClickMovementMethod sends taps on toggle
 * spans to their onClick and leaves other touches unconsumed.
 */
package cn.pelnevik.www.covermedia.ui.widget2;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.BaseMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.util.EmotionUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MoreTextView extends TextView {
    private int trimLength;
    /**
     * While true the trimmed collapsedText is shown and false shows the full text; starting true
     * means new text first appears trimmed.
     */
    private boolean expanded = true;
    private CharSequence originalText;
    private CharSequence collapsedText;
    private BufferType bufferType;

    public MoreTextView(Context context) {
        this(context, null);
    }

    public MoreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MoreTextView);
        // Index 0 of the styleable is the trim limit, 100 when unset.
        this.trimLength = typedArray.getInt(0, 100);
        typedArray.recycle();
        setMovementMethod(new SpanClickMovementMethod());
        // These run after setMovementMethod, so the view ends up neither focusable nor clickable,
        // leaving taps that miss a span to other handlers.
        setFocusable(false);
        setClickable(false);
        setLongClickable(false);
    }

    private void updateText() {
        // Calls super.setText so the override below, which would rebuild originalText and
        // collapsedText, is bypassed.
        super.setText(getDisplayableText(), bufferType);
    }

    private CharSequence getDisplayableText() {
        // Rebuilt on every call. The "收起" toggle is added when the raw char count exceeds
        // trimLength, whereas buildTrimmedText counts each bracket or emoji match as one unit, so
        // the two checks can differ for text with emotions.
        SpannableStringBuilder fullText = new SpannableStringBuilder(originalText);
        if (fullText.length() > trimLength) {
            fullText.append("\n收起");
            ExpandToggleSpan clickableSpan = new ExpandToggleSpan(getContext()) {
                @Override
                public void onClick(View widget) {
                    expanded = !expanded;
                    updateText();
                }
            };

            // The span starts one past the original text, skipping the newline, and covers only
            // the label.
            fullText.setSpan(clickableSpan, originalText.length() + 1, fullText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return expanded ? collapsedText : fullText;
    }


    /**
     * Builds the "trimmed" text, counting each bracketed emotion or emoji as one character.
     *
     * @param context      Context used for the toggle span
     * @param text         Text to build "trimmed" text from
     * @param trimLengthP1 The "trimmed" length
     * @return The "trimmed" text.
     */
    public final CharSequence buildTrimmedText(Context context, String text, final int trimLengthP1) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }

        Pattern p1 = Pattern.compile("\\[[^\\[\\]]+\\]");
        Matcher m1 = p1.matcher(text);

        Pattern EMOJI = Pattern.compile("[\\ud83c\\udc00-\\ud83c\\udfff]|[\\ud83d\\udc00-\\ud83d\\udfff]|[\\u2600-\\u27ff]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        Matcher m2 = EMOJI.matcher(text);

        // Each holds the start of the next pending match of its pattern, or -1 when a new find is
        // due.
        int indexTrim = -1;
        int indexTrimE = -1;

        boolean append = false;
        int count = 0;
        int i = 0;
        while (i < text.length()) {
            // Stopping here with characters left means the text was cut, so the toggle is
            // appended; if the text runs out first, no toggle is added.
            if (count >= trimLengthP1) {
                append = true;
                break;
            }

            if (indexTrim == -1 && m1.find()) {
                indexTrim = m1.start();
            }

            if (indexTrimE == -1 && m2.find()) {
                indexTrimE = m2.start();
            }

            // Reaching a match start jumps past the whole match as one unit; if i is already past
            // that start because the other pattern's match covered it, i advances by one and the
            // pending match is dropped.
            if (i >= indexTrim && indexTrim != -1) {
                if (i == indexTrim) {
                    i = m1.end();
                } else {
                    i++;
                }
                indexTrim = -1;
            } else if (i >= indexTrimE && indexTrimE != -1) {
                if (i == indexTrimE) {
                    i = m2.end();
                } else {
                    i++;
                }
                indexTrimE = -1;
            } else {
                i++;
            }
            // Example with limit 3 and "ab[x]cd": a and b bring count to 1 and 2, the match at
            // index 2 jumps i to 5 with count 3, then the check above stops with append set and
            // keeps "ab[x]".
            count++;
        }

        // Only the kept prefix gets emotion spans, sized to the current line height; a limit of 0
        // or less keeps nothing, so non-empty text yields just a newline and the toggle.
        String sourceText = text.substring(0, i);
        SpannableStringBuilder experssedText = new SpannableStringBuilder(EmotionUtils.addEmotionSpans(getContext(), sourceText,getLineHeight()));

        if (append) {
            int ellipsisStart = experssedText.length();
            experssedText.append("\n全文");

            ExpandToggleSpan clickableSpan = new ExpandToggleSpan(context) {
                @Override
                public void onClick(View widget) {
                    expanded = !expanded;
                    updateText();
                }
            };

            int ellipsisEnd = experssedText.length();
            experssedText.setSpan(clickableSpan, ellipsisStart + 1, ellipsisEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }


        return experssedText;
    }

    public CharSequence getOriginalText() {
        return originalText;
    }

    public int getTrimLength() {
        return trimLength;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        this.originalText = EmotionUtils.addEmotionSpans(getContext(), text, getLineHeight());
        // originalText holds the emotion-spanned text. The collapsed version uses limit
        // trimLength.
        this.collapsedText = buildTrimmedText(getContext(), originalText.toString(), trimLength);
        this.bufferType = type;
        updateText();
    }

    public void setTrimLength(int trimLength) {
        this.trimLength = trimLength;
        // Relies on originalText set by setText. This changes the collapsed text and when the "收起" toggle appears.
        this.collapsedText = buildTrimmedText(getContext(), originalText.toString(), trimLength);
        updateText();
    }

    public static class ExpandToggleSpan extends ClickableSpan {

        private Context context;

        public ExpandToggleSpan(Context context) {
            this.context = context;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
            ds.setColor(context.getResources().getColor(R.color.textview_more));
            ds.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.S));
        }

        /**
         * Empty here; both toggles override it with an anonymous subclass that flips expanded and
         * calls updateText.
         */
        @Override
        public void onClick(View widget) {
        }
    }


    /**
     * 实现点击事件的MovementMethod
     */
    public static class SpanClickMovementMethod extends BaseMovementMethod {
        @Override
        public boolean canSelectArbitrarily() {
            return false;
        }

        @Override
        public void initialize(TextView widget, Spannable text) {
            Selection.removeSelection(text);
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer,
                                    MotionEvent event) {
            int action = event.getActionMasked();

            if (action == MotionEvent.ACTION_UP ||
                    action == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                // The touch point is shifted into layout space by removing the total padding and
                // adding the scroll, then mapped to a line and a character offset.
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

                // Down selects the span's range as visual feedback and up fires its onClick, both
                // returning true to consume the event; with no span under the touch the selection
                // is cleared and false is returned.
                if (link.length > 0) {
                    if (action == MotionEvent.ACTION_UP) {
                        link[0].onClick(widget);
                    } else {
                        Selection.setSelection(buffer,
                                buffer.getSpanStart(link[0]),
                                buffer.getSpanEnd(link[0]));
                    }
                    return true;
                } else {
                    Selection.removeSelection(buffer);
                }
            }
            return false;
        }
    }
}
