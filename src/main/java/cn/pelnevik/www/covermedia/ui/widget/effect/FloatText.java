/*
 * Builds a short-lived TextView over an activity's content view that rises and fades out.
 * FloatTextBuilder collects colour, pixel size, travel distance and text, and build() copies them
 * into a FloatText whose text alone can still change. show() creates the single TextView through
 * init() when needed and centres it on the anchor in content-view coordinates. It then adds the
 * view and animates it, and the animation's end action detaches it, which is what lets the next
 * show() run.
 */
package cn.pelnevik.www.covermedia.ui.widget.effect;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A short text (such as "+1") that appears over a view, floats up by offsetY and fades out.
 */
public class FloatText {

    /**
     * The activity is both the context for the TextView and the owner of the android.R.id.content
     * parent it is added to.
     */
    private final Activity activity;
    private final int textColor;
    private final int textSize;
    private final int offsetY;
    private String text;
    /**
     * Created once and reused for every show(); while it has a parent, an animation is still
     * running.
     */
    private TextView textView;

    private FloatText(FloatTextBuilder builder) {
        activity = builder.activity;
        textColor = builder.textColor;
        textSize = builder.textSize;
        offsetY = builder.offsetY;
        text = builder.text;
    }

    /** Creates the floating text view; show() does it too when needed. */
    public void init() {
        // The null guard keeps one TextView per FloatText, so repeated init() or show() calls
        // never stack views.
        if (textView == null) {
            textView = new TextView(activity);
            textView.setTextColor(textColor);
            // The unit is pixels, so a builder size of 36 draws 36 px text regardless of screen
            // density.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            textView.setText(text);
        }
    }

    public void setText(String text) {
        this.text = text;
        if (textView != null) {
            textView.setText(text);
        }
    }

    /** Floats the text up from the centre of the anchor; ignored while a previous one still runs. */
    public void show(View anchor) {
        init();
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // The parent check drops overlapping calls, since the view stays attached until the 800 ms
        // animation ends.
        if (content == null || textView.getParent() != null) {
            return;
        }
        int[] anchorPos = new int[2];
        int[] contentPos = new int[2];
        anchor.getLocationInWindow(anchorPos);
        content.getLocationInWindow(contentPos);
        // Measuring with no limits gives the text's natural size before layout, which the centring
        // below needs; without it the measured size would be 0 on the first show.
        textView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START);
        // Margins are relative to the content view, hence its window position is subtracted.
        // Example: anchor at x 300 and 100 wide, content at x 0, text 40 wide gives 300 + (100 −
        // 40) / 2 = 330.
        params.leftMargin = anchorPos[0] - contentPos[0] + (anchor.getWidth() - textView.getMeasuredWidth()) / 2;
        params.topMargin = anchorPos[1] - contentPos[1] + (anchor.getHeight() - textView.getMeasuredHeight()) / 2;
        // A reused view still holds alpha 0 and the last run's translation, so both are reset
        // before it is added again.
        textView.setAlpha(1f);
        textView.setTranslationY(0f);
        content.addView(textView, params);
        // translationY animates to offsetY itself, so with offsetY −100 the text ends 100 px above
        // where it started.
        textView.animate().translationY(offsetY).alpha(0f).setDuration(800).withEndAction(new Runnable() {
            @Override
            public void run() {
                // Detaching the view here is what makes show() accept the next call.
                if (textView.getParent() != null) {
                    ((ViewGroup) textView.getParent()).removeView(textView);
                }
            }
        }).start();
    }

    /**
     * Each setter and its short alias (color, textSize, offsetY, text) write the same field;
     * values never set stay 0, and the text stays null.
     */
    public static class FloatTextBuilder {
        private final Activity activity;
        private int textColor;
        private int textSize;
        private int offsetY;
        private String text;

        public FloatTextBuilder(Activity activity) {
            this.activity = activity;
        }

        public FloatTextBuilder setTextColor(int color) {
            textColor = color;
            return this;
        }

        public FloatTextBuilder color(int color) {
            return setTextColor(color);
        }

        /** Size in pixels. */
        public FloatTextBuilder setTextSize(int size) {
            textSize = size;
            return this;
        }

        public FloatTextBuilder textSize(int size) {
            return setTextSize(size);
        }

        /** Vertical distance travelled in pixels; negative moves up. */
        public FloatTextBuilder setOffsetY(int offset) {
            offsetY = offset;
            return this;
        }

        public FloatTextBuilder offsetY(int offset) {
            return setOffsetY(offset);
        }

        public FloatTextBuilder setText(String text) {
            this.text = text;
            return this;
        }

        public FloatTextBuilder text(String text) {
            return setText(text);
        }

        public FloatText build() {
            return new FloatText(this);
        }
    }
}
