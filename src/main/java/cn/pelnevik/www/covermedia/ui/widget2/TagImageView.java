/*
 * Shows a label icon chosen by a numeric type id, or hides itself for ids it does not know.
 */
package cn.pelnevik.www.covermedia.ui.widget2;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.pelnevik.www.covermedia.R;

public class TagImageView extends ImageView {
    public TagImageView(Context context) {
        super(context);
    }

    public TagImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Each known id makes the view VISIBLE and sets a fixed mipmap. For example, 7 shows
     * ic_label_live_over and 16 shows ic_label_live_preview. Ids 0, 2 to 5, and anything above 16
     * fall through to default.
     */
    public void setTagType(int typeId) {
        switch (typeId) {
            case 1:
                setVisibility(VISIBLE);
                setImageResource(R.mipmap.ic_label_subject);
                break;
            case 6:
                setVisibility(VISIBLE);
                setImageResource(R.mipmap.ic_label_live);
                break;
            case 7:
                setVisibility(VISIBLE);
                setImageResource(R.mipmap.ic_label_live_over);
                break;
            case 8:
                setVisibility(VISIBLE);
                setImageResource(R.mipmap.ic_label_vr);
                break;
            case 9:
                setVisibility(VISIBLE);
                setImageResource(R.mipmap.ic_label_activity);
                break;
            case 10:
                setVisibility(VISIBLE);
                setImageResource(R.mipmap.ic_label_ad);
                break;
            case 11:
                setVisibility(VISIBLE);
                setImageResource(R.mipmap.ic_label_local);
                break;
            case 12:
                setVisibility(VISIBLE);
                setImageResource(R.mipmap.ic_label_top);
                break;
            case 13:
                setVisibility(VISIBLE);
                setImageResource(R.mipmap.ic_label_topic);
                break;
            case 14:
                setVisibility(VISIBLE);
                setImageResource(R.mipmap.ic_label_special);
                break;
            case 15:
                setVisibility(VISIBLE);
                setImageResource(R.mipmap.ic_label_unique);
                break;
            case 16:
                setVisibility(VISIBLE);
                setImageResource(R.mipmap.ic_label_live_preview);
                break;
            // GONE rather than INVISIBLE, so the tag takes no layout space. The image set by an
            // earlier call stays on the view, only hidden.
            default:
                setVisibility(GONE);
                break;
        }
    }
}
