/*
 * Compound view that inflates vw_title_textview into itself, binds its children, and places the
 * text with a RelativeLayout rule. The rule comes from an XML attribute or a constructor argument.
 * The setters change the text, the left drawable, and the colour of the divider and strip views.
 */
package cn.pelnevik.www.covermedia.ui.widget2;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.pelnevik.www.covermedia.R;

public class TitleTextView extends RelativeLayout {
    /**
     * The no-attribute constructors keep this value and pass it straight to addRule, without the
     * 0/1/2 mapping used for XML.
     */
    private static final int DEFAULT_RULE = 0;

    @Bind(R.id.divider) View     mDivider;
    @Bind(R.id.strip)   View   mStrip;
    @Bind(R.id.text)    TextView mText;

    private int rule = DEFAULT_RULE;

    public TitleTextView(Context context) {
        super(context);
        initAttributes(null);
    }

    public TitleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    /**
     * rule is taken as a RelativeLayout verb as-is, not as the 0/1/2 attribute value.
     */
    public TitleTextView(Context context, int rule) {
        super(context);
        this.rule = rule;
        initAttributes(null);
    }

    public void initAttributes(AttributeSet attrs) {
        if (null != attrs) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.TitleTextView);
            // Reads index 0 of the styleable. 0 maps to ALIGN_LEFT, 1 to CENTER_HORIZONTAL and 2
            // to ALIGN_RIGHT. Any other value is passed on unchanged as a verb.
            rule = a.getInt(0, 0);
            if (rule == 0) {
                rule = RelativeLayout.ALIGN_LEFT;
            } else if (rule == 1) {
                rule = RelativeLayout.CENTER_HORIZONTAL;
            } else if (rule == 2) {
                rule = RelativeLayout.ALIGN_RIGHT;
            }
            a.recycle();
        }
        LayoutInflater.from(getContext()).inflate(R.layout.vw_title_textview, this);
        ButterKnife.bind(this);

        // Must follow ButterKnife.bind, because mText is null until then.
        LayoutParams lp = (LayoutParams) mText.getLayoutParams();
        lp.addRule(rule);
    }

    /**
     * Besides colouring the divider, this also forces it visible.
     */
    public void setDividerColor(int color) {
        mDivider.setBackgroundColor(color);
        mDivider.setVisibility(VISIBLE);
    }

    public void setLogo(Drawable drawable) {
        mText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        // The padding value is in pixels, not dp.
        mText.setCompoundDrawablePadding(5);
    }

    /**
     * Besides colouring the strip, this also forces it visible.
     */
    public void setStripColor(int color) {
        mStrip.setBackgroundColor(color);
        mStrip.setVisibility(VISIBLE);
    }

    public void setTitle(String title) {
        mText.setText(title);
    }


}
