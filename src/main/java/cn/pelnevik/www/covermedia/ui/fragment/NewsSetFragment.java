/*
 * Shows the news items fetched for one push id and keeps each item's subscription flag in step
 * with topic events. newInstance stores the id in the fragment arguments, and onCreate reads it
 * back. initView wires the adapter to the recycler view before the first load. Pull-to-refresh
 * repeats the same getPushList request, whose handler toggles the refresh spinner and replaces the
 * adapter items. From onCreate to onDestroy the fragment is registered on the default EventBus,
 * and each TopicEvent rewrites matching items in memory and, for top-level items, in the database.
 */
package cn.pelnevik.www.covermedia.ui.fragment;

import android.os.Bundle;
import android.view.View;

import butterknife.Bind;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.callback.ShareListener;
import cn.pelnevik.www.covermedia.core.BackgroundExecutor;
import cn.pelnevik.www.covermedia.data.entity.HttpResponseEntity;
import cn.pelnevik.www.covermedia.data.entity.NewsListEntity;
import cn.pelnevik.www.covermedia.data.entity.NewsListItemEntity;
import cn.pelnevik.www.covermedia.data.http.JsonResponseHandler;
import cn.pelnevik.www.covermedia.event.TopicEvent;
import cn.pelnevik.www.covermedia.record.RecordManager;
import cn.pelnevik.www.covermedia.ui.adapter.NewsListRecyclerAdapter;
import cn.pelnevik.www.covermedia.ui.widget2.CoverToolBarLayout;
import cn.pelnevik.www.covermedia.ui.widget2.SuperRecyclerView;
import cn.pelnevik.www.covermedia.util.DbManager;
import cn.pelnevik.www.covermedia.util.ListUtils;
import cn.pelnevik.www.covermedia.util.NightModeUtil;
import cn.pelnevik.www.covermedia.util.ThemeAttrs;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class NewsSetFragment extends BaseFragment {

    /**
     * Stays -1 unless newInstance sets it; the arguments keep it when the fragment is recreated.
     * It is sent as "push_id" exactly as it is stored.
     */
    private long pushId = -1;
    /**
     * Created in initView and null until then, which updateSubscribeState checks before touching
     * any items.
     */
    private NewsListRecyclerAdapter adapter;
    @Bind(R.id.my_toolbar)
    CoverToolBarLayout mMyToolBarLayout;

    @Bind(R.id.superRecyclerView)
    SuperRecyclerView superRecyclerView;


    /**
     * Use this factory rather than the bare constructor so the id also lands in the arguments; for
     * example, newInstance(42) makes later loads send push_id 42.
     */
    public static NewsSetFragment newInstance(long pushId) {
        NewsSetFragment fragment = new NewsSetFragment();
        fragment.setPushId(pushId);
        return fragment;
    }

    /**
     * Replaces any earlier arguments with a fresh Bundle; Android only accepts setArguments before
     * the fragment is added, which newInstance ensures by calling it right after construction.
     */
    private void setPushId(long pushId) {
        this.pushId = pushId;
        Bundle args = new Bundle();
        args.putLong("push_id", pushId);
        setArguments(args);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_news_set;
    }

    @Override
    public void initView(View view) {
        // The host activity must implement ShareListener or the cast throws ClassCastException;
        // PUSH_SET is the detail route the adapter uses for items opened from this list.
        adapter = new NewsListRecyclerAdapter(superRecyclerView, (ShareListener) getActivity()).setDetailRoute(RecordManager.NewsDetailRoute.PUSH_SET);
        superRecyclerView.setAdapter(adapter);

        // Pull-to-refresh reissues the same push list request as the first load.
        superRecyclerView.setOnSuperRecyclerInterface(new SuperRecyclerView.OnSuperRecyclerListener() {
            @Override
            public void onRefresh() {
                loadPushList();
            }

            @Override
            public void onLoadMore() {

            }
        });
        // The title comes from getPageName, which needs the fragment to be attached to an
        // activity.
        mMyToolBarLayout.setMyTitle(getPageName());
        initData();
    }

    @Override
    public String getPageName() {
        return getActivity().getString(R.string.cover_set_news_title);
    }

    @Override
    public void onRefreshData() {
        super.onRefreshData();

        // Re-resolves theme colours after a day/night change: the list background from attribute
        // g5, then the adapter redraws its rows.
        superRecyclerView.setBackgroundColor(ThemeAttrs.resolveThemeAttr(getContext(), R.attr.g5));
        if (superRecyclerView.getAdapter() != null)
            superRecyclerView.getAdapter().refresh();

        if (NightModeUtil.isNightMode(getContext())) {
            superRecyclerView.getSwipeRefreshLayout().setProgressBackgroundColorSchemeResource(R.color.swipe_night);
        } else {
            superRecyclerView.getSwipeRefreshLayout().setProgressBackgroundColorSchemeResource(R.color.swipe_day);
        }
    }

    protected void initData() {

        loadPushList();
    }


    /**
     * On success the returned items replace whatever the adapter already holds. A null
     * response, object or list leaves the list unchanged.
     */
    protected void loadPushList() {
        // The request holds a single key; the call named getPushList is answered through a
        // JsonResponseHandler typed to NewsListEntity.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("push_id", pushId);
        sendRequest(getContext(), "getPushList", params, new JsonResponseHandler<NewsListEntity>(getContext()) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString, HttpResponseEntity<NewsListEntity> response) {
                super.onSuccess(statusCode, headers, responseString, response);
                if (response == null || response.getObject() == null || response.getObject().getList() == null) {
                    return;
                }
                NewsListEntity newsListEntity = response.getObject();
                // The reply can arrive after unbind has nulled the view field, so the view is
                // checked before it is used.
                if (superRecyclerView != null) {
                    superRecyclerView.getAdapter().setItems(newsListEntity.getList());

                }
            }

            @Override
            public void onStart() {
                super.onStart();
                // onStart and onFinish bracket the request, turning the refresh spinner on and
                // then off.
                if (superRecyclerView != null)
                    superRecyclerView.setRefreshing(true);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (superRecyclerView != null)
                    superRecyclerView.setRefreshing(false);
            }


        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); // Always call the superclass first
        // Restores the id after recreation; without arguments, the field keeps its default.
        if (getArguments() != null) {
            pushId = getArguments().getLong("push_id", -1);
        }

        // Registered from onCreate to onDestroy, so events may also arrive while no view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls methods named onEventMainThread on the main thread, which lets the handler
     * change items and refresh the adapter directly.
     */
    public void onEventMainThread(TopicEvent event) {
        updateSubscribeState(event, adapter);
    }

    /**
     * Walks every top-level item and each item's guess list, matching on subject_id. Event type
     * 1002 sets subscribed, and any other type clears it. For example, an event of type 1002 for
     * subject 7 marks every item with subject 7 as subscribed and refreshes the adapter once per
     * match.
     */
    protected void updateSubscribeState(final TopicEvent event, NewsListRecyclerAdapter adapter) {
        if (event.getData() != null && adapter != null) {
            for (final NewsListItemEntity item : adapter.getItems()) {
                if (item == null) continue;
                if (item.getSubject_id() == event.getData().getSubject_id()) {
                    if (event.getEvent_type() == 1002) {
                        item.setSubscribed(true);
                    } else {
                        item.setSubscribed(false);
                    }
                    adapter.refresh();
                    // The database write for a top-level match runs on BackgroundExecutor, off the
                    // main thread; item and event are final so the Runnable can capture them.
                    BackgroundExecutor.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            if (event.getEvent_type() == 1002) {
                                DbManager.getInstance().updateSubscribed(item.getSubject_id(), true);
                            } else {
                                DbManager.getInstance().updateSubscribed(item.getSubject_id(), false);

                            }
                        }
                    });

                }
                // Matches inside a guess list are changed in memory and refreshed, without a
                // DbManager write.
                if (item != null && !ListUtils.isListEmpty(item.getGuess_list())) {
                    for (NewsListItemEntity newsItem : item.getGuess_list()) {
                        if (newsItem.getSubject_id() == event.getData().getSubject_id()) {
                            if (event.getEvent_type() == 1002) {
                                newsItem.setSubscribed(true);
                            } else {
                                newsItem.setSubscribed(false);
                            }
                            adapter.refresh();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();  // Always call the superclass method first
    }

    @Override
    public void onResume() {
        super.onResume();

    }


}
