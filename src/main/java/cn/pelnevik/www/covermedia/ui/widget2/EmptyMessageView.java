/*
 * Builds a centred vertical column with four children in a fixed order: an image, a title, a hint
 * and a retry text. The setters change only the text and visibility of these views and never add
 * or remove any, so the order holds for the view's whole life. The image and title start hidden
 * and appear only when given a resource or a non-empty text. The hint and retry text stay laid out
 * unless a caller hides the retry text.
 */
package cn.pelnevik.www.covermedia.ui.widget2;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Empty / error hint: an image, an optional title, a hint line and a retry button, centred.
 */
public class EmptyMessageView extends LinearLayout {

    private ImageView imageView;

    private TextView titleView;

    private TextView hintView;

    private TextView retryButton;

    public EmptyMessageView(Context context) {
        this(context, null);
    }

    public EmptyMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // This 16dp value serves as the top margin of the title and retry rows and also as the
        // retry text's side padding.
        int padding = dp(16);
        imageView = new ImageView(context);
        imageView.setVisibility(GONE);
        addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // addText appends each view, so the order of these calls fixes the vertical order of the
        // texts.
        titleView = addText(16, Color.DKGRAY, padding);
        titleView.setVisibility(GONE);
        hintView = addText(14, Color.GRAY, dp(8));
        retryButton = addText(14, Color.GRAY, padding);
        retryButton.setText("重新加载");
        // addText sets only a margin, so this padding gives the retry label a larger tap area:
        // 16dp at the sides and 6dp at the top and bottom.
        retryButton.setPadding(padding, dp(6), padding, dp(6));
    }

    private TextView addText(int sp, int color, int top) {
        TextView textView = new TextView(getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        textView.setTextColor(color);
        textView.setGravity(Gravity.CENTER);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = top;
        addView(textView, params);
        return textView;
    }

    private int dp(int value) {
        // The result is truncated to whole pixels: at density 1.5, dp(16) is 24 and dp(5) is 7.
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    public void setEmptyHint(String hint) {
        hintView.setText(hint);
    }

    public void setEmptyViewTitle(String title) {
        titleView.setText(title);
        // A null or empty title hides the row entirely, so it leaves no gap above the hint.
        titleView.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
    }

    /** Sets the image above the texts; 0 hides it. */
    public void setRefreshImage(int resId) {
        if (resId == 0) {
            imageView.setVisibility(GONE);
        } else {
            // setImageResource runs before the view is made visible, so the old image never shows.
            imageView.setImageResource(resId);
            imageView.setVisibility(VISIBLE);
        }
    }

    public void setEmptyImageIcon(int resId) {
        setRefreshImage(resId);
    }

    public void setRetryButtonListener(View.OnClickListener listener) {
        retryButton.setOnClickListener(listener);
    }

    public void setRetryButtonVisible(int visibility) {
        retryButton.setVisibility(visibility);
    }
}
