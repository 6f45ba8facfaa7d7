/*
 * Runs a paged news feed that inserts day separator rows, backed by the remote "getFaceList"
 * request. initView sets up the toolbar and adapter, shows any cached news and then asks for the
 * first page. Later pages use the last stored entry's news_id as a cursor. newsList keeps only
 * real entries, while the lists given to the adapter also hold separator rows of kind -1. The
 * fragment gets scroll-to-top events and keeps the video player active only between onResume and
 * onPause.
 */
package cn.pelnevik.www.covermedia.ui.fragment;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Bind;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.constant.ChannelType;
import cn.pelnevik.www.covermedia.data.entity.NewsListItemEntity;
import cn.pelnevik.www.covermedia.event.NewsCoverScrollToTopEvent;
import cn.pelnevik.www.covermedia.ui.adapter.NewsFlashAdapter;
import cn.pelnevik.www.covermedia.ui.widget.MyToolBarLayout;
import cn.pelnevik.www.covermedia.ui.widget.RecyclerScrollBinder;
import cn.pelnevik.www.covermedia.ui.widget2.SuperRecyclerView;
import cn.pelnevik.www.covermedia.ui.widget.videoview.MediaPlayerManager;
import cn.pelnevik.www.covermedia.util.ThemeAttrs;
import cn.pelnevik.www.covermedia.util.LocationUtils;
import cn.pelnevik.www.covermedia.util.NewsCache;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewsFlashFragment extends BaseFragment {

    @Bind(R.id.toolbar)
    MyToolBarLayout myToolBarLayout;
    @Bind(R.id.recycler_view)
    SuperRecyclerView mySuperRecyclerView;
    @Bind(R.id.fragment_news_frame)
    FrameLayout frameLayout;

    /**
     * The adapter is made in initView, so code that runs earlier, such as resetViews, must allow
     * for null.
     */
    NewsFlashAdapter newsAdapter;
    /**
     * Holds only real entries, never separator rows; appendDayHeaders reads its size and last
     * entry to continue the index and the day comparison.
     */
    List<NewsListItemEntity> newsList;
    NewsFlashCallback callback;

    /**
     * 初次加载显示日期分割栏，如果成功加载了缓存，则插入显示；或者加载到网络数据以后显示。
     */
    final List<NewsListItemEntity> insertDayHeaders(List<NewsListItemEntity> result) {
        /*
         * 保留最新加载的一页新闻数据到列表中
         * */
        setNewsList(result);

        // Builds a new list with a separator before the first entry and before each change of day.
        // Example: days A, A, B give header A, e0, e1, header B, e2; e1 is marked next-to-time,
        // and the indexes are 0, 1, 2. Each entry's day must be non-null for equals. Null or empty
        // input returns null.
        if (result != null && result.size() != 0) {
            List<NewsListItemEntity> resultList = new ArrayList<>();
            for (int i = 0; i < result.size(); i++) {
                NewsListItemEntity entity = result.get(i);
                NewsListItemEntity head = new NewsListItemEntity();
                // The index cycles 0, 1, 2 by position and is written into the caller's entries,
                // not into copies.
                entity.setIndex(i % 3);
                if (i == 0) {
                    head.setDay(entity.getDay());
                    head.setKind(-1);
                    resultList.add(head);
                } else {
                    NewsListItemEntity pre = result.get(i - 1);
                    // When the day changes, the previous entry is flagged as sitting just before a
                    // separator.
                    if (!entity.getDay().equals(pre.getDay())) {
                        pre.setNextToTime(true);
                        head.setDay(entity.getDay());
                        head.setKind(-1);
                        resultList.add(head);
                    }
                }
                resultList.add(entity);
            }
            return resultList;
        }
        return null;
    }

    /**
     * 加到下一页的点滴。
     */
    final List<NewsListItemEntity> appendDayHeaders(List<NewsListItemEntity> result) {
        // Keeps the day check going across pages: the first new entry is compared with the last
        // stored one, and the index goes on from the stored count. Example: with 20 stored, the
        // first new entry gets index 20 % 3 = 2. newsList must be non-empty whenever result is
        // non-empty, or get(size - 1) throws.
        if (result != null && result.size() != 0) {
            List<NewsListItemEntity> resultList = new ArrayList<>();

            for (int i = 0; i < result.size(); i++) {
                NewsListItemEntity entity = result.get(i);
                NewsListItemEntity head = new NewsListItemEntity();
                entity.setIndex((getNewsList().size() + i) % 3);
                NewsListItemEntity pre;
                if (i == 0) {
                    pre = getNewsList().get(getNewsList().size() - 1);
                } else {
                    pre = result.get(i - 1);
                }
                if (!entity.getDay().equals(pre.getDay())) {
                    pre.setNextToTime(true);
                    head.setDay(entity.getDay());
                    head.setKind(-1);
                    resultList.add(head);
                }
                resultList.add(entity);
            }
            // Only the raw entries are stored, so newsList stays free of separators while the
            // returned list carries them for display.
            newsList.addAll(result);
            return resultList;
        }
        return null;
    }

    /**
     * 重置一些内容：
     * 将布局的背景色根据日夜间设置
     */
    private void resetViews() {
        frameLayout.setBackgroundColor(ThemeAttrs.resolveThemeAttr(getContext(), R.attr.cover_normal_background));
        mySuperRecyclerView.changeTheme();
        myToolBarLayout.changeTheme();
        // The adapter may still be null if a refresh comes before initView has made it.
        if (newsAdapter != null) {
            newsAdapter.changeTheme();
        }
        myToolBarLayout.refreshTitle();
    }

    private void loadCachedNews() {
        List<NewsListItemEntity> result = NewsCache.getInstance().getCachedNewsList();
        if (result != null && !result.isEmpty()) {
            // Cached news is shown right away with its separators; the network request below is
            // made either way.
            mySuperRecyclerView.getAdapter().setDataList(insertDayHeaders(result));
        }
        loadFirstPage();
    }

    final void loadFirstPage() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("position", LocationUtils.getLocation(getContext()));
        params.put("page_size", 20);
        sendRequest(getContext(), "getFaceList", params,
                new FaceListCallback(this, getContext()));
    }

    final void loadNextPage() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("position", LocationUtils.getLocation(getContext()));
        params.put("page_size", 20);
        // The last stored entry's news_id is the paging cursor, so newsList must not be empty when
        // this runs.
        params.put("news_id", getNewsList().get(getNewsList().size() - 1).getNews_id());
        sendRequest(getContext(), "getFaceList", params,
                new LoadMoreCallback(this, getContext()));
    }

    private void setupToolbarMenu() {
        myToolBarLayout.loadMenu(R.menu.news_publish_menu);
        myToolBarLayout.setOnMenuItemClickListener(new MenuClickListener(this));
    }

    @Override
    public void initView(View view) {
        myToolBarLayout.refreshTitle();
        myToolBarLayout.setOnTitleClickListener(new TitleClickListener(this));
        setupToolbarMenu();
        // The page size 20 matches the page_size sent with each request.
        newsAdapter = new NewsFlashAdapter(mySuperRecyclerView, 20);
        mySuperRecyclerView.setAdapter(newsAdapter);
        mySuperRecyclerView.setOnSuperRecyclerInterface(new RecyclerListener(this));
        RecyclerScrollBinder.attach(mySuperRecyclerView.getRecyclerView()).setListener(new ScrollListener(this));
        // Must run after setAdapter, because loadCachedNews writes through
        // mySuperRecyclerView.getAdapter().
        loadCachedNews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_news_flash;
    }

    public ChannelType getPageType() {
        return ChannelType.NEWS_FLASH;
    }

    public void onPageRefresh() {
        resetViews();
    }

    public void setNewsList(List<NewsListItemEntity> newsList) {
        this.newsList = newsList;
    }

    /**
     * Creates an empty list on first use, so callers always get a non-null list.
     */
    public List<NewsListItemEntity> getNewsList() {
        if (newsList == null) {
            newsList = new ArrayList<>();
        }
        return newsList;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement NewsFlashCallback; otherwise the cast fails and is
        // rethrown with a message naming the context.
        try {
            callback = (NewsFlashCallback) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement INewsFlash");
        }
    }


    public void onEventMainThread(NewsCoverScrollToTopEvent event) {
        // The event is ignored while the view is unbound or a load is still running, so a
        // scroll-to-top never starts a second request on top of one in progress.
        if (mySuperRecyclerView != null && !mySuperRecyclerView.isLoading()) {
            mySuperRecyclerView.scrollToItem(0);
            loadFirstPage();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The player is paused and resumed under this class's name, so only playback tied to this
        // page is affected.
        MediaPlayerManager.getInstance().pause(getClass().getName());
        // Unregistering in onPause means scroll-to-top events reach the fragment only while it is
        // resumed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MediaPlayerManager.getInstance().resume(getClass().getName());
        // Registration mirrors the unregister in onPause, so the fragment is registered exactly
        // once per resume.
        EventBus.getDefault().register(this);
    }
}
