/*
 * Shows the results of a keyword search that arrive in the launching Intent, and lets the user run
 * new searches, page further and open entries. readArguments pulls the result entity and keyword
 * from the extras, and initViews builds the adapter from them. initViews also inserts a head entry
 * and hooks pull-to-refresh and scroll-to-end into the PageLoader. A new search resets the page
 * loader and sends a "search" request whose callback receives the keyword. Channel change events
 * patch the stored channel list and refresh the adapter.
 */
package cn.pelnevik.www.covermedia.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.data.entity.ChannelEntity;
import cn.pelnevik.www.covermedia.data.entity.NewsListItemEntity;
import cn.pelnevik.www.covermedia.data.entity.SearchResultEntity;
import cn.pelnevik.www.covermedia.event.ChannelModifyEvent;
import cn.pelnevik.www.covermedia.record.RecordManager;
import cn.pelnevik.www.covermedia.record.RecordManager.Where;
import cn.pelnevik.www.covermedia.ui.adapter.SearchResultAdapter;
import cn.pelnevik.www.covermedia.ui.action.NewsActions;
import cn.pelnevik.www.covermedia.ui.widget.PageLoader;
import cn.pelnevik.www.covermedia.ui.widget.RecyclerScrollBinder;
import cn.pelnevik.www.covermedia.ui.widget2.SuperRecyclerView;
import cn.pelnevik.www.covermedia.util.ListUtils;
import cn.pelnevik.www.covermedia.util.ThemeAttrs;
import cn.pelnevik.www.covermedia.util.NightModeUtil;
import cn.pelnevik.www.covermedia.util.ToastUtil;

import java.util.HashMap;

public class SearchResultActivity extends BaseActivity {

    @Bind(R.id.news_list)
    SuperRecyclerView news_list;

    PageLoader pageLoader;

    @Bind(R.id.et_keywords)
    EditText et_keywords;
    @Bind(R.id.searchBar)
    RelativeLayout searchBar;
    @Bind(R.id.blank)
    ImageView blank;
    @Bind(R.id.blankView)
    RelativeLayout blankView;
    @Bind(R.id.noResText)
    TextView noResText;
    String keyword;
    SearchResultAdapter adapter;
    /**
     * Page number sent with search and history requests; search() sets it back to 1 before each
     * new query.
     */
    int page = 1;
    SearchResultEntity searchResult;
    private final int TYPE_SEARCH = 0;
    private final int TYPE_HISTORY = 1;

    @Override
    public Where getWhere() {
        return Where.SEARCH_RESULT;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_result;
    }

    @Override
    protected void initViews() {
        pageLoader = new SearchPageLoader(this, this);
        // searchResult is used without a null check here and below, so the activity needs the
        // "data" extra.
        showBlankView(searchResult.isEmpty(),keyword);
        adapter = new SearchResultAdapter(news_list, 10, searchResult.getChannels(), this, keyword);
        news_list.setAdapter(adapter);
        // When the adapter already reports items, an empty entity is inserted at index 0 of the
        // result list, so 10 news become 11 entries and every news position shifts by one.
        if (!ListUtils.isListEmpty(adapter.getItems())) {
            // placeholder entry at the head of the list
            NewsListItemEntity entity = new NewsListItemEntity();
            searchResult.getList().add(0, entity);
        }
        adapter.setItems(searchResult.getList());
        news_list.setOnSuperRecyclerInterface(new SuperRecyclerView.OnSuperRecyclerInterface() {
            @Override
            public void onRefresh() {
                pageLoader.refresh();
            }
        });

        RecyclerScrollBinder.of(news_list.getRecyclerView()).setListener(new RecyclerScrollBinder.Listener() {

            // Last scroll state, remembered so onScrolled can tell a drag or fling from an idle
            // layout pass.
            int new_state;

            @Override
            public void onScrollStateChanged(int newState) {
                new_state = newState;
            }

            @Override
            public void onScrolled(int dx, int dy) {
                int lastVisibleItem = RecyclerScrollBinder.findLastVisibleItemPosition(news_list.getRecyclerView());
                int totalItemCount = news_list.getRecyclerView().getLayoutManager().getItemCount();
                // Loads the next page only while moving down with the last item visible: with 20
                // items, positions 19 and up qualify.
                if (lastVisibleItem >= totalItemCount - 1 && dy > 0) {
                    if (new_state != RecyclerScrollBinder.SCROLL_STATE_IDLE) {
                        pageLoader.loadNextPage();
                    }
                }
            }
        });
        et_keywords.setText(keyword);
        et_keywords.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only an ENTER key-down event starts a search, and callbacks with a null event
                // are ignored. Returning false leaves the event unconsumed.
                if (event != null && (KeyEvent.KEYCODE_ENTER == event.getKeyCode()) && (KeyEvent.ACTION_DOWN == event.getAction())) {
                    search();
                }

                return false;
            }
        });
        // Only the night background is set here; in day mode the searchBar keeps the background
        // from the layout.
        if (NightModeUtil.isNightMode(this)) {
            searchBar.setBackgroundResource(R.drawable.search_bg_night);
        }
    }

    @Override
    protected void readArguments() {
        Intent intent = getIntent();
        if (intent.hasExtra("data")) {
            searchResult = (SearchResultEntity) intent.getSerializableExtra("data");
        }
        if (intent.hasExtra("keyword")) {
            keyword = intent.getStringExtra("keyword");
        }
    }

    void showBlankView(boolean isEmpty,String keyword) {
        if (isEmpty) {
            blankView.setVisibility(View.VISIBLE);
            news_list.setVisibility(View.GONE);
            // The search_not_item string is formatted with the keyword as its argument.
            String str=String.format(getString(R.string.search_not_item),keyword);
            noResText.setText(str);

        } else {
            blankView.setVisibility(View.GONE);
            news_list.setVisibility(View.VISIBLE);
        }
    }

    private void openNews(NewsListItemEntity entity) {
        NewsActions.open(this, entity);
    }

    private void performSearch(String keyword) {
        // A blank keyword shows a toast and stops the refresh indicator, which pull-to-refresh may
        // have started.
        if (ListUtils.isBlank(keyword)) {

            ToastUtil.showToast(this, R.string.please_input_keywords);
            news_list.setRefreshing(false);
        } else {
            adapter.setKeyword(keyword);
            InputMethodManager imm = (InputMethodManager) et_keywords.getContext().getSystemService(
                          Context.INPUT_METHOD_SERVICE);  //输入法管理器
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);  //隐藏键盘
            // The page loader is reset before the new request goes out, so paging follows the new
            // query.
            pageLoader.reset();

            HashMap<String, String> params = new HashMap<>();
            params.put("keyword", keyword);
            params.put("page_size", "10");
            // Values are sent as strings here, while loadHistory passes page and page_size as
            // Integer objects.
            params.put("page", page + "");
            sendRequest(this, "search", params, new SearchCallback(this, this, keyword));
            HashMap<String, String> extras = new HashMap<>();
            extras.put("keyword", keyword);
            // The search is recorded under this screen's Where value, with the keyword as its only
            // extra.
            RecordManager.record(getWhere(), RecordManager.Action.SEARCH, extras);
        }
    }

    final void loadHistory() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("page_size", 10);
        sendRequest(this, "getHistoryList", params, new HistoryCallback(this, this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick(R.id.cc_cancel)
    public void cancel() {
        finish();
    }

    @OnClick(R.id.cc_search)
    public void search() {
        page = 1;
        // The keyword is read from the edit text, not the Intent, so edits made on this screen
        // drive the new query.
        keyword = et_keywords.getText().toString();
        performSearch(keyword);
    }

    @OnClick(R.id.cc_clear)
    public void clear() {
        // Only empties the field; the current results stay on screen until a new search.
        et_keywords.setText("");
    }

    public void onEventMainThread(ChannelModifyEvent event) {
        ChannelEntity entity = (ChannelEntity) event.getData();
        // Replaces the first channel whose id matches the event's channel, at the same index, so
        // list order is kept. If none matches, the list is unchanged but the adapter is still
        // refreshed below.
        for (int i = 0; i < searchResult.getChannels().size(); i++) {
            if (entity.getChannel_id() == ((ChannelEntity) searchResult.getChannels().get(i)).getChannel_id()) {
                searchResult.getChannels().remove(i);
                searchResult.getChannels().add(i, entity);
                break;
            }
        }
        adapter.setChannels(searchResult.getChannels());
        adapter.setItems(searchResult.getList());
        adapter.notifyDataSetChanged();
    }

}
