/*
 * Shows a full-screen share menu in a PopupWindow whose items sit in an ArcLayout and fly in and
 * out with animation. The constructor inflates the layout and binds the fields and click handlers
 * once; callers then set the anchor view and the two listeners before calling show. show displays
 * the window and plays the fly-in. Each way out (the cancel item, a tap on the empty root, or a
 * share item) goes through dismiss, which plays the fly-out and closes the window only when that
 * animation ends.
 */
package cn.pelnevik.www.covermedia.ui.widget2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.share.ShareActionListener;
import cn.pelnevik.www.covermedia.ui.widget.arclayout.ArcAnimators;
import cn.pelnevik.www.covermedia.ui.widget.arclayout.ArcLayout;

import java.util.ArrayList;
import java.util.List;

public class NewShareMenuPop {
    private PopupWindow popupWindow;
    private Context context;
    private View anchorView;
    private ShareActionListener shareCallback;
    private CancelListener cancelCallback;
    @Bind(R.id.arc_layout)
    ArcLayout arcLayout;
    @Bind(R.id.share_qq)
    TextView mShareQq;
    @Bind(R.id.share_wechat)
    TextView mShareWechat;
    @Bind(R.id.share_circle)
    TextView mShareCircle;

    @Bind(R.id.share_weibo)
    TextView mShareWeibo;
    @Bind(R.id.cancel)
    TextView mCancel;

    public NewShareMenuPop(Context context) {
        this.context = context;
        initPopup();
    }

    // Starts the item at the bottom-right corner of the arc layout and spins it into place.
    private Animator createShowAnimator(View view) {
        // Example: a 600 px wide layout and an item at x = 450 give dx = 150, so the item starts
        // with its left edge on the layout's right edge. getX includes any leftover translation,
        // so this relies on the hide animator having reset it to zero.
        float dx = arcLayout.getWidth() - view.getX();
        float dy = arcLayout.getHeight() - view.getY();

        // Rotating from 0 to 720 degrees is two full turns.
        view.setRotation(0f);
        view.setTranslationX(dx);
        view.setTranslationY(dy);

        return ObjectAnimator.ofPropertyValuesHolder(
                view,
                ArcAnimators.rotation(0f, 720f),
                ArcAnimators.translationX(dx, 0f),
                ArcAnimators.translationY(dy, 0f)
        );
    }

    private Animator createHideAnimator(final View view) {
        float dx = arcLayout.getWidth() - view.getX();
        float dy = arcLayout.getHeight() - view.getY();

        // Mirror of the show animation: the item moves from its resting place back out to the
        // bottom-right corner while turning two full turns backwards.
        Animator animator = ObjectAnimator.ofPropertyValuesHolder(
                view,
                ArcAnimators.rotation(720f, 0f),
                ArcAnimators.translationX(0f, dx),
                ArcAnimators.translationY(0f, dy)
        );

        // Putting translation back to zero makes getX report the layout position again, so the
        // next show measures dx from the right place.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                view.setTranslationX(0f);
                view.setTranslationY(0f);
            }
        });

        return animator;
    }
    @SuppressLint("InflateParams")
    private void initPopup(){
        // Inflating with a null parent is why the InflateParams lint warning is suppressed; the
        // window's MATCH_PARENT size is used instead of the layout root's own params.
        View view = LayoutInflater.from(context).inflate(R.layout.new_share_more_menu, null);
        ButterKnife.bind(this, view);
        popupWindow = new PopupWindow(view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        // A background drawable is set so the window reacts to outside touches.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // A tap that ends on the root counts as a cancel. The listener is told and the hide
        // starts. Items with click handlers take their own taps first.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_DOWN and moves must be consumed as well; returning false for them would
                // stop the root from receiving the later ACTION_UP.
                if (event.getActionMasked() != MotionEvent.ACTION_UP) {
                    return true;
                }
                if (cancelCallback != null) {
                    cancelCallback.cancel();
                }
                dismiss();
                return true;
            }
        });
    }

    /**
     * Each child gets its own animator built from its current position, and all of them run
     * together for 400 ms. OvershootInterpolator lets the items pass their resting place slightly
     * and settle back.
     */
    private void playShowAnimation() {
        List<Animator> list = new ArrayList<>();
        int childCount = arcLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            list.add(createShowAnimator(arcLayout.getChildAt(i)));
        }
        AnimatorSet animatorSet = new AnimatorSet();
        Interpolator interpolator = new OvershootInterpolator();

        animatorSet.setDuration(400);
        animatorSet.setInterpolator(interpolator);
        animatorSet.playTogether(list);
        animatorSet.start();
    }

    /**
     * AnticipateInterpolator pulls the items back a little before they fly out. The window closes
     * only in the set's end callback, so it stays showing, and isShowing stays true, for those 400
     * ms.
     */
    private void playHideAnimation() {
        List<Animator> list = new ArrayList<>();

        for (int i = arcLayout.getChildCount() - 1; i >= 0; i--) {
            Animator item = createHideAnimator(arcLayout.getChildAt(i));
            list.add(item);
        }

        AnimatorSet animatorSet = new AnimatorSet();
        Interpolator interpolator = new AnticipateInterpolator();

        animatorSet.setDuration(400);
        animatorSet.setInterpolator(interpolator);
        animatorSet.playTogether(list);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                popupWindow.dismiss();
            }
        });
        animatorSet.start();
    }

    @SuppressLint("NewApi")
    public void show(){
        if(popupWindow !=null ){
            popupWindow.showAtLocation(anchorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            playShowAnimation();
        }
    }

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    public void setShareCallback(ShareActionListener callback){
        this.shareCallback=callback;
    }

    public void setCancelCallback(CancelListener callback){
        this.cancelCallback = callback;
    }
    public void dismiss(){
        // Does nothing when the window is not showing, so a cancel or share tap on a menu that is
        // already closed has no effect.
        if(popupWindow !=null && popupWindow.isShowing()){
            playHideAnimation();
        }
    }
    @OnClick(R.id.cancel)
    void cancel(){
        // The cancel listener runs before the hide animation begins.
        if(cancelCallback != null){
            cancelCallback.cancel();
        }
        dismiss();
    }

    @OnClick({R.id.share_weibo, R.id.share_circle, R.id.share_qq, R.id.share_wechat,R.id.share_qzone})
    void shareContent(View view) {
       // The menu starts closing first, and the callback runs right away rather than after the
       // animation. share_qq and share_qzone both call shareToQq, told apart by the false or true
       // flag. An id that matches no branch calls nothing.
       dismiss();
       if(shareCallback != null){
           if(view.getId() == R.id.share_circle){
               shareCallback.shareToMoments();
           }else if(view.getId() == R.id.share_wechat){
               shareCallback.shareToWechat();
           }else if(view.getId() == R.id.share_qq){
               shareCallback.shareToQq(false);
           }else if(view.getId() == R.id.share_weibo){
               shareCallback.shareToWeibo();
           }else if(view.getId() == R.id.share_qzone){
               shareCallback.shareToQq(true);
           }
       }
    }

    /**
     * Called when the user leaves the menu through the cancel item or a tap on the empty root; a
     * share choice does not call it.
     */
    public interface CancelListener{
        void cancel();
    }

}
