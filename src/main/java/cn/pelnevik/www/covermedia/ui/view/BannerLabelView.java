/*
 * A TextView badge that maps a numeric label type to a left-hand icon: types 1 and 6 through 16
 * each show the view with their own drawable, and any other value hides it.
 */
package cn.pelnevik.www.covermedia.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.pelnevik.www.covermedia.R;

public class BannerLabelView extends TextView {
    public BannerLabelView(Context context) {
        super(context);
    }

    public BannerLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BannerLabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Each case both makes the view visible and replaces all four compound drawables with a single
     * left icon, so a reused view never keeps an icon from an earlier type beside the new one.
     */
    public void setLabelType(int type) {
        switch (type) {
            case 1:
                // Visibility is set again in every case because the default branch may have hidden
                // the view on an earlier call.
                setVisibility(VISIBLE);
                setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_label_subject, 0, 0, 0);
                break;
            case 6:
                setVisibility(VISIBLE);
                setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_label_live, 0, 0, 0);
                break;
            case 7:
                setVisibility(VISIBLE);
                setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_label_live_over, 0, 0, 0);
                break;
            case 8:
                setVisibility(VISIBLE);
                setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_label_vr, 0, 0, 0);
                break;
            case 9:
                setVisibility(VISIBLE);
                setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_label_activity, 0, 0, 0);
                break;
            case 10:
                setVisibility(VISIBLE);
                setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_label_ad, 0, 0, 0);
                break;
            case 11:
                setVisibility(VISIBLE);
                setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_label_local, 0, 0, 0);
                break;
            case 12:
                setVisibility(VISIBLE);
                setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_label_top, 0, 0, 0);
                break;
            case 13:
                setVisibility(VISIBLE);
                setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_label_topic, 0, 0, 0);
                break;
            case 14:
                setVisibility(VISIBLE);
                setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_label_special, 0, 0, 0);
                break;
            case 15:
                setVisibility(VISIBLE);
                setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_label_unique, 0, 0, 0);
                break;
            case 16:
                setVisibility(VISIBLE);
                setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_label_live_preview, 0, 0, 0);
                break;
            default:
                // Types 0, 2 to 5 and anything above 16 land here; the old drawable is kept but
                // the view is gone, and a later known type replaces it and shows the view again.
                setVisibility(GONE);
        }
    }
}
