/*
 * Side drawer panel showing the user's nickname and round avatar, a night-mode toggle and entries
 * that open other screens. Construction inflates the layout, binds the views and fills in the
 * profile. Attaching to a window registers the view on EventBus so a ProfileUpdateEvent repaints
 * it, and detaching unregisters it. Each navigation handler first notifies the optional
 * OnDrawerItemClickListener, then starts an activity directly or through
 * LoginManager.launchLoginForClass. changeTheme needs the hosting context to be a BaseActivity.
 */
package cn.pelnevik.www.covermedia.ui.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.event.ProfileUpdateEvent;
import cn.pelnevik.www.covermedia.login.LoginManager;
import cn.pelnevik.www.covermedia.ui.activity.BaseActivity;
import cn.pelnevik.www.covermedia.ui.activity.FeedbackActivity;
import cn.pelnevik.www.covermedia.ui.activity.LoginActivity;
import cn.pelnevik.www.covermedia.ui.activity.MyMsgActivity;
import cn.pelnevik.www.covermedia.ui.activity.NewsBoxActivity;
import cn.pelnevik.www.covermedia.ui.activity.NewsFavouriteActivity;
import cn.pelnevik.www.covermedia.ui.activity.NewsHistoryActivity;
import cn.pelnevik.www.covermedia.ui.activity.OfflineDownLoadActivity;
import cn.pelnevik.www.covermedia.ui.activity.ProfileActivity;
import cn.pelnevik.www.covermedia.ui.activity.SetActivity;
import cn.pelnevik.www.covermedia.util.ImageOptionsFactory;
import cn.pelnevik.www.covermedia.util.NightModeUtil;

import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

public class DrawerView extends LinearLayout {
    /**
     * Optional; while it is null the handlers navigate without the pre-navigation callback.
     */
    private OnDrawerItemClickListener clickListener;

    public DrawerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public DrawerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DrawerView(Context context) {
        super(context);
        init();
    }

    /**
     * Invoked by every navigation handler just before it starts an activity; changeTheme does not
     * invoke it.
     */
    public interface OnDrawerItemClickListener{
        void onBeforeNavigate();
    }

    public void setOnClickViewListener(OnDrawerItemClickListener clickListener){
        this.clickListener=clickListener;
    }

    @Bind(R.id.textView_nickname)
    TextView textViewNickname;
    @Bind(R.id.imageView_avatar)
    ImageView imageViewAvatar;
    @Bind(R.id.textView_night)
    TextView textViewNight;

    /**
     * Inflation with attachToRoot true must come before bind, since the bound ids live in the
     * inflated layout, and updateProfile needs the bound fields to be non-null.
     */
    private void init(){
        LayoutInflater.from(getContext()).inflate(R.layout.drawer_view_layout, this, true);
        ButterKnife.bind(this);
        updateProfile();
    }

    private void updateProfile(){
        // Both branches round the avatar with a 46dp radius converted to pixels; for example, on a
        // screen with density 3, 46dp becomes 138px.
        if(LoginManager.getInstance().isLoggedIn()){
            textViewNickname.setText(LoginManager.getInstance().getLoginResult().nickname);
            String avatar=LoginManager.getInstance().getLoginResult().avatar;
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 46, getContext().getResources().getDisplayMetrics());
            com.nostra13.universalimageloader.core.DisplayImageOptions options = ImageOptionsFactory.builder().displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(size))
                    .showImageOnLoading(R.mipmap.ic_avatar_default).showImageForEmptyUri(R.mipmap.ic_avatar_default).showImageOnFail(R.mipmap.ic_avatar_default).build();
            // If the avatar URI is empty or fails to load, the options fall back to
            // ic_avatar_default.
            ImageLoader.getInstance().displayImage(avatar,imageViewAvatar,options);
        }else{
            textViewNickname.setText(getContext().getString(R.string.text_nickname_default));
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 46, getContext().getResources().getDisplayMetrics());
            com.nostra13.universalimageloader.core.DisplayImageOptions options = ImageOptionsFactory.builder().showImageOnLoading(R.mipmap.ic_avatar_default)
                    .showImageOnFail(R.mipmap.ic_avatar_default).showImageForEmptyUri(R.mipmap.ic_avatar_default)
                    .displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(size)).build();
            // When logged out, a bundled drawable URI is loaded instead of a network avatar, so
            // the same rounded displayer still applies.
            ImageLoader.getInstance().displayImage("drawable://2130903125",imageViewAvatar,options);
        }
        // The moon icon is refreshed on every profile update, so it also catches a mode change
        // made while the view was detached.
        updateNightIcon();
    }

    private void updateNightIcon(){
        // The pressed moon icon marks night mode as on.
        if (NightModeUtil.isNightMode(getContext())) {
            textViewNight.setCompoundDrawablesWithIntrinsicBounds(android.support.v4.content.ContextCompat.getDrawable(getContext(), R.mipmap.ic_drawer_moon_pressed), null, null, null);
        } else {
            textViewNight.setCompoundDrawablesWithIntrinsicBounds(android.support.v4.content.ContextCompat.getDrawable(getContext(), R.mipmap.ic_drawer_moon), null, null, null);
        }
    }

    /**
     * EventBus picks this method by its name and calls it on the main thread, so it can touch the
     * views directly.
     */
    public void onEventMainThread(ProfileUpdateEvent event) {
        updateProfile();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration pairs with the unregister in onDetachedFromWindow; the profile is also
        // refreshed here because it may have changed while the view was detached.
        EventBus.getDefault().register(this);
        updateProfile();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering before super means no event is delivered to a detached view, and the bus
        // drops its reference to it.
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    @OnClick(R.id.textView_set)
    public void goSet() {
        if(clickListener!=null)
            clickListener.onBeforeNavigate();
        getContext().startActivity(new Intent(getContext(), SetActivity.class));
    }

    @OnClick(R.id.box_feedback)
    public void goFeedBack() {
        if(clickListener!=null)
            clickListener.onBeforeNavigate();
        // Feedback, favourites and profile go through LoginManager rather than starting the
        // activity directly, so LoginManager decides what a logged-out user sees.
        LoginManager.getInstance().launchLoginForClass(getContext(),FeedbackActivity.class);
    }

    @OnClick(R.id.box_news_history)
    public void goNewsHistory() {
        if(clickListener!=null)
            clickListener.onBeforeNavigate();
        getContext().startActivity(new Intent(getContext(), NewsHistoryActivity.class));
    }

    @OnClick(R.id.box_my_favourite)
    public void goMyFavourite() {
        if(clickListener!=null)
            clickListener.onBeforeNavigate();
        LoginManager.getInstance().launchLoginForClass(getContext(),NewsFavouriteActivity.class);
    }

    @OnClick(R.id.box_offline_download)
    public void goOfflineDownload() {
        if(clickListener!=null)
            clickListener.onBeforeNavigate();
        getContext().startActivity(new Intent(getContext(), OfflineDownLoadActivity.class));
    }

    @OnClick(R.id.box_news_box)
    public void goNewsBox() {
        if(clickListener!=null)
            clickListener.onBeforeNavigate();
        getContext().startActivity(new Intent(getContext(), NewsBoxActivity.class));
    }

    @OnClick(R.id.box_my_message)
    public void goMyMessage() {
        if(clickListener!=null)
            clickListener.onBeforeNavigate();
        // For messages, the login check is done here: a logged-out user is sent to LoginActivity
        // instead of MyMsgActivity.
        if(!LoginManager.getInstance().isLoggedIn()){
            Intent intent=new Intent(getContext(), LoginActivity.class);
            getContext().startActivity(intent);
        }else {
            getContext().startActivity(new Intent(getContext(), MyMsgActivity.class));
        }
    }

    @OnClick(R.id.imageView_avatar)
    public void goProfileOrLogin() {
        if(clickListener!=null)
            clickListener.onBeforeNavigate();
        LoginManager.getInstance().launchLoginForClass(getContext(),ProfileActivity.class);
    }

    @OnClick(R.id.textView_night)
    public void changeTheme() {
        // The cast throws ClassCastException if the view's context is not a BaseActivity.
        NightModeUtil.toggleNightMode((BaseActivity) getContext());
    }

}
