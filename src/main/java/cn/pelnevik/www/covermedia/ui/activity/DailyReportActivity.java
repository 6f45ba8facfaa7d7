/*
 * Shows one daily news report as a list inside a page that can be swiped right to exit. initViews
 * wires the recycler, the loading overlay and a scroll listener, then calls loadFromIntent. When
 * no id was passed, loadFromIntent first shows a cached daily (today's, else the latest); in every
 * case it then requests the daily from the network. buildItems turns each result into a header,
 * news rows and a trailing see-more or empty row, and a successful response is also cached in the
 * background. Scrolling fades the toolbar and swaps its icons, while dispatchTouchEvent sends
 * every touch through handleSlideTouch, which drags the page and either springs it back or slides
 * it out to the container screen. onResume and onPause add up the read time, which onDestroy
 * reports.
 */
package cn.pelnevik.www.covermedia.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import cz.msebera.android.httpclient.Header;

import butterknife.Bind;
import butterknife.OnClick;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.core.BackgroundExecutor;
import cn.pelnevik.www.covermedia.data.entity.ChannelEntity;
import cn.pelnevik.www.covermedia.data.entity.DailyItemEntity;
import cn.pelnevik.www.covermedia.data.entity.DailyListEntity;
import cn.pelnevik.www.covermedia.data.entity.HttpResponseEntity;
import cn.pelnevik.www.covermedia.data.entity.NewsListItemEntity;
import cn.pelnevik.www.covermedia.data.entity.SocialShareEntity;
import cn.pelnevik.www.covermedia.data.http.JsonResponseHandler;
import cn.pelnevik.www.covermedia.event.AUXViewEvent;
import cn.pelnevik.www.covermedia.event.ShowDiscoverFragmentEvent;
import cn.pelnevik.www.covermedia.record.RecordManager;
import cn.pelnevik.www.covermedia.ui.action.NewsActions;
import cn.pelnevik.www.covermedia.ui.adapter.DailyReportAdapter;
import cn.pelnevik.www.covermedia.ui.widget2.CoverToolBarLayout;
import cn.pelnevik.www.covermedia.ui.widget2.LoadingOverlay;
import cn.pelnevik.www.covermedia.ui.widget2.SuperRecyclerView;
import cn.pelnevik.www.covermedia.util.ActivityStack;
import cn.pelnevik.www.covermedia.util.DailyCacheHelper;
import cn.pelnevik.www.covermedia.util.DbManager;
import cn.pelnevik.www.covermedia.util.LogUtil;
import cn.pelnevik.www.covermedia.util.NightModeUtil;
import cn.pelnevik.www.covermedia.util.PreferenceUtil;
import cn.pelnevik.www.covermedia.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DailyReportActivity extends BaseActivity {

    /**
     * Raw screen coordinates of the last ACTION_DOWN; the move handler measures total travel from
     * them to decide the drag's direction.
     */
    private int downY;
    private int downX;
    /**
     * Raw x of the previous event, so each move scrolls the container only by the step since then,
     * not by the whole travel.
     */
    private int lastX;
    /**
     * Set once a drag is judged horizontal; later moves then scroll slideContainer, and on
     * ACTION_UP its value is what gets returned.
     */
    private boolean slidingHorizontally;
    /**
     * Set when a drag is judged vertical, so later moves of that gesture skip the slide logic and
     * reach the views; both flags reset on ACTION_DOWN.
     */
    private boolean verticalScrollBlocked;
    /**
     * Parent of the slide_finish_layout frame, scrolled during a drag and animated on exit or
     * shake; stays null if that frame is not in the layout.
     */
    private ViewGroup slideContainer;
    /**
     * Set by slideOutExit and cleared by its animation end listener.
     */
    private boolean exiting = false;
    @Bind(R.id.dailyReportRecyclerView)
    SuperRecyclerView mSuperRecyclerView;
    @Bind(R.id.toolbarLayout)
    CoverToolBarLayout mToolBarLayout;

    private DailyReportAdapter adapter;
    private LoadingOverlay stateView;

    /**
     * Last daily received from the network, null until the first successful response; cached
     * dailies shown by loadFromIntent do not set it, so toolbar checks and openCustomCover test it
     * for null.
     */
    private DailyListEntity dailyListEntity;

    /**
     * readTimeMillis sums the foreground spans: onResume stamps resumeTimeMillis and onPause adds
     * the time since, e.g. resumed at 10000 and paused at 25000 adds 15000 ms.
     */
    private long resumeTimeMillis;
    private long readTimeMillis;
    /**
     * Taken from extra_daily_id, where 0 means none was given and cached dailies are shown first;
     * pull-to-refresh, retry and the reload after a custom cover all reuse it.
     */
    private int dailyId = 0;
    /**
     * Value of extra_start_from: "notify" and "container" add the see-more row, and "notify"
     * limits which dates markDailyRead saves.
     */
    private String startFrom;
    /**
     * Built only from a daily that has news; shareDaily passes it on as is, so it is null before
     * such a daily is built.
     */
    private SocialShareEntity shareEntity;

    /**
     * Tags every RecordManager event from this screen with the daily news location.
     */
    @Override
    public RecordManager.Where getWhere() {
        return RecordManager.Where.DAILY_NEWS;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.cover_daily_report;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Shows the refresh spinner at once, before cached or network data arrives.
        mSuperRecyclerView.setRefreshing(true);
        adapter = new DailyReportAdapter(mSuperRecyclerView);
        mSuperRecyclerView.setAdapter(adapter);
        mSuperRecyclerView.setOnSuperRecyclerInterface(new SuperRecyclerView.OnSuperRecyclerListener() {
            @Override
            public void onRefresh() {
                mSuperRecyclerView.setRefreshing(true);
                loadDaily(dailyId, null);
            }

            @Override
            public void onLoadMore() {
                mSuperRecyclerView.setRefreshing(false);
            }
        });
        mSuperRecyclerView.setOnSuperRecyclerItemClickInterface(new SuperRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                onItemClicked(position);
            }
        });
        // Overlay for progress, the network error view and the first-visit hint; its retry reloads
        // the current daily id.
        stateView = new LoadingOverlay(this) {
            @Override
            public void onRetry() {
                loadDaily(dailyId, null);
            }
        };
        mSuperRecyclerView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Kept as the negative sum of dy, so it is 0 at the top and e.g. -300 after scrolling
            // 300 px down; the toolbar update uses its absolute value.
            private int totalScrollY = 0;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalScrollY -= dy;
                updateToolbarByScroll(recyclerView, totalScrollY);
            }
        });
        // Order matters. adapter and stateView must already exist because loadFromIntent builds
        // items and starts a request. findSlideContainer sets slideContainer, which the touch handling and
        // shake animation need.
        loadFromIntent(getIntent());
        readStartFrom(getIntent());
        findSlideContainer();
        showGuideIfNeeded();

        // The entry route as a NewsDetailRoute ordinal, defaulting to LAUNCH_NORMAL when the extra
        // is absent.
        int from = getIntent().getIntExtra("bundle_from", RecordManager.NewsDetailRoute.LAUNCH_NORMAL.ordinal());
        HashMap<String, Object> values = new HashMap<>();
        values.put("from", from);
        RecordManager.record(getWhere(), RecordManager.Action.ENTER_DAILY_NEWS_ROUTE, values);
    }

    /**
     * Run by loadDaily only after a non-empty response has been turned into rows and its caching
     * queued; never on failure.
     */
    public interface LoadCallback {
        void onLoaded();
    }

    /**
     * Offers to share the daily after a custom cover was saved: the confirm button calls
     * shareDaily and the cancel listener is empty.
     */
    private void showDiySuccessDialog() {
        String message = getString(R.string.cover_daily_diy_success_dialog_title);
        String submessage = getString(R.string.cover_daily_diy_success_dialog_msg);
        String positiveBtnText = getString(R.string.cover_daily_diy_success_dialog_ok);
        String negtiveBtnText = getString(R.string.cover_daily_diy_success_dialog_cancel);
        ToastUtil.showConfirmDialog(this, message, submessage, positiveBtnText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDaily();
            }
        }, negtiveBtnText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }, true);
    }

    /**
     * Turns a daily into adapter rows, with the cover image header first and each news item
     * retyped as a news row. Opened from "notify" with 5 news, it returns 7 rows: header, 5 news
     * and see-more. With no news it returns the header plus an empty row with news id -1 and
     * switches load-more off. It also saves the daily's date as shown and resets the toolbar, so
     * calling it has side effects.
     */
    private List<DailyItemEntity> buildItems(DailyListEntity entity) {
        List<DailyItemEntity> items = new ArrayList<>();
        // 0: 头图, 1: 新闻, 2: 查看更多, 3: 空数据
        DailyItemEntity header = new DailyItemEntity();
        header.setType(0);
        header.setImg_url(entity.getImg_url());
        int index = 0;
        items.add(index, header);
        List<DailyItemEntity> value = entity.getList();
        if (value == null || value.size() <= 0) {
            mSuperRecyclerView.completeLoadMore();
            mSuperRecyclerView.setLoadMore(false);// 去除上拉加载动画
            DailyItemEntity empty = new DailyItemEntity();
            empty.setNews_id(-1L);
            empty.setType(3);
            items.add(empty);
        } else {
            String title = entity.getTitle();
            String desc = entity.getBrief();
            // The share entity is refreshed only here, so an empty daily leaves the previous one
            // in place.
            shareEntity = new SocialShareEntity(entity.getShare_url(), entity.getImg_url(), title, desc);
            for (int i = 0; i < value.size(); i++) {
                DailyItemEntity dailyItemEntity = value.get(i);
                dailyItemEntity.setType(1);
                items.add(dailyItemEntity);
            }

            // onItemClicked turns a tap on this see-more row into a jump to the discover panel.
            if ("notify".equals(startFrom) || "container".equals(startFrom)) {
                DailyItemEntity more = new DailyItemEntity();
                more.setType(2);
                items.add(more);
            }
        }
        markDailyRead(entity);
        setupToolbar();
        return items;
    }

    /**
     * Requests the daily with the given id through DailyCacheHelper, sending 0 as is. On success
     * the rows are rebuilt, the daily is saved as the latest in the background and the callback
     * runs; an empty response shows the network error view. A failure shows that view only when
     * the adapter has no rows, so cached content stays visible offline.
     */
    private void loadDaily(int dailyId, final LoadCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", dailyId);
        mSuperRecyclerView.setRefreshing(true);
        DailyCacheHelper.requestFmDaily(getApplicationContext(), params, new JsonResponseHandler<DailyListEntity>(getApplicationContext()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, HttpResponseEntity<DailyListEntity> response) {
                super.onSuccess(statusCode, headers, rawJsonResponse, response);
                if (response == null || response.getObject() == null) {
                    stateView.showNetworkStatus();
                } else {
                    dailyListEntity = response.getObject();
                    // Skips building rows if the recycler field has been cleared, as the view
                    // binder's unbind does.
                    if (mSuperRecyclerView != null && adapter != null) {
                        adapter.setItems(buildItems(dailyListEntity));
                    }
                    // Runs the cache save on the background executor so it stays off the UI
                    // thread.
                    BackgroundExecutor.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            DailyCacheHelper.saveLatestDaily(getApplicationContext(), dailyListEntity);
                        }
                    });
                    if (callback != null) {
                        callback.onLoaded();
                    }
                }
                stateView.hideProgress();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, HttpResponseEntity<DailyListEntity> errorResponse) {
                super.onFailure(statusCode, headers, throwable, rawJsonData, errorResponse);
                if (adapter.getItems() == null || adapter.getItems().size() <= 0) {
                    stateView.showNetworkStatus();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                if (mSuperRecyclerView != null) {
                    mSuperRecyclerView.setRefreshing(true);
                }
                // Each request shows the overlay's default progress, which onSuccess and onFinish
                // hide.
                stateView.showDefaultProgress();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (mSuperRecyclerView != null) {
                    mSuperRecyclerView.setRefreshing(false);
                }
                stateView.hideProgress();
            }
        });
    }

    /**
     * Shakes the slide container after delayMillis, but only when the intent carries
     * extra_show_anim true. The no-argument Handler binds to the calling thread's looper, so this
     * must be called from a thread that has one, such as the UI thread.
     */
    private void playShakeAnimation(Intent intent, long delayMillis) {
        if (intent != null && intent.getBooleanExtra("extra_show_anim", false)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Animation animation = AnimationUtils.loadAnimation(DailyReportActivity.this, R.anim.activiy_shake_anim);
                    slideContainer.startAnimation(animation);
                }
            }, delayMillis);
        }
    }

    /**
     * Fades the toolbar's title bar in as the list scrolls. Alpha is the scrolled distance over
     * the recycler height, so on a 1000 px list 385 px of scroll reaches 0.385 and switches to the
     * icons for the darker bar. At exactly 0 the toolbar gets its header drawable back instead of
     * a transparent background.
     */
    private void updateToolbarByScroll(RecyclerView recyclerView, int totalScrollY) {
        int recyclerViewHeight = recyclerView.getHeight();
        float alpha = (float) Math.abs(totalScrollY) / recyclerViewHeight;
        if (alpha == 0f) {
            mToolBarLayout.setBackgroundResource(R.drawable.subjec_head_bg);
        } else {
            mToolBarLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
            mToolBarLayout.setTitleBarBackgroundAlpha(alpha);
        }

        if (alpha >= 0.385f) {
            // 背景过深，切换到与夜间模式一致的icon
            mToolBarLayout.setNavigationIcon(R.mipmap.ic_back_night);
            // The left event icon is swapped only for customizable dailies, matching setupToolbar,
            // which sets it only then.
            if (dailyListEntity != null && dailyListEntity.getIs_customizable()) {
                mToolBarLayout.setMenuItemLeftImage(R.mipmap.ic_daily_event);
            }
            mToolBarLayout.setMenuItemRightImage(R.mipmap.ic_toolbar_share);
        } else {
            mToolBarLayout.setNavigationIcon(R.mipmap.icon_back_circle);
            if (dailyListEntity != null && dailyListEntity.getIs_customizable()) {
                mToolBarLayout.setMenuItemLeftImage(R.mipmap.ic_daily_event_circle);
            }
            mToolBarLayout.setMenuItemRightImage(R.mipmap.icon_share_circle);
        }
    }


    /**
     * Decides for each touch whether the activity consumes it for swipe-right-to-exit; false lets
     * dispatchTouchEvent pass it to the views. On the first move with travel the drag counts as
     * horizontal unless it is within 20 px sideways and steep: 10 px right and 3 px down gives 0.3
     * > 0.2, so vertical, while 10 right and 1 down gives 0.1, so horizontal, and 25 px right is
     * horizontal whatever the vertical travel.
     */
    private boolean handleSlideTouch(MotionEvent event) {
        // 退出动画进行中时消费所有触摸事件
        boolean gureActives = true;
        if (!exiting) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = (int) event.getRawX();
                    downY = (int) event.getRawY();
                    lastX = downX;
                    slidingHorizontally = false;
                    verticalScrollBlocked = false;
                    gureActives = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    int rawX = (int) event.getRawX();
                    int rawY = (int) event.getRawY();
                    // dx is negative when the finger moves right, and scrollBy with a negative
                    // value shifts the content right, so scrollX goes negative during a right
                    // swipe.
                    int dx = lastX - rawX;
                    lastX = rawX;
                    if (verticalScrollBlocked) {
                        gureActives = false;
                        break;
                    }
                    if (!slidingHorizontally) {
                        // A move with no travel yet decides nothing and leaves both flags unset.
                        if (Math.abs(rawX - downX) == 0 && Math.abs(rawY - downY) == 0) {
                            gureActives = false;
                            break;
                        }
                        if (Math.abs(rawX - downX) <= 20) {
                            if (Math.abs(rawX - downX) == 0) {
                                verticalScrollBlocked = true;
                                gureActives = false;
                                break;
                            } else if ((float) Math.abs(rawY - downY) / Math.abs(rawX - downX) > 0.2f) {
                                verticalScrollBlocked = true;
                                gureActives = false;
                                break;
                            }
                        }
                        slidingHorizontally = true;
                        // The recycler's event block set here is cleared on ACTION_UP.
                        mSuperRecyclerView.setEventBlock(true);
                        gureActives = false;
                    } else { // 已经横滑
                        // Moves of a horizontal drag keep the initial true result, so the views do
                        // not see them; the container moves only while the finger is right of the
                        // down point.
                        if (rawX - downX > 0) {
                            slideContainer.scrollBy(dx, 0); // 实现横滑效果
                        }
                    }
                    break;
                // With scrollX negative after a right swipe, less than a quarter of the width
                // springs back and more slides out: on a 1080 px page the limit is -270, so -200
                // returns and -300 exits. A positive scrollX is also settled back to 0, and
                // exactly 0 leaves the release to the views.
                case MotionEvent.ACTION_UP:
                    mSuperRecyclerView.setEventBlock(false);
                    if (slideContainer.getScrollX() > 0) {
                        settleSlide();
                    } else if (slideContainer.getScrollX() == 0) {
                        gureActives = false;
                        break;
                    } else if (slideContainer.getScrollX() > -slideContainer.getWidth() / 4) {
                        animateSlideBack();
                    } else {
                        slideOutExit();
                    }
                    gureActives = slidingHorizontally;
                    break;
                default:
                    gureActives = false;
                    break;
            }
        }
        return gureActives;
    }


    /**
     * Saves the daily's date as shown via DailyCacheHelper. Opened from a notification, only
     * today's daily counts; from anywhere else the date is saved whatever it is.
     */
    private void markDailyRead(DailyListEntity entity) {
        if ("notify".equals(startFrom)) {
            if (DailyCacheHelper.getTodayDate().equals(entity.getDate())) {
                DailyCacheHelper.saveShowDailyDate(getApplicationContext(), entity.getDate());
            }
        } else {
            DailyCacheHelper.saveShowDailyDate(getApplicationContext(), entity.getDate());
        }
    }


    private void readStartFrom(Intent intent) {
        if (intent != null) {
            startFrom = intent.getStringExtra("extra_start_from");
        }
    }

    /**
     * Resets dailyId from the intent, 0 when absent. For 0 it shows today's cached daily or else
     * the latest saved one, so the list has content before the request returns; a cache without
     * news is not shown. A specific id skips the cache, and in both cases a network request
     * follows.
     */
    private void loadFromIntent(Intent intent) {
        dailyId = 0;
        if (intent != null) {
            dailyId = intent.getIntExtra("extra_daily_id", 0);
        }
        if (dailyId == 0) {
            DailyListEntity cache = DailyCacheHelper.loadTodayDaily(this);
            if (cache == null || cache.getList() == null || cache.getList().size() == 0) {
                cache = DailyCacheHelper.loadLatestDaily(this);
            }
            if (cache != null && cache.getList() != null && cache.getList().size() > 0) {
                adapter.setItems(buildItems(cache));
            }
        }
        loadDaily(dailyId, null);
    }

    /**
     * Handles a tap on a row; position 0 is the header and is ignored. The last row is checked for
     * the see-more type, which leaves for the discover panel, and for the empty type, which does
     * nothing. Other rows with ownType 1 or 2 are ignored; any other row is marked read on screen
     * and in the database and its news detail opens. Any exception here, such as a failed cast, is
     * only logged and the tap is dropped.
     */
    private void onItemClicked(final int position) {
        if (position > 0) {
            try {
                /* 加载更多 */
                if (position == mSuperRecyclerView.getRecyclerView().getAdapter().getItemCount() - 1) {
                    int viewType = mSuperRecyclerView.getAdapter().getItemViewType(position);
                    if (viewType == 2) {
                        exitToContainer(1);
                        RecordManager.record(getWhere(), RecordManager.Action.CLICK_SEE_MORE);
                        return;
                    } else if (viewType == 3) {
                        return;
                    }
                }

                NewsListItemEntity item = (NewsListItemEntity) mSuperRecyclerView.getAdapter().getItems().get(position);
                int ownType = item.getOwnType();
                if (ownType == 1 || ownType == 2) {
                    return;
                } else {
                    item.setIsRead(1);
                    adapter.notifyItemChanged(position);
                }

                final long newsId = item.getNews_id();
                // The database write runs on the background executor with the captured newsId.
                BackgroundExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        DbManager.getInstance().markNewsRead(newsId);
                    }
                });
                // Opens the detail with the DAILY_NEWS route and an empty channel list.
                NewsActions.openRecorded(this, (NewsListItemEntity) adapter.getItems().get(position), RecordManager.NewsDetailRoute.DAILY_NEWS, new ChannelEntity[0]);
                HashMap<String, Object> values = new HashMap<>();
                values.put("newsId", newsId);
                RecordManager.record(getWhere(), RecordManager.Action.CLICK_NEWS, values);

            } catch (Exception e) {
                LogUtil.logInfoWithTag("DailyReportActivity", "onItemClicked:" + e.getMessage());
            }
        }
    }

    /**
     * Leaves this screen for the container. If no ContainerActivity is on the activity stack, one
     * is started and panel is ignored; otherwise panel 1 posts ShowDiscoverFragmentEvent for the
     * running container, and other panels (0 from back, 2 from swipe) only finish.
     */
    private void exitToContainer(int panel) {
        if (!ActivityStack.getInstance().containsActivity(ContainerActivity.class)) {
            startActivity(new Intent(this, ContainerActivity.class));
            finish();
        } else {
            switch (panel) {
                case 1:
                    EventBus.getDefault().post(new ShowDiscoverFragmentEvent());
                    break;
                default:
                    break;
            }
            finish();
        }
    }

    /**
     * The slidable area is the parent of the slide_finish_layout frame, not the frame itself;
     * without the frame, slideContainer stays unset.
     */
    private void findSlideContainer() {
        FrameLayout layout = (FrameLayout) findViewById(R.id.slide_finish_layout);
        if (layout != null) {
            slideContainer = (ViewGroup) layout.getParent();
        }
    }

    /**
     * DailyReportActivity$$ViewBinder binds this with a debounced listener; it is recorded as
     * click event type 4.
     */
    @OnClick(R.id.img_back)
    public void onBackClick() {
        exitToContainer(0);
        HashMap<String, Object> values = new HashMap<>();
        values.put("type", 4);
        RecordManager.record(getWhere(), RecordManager.Action.CLICK_EVENT, values);
    }

    /**
     * The preference is false only on the first visit: then it is set true and the overlay shows
     * the daily hint instead of shaking. On later visits the shake plays after 2000 ms when the
     * intent asks for it.
     */
    private void showGuideIfNeeded() {
        boolean showGuide = PreferenceUtil.getBoolean(this, getString(R.string.preference_daily_guide_show), false);
        if (showGuide) {
            playShakeAnimation(getIntent(), 2000);
        } else {
            PreferenceUtil.putBoolean(this, getString(R.string.preference_daily_guide_show), Boolean.valueOf(true));
            stateView.showDailyNewsHint(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 is the request code from openCustomCover. Result 200 reloads and then offers to share;
        // 202 reloads without a dialog.
        if (100 == requestCode) {
            switch (resultCode) {
                case 200:
                    loadDaily(dailyId, new LoadCallback() {
                        @Override
                        public void onLoaded() {
                            showDiySuccessDialog();
                        }
                    });
                    break;
                case 202:
                    loadDaily(dailyId, null);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Reports the summed read time in whole seconds twice, as READ_TIME and as TIME_USE with type
     * 2; e.g. 65400 ms becomes 65.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        HashMap<String, Object> values = new HashMap<>();
        values.put("time", readTimeMillis / 1000);
        RecordManager.record(getWhere(), RecordManager.Action.READ_TIME, values);

        HashMap<String, Object> values2 = new HashMap<>();
        values2.put("time", readTimeMillis / 1000);
        values2.put("type", 2);
        RecordManager.record(getWhere(), RecordManager.Action.TIME_USE, values2);
    }

    /**
     * EventBus handler that plays the shake at once, under the same extra_show_anim check on the
     * current intent.
     */
    public void onEvent(AUXViewEvent event) {
        playShakeAnimation(getIntent(), 0);
    }

    /**
     * Reloads the list for the new intent's daily id, showing cached data first when it has none.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        loadFromIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        readTimeMillis += System.currentTimeMillis() - resumeTimeMillis;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeTimeMillis = System.currentTimeMillis();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * Animates the container's X from where it is to its width minus scrollX: on a 1080 px page
     * with scrollX -400 the target is 1480, so the content ends past the right edge. After 500 ms
     * exiting is cleared and the screen leaves through exitToContainer(2).
     */
    private void slideOutExit() {
        exiting = true;
        ObjectAnimator slideOut = ObjectAnimator.ofFloat(slideContainer, "X", new float[]{slideContainer.getX(), slideContainer.getWidth() - slideContainer.getScrollX()});
        slideOut.setDuration(500);
        slideOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                exiting = false;
                exitToContainer(2);
            }
        });
        slideOut.start();
        RecordManager.record(getWhere(), RecordManager.Action.SWIPE_RIGHT_TO_EXIT);
    }

    /**
     * A release with a positive scroll offset uses the same spring-back.
     */
    private void settleSlide() {
        animateSlideBack();
    }

    /**
     * Steps scrollX toward 0 on the main looper every 5 ms, 4 px at a time while more than 20 px
     * away and then 1 px. From -100 that is 20 steps of 4 and then 20 steps of 1. Once it is at 0,
     * every row after the header is rebound.
     */
    private void animateSlideBack() {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                int x = slideContainer.getScrollX();
                if (x == 0 && mSuperRecyclerView != null) {
                    int adapterCount = mSuperRecyclerView.getRecyclerView().getAdapter().getItemCount();
                    if (adapterCount > 1) {
                        mSuperRecyclerView.getRecyclerView().getAdapter().notifyItemRangeChanged(1, adapterCount - 1);
                    }
                } else {
                    int step = 1;
                    if (Math.abs(x) > 20) {
                        step = 4;
                    }
                    if (x > 0) {
                        slideContainer.scrollBy(-1 * step, 0);
                    } else {
                        slideContainer.scrollBy(step, 0);
                    }
                    handler.postDelayed(this, 5);
                }
            }
        });
    }

    /**
     * When handleSlideTouch returns true the event never reaches the views, which keeps the list
     * still during a horizontal drag and while the exit runs.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return handleSlideTouch(ev) || super.dispatchTouchEvent(ev);
    }

    @Override
    public void refreshFragments() {

    }

    /**
     * Opens the custom cover screen with the daily's description image and customized flag under
     * request code 100, which onActivityResult handles; does nothing before a daily has been
     * received.
     */
    public void openCustomCover() {
        if (dailyListEntity != null) {
            Intent intent = new Intent(this, DailyEventActivity.class);
            String descImg = dailyListEntity.getDesc_img();
            boolean isCustomized = dailyListEntity.getIs_customized();
            intent.putExtra("guide_url", descImg);
            intent.putExtra("is_customized", isCustomized);
            DailyReportActivity.this.startActivityForResult(intent, 100);
            RecordManager.record(getWhere(), RecordManager.Action.CLICK_CUSTOM_COVER);
        }
    }

    /**
     * Resets the toolbar to the icons for an unscrolled list and wires the share button; the
     * custom cover button gets an icon and listener only when the received daily is customizable.
     */
    private void setupToolbar() {
        if (dailyListEntity != null && dailyListEntity.getIs_customizable()) {
            mToolBarLayout.setMenuItemLeftImage(R.mipmap.ic_daily_event_circle);
            mToolBarLayout.setMenuItemLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openCustomCover();
                }
            });
        }
        mToolBarLayout.setNavigationIcon(R.mipmap.icon_back_circle);
        mToolBarLayout.setNavigationVisible(true);
        mToolBarLayout.setMenuItemRightImage(R.mipmap.icon_share_circle);
        mToolBarLayout.setMenuItemRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDaily();
            }
        });
    }

    /**
     * Ignores resId and applies the translucent night or day style chosen by NightModeUtil, so any
     * theme set on this activity follows night mode.
     */
    @Override
    public void setTheme(int resId) {
        super.setTheme(NightModeUtil.isNightMode(this) ? R.style.NightMode_Translucent : R.style.DayMode_Translucent);
    }

    /**
     * Shares with the PAPER type, passing shareEntity as is, including null before a daily with
     * news has been built.
     */
    public void shareDaily() {
        onShare(this.shareEntity, null, RecordManager.ShareType.PAPER);
    }
}
