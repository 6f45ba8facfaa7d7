/*
 * Builds the profile tab: it shows the user's nickname and avatar, offers menu rows that open
 * other activities, and controls day/night mode through a switch. initView loads the user info and
 * applies theme colours, onRefreshData reapplies the colours, and a ProfileUpdateEvent reloads the
 * user info. The switch listener exists only between onResume and onPause. While it is attached,
 * any checked state that differs from the current mode schedules a mode toggle and records the
 * action. Setting the switch to match the current mode, as updateNightSwitch does, never triggers
 * a toggle.
 */
package cn.pelnevik.www.covermedia.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.SwitchCompat;
import android.util.TypedValue;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.event.ProfileUpdateEvent;
import cn.pelnevik.www.covermedia.login.LoginManager;
import cn.pelnevik.www.covermedia.record.RecordManager;
import cn.pelnevik.www.covermedia.ui.activity.FeedbackActivity;
import cn.pelnevik.www.covermedia.ui.activity.NewsFavouriteActivity;
import cn.pelnevik.www.covermedia.ui.activity.NewsHistoryActivity;
import cn.pelnevik.www.covermedia.ui.activity.ProfileActivity;
import cn.pelnevik.www.covermedia.ui.activity.SetActivity;
import cn.pelnevik.www.covermedia.util.ActivityStack;
import cn.pelnevik.www.covermedia.util.ImageOptionsFactory;
import cn.pelnevik.www.covermedia.util.NightModeUtil;
import cn.pelnevik.www.covermedia.util.ThemeAttrs;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class ProfileFragment extends BaseFragment {
    @Bind(R.id.box_my_favourite)
    RelativeLayout favouriteBox;
    @Bind(R.id.favourite_txt)
    TextView favouriteTxt;
    @Bind(R.id.favourite_divider)
    View favouriteDivider;

    @Bind(R.id.box_news_history)
    RelativeLayout historyBox;
    @Bind(R.id.history_txt)
    TextView historyTxt;

    @Bind(R.id.box_feedback)
    RelativeLayout feedbackBox;
    @Bind(R.id.feedback_txt)
    TextView feedbackTxt;
    @Bind(R.id.feedback_divider)
    View feedBackDivider;

    @Bind(R.id.box_set)
    RelativeLayout setBox;
    @Bind(R.id.set_txt)
    TextView setTxt;
    @Bind(R.id.set_divider)
    View setDivider;

    @Bind(R.id.box_night)
    RelativeLayout nightBox;
    @Bind(R.id.night_mode_divider)
    View nightModeDivider;
    @Bind(R.id.night_txt)
    TextView nightTxt;

    @Bind(R.id.layout_all)
    View mLayoutAll;

    @Bind(R.id.mid_divider_layout)
    View midDividerLayout;

    @Bind(R.id.textView_nickname)
    TextView textViewNickname;

    @Bind(R.id.imageView_avatar)
    ImageView imageViewAvatar;

    @Bind(R.id.night_switch)
    SwitchCompat switchNight;

    /**
     * Delay in milliseconds between a switch change and the night mode toggle.
     */
    private final int refreshDelayMillis = 250;
    private boolean switchActive = true;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_profile;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        loadUserInfo();
        applyNightTheme();
    }

    @Override
    public String getPageName() {
        return getString(R.string.profile_title);
    }

    @Override
    public void onRefreshData() {
        super.onRefreshData();
        applyNightTheme();
    }

    private void applyNightTheme() {

        // Syncing the switch first is harmless even with the listener attached: the switch then
        // equals the current mode, so onCheckedChanged finds nothing to change.
        updateNightSwitch();

        // All five menu rows swap between the night and day menu backgrounds.
        if (NightModeUtil.isNightMode(getContext())) {
            historyBox.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.profile_night_menu_bg));
            favouriteBox.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.profile_night_menu_bg));
            feedbackBox.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.profile_night_menu_bg));
            setBox.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.profile_night_menu_bg));
            nightBox.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.profile_night_menu_bg));

        } else {
            historyBox.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.profile_menu_bg));
            favouriteBox.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.profile_menu_bg));
            feedbackBox.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.profile_menu_bg));
            setBox.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.profile_menu_bg));
            nightBox.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.profile_menu_bg));
        }

        // Colours are resolved from theme attributes against the current context, so they follow
        // the theme: g3 for the page background, b2 for every label and g5 for the dividers.
        mLayoutAll.setBackgroundColor(ThemeAttrs.resolveThemeAttr(getContext(), R.attr.g3));
        textViewNickname.setTextColor(ThemeAttrs.resolveThemeAttr(getContext(), R.attr.b2));
        favouriteTxt.setTextColor(ThemeAttrs.resolveThemeAttr(getContext(), R.attr.b2));
        historyTxt.setTextColor(ThemeAttrs.resolveThemeAttr(getContext(), R.attr.b2));
        feedbackTxt.setTextColor(ThemeAttrs.resolveThemeAttr(getContext(), R.attr.b2));
        nightTxt.setTextColor(ThemeAttrs.resolveThemeAttr(getContext(), R.attr.b2));
        setTxt.setTextColor(ThemeAttrs.resolveThemeAttr(getContext(), R.attr.b2));

        midDividerLayout.setBackgroundColor(ThemeAttrs.resolveThemeAttr(getContext(), R.attr.g5));
        favouriteDivider.setBackgroundColor(ThemeAttrs.resolveThemeAttr(getContext(), R.attr.g5));
        nightModeDivider.setBackgroundColor(ThemeAttrs.resolveThemeAttr(getContext(), R.attr.g5));
        feedBackDivider.setBackgroundColor(ThemeAttrs.resolveThemeAttr(getContext(), R.attr.g5));
        setDivider.setBackgroundColor(ThemeAttrs.resolveThemeAttr(getContext(), R.attr.g5));
    }

    /**
     * Shows the logged-in user's nickname and avatar, or the default nickname and a fixed local
     * avatar when logged out. Both branches use the same rounded display and the same default
     * placeholder for loading, empty URI and failure.
     */
    private void loadUserInfo() {

        if (LoginManager.getInstance().isLoggedIn()) {
            textViewNickname.setText(LoginManager.getInstance().getLoginResult().nickname);
            String avatarUrl = LoginManager.getInstance().getLoginResult().avatar;
            // applyDimension turns 46 dp into pixels for the current screen, for example 92 px at
            // density 2.0, and that pixel value is the corner radius given to
            // RoundedBitmapDisplayer.
            int cornerRadiusDp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 46, getContext().getResources().getDisplayMetrics());
            com.nostra13.universalimageloader.core.DisplayImageOptions options = ImageOptionsFactory.builder()
                    .displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(cornerRadiusDp))
                    .showImageOnLoading(R.mipmap.ic_avatar_default)
                    .showImageForEmptyUri(R.mipmap.ic_avatar_default)
                    .showImageOnFail(R.mipmap.ic_avatar_default)
                    .build();
            // The image loader fetches asynchronously into the avatar view; a null or empty URL
            // shows the default avatar through showImageForEmptyUri.
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(avatarUrl, imageViewAvatar, options);
        } else {
            textViewNickname.setText(getContext().getString(R.string.text_nickname_default));
            int cornerRadiusDp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 46, getContext().getResources().getDisplayMetrics());

            com.nostra13.universalimageloader.core.DisplayImageOptions options = ImageOptionsFactory.builder()
                    .showImageOnLoading(R.mipmap.ic_avatar_default)
                    .showImageOnFail(R.mipmap.ic_avatar_default)
                    .showImageForEmptyUri(R.mipmap.ic_avatar_default)
                    .displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(cornerRadiusDp))
                    .build();
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage("drawable://2130903125", imageViewAvatar, options);
        }
    }

    @Override
    public RecordManager.Where getWhere() {
        return RecordManager.Where.MINE;
    }


    /**
     * Favourites, feedback and the avatar route through LoginManager.launchLoginForClass with
     * their target activity, whereas history and settings start their activity directly.
     */
    @OnClick(R.id.box_my_favourite)
    public void goMyFavourite() {
        LoginManager.getInstance().launchLoginForClass(getContext(), NewsFavouriteActivity.class);
    }


    @OnClick(R.id.box_news_history)
    public void goNewsHistory() {
        Intent intent = new Intent(getContext(), NewsHistoryActivity.class);
        getContext().startActivity(intent);
    }

    @OnClick(R.id.box_feedback)
    public void goFeedBack() {
        LoginManager.getInstance().launchLoginForClass(getContext(), FeedbackActivity.class);
    }

    @OnClick(R.id.box_set)
    public void goSet() {
        Intent intent = new Intent(getContext(), SetActivity.class);
        getContext().startActivity(intent);

    }

    @OnClick(R.id.imageView_avatar)
    public void goProfileOrLogin() {
        LoginManager.getInstance().launchLoginForClass(getContext(), ProfileActivity.class);
    }

    /**
     * Flipping the switch fires its checked-change listener when one is attached, so tapping the
     * row acts like tapping the switch; while paused, the switch only changes state.
     */
    @OnClick(R.id.box_night)
    public void switchNight() {
        switchNight.setChecked(!switchNight.isChecked());
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); // Always call the superclass first

        // Registered for the fragment's whole life and matched by unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    /**
     * EventBus delivers onEvent on the posting thread; because loadUserInfo sets views, the event
     * has to be posted from the main thread.
     */
    public void onEvent(ProfileUpdateEvent event) {
        loadUserInfo();
    }


    @Override
    public void onPause() {
        super.onPause();  // Always call the superclass method first
        // Detaching the listener first keeps setChecked calls made while paused, such as from
        // onRefreshData or a row tap, from toggling the mode.
        switchNight.setOnCheckedChangeListener(null);
        switchActive = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a change that disagrees with the current mode acts. For example, in day mode
        // checking the switch gives true against false, so a toggle is posted; unchecking it back
        // to false matches day mode and does nothing.
        switchNight.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked != NightModeUtil.isNightMode(getContext())) {
                    // A Handler created here binds to the current thread's looper, which is the
                    // main thread when the switch changes from UI code; after 250 ms the toggle
                    // runs on whatever activity is then on top of ActivityStack.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            NightModeUtil.toggleNightMode(ActivityStack.getInstance().getTopActivity());
                        }
                    }, refreshDelayMillis);
                    switchActive = false;
                    //record action
                    HashMap params = new HashMap();
                    params.put("isOpen", isChecked);
                    RecordManager.record(getWhere(), RecordManager.Action.SET_NIGHT, params);
                }


            }
        });
        // Syncs after attaching: the switch is set to match the mode, so the new listener sees no
        // difference and takes no action.
        updateNightSwitch();
    }

    /**
     * Checked stands for night mode and unchecked for day mode.
     */
    private void updateNightSwitch() {
        if (NightModeUtil.isNightMode(getContext())) {
            switchNight.setChecked(true);
        } else {
            switchNight.setChecked(false);
        }
    }

}
