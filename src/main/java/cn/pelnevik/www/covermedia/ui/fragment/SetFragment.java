/*
 * Builds an account page with a header showing the user's nickname and avatar, an unread-message
 * badge, a night-mode switch, and rows that each open another screen. initView fills the profile,
 * colors the views from theme attributes, shows the count and arms the switch, while onRefreshData
 * reapplies only the colors. Between onCreate and onDestroy, EventBus events about profile and
 * message changes refresh the same header and badge. The switch and the feedback row also write
 * analytics records tagged with the page from getWhere.
 */
package cn.pelnevik.www.covermedia.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.SwitchCompat;
import android.util.TypedValue;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.core.AppInitializer;
import cn.pelnevik.www.covermedia.data.config.ServerConfig;
import cn.pelnevik.www.covermedia.event.ProfileUpdateEvent;
import cn.pelnevik.www.covermedia.event.UserMessageEvent;
import cn.pelnevik.www.covermedia.login.LoginManager;
import cn.pelnevik.www.covermedia.record.RecordManager;
import cn.pelnevik.www.covermedia.ui.activity.DailyReportActivity;
import cn.pelnevik.www.covermedia.ui.activity.FeedbackActivity;
import cn.pelnevik.www.covermedia.ui.activity.InviteActivity;
import cn.pelnevik.www.covermedia.ui.activity.NewActiveContainerActivity;
import cn.pelnevik.www.covermedia.ui.activity.NewsFavouriteActivity;
import cn.pelnevik.www.covermedia.ui.activity.NewsHistoryActivity;
import cn.pelnevik.www.covermedia.ui.activity.ProfileActivity;
import cn.pelnevik.www.covermedia.ui.activity.SetActivity;
import cn.pelnevik.www.covermedia.ui.activity.TopicListActivity;
import cn.pelnevik.www.covermedia.ui.activity.UserMessageActivity;
import cn.pelnevik.www.covermedia.util.ActivityStack;
import cn.pelnevik.www.covermedia.util.ImageOptionsFactory;
import cn.pelnevik.www.covermedia.util.NightModeUtil;
import cn.pelnevik.www.covermedia.util.ThemeAttrs;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class SetFragment extends BaseFragment {
    @Bind(R.id.all_layout)
    LinearLayout mAllLayout;
    @Bind(R.id.layout_head)
    FrameLayout mFrameLayout;
    @Bind(R.id.img_set)
    ImageView mImgSet;
    @Bind(R.id.txt_set)
    TextView mTextSet;
    @Bind(R.id.txt_night_mod)
    TextView mTextNight;
    @Bind(R.id.divider1)
    View mdivider1;
    @Bind(R.id.layout_content)
    LinearLayout mLayoutContent;
    @Bind(R.id.divider2)
    View mdivider2;
    @Bind(R.id.item_activities)
    RelativeLayout mLayoutActivities;
    @Bind(R.id.text_activities)
    TextView mTextActivities;
    @Bind(R.id.divider3)
    View mdivider3;
    @Bind(R.id.item_column)
    RelativeLayout mLayoutColumn;
    @Bind(R.id.text_column)
    TextView mTextColumn;
    @Bind(R.id.divider4)
    View mdivider4;
    @Bind(R.id.item_newspaper)
    RelativeLayout mLayoutNewspaper;
    @Bind(R.id.text_newspaper)
    TextView mTextNewspaper;
    @Bind(R.id.divider5)
    View mdivider5;
    @Bind(R.id.item_favourite)
    RelativeLayout mLayoutFavourite;
    @Bind(R.id.text_favourite)
    TextView mTextFavourite;
    @Bind(R.id.divider6)
    View mdivider6;
    @Bind(R.id.item_history)
    RelativeLayout mLayoutHistory;
    @Bind(R.id.text_history)
    TextView mTextHistory;
    @Bind(R.id.divider7)
    View mdivider7;
    @Bind(R.id.item_feedback)
    RelativeLayout mLayoutFeedback;
    @Bind(R.id.text_feedback)
    TextView mTextFeedback;
    @Bind(R.id.text_invite)
    TextView mInvite;
    @Bind(R.id.item_invite)
    RelativeLayout mLayoutInvite;
    @Bind(R.id.divider31)
    View mdivider31;
    @Bind(R.id.textView_nickname)
    TextView textViewNickname;
    @Bind(R.id.imageView_avatar_in_set)
    ImageView imageViewAvatar;
    @Bind(R.id.textView_user_message)
    TextView mTextMessage;
    @Bind(R.id.item_user_message)
    RelativeLayout mLayoutMessage;
    @Bind(R.id.textView_msg_num)
    TextView txtMessageNum;
    @Bind(R.id.sc_night_mod)
    SwitchCompat sc_night;

    /**
     * Writes a SET_MODIFY record for this page with the given code under key "type". Callers here
     * pass 6 from the night switch and 11 from feedback.
     */
    private void reportSetModify(int type) {
        HashMap<String, Object> bundle = new HashMap<>();
        bundle.put("type", type);
        RecordManager.record(getWhere(), RecordManager.Action.SET_MODIFY, bundle);
    }

    /**
     * 初始化夜间模式SwitchButton
     */
    private void initNightSwitch() {
        // The checked state is set before the listener is attached, so this initial sync does not
        // fire onCheckedChanged and toggle the mode.
        sc_night.setChecked(NightModeUtil.isNightMode(getContext()));
        sc_night.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // isChecked is never read; the mode is flipped relative to its current value. The
            // switch and the real mode stay in step only because the line above started them
            // equal.
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The Handler is created on the thread running the listener and runs the work 200
                // ms later. The toggle targets the activity on top of ActivityStack rather than
                // this fragment's host by reference.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        NightModeUtil.toggleNightMode(ActivityStack.getInstance().getTopActivity());
                        HashMap<String, Object> bundle = new HashMap<>();
                        // isOpen is read after the toggle, so it records the new mode: switching
                        // from day to night logs true.
                        bundle.put("isOpen", NightModeUtil.isNightMode(getContext()));
                        RecordManager.record(getWhere(), RecordManager.Action.SET_NIGHT, bundle);
                        // Each switch change therefore emits two records, SET_NIGHT with isOpen
                        // and SET_MODIFY with type 6.
                        reportSetModify(6);
                    }
                }, 200);


            }
        });
    }

    private void updateMessageCount() {
        AppInitializer.showMessageCount(getContext(), txtMessageNum);
    }

    /**
     * When logged in, the nickname and avatar URL come from the LoginManager result. Otherwise the
     * default nickname string and the default avatar resource are set, so running this after a
     * logout resets the header.
     */
    private void updateProfile() {
        if (LoginManager.getInstance().isLoggedIn()) {
            textViewNickname.setText(LoginManager.getInstance().getLoginResult().nickname);
            String url = LoginManager.getInstance().getLoginResult().avatar;
            // Converts 46 dp to pixels for the rounded-corner radius. At density 2.0 this is 92
            // px; at density 2.625 it is 120.75, which the int cast below truncates to 120.
            float pxRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    46, getContext().getResources().getDisplayMetrics());
            // The same default avatar is used while loading, for an empty URI and on failure, so
            // the image view is never left blank.
            com.nostra13.universalimageloader.core.DisplayImageOptions options = ImageOptionsFactory.builder()
                    .displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer((int) pxRadius))
                    .showImageOnLoading(R.mipmap.ic_avatar_default_in_profile)
                    .showImageForEmptyUri(R.mipmap.ic_avatar_default_in_profile)
                    .showImageOnFail(R.mipmap.ic_avatar_default_in_profile)
                    .build();
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, imageViewAvatar, options);
        } else {
            textViewNickname.setText(getContext().getString(R.string.text_nickname_default));
            imageViewAvatar.setImageResource(R.mipmap.ic_avatar_default_in_profile);
        }
    }

    /**
     * Colors each view from the current theme: attribute b2 for text, g5 for the page background
     * and dividers, and g3 for the header, content block and rows. The settings icon is the only
     * view picked directly by night mode rather than by attribute.
     */
    private void applyTheme() {
        textViewNickname.setTextColor(ThemeAttrs.resolveThemeAttr(getContext(), R.attr.b2));
        mAllLayout.setBackgroundColor(ThemeAttrs.resolveThemeAttr(getContext(), R.attr.g5));
        mFrameLayout.setBackgroundColor(ThemeAttrs.resolveThemeAttr(getContext(), R.attr.g3));
        mImgSet.setImageResource(NightModeUtil.isNightMode(getContext()) ? R.mipmap.ic_new_set_night : R.mipmap.ic_new_set);
        mTextSet.setTextColor(ThemeAttrs.resolveThemeAttr(getContext(), R.attr.b2));
        mTextNight.setTextColor(ThemeAttrs.resolveThemeAttr(getContext(), R.attr.b2));
        mdivider1.setBackgroundColor(ThemeAttrs.resolveThemeAttr(getContext(), R.attr.g5));
        mLayoutContent.setBackgroundColor(ThemeAttrs.resolveThemeAttr(getContext(), R.attr.g3));
        mLayoutMessage.setBackgroundColor(ThemeAttrs.resolveThemeAttr(getContext(), R.attr.g3));
        mTextMessage.setTextColor(ThemeAttrs.resolveThemeAttr(getContext(), R.attr.b2));
        mdivider2.setBackgroundColor(ThemeAttrs.resolveThemeAttr(getContext(), R.attr.g5));
        mLayoutActivities.setBackgroundColor(ThemeAttrs.resolveThemeAttr(getContext(), R.attr.g3));
        mTextActivities.setTextColor(ThemeAttrs.resolveThemeAttr(getContext(), R.attr.b2));
        mdivider3.setBackgroundColor(ThemeAttrs.resolveThemeAttr(getContext(), R.attr.g5));
        mLayoutColumn.setBackgroundColor(ThemeAttrs.resolveThemeAttr(getContext(), R.attr.g3));
        mTextColumn.setTextColor(ThemeAttrs.resolveThemeAttr(getContext(), R.attr.b2));
        mdivider4.setBackgroundColor(ThemeAttrs.resolveThemeAttr(getContext(), R.attr.g5));
        mLayoutNewspaper.setBackgroundColor(ThemeAttrs.resolveThemeAttr(getContext(), R.attr.g3));
        mTextNewspaper.setTextColor(ThemeAttrs.resolveThemeAttr(getContext(), R.attr.b2));
        mdivider5.setBackgroundColor(ThemeAttrs.resolveThemeAttr(getContext(), R.attr.g5));
        mLayoutFavourite.setBackgroundColor(ThemeAttrs.resolveThemeAttr(getContext(), R.attr.g3));
        mTextFavourite.setTextColor(ThemeAttrs.resolveThemeAttr(getContext(), R.attr.b2));
        mdivider6.setBackgroundColor(ThemeAttrs.resolveThemeAttr(getContext(), R.attr.g5));
        mLayoutHistory.setBackgroundColor(ThemeAttrs.resolveThemeAttr(getContext(), R.attr.g3));
        mTextHistory.setTextColor(ThemeAttrs.resolveThemeAttr(getContext(), R.attr.b2));
        mdivider7.setBackgroundColor(ThemeAttrs.resolveThemeAttr(getContext(), R.attr.g5));
        mLayoutFeedback.setBackgroundColor(ThemeAttrs.resolveThemeAttr(getContext(), R.attr.g3));
        mTextFeedback.setTextColor(ThemeAttrs.resolveThemeAttr(getContext(), R.attr.b2));
        mLayoutInvite.setBackgroundColor(ThemeAttrs.resolveThemeAttr(getContext(), R.attr.g3));
        mInvite.setTextColor(ThemeAttrs.resolveThemeAttr(getContext(), R.attr.b2));
        mdivider31.setBackgroundColor(ThemeAttrs.resolveThemeAttr(getContext(), R.attr.g5));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_set;
    }

    /**
     * All four helpers dereference the bound fields. They run in this order: profile, colors,
     * message count, then the switch.
     */
    @Override
    public void initView(View view) {
        super.initView(view);
        updateProfile();
        applyTheme();
        updateMessageCount();
        initNightSwitch();
    }

    /**
     * Only colors are reapplied on refresh. The profile and count change through the events below,
     * and the switch state is set once in initView.
     */
    @Override
    public void onRefreshData() {
        super.onRefreshData();
        applyTheme();
    }

    @Override
    public RecordManager.Where getWhere() {
        return RecordManager.Where.PAGE_MINE;
    }

    /**
     * Passes ServerConfig.activityUrl under the extra "URL" and starts the container directly,
     * without going through LoginManager.
     */
    @OnClick(R.id.item_activities)
    public void goActivities() {
        Intent intent = new Intent(getContext(), NewActiveContainerActivity.class);
        intent.putExtra("URL", ServerConfig.activityUrl);
        getContext().startActivity(intent);
    }

    /**
     * Column, feedback, favourites, profile and user messages hand their target class to
     * LoginManager.launchLoginForClass. Activities, invite, history, newspaper and set start their
     * activity directly.
     */
    @OnClick(R.id.item_column)
    public void goColumn() {
        LoginManager.getInstance().launchLoginForClass(getContext(), TopicListActivity.class);
    }

    @OnClick(R.id.item_feedback)
    public void goFeedback() {
        LoginManager.getInstance().launchLoginForClass(getContext(), FeedbackActivity.class);
        // The feedback record is written right after the launch call, regardless of what
        // LoginManager did with it.
        reportSetModify(11);
    }

    @OnClick(R.id.item_invite)
    public void goInvite() {
        startActivity(new Intent(getContext(), InviteActivity.class));

    }

    @OnClick(R.id.item_favourite)
    public void goMyFavourite() {
        LoginManager.getInstance().launchLoginForClass(getContext(), NewsFavouriteActivity.class);
    }

    @OnClick(R.id.item_history)
    public void goNewsHistory() {
        getContext().startActivity(new Intent(getContext(), NewsHistoryActivity.class));
    }

    @OnClick(R.id.item_newspaper)
    public void goNewspaper() {
        Intent intent = new Intent(getContext(), DailyReportActivity.class);
        // The ordinal of DRAWER is sent as an int, so the value depends on the enum's declaration
        // order; reordering NewsDetailRoute changes what the receiver gets.
        intent.putExtra("bundle_from", RecordManager.NewsDetailRoute.DRAWER.ordinal());
        getActivity().startActivity(intent);

    }

    @OnClick(R.id.imageView_avatar_in_set)
    public void goProfileOrLogin() {
        LoginManager.getInstance().launchLoginForClass(getContext(), ProfileActivity.class);

    }

    @OnClick(R.id.layout_set)
    public void goSet() {
        getContext().startActivity(new Intent(getContext(), SetActivity.class));

    }

    @OnClick(R.id.item_user_message)
    public void goUserMessage() {
        LoginManager.getInstance().launchLoginForClass(getContext(), UserMessageActivity.class);

    }

    /**
     * Registers the onEvent methods below with the default bus. It must stay paired with the
     * unregister call in onDestroy, or the bus keeps a reference to this fragment.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus finds these subscribers by the method name onEvent and the parameter type, so
     * renaming them stops delivery. A profile change refreshes both the header and the badge.
     */
    public void onEvent(ProfileUpdateEvent event) {
        updateProfile();
        updateMessageCount();
    }

    /**
     * A message event refreshes only the unread-count badge.
     */
    public void onEvent(UserMessageEvent event) {
        updateMessageCount();
    }
}
