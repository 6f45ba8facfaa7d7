/*
 * Shows a list of special news items. setupViews wires the adapter, the scroll listener and the
 * title listener, then shows any cached news at once and asks the network for the first page.
 * Later pages are requested through the same getSelections call with the news_id of the last
 * loaded item as the cursor, and both requests use a page size of 20. Pausing the screen releases
 * the shared media player.
 */
package cn.pelnevik.www.covermedia.ui.activity;

import butterknife.Bind;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.constant.ChannelType;
import cn.pelnevik.www.covermedia.util.LocationUtils;
import cn.pelnevik.www.covermedia.util.NewsCache;
import cn.pelnevik.www.covermedia.data.entity.NewsListItemEntity;
import cn.pelnevik.www.covermedia.ui.adapter.NewsSpecialAdapter;
import cn.pelnevik.www.covermedia.ui.widget.MyToolBarLayout;
import cn.pelnevik.www.covermedia.ui.widget.RecyclerScrollBinder;
import cn.pelnevik.www.covermedia.ui.widget2.SuperRecyclerView;
import cn.pelnevik.www.covermedia.ui.widget.videoview.MediaPlayerManager;

import java.util.HashMap;
import java.util.List;

public class NewsSpecialActivity extends BaseToolbarActivity {

    @Bind(R.id.toolbar)
    MyToolBarLayout myToolBarLayout;

    @Bind(R.id.super_recycler)
    SuperRecyclerView mySuperRecyclerView;

    NewsSpecialAdapter newsAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_super_recycler_with_newspaper;
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        // The 20 passed here equals the page_size sent in both requests.
        newsAdapter = new NewsSpecialAdapter(mySuperRecyclerView, 20);
        mySuperRecyclerView.setAdapter(newsAdapter);
        mySuperRecyclerView.setOnSuperRecyclerInterface(new SpecialRecyclerInterface(this));
        RecyclerScrollBinder.bind(mySuperRecyclerView.getRecyclerView())
                .setOnScrollListener(new SpecialOnScroll(this));

        myToolBarLayout.setOnTitleClickListener(new onTitleClickListener(this));

        // Runs last, so the adapter and all listeners are in place before any data is set on the
        // list.
        loadCachedNews();
    }

    private void loadCachedNews() {
        List<NewsListItemEntity> newslist = NewsCache.getInstance().getCachedNews();

        // A null or empty cache leaves the list as it is; the first-page request below is made in
        // either case.
        if (newslist != null && !newslist.isEmpty()) {
            mySuperRecyclerView.getAdapter().setData(newslist);
        }

        requestFirstPage();
    }


    /**
     * 请求网络的第一页数据
     */
    final void requestFirstPage() {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("position", LocationUtils.getLocation(this));
        hashMap.put("page_size", 20);
        requestData(this, "getSelections", hashMap,
                new FirstPageCallBack(this, this));
    }

    final void requestNextPage() {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("position", LocationUtils.getLocation(this));
        hashMap.put("page_size", 20);
        // The cursor is the news_id of the last item in the adapter's data, so call this only once
        // the adapter holds at least one item.
        hashMap.put("news_id", ((NewsListItemEntity) newsAdapter.getData().get(newsAdapter.getData().size() - 1)).getNews_id());
        requestData(this, "getSelections", hashMap,
                new NextPageCallback(this, this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public ChannelType getPageType() {
        return ChannelType.NEWS_SPECIAL;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Frees the shared player whenever the screen leaves the foreground.
        MediaPlayerManager.getInstance().release();
    }
}
