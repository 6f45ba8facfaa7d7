/*
 * Extends the news list adapter for search results, where each entity's flag decides how its row
 * is bound and how a click on it is handled. Flags 30001 and 30003 show section headings, 30005 is
 * a row that calls a MoreListener, 15 is a topic row with a subscribe toggle, and any other flag
 * falls to the parent binding plus keyword highlighting. onCreateItemViewHolder handles view types
 * 105, 106 and 111 itself and passes all others to the parent. Clicks record analytics through
 * RecordManager, and the listener must be set with setMoreListener before a 30005 row is clicked.
 */
package cn.pelnevik.www.covermedia.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.data.entity.NewsListItemEntity;
import cn.pelnevik.www.covermedia.record.RecordManager;
import cn.pelnevik.www.covermedia.ui.action.ChannelSubscribeManager;
import cn.pelnevik.www.covermedia.ui.activity.BaseActivity;
import cn.pelnevik.www.covermedia.ui.decoration.SearchResultItemDecoration;
import cn.pelnevik.www.covermedia.ui.holder.BaseViewHolder;
import cn.pelnevik.www.covermedia.ui.widget2.SuperRecyclerView;
import cn.pelnevik.www.covermedia.util.DensityUtil;

import java.util.HashMap;

import melneren.com.melneren.image.ImageLoader;

public class NewSearchResultAdapter extends NewsListRecyclerAdapter {

    /**
     * Passed to bindHighlight for ordinary rows; setKeyword changes it only for rows bound
     * afterwards.
     */
    private String keyword;

    /**
     * Null until setMoreListener is called; a 30005 click before that throws inside onItemClick's
     * try, so nothing is recorded.
     */
    private MoreListener moreListener;

    public NewSearchResultAdapter(SuperRecyclerView view, BaseActivity activity, String keyword) {
        super(view, activity);
        this.keyword = keyword;
        // The search item decoration is installed only when a recycler view is given.
        if (null!=view){
            view.setItemDecoration(new SearchResultItemDecoration(getContext()));
        }
    }


    // True when there is no topic item at the given position (end of list, empty slot or another type).
    private boolean isNotTopicItem(int next) {
        // Comparing with size first keeps get(next) in range: with 3 items, binding position 2
        // asks about next=3, which equals size and counts as the end.
        if (next==getItems().size()){
            return true;
        }else{
            NewsListItemEntity entity = (NewsListItemEntity) getItems().get(next);
            if (null==entity){
                return true;
            }
            // 15 is the same flag onBindItemViewHolder sends to TopicItemHolder, so consecutive
            // topic rows see each other.
            return entity.getFlag()!= 15;
        }
    }

    /**
     * Implemented by the adapter's owner to react when the 30005 row is clicked.
     */
    public interface MoreListener{
        void onMoreClick();
    }

    @Override
    public void onItemClick(View view, int position) {
        // Any exception from lookup, a null entity, a null listener or recording is swallowed, so
        // a failed click does nothing further.
        try {
            NewsListItemEntity newsListItemEntity = (NewsListItemEntity) getItems().get(position);
            HashMap<String,Object> data;
            switch (newsListItemEntity.getFlag()){
                // Heading rows ignore clicks.
                case 30001:
                case 30003:
                    break;
                case 30005:{
                    moreListener.onMoreClick();
                    data = new HashMap<>();
                    // Type 6 marks the 30005 row click in the SEARCH_NEW record.
                    data.put("type",6);
                    RecordManager.record(RecordManager.Where.SEARCH_RESULT, RecordManager.Action.SEARCH_NEW,data);

                    break;
                }
                default:
                    // The parent's click handling runs before anything is recorded.
                    super.onItemClick(view,position);
                    // Topic rows produce two records, CLICK_COVER_IN_SEARCH with the subject id
                    // and SEARCH_NEW with resultType 0; every other row gets only SEARCH_NEW with
                    // resultType 1.
                    if (newsListItemEntity.getFlag()==15){
                        data = new HashMap<>();
                        data.put("id",newsListItemEntity.getSubject_id());
                        RecordManager.record(RecordManager.Where.SEARCH_RESULT, RecordManager.Action.CLICK_COVER_IN_SEARCH,data);
                    }
                    if (newsListItemEntity.getFlag()==15){
                        data = new HashMap<>();
                        data.put("type",5);
                        data.put("resultType",0);
                        RecordManager.record(RecordManager.Where.SEARCH_RESULT, RecordManager.Action.SEARCH_NEW,data);
                    }else{
                        data = new HashMap<>();
                        data.put("type",5);
                        data.put("resultType",1);
                        RecordManager.record(RecordManager.Where.SEARCH_RESULT, RecordManager.Action.SEARCH_NEW,data);
                    }
            }
        }catch (Exception e){

        }
    }

    public void setMoreListener(MoreListener moreListener){
        this.moreListener = moreListener;
    }

    @Override
    public void onBindItemViewHolder(BaseViewHolder holder ,int position){
        NewsListItemEntity entity = (NewsListItemEntity) getItems().get(position);
        // A null entity leaves the holder as it was, with no binding.
        if (entity!=null) {
            switch (entity.getFlag()) {
                // The cast relies on this row's view type having created a TitleItemHolder;
                // otherwise a ClassCastException is thrown.
                case 30003:
                    ((TitleItemHolder) holder).setTitleResId(R.string.related_article);
                    break;
                case 30001:
                    ((TitleItemHolder) holder).setTitleResId(R.string.related_public_author);
                    break;
                // The 30005 row has fixed content, so there is nothing to bind.
                case 30005:
                    break;
                // The following position decides the divider: topics at 4 and 5 followed by a news
                // item at 6 show the divider on row 4 and hide it on row 5.
                case 15:
                    ((TopicItemHolder)holder).bind(getContext(),entity,isNotTopicItem(position+1));
                    break;
                default:
                    // The parent binds the row first, then bindHighlight marks the keyword on the
                    // same holder.
                    super.onBindItemViewHolder(holder,position);
                    ((AdapterViewHolder)holder).bindHighlight(getContext(),entity,keyword);
            }
        }
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder baseViewHolder;
        // Ordinary news rows and any other unlisted type come from the parent.
        switch (viewType){
            case 106:
                // attachToRoot is false because the RecyclerView adds the row itself.
                baseViewHolder = new TitleItemHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_search_result_list_title,parent,false),this);
                break;
            case 111:
                baseViewHolder = new MoreTopicItemHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_search_result_list_more_topic,parent,false));
                break;
            case 105:
                baseViewHolder = new TopicItemHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_search_public_topic,parent,false));
                break;
            default:
                baseViewHolder = super.onCreateItemViewHolder(parent,viewType);
                break;

        }
        return baseViewHolder;
    }

    /**
     * Section heading row whose text and bottom padding depend on which heading it shows.
     */
    protected class TitleItemHolder extends AdapterViewHolder{
        @Bind(R.id.title)
        TextView mTitleTV;
        public TitleItemHolder(View view, NewsListRecyclerAdapter listRecyclerAdapter) {
            super(view, listRecyclerAdapter);
        }

        public void setTitleResId(int resId){
            mTitleTV.setText(resId);
            // Both listed headings set the padding explicitly because a recycled holder may still
            // carry the other heading's padding: the author heading gets 7dp converted to pixels,
            // the article heading gets 0. Any other resId leaves the padding unchanged.
            switch (resId){
                case R.string.related_public_author:
                    itemView.setPadding(0,0,0,(int)DensityUtil.dpToPx(7.0F));
                    break;
                case R.string.related_article:
                    itemView.setPadding(0,0,0,0);
            }

        }

    }

    /**
     * Topic row with icon, name, description, a subscribe button and a bottom divider; its fields
     * are assigned by its ViewBinder.
     */
    public static class TopicItemHolder extends BaseViewHolder{

        @Bind(R.id.topic_icon)
        ImageView mIcon;
        @Bind(R.id.tv_title)
        TextView mTitle;
        @Bind(R.id.tv_desc)
        TextView mDesc;
        @Bind(R.id.tv_sub)
        TextView mSub;
        @Bind(R.id.deliver)
        View mDeliver;
        public TopicItemHolder(View view) {
            super(view);
        }

        public void bind(Context context,NewsListItemEntity entity,boolean isLast){
            // Both branches set visibility so a recycled row cannot keep the previous row's
            // divider state.
            if (isLast){
                mDeliver.setVisibility(View.GONE);
            }else{
                mDeliver.setVisibility(View.VISIBLE);
            }
            // The default icon is shown while loading, on failure and when the image is empty,
            // with a corner radius of 16.
            ImageLoader.load(entity.getHead_img())
                    .setLoadingImage(R.mipmap.icon_msg_default)
                    .setRadius(16).setDisplayType(4)
                    .setFailImage(R.mipmap.icon_msg_default)
                    .setEmptyImage(R.mipmap.icon_msg_default)
                    .display(mIcon);
            mTitle.setText(entity.getSubject_name());
            mDesc.setText(entity.getSubject_desc());
            bindSubscription(context,entity);
            // Each bind installs a new listener, so clicks act on the entity currently shown
            // rather than one bound earlier.
            mSub.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    subscribe(entity,context);
                    HashMap<String,Object> data = new HashMap<>();
                    data.put("id",entity.getSubject_id());
                    // Computed right after subscribe is called, as the negation of isSubscribed at
                    // that moment; "from" records the ordinal of SEARCH_LIST.
                    data.put("on",!entity.isSubscribed());
                    data.put("from",RecordManager.NewsDetailRoute.SEARCH_LIST.ordinal());
                    RecordManager.record(RecordManager.Where.SEARCH_RESULT,RecordManager.Action.SUBSCRIBE_COVER,data);

                }
            });
        }

        /**
         * Picks the subscribed or unsubscribed background from the entity's current state.
         */
        public void bindSubscription(Context context ,NewsListItemEntity entity){
            if (entity.isSubscribed())
            mSub.setBackgroundResource(R.mipmap.ic_cover_subscrible);
            else
            mSub.setBackgroundResource(R.mipmap.ic_cover_unsubscrible);
        }

        private void subscribe(NewsListItemEntity entity,Context context){
            // Toggles the state: an unsubscribed topic is subscribed and a subscribed one is
            // unsubscribed, passing the subject's id, name and type with a callback that holds the
            // context and entity.
            if (!entity.isSubscribed()){
                ChannelSubscribeManager.getInstance()
                        .subscribe(context,entity.getSubject_id(),entity.getSubject_name(),entity.getSubject_type(),new ChannelSubscribeManager.SubscribeCallback(context,entity));
            }else{
                ChannelSubscribeManager.getInstance()
                        .unsubscribe(context,entity.getSubject_id(),entity.getSubject_name(),entity.getSubject_type(),new ChannelSubscribeManager.UnsubscribeCallback(context,entity));
            }
        }

    }

    /**
     * Holder for view type 111 with no views to bind.
     */
    protected class MoreTopicItemHolder extends BaseViewHolder{

        public MoreTopicItemHolder(View itemView) {
            super(itemView);
        }
    }

}
