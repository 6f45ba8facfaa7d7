/*
 * Text label that shows a content-type badge chosen by an integer code. setTagType maps each
 * recognised code to a string, a background drawable and a text color resource, and makes the view
 * visible. Code 0, code 5, which has no case, and any other unlisted value hide the view instead.
 */
package cn.pelnevik.www.covermedia.ui.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.pelnevik.www.covermedia.R;

public class TagTextView extends TextView {

    public TagTextView(Context context) {
        super(context);
    }

    public TagTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Each visible case sets text, background and color together, so switching from one type to
     * another replaces all three. Hiding leaves the old text, background and color in place until
     * a later visible type overwrites them. Example: setTagType(3) shows the video string on the
     * video background, while setTagType(5) falls to default and hides the view.
     */
    public void setTagType(int type) {
        switch (type) {
            // 0 hides the badge explicitly, with the same result as an unknown code.
            case 0:
                setVisibility(GONE);
                break;
            case 1:
                setVisibility(VISIBLE);
                setText(getResources().getString(R.string.tag_type_read));
                setBackgroundResource(R.drawable.tag_type_read_bg);
                // ContextCompat.getColor resolves the color resource the same way on older and
                // newer API levels.
                setTextColor(ContextCompat.getColor(getContext(),R.color.tag_typ_read_color));
                break;
            case 2:
                setVisibility(VISIBLE);
                setText(getResources().getString(R.string.tag_type_image));
                setBackgroundResource(R.drawable.tag_type_image_bg);
                setTextColor(ContextCompat.getColor(getContext(),R.color.tag_type_image_color));
                break;
            case 3:
                setVisibility(VISIBLE);
                setText(getResources().getString(R.string.tag_type_video));
                setBackgroundResource(R.drawable.tag_type_video_bg);
                setTextColor(ContextCompat.getColor(getContext(),R.color.tag_type_video_color));
                break;
            case 4:
                setVisibility(VISIBLE);
                setText(getResources().getString(R.string.tag_type_live));
                setBackgroundResource(R.drawable.tag_type_live_bg);
                setTextColor(ContextCompat.getColor(getContext(),R.color.tag_type_live_color));
                break;
            // There is no case 5; it takes the default branch and hides the badge.
            case 6:
                setVisibility(VISIBLE);
                setText(getResources().getString(R.string.tag_type_h5));
                setBackgroundResource(R.drawable.tag_type_h5_bg);
                setTextColor(ContextCompat.getColor(getContext(),R.color.tag_type_h5_color));
                break;
            case 7:
                setVisibility(VISIBLE);
                setText(getResources().getString(R.string.tag_type_3d));
                setBackgroundResource(R.drawable.tag_type_3d_bg);
                setTextColor(ContextCompat.getColor(getContext(),R.color.tag_type_3d_color));
                break;
            case 8:
                setVisibility(VISIBLE);
                setText(getResources().getString(R.string.tag_type_vr));
                setBackgroundResource(R.drawable.tag_type_vr_bg);
                setTextColor(ContextCompat.getColor(getContext(),R.color.tag_type_vr_color));
                break;
            case 9:
                setVisibility(VISIBLE);
                setText(getResources().getString(R.string.tag_type_vote));
                setBackgroundResource(R.drawable.tag_type_vote_bg);
                setTextColor(ContextCompat.getColor(getContext(),R.color.tag_type_vote_color));
                break;
            case 10:
                setVisibility(VISIBLE);
                setText(getResources().getString(R.string.tag_type_qusestionnaire));
                setBackgroundResource(R.drawable.tag_type_qusestionnaire_bg);
                setTextColor(ContextCompat.getColor(getContext(),R.color.tag_type_qusestionnaire_color));
                break;
            // Negative codes and codes above 10 end up here as well.
            default:
                setVisibility(GONE);
                break;
        }
    }
}
