/*
 * Keeps a comment list in a recycler view with new comments appended at the bottom. initView
 * builds the list, the adapter and all listeners, and must run before the other methods, since
 * they all use commentList and adapter. loadComments adds a reversed batch, while addComment and
 * handleSocketEvent append. addComment always scrolls to the last position, but socket comments
 * scroll only when the adapter reports the list at its edge. Taps on the back-to-bottom button and
 * user-started scrolls are recorded through RecordManager.
 */
package cn.pelnevik.www.covermedia.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.data.entity.Comment;
import cn.pelnevik.www.covermedia.data.entity.CommentList;
import cn.pelnevik.www.covermedia.data.entity.WebSocketEntity;
import cn.pelnevik.www.covermedia.record.RecordManager;
import cn.pelnevik.www.covermedia.ui.adapter.ChatAdapter;
import cn.pelnevik.www.covermedia.ui.adapter.OnRefreshStateListener;
import cn.pelnevik.www.covermedia.ui.widget2.SuperRecyclerView;

import java.util.Collections;
import java.util.HashMap;

public class ChatFragment extends DetailFragmentHolder<WebSocketEntity<CommentList>> {
    ChatAdapter adapter;
    CommentList commentList;
    @Bind(R.id.back_to_bottom)
    ImageView mBackToBottom;
    @Bind(R.id.listview)
    SuperRecyclerView mRecyclerView;
    /**
     * The flag is set when a drag starts and cleared on the next scroll callback, so one record is
     * made per drag rather than one per scrolled frame.
     */
    boolean userScrolling = false;

    /**
     * @return 添加fragment的layer
     */
    @Override
    protected int getLayoutId() {
        return R.layout.frag_chat;
    }

    @Override
    public void initView(View view) {
        commentList = new CommentList();
        adapter = new ChatAdapter(mRecyclerView);

        // The adapter's callback decides the button's visibility: VISIBLE on true, GONE on false.
        adapter.setLoadMoreListener(new OnRefreshStateListener() {
            @Override
            public void onRefreshStateChanged(boolean isShowBackToBottom) {
                if (isShowBackToBottom) {
                    mBackToBottom.setVisibility(View.VISIBLE);
                } else {
                    mBackToBottom.setVisibility(View.GONE);
                }
            }
        });
        mBackToBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scrollToBottom();
                HashMap<String, Object> map = new HashMap<>();
                map.put("type", 9);
                RecordManager.record(RecordManager.Where.NEWS_DETAIL, RecordManager.Action.CLICK_EVENT, map);
            }
        });

        // The adapter gets commentList.list, the same list that addComment appends to.
        adapter.setData(commentList.list);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING)
                    userScrolling = true;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (userScrolling) {
                    userScrolling = false;
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("type", 8);
                    // A dy above 0 gives direction 1 and a dy below 0 gives 0; with dy 0 the
                    // direction key is left out.
                    if (dy > 0) {
                        map.put("direction", 1);
                    } else if (dy < 0) {
                        map.put("direction", 0);
                    }
                    RecordManager.record(RecordManager.Where.NEWS_DETAIL, RecordManager.Action.SCROLL_NEW, map);
                }
            }
        });
    }

    public void addComment(Comment comment) {
        commentList.list.add(comment);
        adapter.notifyDataSetChanged();
        scrollToBottom();
    }

    public void loadComments(CommentList listData) {
        // The incoming batch is reversed in place, so the caller's list changes too: [c3, c2, c1]
        // is added as [c1, c2, c3]. No scroll follows.
        Collections.reverse(listData.list);
        commentList.addAll(listData.list);
        adapter.notifyDataSetChanged();
    }

    public void handleSocketEvent(WebSocketEntity<CommentList> event) {
        // Only NEW_COMMENT events are handled and all others are ignored; event and its data must
        // be non-null, since both are dereferenced.
        if ("NEW_COMMENT".equals(event.event_type)) {
            commentList.addAll(event.data.list);
            adapter.notifyDataSetChanged();
            // The list scrolls down only when adapter.isAtEdge reports true, so a reader scrolled
            // elsewhere is not moved.
            if (adapter.isAtEdge()) {
                scrollToBottom();
            }
        }
    }

    public void scrollToBottom() {
        // An empty or null list targets position 0; with 5 comments the target is 4, the last
        // index.
        int count = commentList == null ? 0 : commentList.size();
        int bottom = count == 0 ? 0 : count - 1;
        mRecyclerView.smoothScrollToPosition(bottom);
    }

}
