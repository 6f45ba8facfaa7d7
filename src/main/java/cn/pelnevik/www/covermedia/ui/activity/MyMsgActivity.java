/*
 * Shows the user's messages in a list that can be refreshed and extended, ten per page.
 * loadMessages posts the "getMyMessage" request for the page in pageNum. Its handler replaces or
 * extends the adapter's items and moves pageNum forward. It also hides the loading overlay and the
 * refresh spinner when the request ends, whether it succeeded or failed. Refresh resets pageNum to
 * 1, and load-more reuses whatever page comes next.
 */
package cn.pelnevik.www.covermedia.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cz.msebera.android.httpclient.Header;

import butterknife.Bind;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.data.entity.HttpResponseEntity;
import cn.pelnevik.www.covermedia.data.entity.MsgListEntity;
import cn.pelnevik.www.covermedia.data.http.JsonResponseHandler;
import cn.pelnevik.www.covermedia.ui.adapter.MyMsgAdapter;
import cn.pelnevik.www.covermedia.ui.widget2.LoadingOverlay;
import cn.pelnevik.www.covermedia.ui.widget2.RecyclerItemClickSupport;
import cn.pelnevik.www.covermedia.ui.widget2.SuperRecyclerView;
import cn.pelnevik.www.covermedia.util.ListUtils;

import java.util.HashMap;
import java.util.List;

public class MyMsgActivity extends BaseActivity {
    /**
     * Full-screen loading overlay, created in initViews and hidden by each request's onFinish.
     */
    LoadingOverlay statusView;

    @Bind(R.id.msg_list)
    SuperRecyclerView msg_list;

    private MyMsgAdapter myMsgAdapter;
    /**
     * Next page to request, starting at 1. It moves on only after a page comes back with at least
     * one message.
     */
    private int pageNum = 1;

    private void loadMessages() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", pageNum);
        // Page size is fixed at 10 messages.
        params.put("page_size", 10);
        getDataManager().postRequest(this, "getMyMessage", params, new JsonResponseHandler<MsgListEntity>(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, HttpResponseEntity<MsgListEntity> response) {
                // A missing response or an empty object leaves the list and pageNum as they are.
                if (response == null) {
                    return;
                }
                MsgListEntity entity = response.getObject();
                if (entity == null) {
                    return;
                }
                List<MsgListEntity.MyMsgEntity> msgList = entity.list;
                // An empty page leaves pageNum unchanged, so the next load-more asks for the same
                // page again.
                if (!ListUtils.isListEmpty(msgList)) {
                    // Page 1 replaces the whole list, which is how a refresh discards old rows.
                    // Example: the first load puts page 1 in place and sets pageNum to 2. A
                    // load-more then appends page 2 and sets it to 3, and a refresh resets it to 1
                    // and replaces the list.
                    if (pageNum == 1) {
                        myMsgAdapter.setItems(msgList);
                    } else {
                        myMsgAdapter.addItems(msgList);
                        myMsgAdapter.loadMoreComplete();
                    }
                    pageNum++;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse, HttpResponseEntity<MsgListEntity> response) {

            }

            @Override
            public void onFinish() {
                // Runs after success or failure, so the overlay and the refresh spinner never stay
                // on screen.
                super.onFinish();
                statusView.hideBlankProgress();
                msg_list.setRefreshing(false);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_msg;
    }

    @Override
    protected void initViews() {
        super.initViews();
        statusView = new LoadingOverlay(this) {
            @Override
            public void onRetry() {

            }
        };
        myMsgAdapter = new MyMsgAdapter(msg_list);
        msg_list.setAdapter(myMsgAdapter);
        msg_list.setOnSuperRecyclerInterface(new SuperRecyclerView.OnSuperRecyclerListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes the response replace the list rather than add to it.
                pageNum = 1;
                loadMessages();
            }

            @Override
            public void onLoadMore() {
                // Requests the page in pageNum as it stands, which is the one after the last
                // non-empty page.
                loadMessages();
            }
        });
        RecyclerItemClickSupport.getOrCreate(msg_list.getRecyclerView())
                .setOnItemClickListener(new RecyclerItemClickSupport.ItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerView parent, int position, View v) {
                        MsgListEntity.MyMsgEntity item = (MsgListEntity.MyMsgEntity) msg_list.getAdapter().getItems().get(position);
                    }
                });
        // Shown before the first request; the handler hides it again in its onFinish callback.
        statusView.showBlankProgress();
        loadMessages();
    }
}
