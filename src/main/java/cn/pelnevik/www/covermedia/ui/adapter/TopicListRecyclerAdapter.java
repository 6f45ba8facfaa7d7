/*
 * Lists topic rows in a refreshable list, where each NewsListItemEntity's flag also serves as its
 * view type. setData splices any subscribed-topic list given through setHeaderData in place of the
 * 20002 placeholder, and only rows with flags 5 and 15 are filled by the holder. Tapping a row
 * opens the topic page unless its flag is blocked, marks the topic's first news as read and
 * records the row as opened. subscribeMode decides whether rows show a subscribe button with the
 * topic description or the title of the topic's first news.
 */
package cn.pelnevik.www.covermedia.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.listener.RefreshListener;
import cn.pelnevik.www.covermedia.listener.SubscribeListener;
import cn.pelnevik.www.covermedia.data.entity.NewsListItemEntity;
import cn.pelnevik.www.covermedia.record.RecordManager;
import cn.pelnevik.www.covermedia.ui.activity.NewsSubjectActivity;
import cn.pelnevik.www.covermedia.ui.holder.BaseViewHolder;
import cn.pelnevik.www.covermedia.ui.widget2.SuperRecyclerView;
import cn.pelnevik.www.covermedia.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class TopicListRecyclerAdapter extends BaseSuperRecyclerViewAdapter<NewsListItemEntity> {

    private boolean subscribeMode = true;
    private SubscribeListener listener;
    /**
     * True when position is one past the last element or the element there is null. With 3 items,
     * isLastPosition(3) is true, so the row at index 2 hides its divider.
     */
    private boolean isLastPosition(int position) {
        return position == getItems().size() || getItems().get(position) == null;
    }
    public TopicListRecyclerAdapter(SuperRecyclerView recyclerView, SubscribeListener subscribeListener) {
        super(recyclerView);
        listener = subscribeListener;
    }

    private List<NewsListItemEntity> headerData;

    public TopicListRecyclerAdapter(SuperRecyclerView recyclerView, RefreshListener refreshListener, SubscribeListener subscribeListener) {
        this(recyclerView, subscribeListener);
    }

    /**
     * Both methods toggle the refresh indicator of the list held by the base adapter, so that list
     * must still be reachable when they are called.
     */
    public void showLoading() {
        getRecyclerViewRef().get().setRefreshing(true);
    }

    public void hideLoading() {
        getRecyclerViewRef().get().setRefreshing(false);
    }

    /** The subscribed topics take the place of the 20002 row in the next setData. */
    public void setHeaderData(List<NewsListItemEntity> headerData) {
        this.headerData = headerData;
    }

    @Override
    public void setData(List<NewsListItemEntity> list) {
        // Builds a new list, leaving the caller's list unchanged; list must not be null. For
        // [A(5), B(20002), C(15)] with header data [H1, H2], the result is [A, H1, H2, C]. With no
        // header data, B stays in place as is.
        List<NewsListItemEntity> rows = new ArrayList<>();
        for (NewsListItemEntity e : list) {
            if (e.getFlag() == 20002 && headerData != null) {
                rows.addAll(headerData);
            } else {
                rows.add(e);
            }
        }
        super.setData(rows);
    }



    @Override
    public void onItemClick(View view, int position) {
        super.onItemClick(view, position);
        // Any exception thrown from here on is caught and ignored, so a failing tap simply does
        // nothing.
        try {
            NewsListItemEntity entity = getItems().get(position);
            if(entity.getFlag() == 10001 ||entity.getFlag() == 10003 ||entity.getFlag() == 20001 ||entity.getFlag() == 20003 ||entity.getFlag() == 20004||entity.getFlag() == 10004){//this item can not be tapped
                return;
            }
            int from=-1;
            if(entity.getFlag() == 10004)
                from = RecordManager.NewsDetailRoute.TOPIC_ALL_IN_CENTER.ordinal();
            if(entity.getFlag() == 20004)
                from = RecordManager.NewsDetailRoute.COVER_RECOMMEND_IN_CENTER.ordinal();
            // Marking the topic's first news as read makes bindData hide the red point the next
            // time this row is bound.
            if(!ListUtils.isListEmpty(entity.getList()))
                entity.getList().get(0).setSingle_read(true);

            // The entity and the route ordinal travel as extras under bundle_news_item and
            // bundle_from; from stays -1 when no route applies.
            Intent intent=new Intent(getContext(), NewsSubjectActivity.class);
            intent.putExtra("bundle_news_item", entity);
            intent.putExtra("bundle_from", from);
            getContext().startActivity(intent);
            markItemOpened(position);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onBindItemViewHolder(BaseViewHolder holder, int position) {
        NewsListItemEntity entity = getItems().get(position);
        // Only flags 5 and 15 are filled. Because view types follow the flag, holders created for
        // any other flag are never given data.
        switch (entity.getFlag()){
            case 5:
            case 15:
                ((TopicListHolder)holder).bindData(getContext(), entity,isLastPosition(position + 1));
                break;
        }
    }

    /**
     * Takes effect only on rows bound after the call; rows already on screen keep their look until
     * they are rebound.
     */
    public void setSubscribeMode(boolean isSubscribeMode){
        subscribeMode = isSubscribeMode;
    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same item_topic_list layout and a holder with compact set to
        // false.
        return new TopicListHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_topic_list,parent,false),false);
    }

    @Override
    public int getItemViewType(int position) {
        // The flag doubles as the view type, so the RecyclerView reuses holders only among rows
        // that share a flag.
        return getItems().get(position).getFlag();
    }

    /**
     * A non-static inner class, so bindData can read the adapter's subscribeMode and listener.
     */
    protected class TopicListHolder extends BaseViewHolder {

        @Bind(R.id.topic_icon)    ImageView bodyImage;
        @Bind(R.id.tv_title)
        TextView nameTextView;
        @Bind(R.id.tv_sub) TextView isSubscribedTextView;
        @Bind(R.id.tv_desc)    TextView desc;
        @Bind(R.id.red_point) View mRedPoint;
        @Bind(R.id.deliver) View mDeliver;
        boolean compact = false;
        public TopicListHolder(View itemView,boolean compact) {
            super(itemView);
            this.compact = compact;
        }

        /**
         * isLast hides the divider under the final row.
         */
        protected void bindData(Context context,final NewsListItemEntity entity,boolean isLast){
            if(isLast)
                mDeliver.setVisibility(View.GONE);
            else
                mDeliver.setVisibility(View.VISIBLE);
            // The head image is used when present, otherwise the big image. Both requests use the
            // same placeholder for loading, failure and empty URL, with radius 16.
            if(TextUtils.isEmpty(entity.getHead_img())){
                melneren.com.melneren.image.ImageLoader.load(entity.getBig_img()).setLoadingImage(R.mipmap.icon_msg_default).setRadius(16).setDisplayType(4).setFailImage(R.mipmap.icon_msg_default).setEmptyImage(R.mipmap.icon_msg_default).display(bodyImage);

            }else {
                melneren.com.melneren.image.ImageLoader.load(entity.getHead_img()).setLoadingImage(R.mipmap.icon_msg_default).setRadius(16).setDisplayType(4).setFailImage(R.mipmap.icon_msg_default).setEmptyImage(R.mipmap.icon_msg_default).display(bodyImage);
            }

            if(subscribeMode){
                isSubscribedTextView.setVisibility(View.VISIBLE);
                if(entity.isSubscribed())
                    isSubscribedTextView.setBackgroundResource(R.mipmap.ic_cover_subscrible);
                else
                    isSubscribedTextView.setBackgroundResource(R.mipmap.ic_cover_unsubscrible);
                desc.setText(entity.getSubject_desc());
            }else {
                isSubscribedTextView.setVisibility(View.GONE);
                // Outside subscribe mode the description shows the topic's first news title. It is
                // cleared when the topic has no news, so a recycled row shows no stale text.
                if(!ListUtils.isListEmpty(entity.getList())){
                    desc.setText(entity.getList().get(0).getNews_title());
                }else {
                    desc.setText("");
                }
            }

            // The red point shows only while the topic's first news is unread; a topic with no
            // news never shows it.
            if(!ListUtils.isListEmpty(entity.getList())){
                if(entity.getList().get(0).isSingle_read())
                    mRedPoint.setVisibility(View.GONE);
                else
                    mRedPoint.setVisibility(View.VISIBLE);
            }else {
                mRedPoint.setVisibility(View.GONE);
            }

            // A fresh listener on each bind hands this row's entity to the subscribe listener;
            // with no listener set, the tap does nothing.
            isSubscribedTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener!=null){
                        listener.onSubscribe(entity);
                    }
                }
            });
            nameTextView.setText(entity.getSubject_name());
        }
    }
}
