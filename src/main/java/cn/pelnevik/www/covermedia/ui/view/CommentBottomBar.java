/*
 * A horizontal comment bar with a left text control, a comment count badge, a right control, a
 * collect button and a share view, inflated from vw_news_comment and bound through ButterKnife.
 * Layout attributes decide whether the right, share and collect controls show and whether night or
 * day drawables are used. Taps on the four clickable controls go through action to a single
 * CommentActionListener, and a tap on collect also plays a scale animation.
 */
package cn.pelnevik.www.covermedia.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.callback.Marker;
import cn.pelnevik.www.covermedia.util.NightModeUtil;
import cn.pelnevik.www.covermedia.util.ReadCountFormatter;

public class CommentBottomBar extends LinearLayout{


    @Bind(R.id.left_control)
    TextView mLeftControl;
    @Bind(R.id.comment_number)
    TextView mCommentNumber;
    @Bind(R.id.right_control)
    RelativeLayout mRightControl;
    @Bind(R.id.comment_ic)
    ImageView mCommentIc;
    @Bind(R.id.collect)
    ImageButton mCollect;
    @Bind(R.id.share)
    View mShare;

    Marker finishCallback;


    /**
     * Receives the four tap callbacks; while it is null, taps on any control do nothing.
     */
    CommentActionListener listener;

    public CommentBottomBar(Context context) {
        super(context);
        // The one-argument constructor passes null, so visibility stays as the layout defines it
        // and the night flag comes from NightModeUtil only.
        init(null);
    }

    public CommentBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CommentBottomBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public void init(AttributeSet attrs) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // The layout params fill the parent's width and take their height from the comment_height
        // dimension.
        setLayoutParams(new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.comment_height)));
        LayoutInflater.from(getContext()).inflate(R.layout.vw_news_comment , this);
        // Binding must follow inflation, because the binder looks up the inflated children and
        // fails if one is missing.
        ButterKnife.bind(this);

        boolean nightMode = NightModeUtil.isNightMode(getContext());
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CommentStyle);
            // Index 4 of CommentStyle, default false: true shows the right control, share and
            // collect, and false hides all three. Index 5 then overrides the night flag,
            // defaulting to the app setting.
            boolean autoHide = typedArray.getBoolean(4, false);
            nightMode = typedArray.getBoolean(5, nightMode);
            if (autoHide) {
                mRightControl.setVisibility(VISIBLE);
                mShare.setVisibility(VISIBLE);
                mCollect.setVisibility(VISIBLE);
            } else {
                mRightControl.setVisibility(GONE);
                mShare.setVisibility(GONE);
                mCollect.setVisibility(GONE);
            }
            // recycle returns the TypedArray after both values are read.
            typedArray.recycle();
        }
        // Night mode swaps the backgrounds of the left control and the count and the collect
        // image; nothing else changes.
        if (nightMode) {
            mLeftControl.setBackgroundResource(R.drawable.comment_fill_night);
            mCommentNumber.setBackgroundResource(R.drawable.thum_numb);
            mCollect.setImageResource(R.drawable.collect_dark);

        } else {
            mLeftControl.setBackgroundResource(R.drawable.comment_fill_day);
            mCommentNumber.setBackgroundResource(R.drawable.coment_num_light);
            mCollect.setImageResource(R.drawable.collect_light);

        }

    }

    @OnClick({R.id.left_control, R.id.share, R.id.right_control,R.id.collect})
    void action(View view) {
        // Returning early also skips the collect animation, so without a listener a tap gives no
        // feedback.
        if (listener == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.share:
                listener.onShareClick();
                break;
            case R.id.right_control:
                listener.onRightControlClick();
                break;
            case R.id.left_control:
                listener.onLeftControlClick();
                break;
            case R.id.collect:
                listener.onCollectClick();
                // Clearing first lets a quick second tap restart the scale animation from the
                // beginning.
                mCollect.clearAnimation();
                mCollect.startAnimation(AnimationUtils.loadAnimation(getContext(),R.anim.scale_collect));
                break;
        }

    }

    public RelativeLayout getRightControl() {
        return mRightControl;
    }

    public void setCollect(boolean collect) {
        mCollect.setSelected(collect);
    }

    public void setCommentListener(CommentActionListener listener) {
        this.listener = listener;
    }

    public void setCommentNumber(long number) {
        // Zero hides the badge, though its text is still set; any other value, including
        // negatives, shows the formatted count.
        if (number == 0) {
            mCommentNumber.setVisibility(GONE);
        } else {
            mCommentNumber.setVisibility(VISIBLE);
        }
        mCommentNumber.setText(ReadCountFormatter.formatReadCount(number));
    }

    public void setIFinish(Marker finish) {
        finishCallback = finish;
    }


    public void setTextEnable(boolean isEnable) {
        // Only the left control is affected; the other controls keep their enabled state.
        mLeftControl.setEnabled(isEnable);
    }

    public interface CommentActionListener {
        void onShareClick();
        void onRightControlClick();
        void onLeftControlClick();
        void onCollectClick();

    }
}
