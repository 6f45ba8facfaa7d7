/*
 * A fixed-size subscribe button whose text, colour, background and left icon switch between two
 * looks through setIsSubscribe. Every constructor sets the gravity, an 11 sp text size and the
 * paddings once, then applies the not-subscribed look, because subscribed starts false.
 */
package cn.pelnevik.www.covermedia.ui.widget2;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import cn.pelnevik.www.covermedia.R;

public class SubscribeTextView extends TextView {

    public SubscribeTextView(Context context) {
        super(context);
        initView();
    }

    public SubscribeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SubscribeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * There is no initializer, so the field is already false when initView runs from the
     * constructors.
     */
    private boolean subscribed;

    private void initView() {

        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);

        // dp values are turned into pixels using the screen density and truncated by the int cast;
        // at density 2.0 this gives 24 px.
        int paddingLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        setPadding(paddingLeft, 0, 0, 0);

        // A negative drawable padding of -5 dp moves the text 5 dp toward the icon, which is -10
        // px at density 2.0.
        int drawablePadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -5,
                getResources().getDisplayMetrics());
        setCompoundDrawablePadding(drawablePadding);

        updateAppearance();
    }

    /**
     * Both branches set all four properties, so nothing from the other look is left behind.
     */
    private void updateAppearance() {

        setGravity(Gravity.CENTER);

        if (!subscribed) {

            setText(getContext().getString(R.string.text_subcribe));
            setTextColor(ContextCompat.getColor(getContext(), R.color.color_button_edit));
            setBackgroundResource(R.drawable.button_red_bg_normal);
            setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(getContext(), R.mipmap.submit), null, null, null);

        } else {

            setText(getContext().getString(R.string.text_subcribed));
            setTextColor(ContextCompat.getColor(getContext(), R.color.color_button_subscribed));
            setBackgroundResource(R.drawable.button_subscribed_bg);
            setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(getContext(), R.mipmap.submitted), null, null, null);
        }
    }

    // Always a fixed 60dp x 26dp, regardless of the measure specs.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // At density 2.0 this gives 120 x 52 px. super.onMeasure is not called, so the text's own
        // size has no effect on the view's size.
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                getResources().getDisplayMetrics());
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 26,
                getResources().getDisplayMetrics());

        setMeasuredDimension(width, height);
    }

    public void setIsSubscribe(boolean subscribe) {
        // The look is redrawn straight away, with no check for a change, so setting the same value
        // again just reapplies it.
        subscribed = subscribe;
        updateAppearance();
    }


}
