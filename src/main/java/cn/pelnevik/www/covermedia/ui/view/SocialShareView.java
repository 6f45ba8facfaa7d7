/*
 * Horizontal bar of like and share controls. initView inflates a layout into the view itself and
 * binds its children. The binder then routes clicks from five ids into dispatchClickEvent, which
 * forwards each one to the ShareActionListener given by setActionListener. setThumb and
 * setThumbNum update the like icon and the count text from outside; clicks here do not change
 * either of them.
 */
package cn.pelnevik.www.covermedia.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.share.ShareActionListener;

public class SocialShareView extends LinearLayout {

    @Bind(R.id.thumb)
    TextView mThumb;
    @Bind(R.id.friends_chat)
    TextView mFriendsChat;
    @Bind(R.id.friends_circle)
    TextView mFriendsCircle;
    @Bind(R.id.textIcon)
    ImageView mThumbIcon;
    @Bind(R.id.otherLayout)
    View mOther;

    /**
     * Stays null until setActionListener is called; until then every click is ignored.
     */
    ShareActionListener actionListener;
    private long thumbCount = 0;

    public SocialShareView(Context context) {
        super(context);
        initView();
    }

    public SocialShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SocialShareView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Every constructor calls this, so each instance inflates the layout once. Inflating with this
     * as the parent attaches the layout's children directly. Binding must come after inflation
     * because the fields are looked up among those children.
     */
    public void initView() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.general_social_share, this);
        ButterKnife.bind(this, view);
    }

    public void setOtherVisibility(int visibility) {
        mOther.setVisibility(visibility);
    }



    @OnClick({R.id.thumb_layout, R.id.friends_chat, R.id.friends_circle, R.id.weibo, R.id.more})
    void dispatchClickEvent(View view) {
        if (actionListener != null) {
            if (view.getId() == R.id.thumb_layout) {
                actionListener.onThumb();
                mThumbIcon.clearAnimation();
                mThumbIcon.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.scale_collect));
            }else if (view.getId() == R.id.friends_chat) {
                actionListener.shareToWechat();
            }else if (view.getId() == R.id.friends_circle) {
                actionListener.shareToMoments();
            }else if (view.getId() == R.id.weibo) {
                actionListener.shareToWeibo();
            }else if (view.getId() == R.id.more) {
                actionListener.onMore();
            }
        }
    }

    public ImageView getThumbIcon() {
        return mThumbIcon;
    }

    public void setActionListener(ShareActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Only swaps the icon image between highlighted and normal; the count text is left to
     * setThumbNum.
     */
    public void setThumb(boolean thumb) {
        if (thumb) {
            mThumbIcon.setImageResource(R.mipmap.thumb_highlighted);
        } else {
            mThumbIcon.setImageResource(R.mipmap.thumb_normal);
        }
    }

    /**
     * Examples: 1500 shows the thumb_max_num string, 42 shows "42", and 0 or any negative number
     * shows the fixed word "赞".
     */
    public void setThumbNum(long thumbNum) {
        this.thumbCount = thumbNum;
        if (thumbCount > 999) {
            mThumb.setText(getContext().getString(R.string.thumb_max_num));
        } else if (thumbCount > 0){
            mThumb.setText(String.valueOf(thumbNum));
        } else {
            mThumb.setText("赞");
        }
    }
}
