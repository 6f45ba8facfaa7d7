/*
 * Shows a list of bookable live items grouped under day headers, and lets the user book or unbook
 * each one. initViews creates the adapter and the overlay and wires pull-to-refresh to
 * requestLiveList. requestLiveList fetches getBookLiveList and passes the result through
 * addDateHeaders before handing it to the adapter. onBookClick sends the booking request and flips
 * the clicked row's flag on success. onEvent applies BookLiveEvent changes to matching rows.
 */
package cn.pelnevik.www.covermedia.ui.activity;

import cz.msebera.android.httpclient.Header;

import butterknife.Bind;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.data.entity.HttpResponseEntity;
import cn.pelnevik.www.covermedia.data.entity.NewsListEntity;
import cn.pelnevik.www.covermedia.data.entity.NewsListItemEntity;
import cn.pelnevik.www.covermedia.data.http.JsonResponseHandler;
import cn.pelnevik.www.covermedia.event.BookLiveEvent;
import cn.pelnevik.www.covermedia.record.RecordManager;
import cn.pelnevik.www.covermedia.ui.adapter.AdvanceLiveAdapter;
import cn.pelnevik.www.covermedia.ui.widget2.LoadingOverlay;
import cn.pelnevik.www.covermedia.ui.widget2.SuperRecyclerView;
import cn.pelnevik.www.covermedia.util.BookLiveHelper;
import cn.pelnevik.www.covermedia.util.DateUtil;
import cn.pelnevik.www.covermedia.util.ToastUtil;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class AdvanceLiveListActivity extends BaseActivity implements AdvanceLiveAdapter.BookClickListener {


    @Bind(R.id.list)
    SuperRecyclerView mSuperRecyclerView;

    /**
     * Shows a blocking progress while a booking request runs; its retry action reloads the list.
     */
    LoadingOverlay loadingView;
    AdvanceLiveAdapter adapter;

    /**
     * Puts a header row before each item whose day count is larger than any count seen so far, so
     * the input must be ordered by open date. For day counts 0, 0, 1, 3, headers go before the
     * first, third and fourth items.
     */
    private List<NewsListItemEntity> addDateHeaders(NewsListEntity newsListEntity) {
        List<NewsListItemEntity> data = new ArrayList<>();
        // Starting at -1 lets a day count of 0 or more open the first header; an item with a count
        // of -1 or lower never gets one.
        int last = -1;

        // Zeroes the hours, minutes and seconds of the current time, so day counts are measured
        // from the start of today.
        Date now = new Date();
        now.setHours(0);
        now.setMinutes(0);
        now.setSeconds(0);

        for (NewsListItemEntity item : newsListEntity.getList()) {
            try {
                int daysBetween = DateUtil.daysBetween(item.getOpen_date(), now);
                if (daysBetween > last) {
                    last = daysBetween;
                    // 插入一条date header
                    NewsListItemEntity header =
                            new NewsListItemEntity(-1000L);
                    header.setTitle(DateUtil.dayLabel(daysBetween, DateUtil.parseCompactTime(item.getOpen_date())));
                    // Header rows are marked by kind -10000 and id -1000. onBookClick and onEvent
                    // index this same list, so their positions count header rows too.
                    header.setKind(-10000);
                    data.add(header);
                }
                data.add(item);
            } catch (ParseException e) {
                e.printStackTrace();
            } catch (Exception e) {
            }
        }

        return data;
    }

    /**
     * beforeReload does nothing, so this only runs a fresh load.
     */
    private void reloadLiveList() {
        beforeReload();
        requestLiveList();
    }

    private void requestLiveList() {
        // The request sends no parameters, and the processed result goes to adapter.setItems.
        sendRequest(this, "getBookLiveList", null, new JsonResponseHandler<NewsListEntity>(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseBody, HttpResponseEntity<NewsListEntity> responseEntity) {
                super.onSuccess(statusCode, headers, responseBody, responseEntity);
                // unbind sets mSuperRecyclerView to null, so this check drops a reply that arrives
                // after the views are released.
                if (responseEntity != null && responseEntity.getObject() != null && mSuperRecyclerView != null) {
                    List<NewsListItemEntity> data = addDateHeaders(responseEntity.getObject());
                    adapter.setItems(data);
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                if (mSuperRecyclerView != null) {
                    mSuperRecyclerView.setRefreshing(true);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (mSuperRecyclerView != null) {
                    mSuperRecyclerView.setRefreshing(false);
                }
            }
        });
    }

    private void beforeReload() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_advance_live_list;
    }

    @Override
    protected void initViews() {
        loadingView = new LoadingOverlay(this) {
            @Override
            public void onRetry() {
                requestLiveList();
            }
        };

        adapter = new AdvanceLiveAdapter(mSuperRecyclerView, this);
        mSuperRecyclerView.setAdapter(adapter);
        mSuperRecyclerView.setOnSuperRecyclerInterface(new SuperRecyclerView.OnSuperRecyclerListener() {
            @Override
            public void onRefresh() {
                requestLiveList();
            }

            // Load-more does nothing because the whole list comes from a single request.
            @Override
            public void onLoadMore() {
            }
        });

        reloadLiveList();
    }

    @Override
    public void onBookClick(long newsId, final boolean booked, final int position) {
        BookLiveHelper.requestBookLive(this, newsId, booked, new JsonResponseHandler<NewsListEntity>(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseBody, HttpResponseEntity<NewsListEntity> responseEntity) {
                super.onSuccess(statusCode, headers, responseBody, responseEntity);
                // booked is the state before the click. On status 0 a row that was not booked
                // shows book_success and one that was shows unbook_success, and the row then
                // stores the flipped value.
                if (responseEntity != null && responseEntity.getStatus() == 0) {
                    if (!booked) {
                        ToastUtil.showToast(AdvanceLiveListActivity.this, R.string.book_success);
                    } else {
                        ToastUtil.showToast(AdvanceLiveListActivity.this, R.string.unbook_success);
                    }
                    NewsListItemEntity entity = (NewsListItemEntity) adapter.getItems().get(position);
                    entity.setIs_booked(!booked);
                    adapter.refreshItem(position);
                } else {
                    // On a non-zero status the server message is shown, but only while loadingView
                    // exists.
                    if (loadingView != null && responseEntity != null)
                        ToastUtil.showToast(AdvanceLiveListActivity.this, responseEntity.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseBody, HttpResponseEntity<NewsListEntity> responseEntity) {
                super.onFailure(statusCode, headers, throwable, responseBody, responseEntity);
                ToastUtil.showToast(AdvanceLiveListActivity.this, R.string.book_failed);
            }

            @Override
            public void onStart() {
                super.onStart();
                if (loadingView != null) {
                    loadingView.showBlankProgress();
                }
                // track
                HashMap<String, Object> data = new HashMap<>();
                // The tracking record is sent when the request starts, with preOn set to the state
                // the user asked for.
                data.put("type", 7);
                data.put("preFrom", 0);
                data.put("preOn", !booked);
                RecordManager.record(RecordManager.Where.NEWS_DETAIL, RecordManager.Action.CLICK_EVENT, data);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (loadingView != null) {
                    loadingView.hideBlankProgress();
                }
            }
        });
    }

    public void onEvent(BookLiveEvent event) {
        NewsListItemEntity eventData = event.getData();
        // Scans every row, headers included, with no break, so each row that shares the event's
        // news id gets the new booked state.
        for (int i = 0; i < adapter.getItemCount(); ++i) {
            NewsListItemEntity itemData = (NewsListItemEntity) adapter.getItems().get(i);
            if (itemData.getNews_id() == eventData.getNews_id()) {
                itemData.setIs_booked(eventData.is_booked());
                adapter.refreshItem(i);
            }
        }
    }
}
