/*
 * Base for the app's activities: onCreate applies the day or night theme, registers the activity
 * in ActivityStack and on EventBus, then calls the readArguments, getLayoutId and initViews hooks
 * that subclasses override. Lifecycle callbacks feed RecordManager with page enter and exit
 * records on resume and pause. They also track a process-wide session through static fields shared
 * by all activities, so the app counts as backgrounded only when every started activity has
 * stopped. The share flow shows a share menu and records each chosen platform with the item id and
 * share type. Theme changes reach every stacked activity through applyTheme and refreshFragments.
 */
package cn.pelnevik.www.covermedia.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;

import butterknife.ButterKnife;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.callback.ShareListener;
import cn.pelnevik.www.covermedia.callback.WhereProvider;
import cn.pelnevik.www.covermedia.core.ShareHandler;
import cn.pelnevik.www.covermedia.data.entity.NewsListItemEntity;
import cn.pelnevik.www.covermedia.data.entity.SocialShareEntity;
import cn.pelnevik.www.covermedia.data.http.JsonResponseHandler;
import cn.pelnevik.www.covermedia.event.EmptyEvent;
import cn.pelnevik.www.covermedia.receiver.CloseDialogReceiver;
import cn.pelnevik.www.covermedia.record.RecordManager;
import cn.pelnevik.www.covermedia.share.ShareCallback;
import cn.pelnevik.www.covermedia.ui.fragment.BaseFragment;
import cn.pelnevik.www.covermedia.ui.widget2.NewShareMenuPop;
import cn.pelnevik.www.covermedia.ui.widget.media.video.VideoPlayer;
import cn.pelnevik.www.covermedia.util.ActivityStack;
import cn.pelnevik.www.covermedia.util.HttpManager;
import cn.pelnevik.www.covermedia.util.LogUtil;
import cn.pelnevik.www.covermedia.util.NightModeUtil;
import cn.pelnevik.www.covermedia.util.PermissionUtil;
import cn.pelnevik.www.covermedia.util.PreferenceUtil;

import com.loopj.android.http.RequestHandle;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

public abstract class BaseActivity extends AppCompatActivity implements ShareListener, WhereProvider{

    /**
     * Holds the result of getLayoutId after onCreate; 0 means no content view was set and no views
     * were bound.
     */
    protected int layoutId = 0;

    protected boolean themeEnabled = true;  //是否支持夜间主题

    protected boolean trackingEnabled = true;   //是否在onResume和onPause中注册关闭系统对话框的广播，并在onStart中检查是否需要重启

    /**
     * Filled lazily by getDataManager with the shared HttpManager instance.
     */
    private HttpManager dataManager;

    private boolean fullScreen = true;  // set to false once the system bars are hidden

    private Handler handler = new Handler();

    private int sequence = 0;

    /**
     * Incremented in beginSession and decremented in endSession, so it counts activities between
     * onStart and onStop across the whole process; it never drops below 0.
     */
    private static int startedCount = 0;    //启动的 Activity 数量

    /**
     * Set only when startedCount goes from 0 to 1; endSession subtracts it from the current time
     * to get elapsed seconds.
     */
    private static long sessionStartTime;   //会话开始时间

    public static long lastExitTime;   //退出时间

    /**
     * Static, so one reference is shared by all activities; each register call replaces it with a
     * new receiver.
     */
    private static CloseDialogReceiver closeDialogReceiver = null;


    /**
     * Called from onResume; a registration failure is swallowed so that resuming does not crash on
     * it.
     */
    private static void registerCloseDialogReceiver(Context context) {
        closeDialogReceiver = new CloseDialogReceiver();
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        try {
            context.registerReceiver(closeDialogReceiver, filter);
        } catch (Exception e) {
            // Ignored
        }
    }


    /**
     * Adds the item's id and the share type's ordinal to the platform map, then records a SHARE
     * action at this page's location. For a NEWS share the id is the news id, for SUBJECT it is
     * the subject id, and for any other type it is an empty string. A null entity writes no id
     * key, and a null type writes no type key.
     */
    private void recordShare(HashMap pairs, NewsListItemEntity entity, RecordManager.ShareType shareType) {
        if(pairs == null) {
            pairs = new HashMap();
        }
        if(entity != null){
            if(RecordManager.ShareType.SUBJECT == shareType) {
                pairs.put("id", entity.getSubject_id());
            }else if(RecordManager.ShareType.NEWS == shareType) {
                pairs.put("id", entity.getNews_id());
            }else {
                pairs.put("id", "");
            }
        }
        if(shareType != null) {
            pairs.put("type", shareType.ordinal());
        }
        RecordManager.record(getWhere(), RecordManager.Action.SHARE, pairs);
    }

    /**
     * Does nothing if no receiver was ever registered; an unregister error, such as for a receiver
     * not currently registered, is ignored.
     */
    private static void unregisterCloseDialogReceiver(Context context) {
        if (closeDialogReceiver != null) {
            try {
                context.unregisterReceiver(closeDialogReceiver);
            } catch (Exception e) {
                // Ignored
            }
        }
    }




    /**
     * Posts through the shared HttpManager; when the context passed is this activity, onStop
     * cancels the request along with the others tied to it.
     */
    public RequestHandle sendRequest(Context context, String url, HashMap params, JsonResponseHandler handler) {
        return getDataManager().postRequest(context, url, params, handler);
    }



    /**
     * Opens a share menu anchored to the whole window. Each platform callback records one SHARE
     * entry: a QQ Zone choice, for example, gives platform = QQZone's ordinal, plus the id and
     * type that recordShare adds. Praise and cancel record nothing.
     */
    @Override
    public void onShare(SocialShareEntity socialShareEntity, final NewsListItemEntity newsListItemEntity, final RecordManager.ShareType shareType) {
        NewShareMenuPop shareMenuPop = new NewShareMenuPop(this);
        shareMenuPop.setShareCallback(new ShareHandler(this, socialShareEntity, new ShareCallback() {
            @Override
            public void onPraise() {

            }

            @Override
            public void onShareQQ(boolean zone) {
                HashMap map = new HashMap();
                if(zone){
                    map.put("platform", RecordManager.Platform.QQZone.ordinal());
                }else {
                    map.put("platform", RecordManager.Platform.QQ.ordinal());
                }
                recordShare(map , newsListItemEntity, shareType);
            }

            @Override
            public void onShareWeiXin() {
                HashMap shareInfo = new HashMap();
                shareInfo.put("platform", RecordManager.Platform.WeiXin.ordinal());
                recordShare(shareInfo , newsListItemEntity, shareType);
            }

            @Override
            public void onShareMoments() {
                HashMap shareInfo = new HashMap();
                shareInfo.put("platform", RecordManager.Platform.PYQ.ordinal());
                recordShare(shareInfo , newsListItemEntity, shareType);
            }

            @Override
            public void onShareWeiBo() {
                HashMap shareInfo = new HashMap();
                shareInfo.put("platform", RecordManager.Platform.WeiBo.ordinal());
                recordShare(shareInfo , newsListItemEntity, shareType);
            }

            @Override
            public void onCancel() {

            }

            @Override
            public SocialShareEntity getShareEntity() {
                return null;
            }
        }));
        shareMenuPop.setAnchorView(getWindow().getDecorView());
        shareMenuPop.show();
    }

    /**
     * The default location is null; subclasses such as WikiActivity return their own page, so
     * their enter, exit and share records carry it.
     */
    @Override
    public RecordManager.Where getWhere() {
        return null;
    }

    /**
     * Hook run in onCreate before the layout is set, so fields read here are ready for initViews.
     */
    protected void readArguments()
    {

    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    /**
     * Hook run at the end of onCreate, after the layout, if any, has been set and bound.
     */
    protected void initViews()
    {

    }

    /**
     * Return a layout resource id; the default 0 makes onCreate skip setContentView and
     * ButterKnife binding.
     */
    protected int getLayoutId()
    {
        return 0;
    }

    public HttpManager getDataManager() {
        if (dataManager == null) {
            dataManager = HttpManager.getInstance();
        }
        return dataManager;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public int getSequence() {
        return sequence;
    }

    /**
     * Override this method in subclasses to inject different theme.
     */
    protected void applyTheme() {
        if (NightModeUtil.isNightMode(this)) {
            setTheme(R.style.NightMode);
        } else {
            setTheme(R.style.DayMode);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate because setTheme only affects views created
        // afterwards.
        if (themeEnabled) {
            applyTheme();
        }
        super.onCreate(savedInstanceState);
        // Registering in ActivityStack lets refreshAllActivities reach this activity; onDestroy
        // removes it again.
        ActivityStack.getInstance().pushActivity(this);
        EventBus.getDefault().register(this);
        // readArguments runs before bindLayoutAndInitViews so that initViews can use what was
        // read.
        readArguments();
        bindLayoutAndInitViews();

    }

    private void bindLayoutAndInitViews(){
        layoutId = getLayoutId();
        if (layoutId != 0) {
            setContentView(layoutId);
            // Binding must follow setContentView, since ButterKnife looks up views in the content
            // just set.
            ButterKnife.bind(this);
        }
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Unbinding clears the bound view fields, unregistering stops event delivery, and removal
        // keeps the stack from holding a destroyed activity.
        super.onDestroy();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
        ActivityStack.getInstance().removeActivity(this);
    }

    /**
     * 空事件
     */
    public void onEvent(EmptyEvent event)
    {
        // This onEvent method gives every subclass at least one subscriber method, which the
        // EventBus register call in onCreate requires; it only logs.
        LogUtil.logDebug("event receive in base activity");
    }

    @Override
    protected void onPause() {
        // The receiver is registered in onResume and removed here, so it listens only while the
        // activity is in the foreground.
        if (trackingEnabled) {
            unregisterCloseDialogReceiver(this);
        }
        super.onPause();
        RecordManager.record(getWhere(), RecordManager.Action.PAGE_EXIT);
        com.umeng.analytics.MobclickAgent.onPause(this);

        // VideoPlayer's static release runs on every pause, including in activities that play no
        // video.
        VideoPlayer.releaseVideo();

    }

    @Override
    protected void onResume() {
        if (trackingEnabled) {
            registerCloseDialogReceiver(this);
        }
        super.onResume();
        RecordManager.record(getWhere(), RecordManager.Action.PAGE_ENTER);
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A positive stored time triggers the check once, and it is reset to 0 at once; with
        // tracking disabled it is left untouched. Example: a time 31 minutes ago gives diff
        // 1,860,000 ms, above 1,800,000, so the restart flag is set and FlashActivity is started,
        // while a time 10 minutes ago only clears the value.
        long lastHomeTime = PreferenceUtil.getLong(this, "last_home_time", 0);
        if (lastHomeTime > 0 && trackingEnabled) {
            PreferenceUtil.putLong(this, "last_home_time", 0);
            long diff = System.currentTimeMillis() - lastHomeTime;
            if (diff > 30 * 60 * 1000) {    // thirty minutes
                PreferenceUtil.putBoolean(this
                        , getString(R.string.preference_restart)
                        , true);
                startActivity(new Intent(this, FlashActivity.class));
            }
        }
        // Paired with endSession in onStop, so startedCount includes this activity from now until
        // it stops.
        beginSession();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels the pending async HTTP requests tied to this activity, interrupting any that are
        // already running.
        HttpManager.getInstance().getAsyncClient().cancelRequests(this, true);
        endSession();
    }

    /**
     * Begin a statistic session here.
     */
    private void beginSession() {
        // The first started activity, at count 0, marks the app's return to the foreground,
        // recorded as ENTER_BACKGROUND with on = false, and restarts the session clock.
        if (startedCount == 0) {
            // Enter foreground.
            HashMap backgroundPairs = new HashMap();
            backgroundPairs.put("on", false);
            RecordManager.record(RecordManager.Where.APP, RecordManager.Action.ENTER_BACKGROUND, backgroundPairs);

            // New a session.
            sessionStartTime = System.currentTimeMillis();
        }
        startedCount++;
    }

    /**
     * End a statistic session here.
     */
    private void endSession() {
        // The guard keeps the count at 0 or above. When it reaches 0 the app is treated as
        // backgrounded and three APP records are written, with times in whole seconds: a session
        // of 95,400 ms gives time = 95.
        if (startedCount > 0) {
            startedCount--;
        }
        if (startedCount == 0) {
            // Enter background.
            HashMap backgroundPairs = new HashMap();
            backgroundPairs.put("on", true);
            RecordManager.record(RecordManager.Where.APP, RecordManager.Action.ENTER_BACKGROUND, backgroundPairs);

            // Record app read time.
            HashMap readTimePairs = new HashMap();
            readTimePairs.put("time", (System.currentTimeMillis() - sessionStartTime)/1000);
            RecordManager.record(RecordManager.Where.APP, RecordManager.Action.READ_TIME, readTimePairs);

            // Record app use time.
            HashMap useTimePairs = new HashMap();
            useTimePairs.put("type", 0);
            useTimePairs.put("time", (System.currentTimeMillis() - sessionStartTime)/1000);
            RecordManager.record(RecordManager.Where.APP, RecordManager.Action.TIME_USE, useTimePairs);

            // Upload starts only when the phone state permission is granted; otherwise no upload
            // is started here.
            if (PermissionUtil.hasReadPhoneStatePermission(this)) {
                RecordManager.uploadRecords(this);
            }
            lastExitTime = System.currentTimeMillis();
        }
    }


    @SuppressLint("InlinedApi")
    protected void hideSystemBars() {
        // Below Jelly Bean the window's fullscreen flag is used; from Jelly Bean on, the decor
        // view's system UI flag hides the status bar.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
        setFullScreen(false);
    }

    /**
     * Refresh the fragment state for this activity.
     * Override this method in subclasses if it is necessary.
     */
    public void refreshFragments() {
        // Calls onRefreshData on each attached BaseFragment; the null checks cover a missing
        // manager or fragment list, and null entries and other fragment types fail instanceof and
        // are skipped.
        FragmentManager fm = getSupportFragmentManager();
        if (fm != null) {
            List<Fragment> fragments = fm.getFragments();
            if (fragments != null) {
                for (Fragment fragment : fragments) {
                    if (fragment instanceof BaseFragment) {
                        ((BaseFragment) fragment).onRefreshData();
                    }
                }
            }
        }
    }

    /**
     * Refresh all activities in the stack.
     */
    public void refreshAllActivities() {
        // Reapplies the current theme and refreshes the fragments of every activity in
        // ActivityStack, this one included, for example after a night mode switch.
        List<BaseActivity> activities = ActivityStack.getInstance()
                .getActivityStack();
        for (final BaseActivity activity : activities) {
            activity.applyTheme();
            activity.refreshFragments();
        }
    }

}
