/*
 * Runs a keyword search screen. performSearch posts a "search" request with the shared keyword,
 * page and searchType, and buildResultList flattens the response into one adapter list: sub_list
 * entries, capped at three plus a "more" item when list entries also exist, then the list entries,
 * with a header item before each group only when both are present. Hot keywords fetched by
 * initViews decide how an empty result looks: without them the list shows its own empty message,
 * with them the hot-keyword panel replaces the list. TopicEvent posts update a matching item's
 * subscribed flag and persist it off the main thread.
 */
package cn.pelnevik.www.covermedia.ui.activity;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cz.msebera.android.httpclient.Header;

import butterknife.Bind;
import butterknife.OnClick;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.core.BackgroundExecutor;
import cn.pelnevik.www.covermedia.data.entity.HttpResponseEntity;
import cn.pelnevik.www.covermedia.data.entity.KeyListEntity;
import cn.pelnevik.www.covermedia.data.entity.NewsListItemEntity;
import cn.pelnevik.www.covermedia.data.entity.SearchResultEntity;
import cn.pelnevik.www.covermedia.data.http.JsonResponseHandler;
import cn.pelnevik.www.covermedia.event.TopicEvent;
import cn.pelnevik.www.covermedia.record.RecordManager;
import cn.pelnevik.www.covermedia.ui.adapter.NewSearchResultAdapter;
import cn.pelnevik.www.covermedia.ui.view.FlowLayout;
import cn.pelnevik.www.covermedia.ui.widget2.LoadingOverlay;
import cn.pelnevik.www.covermedia.ui.widget2.SuperRecyclerView;
import cn.pelnevik.www.covermedia.util.DbManager;
import cn.pelnevik.www.covermedia.util.DensityUtil;
import cn.pelnevik.www.covermedia.util.ListUtils;
import cn.pelnevik.www.covermedia.util.PreferenceUtil;
import cn.pelnevik.www.covermedia.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewSearchActivity extends BaseActivity implements NewSearchResultAdapter.MoreListener {

    private LoadingOverlay pageStateHelper;
    @Bind(R.id.news_list)
    SuperRecyclerView news_list;
    @Bind(R.id.et_keywords)
    EditText et_keywords;
    private NewSearchResultAdapter adapter;
    /**
     * Sent as the "page" parameter; search, a hot-keyword tap and a refresh each reset it to 1
     * before searching.
     */
    private int page = 1;
    /**
     * Last searched text, set from the edit field or a tapped hot keyword and reused by onRefresh.
     */
    private String keyword;
    /**
     * Last response given to buildResultList, kept so onMoreClick can rebuild the full sub_list
     * later.
     */
    private SearchResultEntity searchResult;
    /**
     * From the "type" intent extra, default 0; sent as search_type and recorded as "from".
     */
    private int searchType = 0;

    /**
     * Example: a sub_list of 5 with a non-empty list gives header(-2), sub items 0 to 2, a more
     * item(-3), header(-1), then every list entry; a sub_list of 2 gives header, both sub items,
     * header, then the list. With sub_list alone every sub item is returned with no headers or
     * more item. Sub items are changed in place by setKind.
     */
    private List<NewsListItemEntity> buildResultList(SearchResultEntity searchResult, boolean has_list, boolean has_sub_list) {
        this.searchResult = searchResult;
        List<NewsListItemEntity> _data = new ArrayList<NewsListItemEntity>();
        // Neither group present yields an empty list, which the caller treats as no result.
        if (!has_list && !has_sub_list) {
            return _data;
        }

        if (has_sub_list && has_list) {
            // add 专题标签
            NewsListItemEntity subHeader = new NewsListItemEntity(-2);
            subHeader.setKind(106);
            subHeader.setFlag(30001);
            _data.add(subHeader);
        }

        if (has_sub_list) {
            // The cap applies only alongside list entries; with sub_list alone, as in onMoreClick,
            // all entries are shown.
            if (this.searchResult.getSub_list().size() > 3 && has_list) {
                for (int i = 0; i < 3; i++) {
                    NewsListItemEntity subItem = this.searchResult.getSub_list().get(i);
                    subItem.setKind(105);
                    _data.add(subItem);
                }
                NewsListItemEntity more = new NewsListItemEntity(-3);
                more.setKind(111);
                more.setFlag(30005);
                _data.add(more);

            } else {
                for (int i = 0; i < this.searchResult.getSub_list().size(); i++) {
                    NewsListItemEntity subItem = this.searchResult.getSub_list().get(i);
                    subItem.setKind(105);
                    _data.add(subItem);
                }
            }
        }
        if (has_sub_list && has_list) {
            // add 文章标签
            NewsListItemEntity newsHeader = new NewsListItemEntity(-1);
            newsHeader.setKind(106);
            newsHeader.setFlag(30003);
            _data.add(newsHeader);
        }
        if (has_list) {
            _data.addAll(this.searchResult.getList());
        }
        return _data;
    }

    private void performSearch(final String key) {

        // A blank key shows a toast and ends any refresh spinner without sending a request.
        if (ListUtils.isBlank(key)) {
            ToastUtil.showToast(this, R.string.input_keywords);
            news_list.setRefreshing(false);
            return;
        }

        // Echoes the key into the field so a hot-keyword tap appears there, and passes it to the
        // adapter.
        et_keywords.setText(key);
        adapter.setKeyword(key);

        InputMethodManager imm = (InputMethodManager) et_keywords.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard using the window token of whichever view has focus.
        imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        Map<String, String> routes = new HashMap<>();
        routes.put("keyword", key);
        routes.put("page_size", "20");
        // Page size is fixed at 20; page and searchType are sent as decimal strings.
        routes.put("page", page + "");
        routes.put("search_type", searchType+"");

        getDataManager().postRequest(this, "search", routes, new JsonResponseHandler<SearchResultEntity>(this) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, HttpResponseEntity<SearchResultEntity> response) {
                // A success with no response object changes neither the list nor the empty state;
                // onFinish still stops the progress.
                if (response != null && response.getObject() != null) {
                    SearchResultEntity result = response.getObject();
                    if(result!=null){
                        List<NewsListItemEntity> data = buildResultList(result, !ListUtils.isListEmpty(result.getList()), !ListUtils.isListEmpty(result.getSub_list()));
                        adapter.setData(data);
                        updateEmptyState(ListUtils.isListEmpty(data),key);
                    }else {
                        updateEmptyState(true,key);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, HttpResponseEntity<SearchResultEntity> errorResponse) {
                updateEmptyState(true,key);
            }

            @Override
            public void onStart() {

                super.onStart();
                // The blank overlay is skipped while news_list reports it is loading.
                if (pageStateHelper != null && news_list != null && !news_list.isLoading()) {
                    pageStateHelper.showBlankProgress();
                }
            }

            @Override
            public void onFinish() {

                //获取完成关闭状态连接
                if (news_list != null) {
                    news_list.setRefreshing(false);
                }
                if (pageStateHelper != null) {
                    pageStateHelper.hideBlankProgress();
                }
            }
        });
        // Two records per non-blank search: SEARCH with the keyword, and SEARCH_NEW with type 2,
        // the keyword and searchType as "from".
        Map<String,Object> map =  new HashMap<>();
        map.put("keyword",key);
        RecordManager.record(getWhere(), RecordManager.Action.SEARCH,map);

        Map<String,Object> map1 = new HashMap<>();
        map1.put("type",2);
        map1.put("keyword",key);
        map1.put("from",searchType);
        RecordManager.record(getWhere(), RecordManager.Action.SEARCH_NEW,map1);
    }

    private void updateEmptyState(boolean isEmpty, String keyword) {
        if (news_list == null) {
            return;
        }
        // hotKeywords is null until loadHotKeywords succeeds, so earlier results use the list's
        // own empty message.
        if (ListUtils.isListEmpty(hotKeywords)) {
            if (isEmpty) {
                news_list.showEmptyMessage(getString(R.string.no_search_result_on_key, keyword));
            } else {
                news_list.hideEmptyMessage();
            }
        } else {
            if (isEmpty) {
                mTitleTextView.setText(R.string.get_others_keyword);
                mEmptyLayout.setVisibility(View.VISIBLE);
                mEmptyTextView.setText(getString(R.string.no_search_result_on_key, keyword));
                mEmptyMessageView.setVisibility(View.VISIBLE);
                // -1 equals MATCH_PARENT, letting the panel fill the space the hidden list leaves;
                // initViews starts it at WRAP_CONTENT.
                mEmptyLayout.getLayoutParams().height = -1;
                news_list.setVisibility(View.GONE);
            } else {
                mEmptyLayout.setVisibility(View.GONE);
                mEmptyMessageView.setVisibility(View.GONE);
                news_list.setVisibility(View.VISIBLE);
                // page grows only here, after a non-empty result while hot keywords are present;
                // the no-hot-keyword branch leaves it unchanged.
                page++;
            }
        }
    }


    @Bind(R.id.hot_keyword_list)
    FlowLayout mHotKeywordFlowLayout;
    @Bind(R.id.empty_view)
    ViewGroup mEmptyMessageView;
    @Bind(R.id.empty_layout)
    ViewGroup mEmptyLayout;
    @Bind(R.id.empty_textview)
    TextView mEmptyTextView;
    @Bind(R.id.title)
    TextView mTitleTextView;

    /**
     * Set from the getHotSearch response; null or empty means updateEmptyState uses no hot-keyword
     * panel.
     */
    List<String> hotKeywords;

    private void loadHotKeywords() {
        // No parameters are sent; each returned keyword becomes a tappable tag in
        // mHotKeywordFlowLayout.
        getDataManager().postRequest(this, "getHotSearch", null, new JsonResponseHandler<KeyListEntity>(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, HttpResponseEntity<KeyListEntity> response) {
                super.onSuccess(statusCode, headers, rawJsonResponse, response);
                if(response != null && response.getObject() != null){
                    hotKeywords = response.getObject().getList();
                    if(!ListUtils.isListEmpty(hotKeywords)){
                        LayoutInflater mInflater = LayoutInflater.from(NewSearchActivity.this);
                        for(final String s:hotKeywords){
                            // Inflated with no parent, so the LinearLayout params set below supply
                            // the 28dp right and 10dp bottom spacing.
                            final TextView keywordView = (TextView) mInflater.inflate(R.layout.item_search_tag, null);
                            ViewGroup.MarginLayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                            lp.rightMargin = (int) DensityUtil.dpToPx(28);
                            lp.bottomMargin = (int) DensityUtil.dpToPx(10);
                            keywordView.setLayoutParams(lp);
                            keywordView.setText(s);
                            // Background follows the preference_theme_is_night setting as read
                            // when the tags are built.
                            if (PreferenceUtil.getBoolean(NewSearchActivity.this, NewSearchActivity.this.getString(R.string.preference_theme_is_night), false)) {
                                keywordView.setBackgroundResource(R.drawable.hot_keyword_bg_night);
                            } else {
                                keywordView.setBackgroundResource(R.drawable.hot_keyword_bg_day);
                            }
                            keywordView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // A tapped tag starts a fresh search from page 1 with its own
                                    // text.
                                    keyword = keywordView.getText().toString();
                                    page = 1;
                                    performSearch(keyword);
                                }
                            });
                            mHotKeywordFlowLayout.addView(keywordView);
                        }
                        // The panel is shown as soon as any hot keyword arrives, whether or not a
                        // search has run.
                        mEmptyLayout.setVisibility(View.VISIBLE);
                    }else{
                        mEmptyLayout.setVisibility(View.GONE);
                    }
                }
            }
        });
    }


    @OnClick(R.id.tv_cancel)
    public void cancel() {
        // finish is called before recording; SEARCH_NEW with type 3 is still recorded as the
        // activity closes.
        finish();
        Map<String,Object> map = new HashMap<>();
        map.put("type",3);
        RecordManager.record(getWhere(), RecordManager.Action.SEARCH_NEW,map);
    }

    @OnClick(R.id.iv_clear)
    public void clear() {
        et_keywords.setText("");
    }

    @Override
    public RecordManager.Where getWhere() {
        return RecordManager.Where.SEARCH_RESULT;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_result;
    }

    @Override
    protected void readArguments() {
        super.readArguments();
        searchType = getIntent().getIntExtra("type",0);
    }

    @Override
    protected void initViews() {
        // Its onRetry is empty, so the overlay's retry does nothing on this screen.
        pageStateHelper = new LoadingOverlay(this) {
            @Override
            public void onRetry() {

            }
        };
        // keyword is passed as it stands here, before any search has run; performSearch later
        // updates the adapter's keyword.
        adapter = (NewSearchResultAdapter) new NewSearchResultAdapter(news_list,this,keyword).setShowInfo(false).setDetailRoute(RecordManager.NewsDetailRoute.SEARCH_LIST);
        news_list.setAdapter(adapter);
        adapter.setMoreListener(this);
        news_list.setOnSuperRecyclerInterface(new SuperRecyclerView.OnSuperRecyclerListener() {
            @Override
            public void onRefresh() {
                news_list.hideEmptyMessage();
                page = 1;
                performSearch(keyword);
            }

            @Override
            public void onLoadMore() {

            }
        });
        news_list.setOnSuperRecyclerItemClickInterface(new SuperRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes the adapter data, which also holds the header and more items
                // built by buildResultList.
                NewsListItemEntity entity = (NewsListItemEntity) news_list.getAdapter().getData().get(position);
                Map<String,Object> map = new HashMap<>();
                map.put("newsId",entity.getNews_id());
                RecordManager.record(getWhere(), RecordManager.Action.CLICK_NEWS,map);
            }
        });
        et_keywords.setText(keyword);
        et_keywords.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the IME search action is consumed; other actions return false and keep
                // their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();

                    handled = true;
                }
                return handled;
            }
        });
        loadHotKeywords();
        mEmptyLayout.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
    }

    public void onEventMainThread(final TopicEvent event) {
        // Nothing happens when the event carries no data or before the adapter exists.
        if (event.getData() == null || adapter == null) {
            return;
        }
        // Only the first item with the event's subject id is updated; the loop breaks after it.
        for (final NewsListItemEntity item : adapter.getData()) {
            if (item != null && item.getSubject_id() == event.getData().getSubject_id()) {

                // Event type 1002 marks the item subscribed; any other type marks it unsubscribed,
                // both in memory and through DbManager.
                if (event.getEvent_type() == 1002) {
                    item.setSubscribed(true);
                } else {
                    item.setSubscribed(false);
                }
                adapter.refreshData();
                // The database write runs on BackgroundExecutor, so the main thread only refreshes
                // the list.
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
                break;
            }
        }
    }

    @Override
    public void onMoreClick() {
        // Rebuilds from the stored response with list off and sub_list on, giving every sub_list
        // entry and dropping the headers, the more item and the list entries.
        adapter.setData(buildResultList(searchResult, false, true));
    }

    @OnClick(R.id.iv_search)
    public void search() {
        // Reads the field's current text, so editing and pressing search always starts again at
        // page 1.
        page = 1;
        keyword = et_keywords.getText().toString();
        performSearch(keyword);
    }
}
