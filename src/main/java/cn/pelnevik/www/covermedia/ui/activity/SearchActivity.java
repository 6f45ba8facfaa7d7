/*
 * Search screen: it shows hot search terms as tappable tags and runs keyword searches. The
 * keyboard search or send action, the Enter key, the search button and each tag all lead to
 * doSearch. doSearch rejects blank input, hides the keyboard, clears suggestions, requests the
 * first page of results and records the search. A non-empty result opens SearchResultActivity with
 * the data and the stored keyword field, and then this screen finishes.
 */
package cn.pelnevik.www.covermedia.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.data.entity.SearchResultEntity;
import cn.pelnevik.www.covermedia.http.RequestTransaction;
import cn.pelnevik.www.covermedia.record.RecordManager;
import cn.pelnevik.www.covermedia.ui.view.FlowLayout;
import cn.pelnevik.www.covermedia.ui.widget.SuggestionAdapter;
import cn.pelnevik.www.covermedia.util.ListUtils;
import cn.pelnevik.www.covermedia.util.ThemeAttrs;
import cn.pelnevik.www.covermedia.util.NightModeUtil;
import cn.pelnevik.www.covermedia.util.ToastUtil;

import java.util.HashMap;
import java.util.List;

public class SearchActivity extends BaseActivity {
    @Bind(R.id.rl_searchbar)
    RelativeLayout searchBar;

    @Bind(R.id.et_keywords)
    EditText et_keywords;
    @Bind(R.id.fl_tag_container)
    FlowLayout fl_tag_container;
    @Bind(R.id.tv_tips)
    TextView tv_tips;

    /**
     * Created in initViews; doSearch clears it, so it must exist before any search runs.
     */
    SuggestionAdapter suggestionAdapter;

    /**
     * Set by doSearch before the request so startResultActivity can pass the searched word on.
     */
    private String keyword;

    @OnClick(R.id.btn_cancel)
    public void cancel() {
        finish();
    }

    @OnClick(R.id.btn_clear)
    public void clear() {
        // Only the text is emptied; tags, tips and suggestions stay as they are.
        et_keywords.setText("");
    }

    @Override
    public RecordManager.Where getWhere() {
        return RecordManager.Where.SEARCH;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initViews() {
        super.initViews();
        suggestionAdapter = new SearchSuggestionAdapter(this, this);
        loadHotSearch(SearchActivity.this);
        et_keywords.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Fires on the IME search or send action, or on a hardware Enter key-down; Enter
                // key-up is ignored, so one press does not search twice. Both branches return
                // false.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                                && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    doSearch(et_keywords.getText().toString());
                    return false;
                }
                return false;
            }
        });
        // In day mode the search bar keeps the background set by the layout.
        if (NightModeUtil.isNightMode(this)) {
            searchBar.setBackgroundResource(R.drawable.bg_search_bar_night);
        }
    }

    /**
     * 加载热门搜索词
     */
    public void loadHotSearch(final Context context) {
        // No parameters are sent; the response is a list of terms.
        getDataManager().postRequest(this, "getHotSearch", null, new RequestTransaction.RequestListener<List<String>>(SearchActivity.this) {

            @Override
            public void onResponse(List<String> response) {
                // A null response hides the tips. Otherwise each term gets one inflated tag, so
                // two terms add two tags, and an empty list changes nothing.
                if (null != response) {
                    for (final String keyword : response) {
                        tv_tips.setVisibility(View.VISIBLE);
                        LayoutInflater mInflater = null;
                        mInflater = LayoutInflater.from(context);
                        TextView item_tag = null;
                        //attachToRoot传false, 保留item自身的layoutParams
                        item_tag = (TextView) mInflater.inflate(R.layout.flow_layout_item_tag, fl_tag_container, false);
                        item_tag.setText(keyword);
                        item_tag.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Uses the loop's own keyword, so each tag searches its own term
                                // rather than the field.
                                doSearch(keyword);
                            }
                        });

                        fl_tag_container.addView(item_tag);
                    }
                } else {
                    tv_tips.setVisibility(View.GONE);
                }

            }
        });
    }


    private void doSearch(final String keyword) {
        // Blank input shows a toast only: no request is sent and nothing is recorded.
        if (ListUtils.isBlank(keyword)) {
            ToastUtil.showToast(this, R.string.search_no_content);
        } else {
            this.keyword = keyword;
            // 得到InputMethodManager的实例
            InputMethodManager imm = (InputMethodManager) et_keywords.getContext().getSystemService(
                    INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            suggestionAdapter.clear();

            HashMap<String, String> params = new HashMap<>();
            params.put("keyword", keyword);
            // Always the first page, with 10 results.
            params.put("page_size", "10");
            params.put("page", "1");
            getDataManager().postRequest(SearchActivity.this, "search", params, new RequestTransaction.RequestListener<SearchResultEntity>(SearchActivity.this) {
                @Override
                public void onResponse(SearchResultEntity response) {
                    // A null or empty list shows the same toast as blank input, and the screen
                    // stays open.
                    if (response.getList() != null && response.getList().size() != 0) {
                        startResultActivity(response);
                    } else {
                        ToastUtil.showToast(SearchActivity.this, R.string.search_no_content);
                    }
                }
            });


            // The search is recorded when the request is sent, whatever the response turns out to
            // be.
            HashMap<String, Object> recordParams = new HashMap<String, Object>();
            recordParams.put("keyword", keyword);
            RecordManager.record(getWhere(), RecordManager.Action.SEARCH, recordParams);
        }
    }

    private void startResultActivity(SearchResultEntity data) {
        Intent intent = new Intent(SearchActivity.this, SearchResultActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("keyword", keyword);
        startActivity(intent);

        // Because this screen finishes, pressing back from the results does not return here.
        finish();
    }

    @OnClick(R.id.btn_search)
    public void search() {
        // Same path as the keyboard action, using the field's current text.
        doSearch(et_keywords.getText().toString());

    }


}
