/*
 * Turns a list of news entities into SuperRecyclerView rows, using each entity's kind as the view
 * type and creating the matching holder class. Holders keep only a weak reference to the adapter
 * and reach through it for shared state: the loading overlay, share listener, showInfo flag, crop
 * alternation flag and pending delete index. Tapping delete on a content row inserts a confirm row
 * below it. A later row click, or a touch on a header or icon, removes that row, while its confirm
 * button asks the server to drop the news and then removes both rows. setItems and addItems assign
 * alternating crop modes to kind-1 entities first.
 */
package cn.pelnevik.www.covermedia.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.data.entity.ChannelEntity;
import cn.pelnevik.www.covermedia.data.entity.HttpResponseEntity;
import cn.pelnevik.www.covermedia.data.entity.NewsListItemEntity;
import cn.pelnevik.www.covermedia.data.entity.SocialShareEntity;
import cn.pelnevik.www.covermedia.data.entity.TopicListEntity;
import cn.pelnevik.www.covermedia.data.http.JsonResponseHandler;
import cn.pelnevik.www.covermedia.event.GuessFavouriteChangeEvent;
import cn.pelnevik.www.covermedia.event.ReChooseRoleEvent;
import cn.pelnevik.www.covermedia.callback.ShareListener;
import cn.pelnevik.www.covermedia.callback.WhereProvider;
import cn.pelnevik.www.covermedia.record.RecordManager;
import cn.pelnevik.www.covermedia.core.BackgroundExecutor;
import cn.pelnevik.www.covermedia.ui.activity.TopicListActivity;
import cn.pelnevik.www.covermedia.ui.decoration.SpacingItemDecoration;
import cn.pelnevik.www.covermedia.ui.action.ChannelSubscribeManager;
import cn.pelnevik.www.covermedia.ui.action.NewsActions;
import cn.pelnevik.www.covermedia.ui.holder.BaseViewHolder;
import cn.pelnevik.www.covermedia.ui.widget2.BigSingleImageView;
import cn.pelnevik.www.covermedia.ui.widget2.ImageViewCrop;
import cn.pelnevik.www.covermedia.ui.widget2.LoadingOverlay;
import cn.pelnevik.www.covermedia.ui.widget2.LoopRecyclerViewPager;
import cn.pelnevik.www.covermedia.ui.widget2.NewsInfoAtBottom;
import cn.pelnevik.www.covermedia.ui.widget2.SuperRecyclerView;
import cn.pelnevik.www.covermedia.ui.widget.media.video.BuriedPointListener;
import cn.pelnevik.www.covermedia.ui.widget.media.video.CoverVideoPlayer;
import cn.pelnevik.www.covermedia.util.DbManager;
import cn.pelnevik.www.covermedia.util.TextHighlighter;
import cn.pelnevik.www.covermedia.util.NightModeUtil;
import cn.pelnevik.www.covermedia.util.ThemeAttrs;
import cn.pelnevik.www.covermedia.util.ToastUtil;
import cn.pelnevik.www.covermedia.util.ImageOptionsFactory;
import cn.pelnevik.www.covermedia.util.ImageLoader;
import cn.pelnevik.www.covermedia.util.HttpManager;
import cn.pelnevik.www.covermedia.util.ListUtils;
import cn.pelnevik.www.covermedia.util.LogUtil;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class NewsListRecyclerAdapter extends BaseSuperRecyclerViewAdapter<NewsListItemEntity> {
    /**
     * Base for holders that bind a news entity. The adapter is held through a WeakReference so a
     * holder alone does not keep it reachable, which is why every use checks both the reference
     * and get() for null. bindData and bindHighlight do nothing here, so subclasses override only
     * what their row needs.
     */
    protected static class AdapterViewHolder extends BaseViewHolder {

        protected WeakReference<NewsListRecyclerAdapter> adapterRef;

        public AdapterViewHolder(View itemView, NewsListRecyclerAdapter adapter) {
            super(itemView);
            adapterRef = new WeakReference<>(adapter);
        }

        public void bindData(Context context, NewsListItemEntity newsItem, int position) {
        }

        public void bindHighlight(Context context, NewsListItemEntity newsItem, String keyword) {
        }

    }

    /**
     * Shared by rows that show a title over an info box. NoImageHolder, OneImageHolder,
     * BigOneImageHolder and VideoListHolder extend it and call super.bindData before adding their
     * media.
     */
    protected static class BaseContentViewHolder extends AdapterViewHolder {

        @Bind(R.id.textView_title)
        TextView textViewTitle;

        @Bind(R.id.item_bg)
        View itemBg;

        @Bind(R.id.rl)
        NewsInfoAtBottom boxInfo;

        @Bind(R.id.view_effect)
        View viewEffect;

        // 信息栏与标题重叠时隐藏信息栏
        View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                    int oldRight, int oldBottom) {
                // getHitRect reports each view's bounds in its parent's coordinates, so the
                // comparison is meaningful only when both views share a parent. intersect also
                // shrinks boxRect to the overlap, which has no effect because boxRect is not read
                // afterwards.
                Rect boxRect = new Rect();
                Rect titleRect = new Rect();
                boxInfo.getHitRect(boxRect);
                textViewTitle.getHitRect(titleRect);
                if (boxRect.intersect(titleRect)) {
                    boxInfo.setVisibility(View.GONE);
                } else {
                    boxInfo.setVisibility(View.VISIBLE);
                }
            }
        };

        public BaseContentViewHolder(View itemView, NewsListRecyclerAdapter adapter) {
            super(itemView, adapter);

        }

        /**
         * Sets the title, hands the entity to the info box, wires the delete callbacks and applies
         * theme colours. The delete listener captures position, so it keeps the value from this
         * bind until the row is bound again. removePendingItem and deleteDislikedNews notify the
         * shifted range, so the rows below rebind with their current positions.
         */
        @Override
        public void bindData(final Context context, final NewsListItemEntity newsItem, final int position) {
            super.bindData(context, newsItem, position);

            textViewTitle.setText(newsItem.getNews_title());

            // 更新数据，把entity设置进去
            if (adapterRef != null && adapterRef.get() != null) {
                boxInfo.bindEntity(newsItem, adapterRef.get().showInfo);
            } else {
                // Without the adapter there is no showInfo flag to pass, so the entity is set on
                // its own.
                boxInfo.setEntity(newsItem);
            }

            boxInfo.setOnClickDeleteItem(new NewsInfoAtBottom.DeleteListener() {
                @Override
                public void onDeleteClick() {
                    // newDeleteInstance builds the confirm row for this item, and a null result
                    // inserts nothing. The row goes at position + 1, directly below the item, and
                    // insertNews records that index as pending. For example, tapping delete on the
                    // row at index 3 inserts the confirm row at 4.
                    NewsListItemEntity deletedItem = NewsListItemEntity.newDeleteInstance(newsItem);
                    if (deletedItem != null && adapterRef != null && adapterRef.get() != null) {
                        adapterRef.get().insertNews(deletedItem, position + 1);
                        HashMap<String, Object> customMap = new HashMap<>();
                        customMap.put("newsId",deletedItem.getNews_id());
                        RecordManager.record(RecordManager.Where.NEWS_MAIN,RecordManager.Action.CLICK_DELETE_NEWS,customMap);

                    }
                }

                @Override
                public boolean onDeleteTouch() {
                    // Returns true only when a pending confirm row existed and has now been
                    // removed; it returns false when there was none or the adapter is gone.
                    return adapterRef != null && adapterRef.get() != null
                            && adapterRef.get().removePendingItem();
                }
            });

            // isRead becomes 1 once onItemClick marks the item. Read titles take theme attribute
            // b4 and unread ones b1.
            if (newsItem.isRead() == 1) {
                textViewTitle.setTextColor(ThemeAttrs.resolveThemeAttr(context, R.attr.b4));
            } else {
                textViewTitle.setTextColor(ThemeAttrs.resolveThemeAttr(context, R.attr.b1));
            }
            // The background and the effect drawable are set on every bind, so a recycled holder
            // picks up the current theme and night-mode state.
            boxInfo.refreshTextColors();
            itemBg.setBackgroundColor(ThemeAttrs.resolveThemeAttr(context, R.attr.g3));
            if (NightModeUtil.isNightMode(context)){
                viewEffect.setBackgroundResource(R.drawable.item_one_image_night_bg);
            }else {
                viewEffect.setBackgroundResource(R.drawable.item_one_image_bg);
            }
        }

        @Override
        public void bindHighlight(Context context, NewsListItemEntity newsItem, String keyword) {
            // Replaces only the title text with spans highlighting keyword. Colours and the info
            // box keep whatever bindData last set.
            SpannableStringBuilder spannedTitle = TextHighlighter.highlightText(context,newsItem.getNews_title(),keyword);
            textViewTitle.setText(spannedTitle);
        }
    }

    /**
     * Adds nothing to BaseContentViewHolder. onCreateItemViewHolder also uses it as the fallback
     * for view types it does not list.
     */
    protected static class NoImageHolder extends BaseContentViewHolder {

        public NoImageHolder(View itemView, NewsListRecyclerAdapter adapter) {
            super(itemView, adapter);
        }

        @Override
        public void bindData(Context context, NewsListItemEntity newsItem, int position) {
            super.bindData(context, newsItem, position);
        }

        @Override
        public void bindHighlight(Context context, NewsListItemEntity newsItem, String keyword) {
            super.bindHighlight(context, newsItem, keyword);
        }
    }

    /**
     * Content row with one image and an ImageViewCrop overlay whose crop corner alternates between
     * successive rows of this kind.
     */
    protected static class OneImageHolder extends BaseContentViewHolder {

        /**
         * These are Universal Image Loader options. The same placeholder shows while loading, on
         * failure and for an empty URI. FadeInBitmapDisplayer fades the image in over 1000 ms for
         * network and disk loads, but not for memory-cache hits.
         */
        private com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions = ImageOptionsFactory.builder().showImageOnLoading(R.mipmap.default_image_4_3)
                .showImageOnFail(R.mipmap.default_image_4_3).showImageForEmptyUri(R.mipmap.default_image_4_3)
                .displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(1000, true, true, false)).build();


        @Bind(R.id.imageView)
        GifImageView imageView;

        @Bind(R.id.imageView_crop)
        ImageViewCrop imageViewCrop;

        public OneImageHolder(View itemView, NewsListRecyclerAdapter adapter) {
            super(itemView, adapter);
        }

        @Override
        public void bindData(Context context, NewsListItemEntity newsItem, int position) {
            super.bindData(context, newsItem, position);
            ImageLoader.getInstance().displayImage(context, imageView, newsItem.getImg_url(), imageOptions);

            // A sharp of 0 means no mode has been assigned yet. In that case the holder continues
            // the adapter-wide alternation by flipping sharpEnabled and stores the result on the
            // entity, so rebinding the same item keeps the same mode.
            if (newsItem.getSharp() == 0 && adapterRef != null && adapterRef.get() != null) {
                adapterRef.get().sharpEnabled = !adapterRef.get().sharpEnabled;
                newsItem.setSharp(adapterRef.get().sharpEnabled ? ImageViewCrop.MODE_BOTTOM_LEFT
                        : ImageViewCrop.MODE_TOP_LEFT);
            }
            imageViewCrop.setSharp(newsItem.getSharp());
        }
    }

    /**
     * Content row with one large image. It differs from OneImageHolder in its placeholder and in
     * having no crop alternation.
     */
    protected static class BigOneImageHolder extends BaseContentViewHolder {

        private com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions = ImageOptionsFactory.builder().showImageOnLoading(R.mipmap.default_image_16_9)
                .showImageOnFail(R.mipmap.default_image_16_9).showImageForEmptyUri(R.mipmap.default_image_16_9)
                .displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(1000, true, true, false)).build();


        @Bind(R.id.imageView)
        BigSingleImageView imageView;
        @Bind(R.id.label_live)
        ImageView imageViewLive;

        public BigOneImageHolder(View itemView, NewsListRecyclerAdapter adapter) {
            super(itemView, adapter);
        }

        @Override
        public void bindData(Context context, NewsListItemEntity newsItem, int position) {
            super.bindData(context, newsItem, position);
            ImageLoader.getInstance().displayImage(context, imageView, newsItem.getImg_url(), imageOptions);
        }
    }

    /**
     * Row for a subject: title, share and subscribe icons, and a horizontal list of the subject's
     * sub-items. It extends AdapterViewHolder directly, so none of the info-box or delete handling
     * applies to it.
     */
    protected static class TopicHolder extends AdapterViewHolder {

        @Bind(R.id.textView_title)
        TextView textViewTitle;

        @Bind(R.id.imageView_share)
        ImageView imageViewShare;

        @Bind(R.id.imageView_attention)
        ImageView imageViewAttention;

        @Bind(R.id.recycler_subject_news)
        RecyclerView recyclerView;

        @Bind(R.id.view_effect)
        View viewEffect;

        @Bind(R.id.item_bg)
        View itemBg;

        private com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions = ImageOptionsFactory.builder().showImageOnLoading(R.mipmap.channel_default)
                .showImageOnFail(R.mipmap.channel_default).showImageForEmptyUri(R.mipmap.channel_default)
                .displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(1000, true, true, false)).build();

        /**
         * Created once per holder in the constructor and refilled with each bound entity's
         * sub_list.
         */
        private TopicHorizontalAdapter horizontalAdapter;


        public TopicHolder(View itemView, NewsListRecyclerAdapter adapter) {
            super(itemView, adapter);

            // The inner list scrolls sideways. Its layout manager's state is what onViewDetached
            // saves and bindData restores.
            LinearLayoutManager manager = new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL,
                    false);
            recyclerView.setLayoutManager(manager);
            horizontalAdapter = new TopicHorizontalAdapter(adapter.getContext(), adapter);
            recyclerView.setAdapter(horizontalAdapter);
            // A drag on the inner list records a scroll event with type 4. Any exception from
            // registering the listener or from recording is swallowed, so it cannot break row
            // creation or scrolling.
            try {
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int state) {
                        super.onScrollStateChanged(recyclerView, state);
                        if (state == RecyclerView.SCROLL_STATE_DRAGGING) {
                            try {
                                HashMap<String, Object> customMap = new HashMap<>();
                                customMap.put("type", 4);
                                RecordManager.record(RecordManager.Where.PAGE_MAIN,RecordManager.Action.SCROLL_NEW,customMap);
                            } catch (Exception e) {

                            }
                        }

                    }
                });
            } catch (Exception e) {

            }

        }

        /**
         * A null entity does nothing. The request goes through ChannelSubscribeManager with the
         * subject's id, name and type. The overridden callbacks only add the adapter's blank
         * progress overlay around it, after their super calls.
         */
        private void subscribeTopic(Context context, final NewsListItemEntity topicEntity, final int position) {
            if (topicEntity == null) {
                return;
            }

            ChannelSubscribeManager
                    .getInstance()
                    .subscribe(context, topicEntity.getSubject_id(), topicEntity.getSubject_name(),
                            topicEntity.getSubject_type(),
                            new ChannelSubscribeManager.SubscribeCallback(context, topicEntity) {
                            @Override
                            public void onStart() {
                                super.onStart();
                                if (adapterRef != null && adapterRef.get() != null && adapterRef.get().loadingHelper != null) {
                                    adapterRef.get().loadingHelper.showBlankProgress();
                                }
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                if (adapterRef != null && adapterRef.get() != null && adapterRef.get().loadingHelper != null) {
                                    adapterRef.get().loadingHelper.hideBlankProgress();
                                }
                            }
                            });
        }

        /**
         * Mirrors subscribeTopic, using unsubscribe and UnsubscribeCallback with the same null
         * guard and the same progress overlay.
         */
        private void unsubscribeTopic(Context context, final NewsListItemEntity topicEntity, final int position) {
            if (topicEntity == null) {
                return;
            }

            ChannelSubscribeManager.getInstance().unsubscribe(context, topicEntity.getSubject_id(),
                    topicEntity.getSubject_name(), topicEntity.getSubject_type(),
                    new ChannelSubscribeManager.UnsubscribeCallback(context, topicEntity) {
                        @Override
                        public void onStart() {
                            super.onStart();
                            if (adapterRef != null && adapterRef.get() != null && adapterRef.get().loadingHelper != null) {
                                adapterRef.get().loadingHelper.showBlankProgress();
                            }
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            if (adapterRef != null && adapterRef.get() != null && adapterRef.get().loadingHelper != null) {
                                adapterRef.get().loadingHelper.hideBlankProgress();
                            }
                        }
                    });
        }

        /**
         * Fills the title and the inner list, restores the inner scroll offset, picks the
         * subscribe icon and wires the icon listeners. The listeners are replaced on every bind,
         * so each one captures the entity and position of the latest bind.
         */
        @Override
        public void bindData(final Context context, final NewsListItemEntity newsItem, final int position) {
            super.bindData(context, newsItem, position);

            textViewTitle.setText(newsItem.getSubject_name());

            horizontalAdapter.setItems(newsItem.getSub_list());

            try {
                // isTopicStayFirst skips the restore once and is cleared here, so the next bind
                // again restores the state that onViewDetached saved. LinearLayoutManager ignores
                // a state that is not its own SavedState, including null, and any exception is
                // swallowed.
                if (newsItem.isTopicStayFirst()) {
                    newsItem.setTopicStayFirst(false);
                } else {
                    recyclerView.getLayoutManager().onRestoreInstanceState(newsItem.getLayoutManagerParcelable());
                }

            } catch (Exception e) {

            }

            // A subscribed subject shows the unsubscribe icon and an unsubscribed one shows the
            // subscribe icon. The click handler below reads the same flag to choose which request
            // to send.
            if (newsItem.isSubscribed()) {
                imageViewAttention.setImageResource(R.mipmap.ic_unsubscribe_in_list);
            } else {
                imageViewAttention.setImageResource(R.mipmap.ic_subscribe_in_list);
            }
            imageViewShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // shareListener may be null; the share click is recorded below in either case.
                    if (adapterRef != null
                            && adapterRef.get() != null
                            && adapterRef.get().shareListener != null) {
                        adapterRef.get().shareListener
                                .onShare(new SocialShareEntity(newsItem.getShare_url(), newsItem.getImg_url(),
                                                newsItem.getShare_title(), newsItem.getBrief()), newsItem,
                                        RecordManager.ShareType.SUBJECT);
                    }
                    HashMap<String, Object> customMap = new HashMap<>();
                    customMap.put("newsId", newsItem.getNews_id());
                    RecordManager.record(RecordManager.Where.NEWS_MAIN, RecordManager.Action.CLICK_SHARE_SUBJECT,
                            customMap);
                }
            });
            imageViewAttention.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is read at click time, not at bind time, so the request follows the
                    // entity's state when the click happens.
                    if (newsItem.isSubscribed()) {
                        unsubscribeTopic(context, newsItem, position);
                    } else {
                        subscribeTopic(context, newsItem, position);
                    }
                    HashMap<String, Object> customMap = new HashMap<>();
                    customMap.put("from", RecordManager.NewsDetailRoute.TOPIC_LIST_IN_NEWS.ordinal());
                    customMap.put("id", newsItem.getSubject_id());
                    customMap.put("on", !newsItem.isSubscribed());
                    RecordManager.record(RecordManager.Where.NEWS_MAIN, RecordManager.Action.CLICK_ATTENTION,
                            customMap);
                }
            });
            // Returning true consumes the touch. When a pending confirm row existed, the first
            // touch only removes it and the icon's click does not fire. With no pending row the
            // touch passes on and the click runs.
            imageViewAttention.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return adapterRef != null
                            && adapterRef.get() != null
                            && adapterRef.get().hidePendingItem();
                }
            });
            imageViewShare.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return adapterRef != null
                            && adapterRef.get() != null
                            && adapterRef.get().hidePendingItem();
                }
            });

            if (newsItem.isRead() == 1) {
                textViewTitle.setTextColor(ThemeAttrs.resolveThemeAttr(context, R.attr.b4));
            } else {
                textViewTitle.setTextColor(ThemeAttrs.resolveThemeAttr(context, R.attr.b1));
            }
            itemBg.setBackgroundColor(ThemeAttrs.resolveThemeAttr(context, R.attr.g3));
            if (NightModeUtil.isNightMode(context)){
                viewEffect.setBackgroundResource(R.drawable.item_one_image_night_bg);
            }else {
                viewEffect.setBackgroundResource(R.drawable.item_one_image_bg);
            }
        }
    }

    /**
     * Row with a looping horizontal pager, used for view types 18, 20 and 21. The type passed to
     * the constructor fixes the label text, the inner adapter's favourite type and the request
     * type for the holder's whole life. This works because RecyclerView reuses a holder only for
     * rows of the same view type.
     */
    protected static class GuessFavouriteHolder extends
            AdapterViewHolder {

        boolean firstBind = true;

        @Bind(R.id.recycler_subject_news)
        LoopRecyclerViewPager recyclerView;

        @Bind(R.id.view_effect)
        View viewEffect;

        @Bind(R.id.item_bg)
        View itemBg;

        @Bind(R.id.textView_guess_label)
        TextView textViewLabel;

        @Bind(R.id.header_view)
        LinearLayout headerView;

        private GuessFavouriteHorizontalAdapter<NewsListItemEntity> horizontalAdapter;
        /**
         * subjectType, subjectId and guessType are fields that the header click listener reads
         * when it fires, so the request uses the values from the latest bind.
         */
        private int subjectType;
        private long subjectId;
        private int guessType;


        public GuessFavouriteHolder(View itemView, NewsListRecyclerAdapter adapter, final int type) {
            super(itemView, adapter);

            // Created before the switch because cases 20 and 21 set its favourite type.
            horizontalAdapter = new GuessFavouriteHorizontalAdapter<>(adapter.getContext(), adapter);

            // Type 18 and unknown types send type -1 and keep the layout's label text. Types 20
            // and 21 set their own label and favourite type and send 10 and 5 respectively.
            switch (type) {
                case 18:
                    subjectType = -1;
                    break;
                case 20:
                    subjectType = 10;
                    textViewLabel.setText(R.string.title_guess_favourite_cover);
                    horizontalAdapter.setFavouriteType(3);
                    break;
                case 21:
                    subjectType = 5;
                    textViewLabel.setText(R.string.title_guess_favourite_topic);
                    horizontalAdapter.setFavouriteType(2);
                    break;
                default:
                    subjectType = -1;
                    break;
            }
            // guessType keeps the raw view type for bindData and the header response, while
            // subjectType holds the value sent to the server.
            guessType = type;
            LinearLayoutManager manager = new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL,
                    false);

            recyclerView.setTriggerOffset(0.15f);
            recyclerView.setFlingFactor(0.25f);
            recyclerView.setLayoutManager(manager);
            recyclerView.setAdapter(horizontalAdapter);
            // setHasFixedSize tells RecyclerView that adapter changes do not alter the pager's own
            // size, so it can skip relayout requests to its parent.
            recyclerView.setHasFixedSize(true);
            recyclerView.setLongClickable(true);
            //给Favourite加入埋点。
            try {
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int state) {
                        super.onScrollStateChanged(recyclerView, state);
                        // Every drag records type 3. A type-21 row then also records type 6, and a
                        // type-20 row type 7, so one drag on those rows yields two events. type is
                        // the constructor's final parameter, captured by this listener.
                        if (state == RecyclerView.SCROLL_STATE_DRAGGING) {
                            try {
                                HashMap<String, Object> customMap = new HashMap<>();
                                customMap.put("type", 3);
                                RecordManager.record(RecordManager.Where.PAGE_MAIN,
                                        RecordManager.Action.SCROLL_NEW, customMap);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (type == 21) {
                                HashMap<String, Object> customMap = new HashMap<>();
                                customMap.put("type", 6);
                                RecordManager.record(RecordManager.Where.PAGE_MAIN,
                                        RecordManager.Action.SCROLL_NEW, customMap);
                            }

                            if (type == 20) {
                                HashMap<String, Object> customMap = new HashMap<>();
                                customMap.put("type", 7);
                                RecordManager.record(RecordManager.Where.PAGE_MAIN,
                                        RecordManager.Action.SCROLL_NEW, customMap);
                            }

                        }

                    }
                });
            } catch (Exception e) {

            }


        }

        @Override
        public void bindData(final Context context, final NewsListItemEntity newsItem, final int position) {
            super.bindData(context, newsItem, position);

            // An extra entity with own type 5 is appended after the real items for types 18, 20
            // and 21 below. Each case copies into a new ArrayList, so the entity's own lists are
            // not modified.
            NewsListItemEntity deletedOne = new NewsListItemEntity();
            deletedOne.setOwnType(5);

            switch (guessType) {
                case 18:
                    // setItems is called only for a non-empty guess list, and subjectId becomes -1
                    // for this type.
                    if (!ListUtils.isListEmpty(newsItem.getGuess_list())) {
                        List<NewsListItemEntity> items = new ArrayList<NewsListItemEntity>();
                        items.addAll(newsItem.getGuess_list());
                        items.add(deletedOne);
                        horizontalAdapter.setItems(items);
                    }
                    subjectId = -1;
                    break;
                case 20:
                    // For types 20 and 21 the items and subjectId come from the nested
                    // TopicListEntity. When that entity is null, neither the items nor subjectId
                    // are set.
                    if (newsItem.getGuess_cover_list() != null) {
                        if (!ListUtils.isListEmpty(newsItem.getGuess_cover_list().getSub_list())) {
                            List<NewsListItemEntity> coverItems = new ArrayList<NewsListItemEntity>();
                            coverItems.addAll(newsItem.getGuess_cover_list().getSub_list());
                            coverItems.add(deletedOne);
                            horizontalAdapter.setItems(coverItems);
                        }
                        subjectId = newsItem.getGuess_cover_list().getSubject_id();
                    }
                    break;
                case 21:
                    if (newsItem.getGuess_topic_list() != null) {
                        if (!ListUtils.isListEmpty(newsItem.getGuess_topic_list().getSub_list())) {
                            List<NewsListItemEntity> topicItems = new ArrayList<NewsListItemEntity>();
                            topicItems.addAll(newsItem.getGuess_topic_list().getSub_list());
                            topicItems.add(deletedOne);
                            horizontalAdapter.setItems(topicItems);
                        }
                        subjectId = newsItem.getGuess_topic_list().getSubject_id();
                    }
                    break;
                default:
                    break;
            }


            recyclerView.scrollToMiddle();

            headerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Requests getNextSubject with type and subject_id taken from the holder
                    // fields. For example, a type-21 row whose topic list has subject id 42 posts
                    // type 5 and subject_id 42.
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("type", subjectType);
                    params.put("subject_id", subjectId);
                    HttpManager.getInstance().postRequest(context, "getNextSubject", params,
                            new JsonResponseHandler<TopicListEntity>(context) {

                                @Override
                                public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, String content,
                                        HttpResponseEntity<TopicListEntity> responseEntity) {
                                    super.onSuccess(statusCode, headers, content, responseEntity);
                                    // A null responseEntity is ignored. A response without an
                                    // object shows its message as a toast.
                                    if (responseEntity != null) {
                                        if (responseEntity.getObject() != null) {

                                            TopicListEntity topicListEntity = responseEntity.getObject();
                                            // Only types 20 and 21 store the new list on the
                                            // entity. Type 18 still posts the change event, with
                                            // the entity unchanged.
                                            switch (guessType) {
                                                case 20:
                                                    newsItem.setGuess_cover_list(topicListEntity);
                                                    break;
                                                case 21:
                                                    newsItem.setGuess_topic_list(topicListEntity);
                                                    break;
                                                default:
                                                    break;
                                            }
                                            // The holder does not rebind itself here; the updated
                                            // entity goes to GuessFavouriteChangeEvent subscribers
                                            // on the default EventBus.
                                            EventBus.getDefault().post(new GuessFavouriteChangeEvent(newsItem));
                                        } else {
                                            ToastUtil.showToast(context, responseEntity.getMessage());
                                        }
                                    }
                                }

                                @Override
                                public void onStart() {
                                    super.onStart();
                                    if (adapterRef != null && adapterRef.get() != null && adapterRef.get().loadingHelper != null) {
                                        adapterRef.get().loadingHelper.showBlankProgress();
                                    }
                                }

                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                    if (adapterRef != null && adapterRef.get() != null && adapterRef.get().loadingHelper != null) {
                                        adapterRef.get().loadingHelper.hideBlankProgress();
                                    }
                                }
                            });

                    // The label click is recorded as soon as the request is started, whatever its
                    // outcome.
                    RecordManager.record(RecordManager.Where.NEWS_DISCOVER, RecordManager.Action
                            .CLICK_GUESS_FAVOURITE_LABEL);
                }
            });
            // Uses the same pending-row rule as the TopicHolder icons. A true return consumes the
            // touch, so a touch that only closes a confirm row does not send the request.
            headerView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return adapterRef != null
                            && adapterRef.get() != null
                            && adapterRef.get().hidePendingItem();
                }
            });

            // The label uses b4 and the background g5, whereas content rows use g3.
            textViewLabel.setTextColor(ThemeAttrs.resolveThemeAttr(context, R.attr.b4));
            itemBg.setBackgroundColor(ThemeAttrs.resolveThemeAttr(context, R.attr.g5));
            if (NightModeUtil.isNightMode(context)){
                viewEffect.setBackgroundResource(R.drawable.item_one_image_night_bg);
            }else {
                viewEffect.setBackgroundResource(R.drawable.item_one_image_bg);
            }
        }

    }

    /**
     * Row showing the entity's my_list in a horizontal RecyclerView, with a header that opens
     * TopicListActivity.
     */
    protected static class MySubscriptionHolder extends AdapterViewHolder {

        private MySubscriptionHorizontalAdapter<NewsListItemEntity> horizontalAdapter;

        @Bind(R.id.textView_guess_label)
        TextView textViewLabel;

        @Bind(R.id.header_view)
        RelativeLayout headerView;
        @Bind(R.id.recycler_subject_news)
        RecyclerView recyclerView;

        @Bind(R.id.view_effect)
        View viewEffect;

        @Bind(R.id.item_bg)
        View itemBg;

        private com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions = ImageOptionsFactory.builder().showImageOnLoading(R.mipmap.channel_default)
                .showImageOnFail(R.mipmap.channel_default).showImageForEmptyUri(R.mipmap.channel_default)
                .displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(1000, true, true, false)).build();


        public MySubscriptionHolder(View itemView, NewsListRecyclerAdapter adapter) {
            super(itemView, adapter);

            LinearLayoutManager manager = new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL,
                    false);
            recyclerView.setLayoutManager(manager);
            horizontalAdapter = new MySubscriptionHorizontalAdapter<>(adapter.getContext(), adapter);
            recyclerView.setAdapter(horizontalAdapter);


        }

        @Override
        public void bindData(final Context context, final NewsListItemEntity newsItem, final int position) {
            super.bindData(context, newsItem, position);
            // Unlike GuessFavouriteHolder, this appends the own-type-5 entity even when my_list is
            // null or empty, so the inner adapter always receives at least one item. my_list is
            // copied into a new list and left unchanged.
            List<NewsListItemEntity> items = new ArrayList<NewsListItemEntity>();
            if (!ListUtils.isListEmpty(newsItem.getMy_list())) {
                items.addAll(newsItem.getMy_list());
            }
            NewsListItemEntity deletedOne = new NewsListItemEntity();
            deletedOne.setOwnType(5);
            items.add(deletedOne);
            horizontalAdapter.setItems(items);

            headerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, TopicListActivity.class));
                    RecordManager.record(RecordManager.Where.NEWS_DISCOVER, RecordManager.Action
                            .CLICK_MY_SUBSCRIPTION_LABEL);
                }
            });

            headerView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return adapterRef != null
                            && adapterRef.get() != null
                            && adapterRef.get().hidePendingItem();
                }
            });

            // The label colour here is b1, whereas GuessFavouriteHolder uses b4.
            textViewLabel.setTextColor(ThemeAttrs.resolveThemeAttr(context, R.attr.b1));
            itemBg.setBackgroundColor(ThemeAttrs.resolveThemeAttr(context, R.attr.g3));
            if (NightModeUtil.isNightMode(context)){
                viewEffect.setBackgroundResource(R.drawable.item_one_image_night_bg);
            }else {
                viewEffect.setBackgroundResource(R.drawable.item_one_image_bg);
            }
        }
    }

    /**
     * Confirm row inserted by insertNews. It extends BaseViewHolder rather than AdapterViewHolder
     * and has no bindData, which is why onBindItemViewHolder skips kind 100. Everything it needs
     * is set once in the constructor.
     */
    protected static class DeleteHolder extends BaseViewHolder {

        WeakReference<NewsListRecyclerAdapter> adapterRef;

        @Bind(R.id.textView_confirm)
        TextView textViewConfirm;

        public DeleteHolder(View itemView, NewsListRecyclerAdapter adapter) {
            super(itemView);

            adapterRef = new WeakReference<>(adapter);
            textViewConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adapterRef != null
                            && adapterRef.get() != null) {
                        // pendingDeletePosition is read when the click happens, so the confirm row
                        // acts on its own current index. deleteDislikedNews then takes the item
                        // just above it; for example, a confirm row at 4 deletes the news at 3.
                        adapterRef.get().deleteDislikedNews(adapterRef.get().pendingDeletePosition);
                    }
                }
            });
        }

    }

    /**
     * Row whose effect view posts ReChooseRoleEvent on the default EventBus and records a click
     * with type 0. Binding only refreshes the effect drawable for night mode.
     */
    protected static class RoleHolder extends AdapterViewHolder {

        @Bind(R.id.item_bg)
        View itemBg;

        @Bind(R.id.view_effect)
        View viewEffect;

        public RoleHolder(View itemView, NewsListRecyclerAdapter adapter) {
            super(itemView, adapter);

            viewEffect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new ReChooseRoleEvent());
                    HashMap<String,Object> customMap = new HashMap<>();
                    customMap.put("type",0);
                    RecordManager.record(RecordManager.Where.NEWS_MAIN,RecordManager.Action.CLICK_EVENT,customMap);
                }
            });
        }

        @Override
        public void bindData(Context context, NewsListItemEntity newsItem, int position) {
            super.bindData(context, newsItem, position);
            if (NightModeUtil.isNightMode(context)){
                viewEffect.setBackgroundResource(R.drawable.item_one_image_night_bg);
            }else {
                viewEffect.setBackgroundResource(R.drawable.item_one_image_bg);
            }
        }
    }

    /**
     * Content row with a CoverVideoPlayer added to the shared title and info box.
     */
    protected final static class VideoListHolder extends BaseContentViewHolder {
        /**
         * 视频
         */
        @Bind(R.id.videoView)
        CoverVideoPlayer videoView;

        public VideoListHolder(View itemView, NewsListRecyclerAdapter adapter) {
            super(itemView, adapter);
        }

        @Override
        public void bindData(Context context, NewsListItemEntity newsItem, int position) {
            super.bindData(context,newsItem,position);
            // setUp receives this entity's video URL, title and news id on every bind.
            videoView.setUp(newsItem.getVideo_url(),newsItem.getNews_title(),newsItem.getNews_id());
            // Clearing the thumbnail first stops a recycled holder from showing the previous row's
            // image while the new one loads.
            videoView.thumbImageView.setImageDrawable(null);
            melneren.com.melneren.image.ImageLoader.load(newsItem.getImg_url()).display(videoView.thumbImageView);
            CoverVideoPlayer.setBuriedPointStandard(new BuriedPointListener());
        }
    }

    /**
     * Alternation state for kind-1 crop modes; true means the last assigned mode was
     * MODE_BOTTOM_LEFT. prepareSharpItems resets and advances it, OneImageHolder.bindData advances
     * it for unassigned items, and deleteDislikedNews sets it while flipping modes.
     */
    private boolean sharpEnabled;

    // 标记删除的条目,如果为-1表示没有待删除条目
    private int pendingDeletePosition = -1;
    // 是否显示内容信息
    private boolean showInfo = true;

    // 点击后标记新闻已读
    private boolean markReadOnClick = true;
    /**
     * Set through setChannel and null until then. While it is null, onItemClick opens news without
     * recording the click event.
     */
    private ChannelEntity channel;
    /**
     * Passed to NewsActions.openRecorded on every item click; setDetailRoute replaces it.
     */
    private RecordManager.NewsDetailRoute detailRoute = RecordManager.NewsDetailRoute.NEWS_LIST;
    /**
     * Created in a field initializer, which runs after the superclass constructor, so getContext()
     * returns whatever that constructor made available. Holders reach it through adapterRef to
     * show and hide the blank progress around their requests.
     */
    public LoadingOverlay loadingHelper = new LoadingOverlay(getContext()) {
        @Override
        public void onRetry() {

        }
    };

    /**
     * May be null; TopicHolder checks it before forwarding a share.
     */
    private ShareListener shareListener;

    /**
     * Stores the share listener and, when a view is given, installs a SpacingItemDecoration on it.
     * A null superRecyclerView skips the decoration.
     */
    public NewsListRecyclerAdapter(SuperRecyclerView superRecyclerView, ShareListener shareListener) {
        super(superRecyclerView);
        this.shareListener = shareListener;
        if (superRecyclerView != null) {
            superRecyclerView.setItemDecoration(new SpacingItemDecoration(getContext()));
        }
    }

    /**
     * Requires getRecyclerViewRef().get() to be non-null. Each call passes a new RecyclerView.OnScrollListener to
     * addOnScrollListener(). That object reads this.channel when it fires, so it reports the latest channel. The
     * unchecked cast lets callers chain with a subclass type; a wrong T fails at the call site.
     */
    public <T extends NewsListRecyclerAdapter> T setChannel(ChannelEntity channel) {
        this.channel = channel;
        getRecyclerViewRef().get().getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int state) {
                super.onScrollStateChanged(recyclerView, state);
                if (state == RecyclerView.SCROLL_STATE_DRAGGING) {
                    HashMap<String,Object> params = new HashMap<>();
                    params.put("channelId",NewsListRecyclerAdapter.this.channel.getChannel_id());
                    params.put("channelType",NewsListRecyclerAdapter.this.channel.getType());
                    params.put("channelName",NewsListRecyclerAdapter.this.channel.getChannel());
                    // The time is in whole seconds, since integer division truncates; 12,345 ms
                    // becomes 12.
                    params.put("time",System.currentTimeMillis() / 1000);
                    RecordManager.record(RecordManager.Where.NEWS_DISCOVER, RecordManager.Action.SCROLL,
                            params);
                }
            }
        });
        return (T) this;
    }

    /**
     * A fluent setter like setChannel. The new route affects only clicks that happen after the
     * call.
     */
    public <T extends NewsListRecyclerAdapter> T setDetailRoute(RecordManager.NewsDetailRoute route) {
        this.detailRoute = route;
        return (T) this;
    }

    /**
     * Gives the header the same pending-row rule as the rows. A touch while a confirm row is
     * pending removes it and returns true, which consumes the touch; otherwise the touch is passed
     * on.
     */
    @Override
    public void initHeaderView(View headerView) {
        super.initHeaderView(headerView);
        headerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return removePendingItem();
            }
        });
    }

    /**
     * A click first closes any pending confirm row, and runs the normal click only when there was
     * none: the base handling, opening the news, recording it and marking it read. For example,
     * with a confirm row at 4, the first click anywhere removes it and opens nothing, and the next
     * click opens the news.
     */
    @Override
    public void onItemClick(View v, int position) {
        if (!removePendingItem()) {
            super.onItemClick(v, position);
            // A negative position skips the item work, but the base handling has already run by
            // then.
            if (position >= 0) {
                try {
                    NewsListItemEntity newsItem = getItems().get(position);
                    // NewsActions.openRecorded receives detailRoute and channel, and channel may
                    // still be null at this point.
                    NewsActions.openRecorded(getContext(), newsItem, detailRoute, channel);

                    if (channel != null) {
                        HashMap<String, Object> customMap = new HashMap<>();
                        customMap.put("newsId", newsItem.getNews_id());
                        customMap.put("channelId", channel.getChannel_id());
                        customMap.put("channelType", channel.getType());
                        RecordManager.record(RecordManager.Where.NEWS_MAIN, RecordManager.Action.CLICK_NEWS,
                                customMap);
                    }
                    // Marks the item read in memory and rebinds the row at once so the title turns
                    // to b4. The flag is then written to the database on a background thread,
                    // using the news id held in a final local for the Runnable.
                    if (markReadOnClick) {
                        newsItem.setIsRead(1);
                        notifyItemChanged(position);
                        final long newsId = newsItem.getNews_id();
                        BackgroundExecutor.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                DbManager.getInstance().markNewsRead(newsId);
                            }
                        });

                    }
                } catch (Exception e) {
                    // Any failure here, including an index outside the list, is only logged.
                    LogUtil.logException(e);
                }
            }
        }
    }

    /**
     * Inserts the confirm row and makes it the pending one. position must be above 0, and callers
     * pass the item's index + 1. When the row lands at the end of the list, the view scrolls to it
     * so it stays visible.
     */
    private void insertNews(NewsListItemEntity deletedItem, int position) {
        if (deletedItem != null && position > 0) {
            getItems().add(position, deletedItem);
            notifyItemInserted(position);
            // Scrolls only when the new row is the last entity, for example one inserted at 9 in a
            // list that now holds 10 items.
            if (position == getItems().size() - 1 && getRecyclerViewRef() != null
                    && getRecyclerViewRef().get() != null) {
                getRecyclerViewRef().get().scrollToPosition(position);
            }
            setPendingDeletePosition(position);
        }
    }

    private void setPendingDeletePosition(int position) {
        pendingDeletePosition = position;
    }

    private void clearPendingDeletePosition() {
        pendingDeletePosition = -1;
    }

    /**
     * -1 is the only value meaning none pending; any other index, including 0, counts as pending.
     */
    private boolean hasPendingDeletePosition() {
        return pendingDeletePosition != -1;
    }

    /**
     * position is the confirm row's index, and the news to delete is the entity just above it at
     * position - 1. The record call is wrapped on its own, so a null channel or a context that is
     * not a WhereProvider only skips the event. The delDislikeNews request carries news_id, and
     * the list changes only in onSuccess.
     */
    private void deleteDislikedNews(final int position) {
        try {
            if (position >= 0) {
                final NewsListItemEntity deletedItem = getItems().get(position - 1);
                try {
                    HashMap<String, Object> customMap = new HashMap<>();
                    customMap.put("newsId", deletedItem.getNews_id());
                    customMap.put("channelId", getChannel().getChannel_id());
                    customMap.put("channelType", getChannel().getType());
                    RecordManager.record(((WhereProvider) getContext()).getWhere(), RecordManager.Action
                            .DELETE_NEWS, customMap);

                } catch (Exception e) {

                }
                HashMap<String, Object> params = new HashMap<>();
                params.put("news_id", deletedItem.getNews_id());
                HttpManager.getInstance().postRequest(getContext(), "delDislikeNews",
                        params, new JsonResponseHandler(getContext()) {
                            @Override
                            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, String content,
                                    HttpResponseEntity responseEntity) {
                                super.onSuccess(statusCode, headers, content, responseEntity);
                                // The confirm row must be removed before the news, because
                                // removePendingItem uses the stored index, which stays right only
                                // while the rows above it are unchanged. For example, with the
                                // news at 3 and the confirm row at 4, removing 4 first and then 3
                                // keeps both indices valid.
                                removePendingItem();
                                getItems().remove(position - 1);

                                // When the removed item had a crop mode, every later item with a
                                // non-zero mode flips between MODE_BOTTOM_LEFT and MODE_TOP_LEFT,
                                // so the alternation continues across the gap. For example, with
                                // modes B, T, B and the first removed, the remaining T, B become
                                // B, T, and sharpEnabled ends false, matching the last flipped
                                // mode.
                                if (deletedItem.getSharp() != 0) {
                                    for (int i = position - 1; i < getItems().size(); i++) {
                                        if (getItems().get(i) != null
                                                && getItems().get(i).getSharp() != 0) {
                                            int newSharp = getItems().get(i).getSharp() == ImageViewCrop.MODE_BOTTOM_LEFT ?
                                                    ImageViewCrop.MODE_TOP_LEFT : ImageViewCrop.MODE_BOTTOM_LEFT;
                                            getItems().get(i).setSharp(newSharp);
                                            sharpEnabled = newSharp == ImageViewCrop.MODE_BOTTOM_LEFT;
                                        }
                                    }
                                }

                                // The database row is deleted off the main thread. deletedItem is
                                // a final local, so the Runnable holds the entity taken before the
                                // list changed.
                                BackgroundExecutor.getInstance().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        DbManager.getInstance().deleteNews(deletedItem);
                                    }
                                });

                                // The range starts at the removed index and spans getItemCount() -
                                // position + 1 rows, so the rows below rebind and their captured
                                // positions catch up. For example, position 4 with 9 rows left
                                // notifies 6 rows starting at index 3.
                                notifyItemRemovedAt(position - 1);
                                NewsListRecyclerAdapter.this.notifyItemRangeChanged(position - 1,
                                        getItemCount() - position + 1);
                            }

                            @Override
                            public void onStart() {
                                super.onStart();
                                if (loadingHelper != null) {
                                    loadingHelper.showBlankProgress();
                                }
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                if (loadingHelper != null) {
                                    loadingHelper.hideBlankProgress();
                                }
                            }
                        });
            }

        } catch (Exception e) {
            LogUtil.logInfo("新闻列表中，删除一条新闻有问题");
        }

    }

    /**
     * Removes the pending confirm row, if there is one, and reports whether it did. The range
     * notify rebinds every row from that index down, so the positions captured in their listeners
     * are current again. If anything throws, the exception is logged, false is returned and the
     * pending index stays set.
     */
    protected boolean removePendingItem() {
        try {
            if (hasPendingDeletePosition()) {
                getItems().remove(pendingDeletePosition);
                notifyItemRemovedAt(pendingDeletePosition);
                // For example, a pending row at 4 with 9 rows left after the removal notifies 5
                // rows starting at index 4.
                NewsListRecyclerAdapter.this.notifyItemRangeChanged(pendingDeletePosition, getItemCount() - pendingDeletePosition);
                clearPendingDeletePosition();
                return true;
            }
        } catch (Exception e) {
            LogUtil.logInfo("新闻列表中，隐藏删除项有问题");
        }
        return false;
    }

    /**
     * Public route to removePendingItem, used by the holders' touch listeners; it returns true
     * when a confirm row was removed.
     */
    public boolean hidePendingItem(){
        return removePendingItem();
    }

    /**
     * Maps each known view type to a layout and a holder class. Types 18, 20 and 21 share one
     * layout and pass the type on so GuessFavouriteHolder can configure itself, and type 100
     * builds the confirm row. Every holder receives this adapter so it can reach shared state
     * through its weak reference.
     */
    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                OneImageHolder oneImageHolder =
                        new OneImageHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_new_one_image, parent,
                        false), this);
                return oneImageHolder;
            case 0:
                NoImageHolder noImageHolder =
                        new NoImageHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_new_no_image, parent, false),
                        this);
                return noImageHolder;
            case 15:
                BigOneImageHolder bigOneImageHolder =
                        new BigOneImageHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_new_big_single_image,
                        parent, false), this);
                return bigOneImageHolder;
            case 16:
                TopicHolder topicHolder =
                        new TopicHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_new_topic, parent, false), this);
                return topicHolder;
            case 21:
            case 20:
            case 18:
                GuessFavouriteHolder guessFavouriteHolder =
                        new GuessFavouriteHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_new_guess, parent,
                        false), this, viewType);
                return guessFavouriteHolder;
            case 19:
                MySubscriptionHolder mySubscriptionHolder =
                        new MySubscriptionHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_new_my_subscription, parent,
                                false), this);
                return mySubscriptionHolder;
            case 100:
                DeleteHolder deleteHolder = new DeleteHolder(LayoutInflater.from(getContext()).inflate
                        (R.layout.item_new_delete, parent, false),
                        this);
                return deleteHolder;
            case 13:
                RoleHolder roleHolder = new RoleHolder(LayoutInflater.from(getContext()).inflate
                        (R.layout.item_rechoose_role, parent, false),
                        this);
                return roleHolder;
            case 4:
                VideoListHolder videoListHolder = new VideoListHolder(LayoutInflater.from(getContext())
                .inflate(R.layout.item_new_big_single_video,parent,false),this);
                return videoListHolder;
        }
        //未知item
        NoImageHolder noImageHolder =
                new NoImageHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_new_no_image, parent, false), this);

        return noImageHolder;
    }

    /**
     * Crop modes are assigned before the base class stores the list, so holders find them already
     * set when they bind.
     */
    @Override
    public void setItems(List<NewsListItemEntity> items, boolean keepLastIf) {
        super.setItems(prepareSharpItems(items), keepLastIf);
    }

    @Override
    public void addItems(List<NewsListItemEntity> items) {
        // prepareSharpItems resets the alternation on each call, so an appended page starts again
        // at MODE_BOTTOM_LEFT regardless of how the previous page ended.
        super.addItems(prepareSharpItems(items));
    }

    /**
     * Walks the list once, toggling sharpEnabled at each kind-1 entity and storing
     * MODE_BOTTOM_LEFT when the flag is on and MODE_TOP_LEFT when it is off; other kinds and null
     * entries are left alone. For example, kinds 1, 0, 1, 1 get modes B, none, T, B. The same list
     * is returned with its entities changed in place, and a null or empty list comes back without
     * touching sharpEnabled.
     */
    protected List<NewsListItemEntity> prepareSharpItems(List<NewsListItemEntity> newItems) {
        // 计算所有的item是否sharp
        // 根据逻辑，第一套模板是sharpEnabled图像
        if (!ListUtils.isListEmpty(newItems)) {
            setSharpEnabled(false);
            for (NewsListItemEntity item : newItems) {
                if (item != null) {
                    if (item.getKind() == 1) {
                        setSharpEnabled(!isSharpEnabled());
                        item.setSharp(isSharpEnabled() ? ImageViewCrop.MODE_BOTTOM_LEFT : ImageViewCrop.MODE_TOP_LEFT);
                    }
                }
            }
        }

        return newItems;
    }

    public boolean isSharpEnabled() {
        return sharpEnabled;
    }

    public void setSharpEnabled(boolean sharpEnabled) {
        this.sharpEnabled = sharpEnabled;
    }

    /**
     * When a kind-16 row is detached, the value from its inner layout manager's onSaveInstanceState() is stored on
     * the entity. TopicHolder.bindData passes it back later. Any failure, including an unknown
     * position, is ignored.
     */
    @Override
    public void onViewDetached(View v) {
        super.onViewDetached(v);
        try {
            int position = getRecyclerViewRef().get().getRecyclerView().getChildAdapterPosition(v);
            NewsListItemEntity newsItem = getItems().get(position);
            if (newsItem != null && newsItem.getKind() == 16) {
                // The inner list is looked up by id in the detached row, so state is saved only
                // when that row's layout contains recycler_subject_news.
                RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.recycler_subject_news);
                if (recyclerView != null) {
                    newsItem.setLayoutManagerParcelable(recyclerView.getLayoutManager().onSaveInstanceState());
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Read by BaseContentViewHolder.bindData, so rows already on screen keep the old value until
     * they are bound again.
     */
    public <T extends NewsListRecyclerAdapter> T setShowInfo(boolean showInfo) {
        this.showInfo = showInfo;
        return (T) this;
    }

    /**
     * The view type is the entity's kind, so every kind in use needs a case in onCreateItemViewHolder or
     * it falls back to NoImageHolder.
     */
    @Override
    public int getItemType(int position) {
        return getItems().get(position).getKind();
    }

    /**
     * Kind 100 is skipped because its holder, DeleteHolder, is not an AdapterViewHolder and the
     * cast would fail. Every other holder that onCreateItemViewHolder creates extends
     * AdapterViewHolder.
     */
    @Override
    public void onBindItemViewHolder(BaseViewHolder holder, int position) {
        NewsListItemEntity newsItem = getItems().get(position);
        if (newsItem.getKind() != 100) {
            ((AdapterViewHolder) holder).bindData(getContext(), newsItem, position);
        }
    }

    /**
     * Controls whether onItemClick marks the item read in memory and in the database; the click
     * still opens the news either way.
     */
    public <T extends NewsListRecyclerAdapter> T setMarkReadOnClick(boolean markRead) {
        this.markReadOnClick = markRead;
        return (T) this;
    }

    /**
     * Returns null until setChannel has been called.
     */
    public ChannelEntity getChannel(){
        return channel;
    }

}
