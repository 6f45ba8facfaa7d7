/*
 * Drives a horizontal RecyclerView of subject cards, each showing an image, a name, a description
 * and a subscribe button. A row whose entity has ownType 5 becomes a "more" tile instead, and
 * favouriteType decides its icon and the screen it opens. Every row shares the one stored context
 * and the favouriteType set by setFavouriteType, so that value has to be set before rows are
 * bound. Subscribe clicks go through ChannelSubscribeManager. The parent NewsListRecyclerAdapter
 * is reached through a weak reference, both to show its blank progress overlay during a request
 * and to ask it whether a touch should be consumed.
 */
package cn.pelnevik.www.covermedia.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.data.entity.ChannelEntity;
import cn.pelnevik.www.covermedia.data.entity.NewsListItemEntity;
import cn.pelnevik.www.covermedia.login.LoginManager;
import cn.pelnevik.www.covermedia.record.RecordManager;
import cn.pelnevik.www.covermedia.ui.action.ChannelSubscribeManager;
import cn.pelnevik.www.covermedia.ui.action.NewsActions;
import cn.pelnevik.www.covermedia.ui.activity.CoverSubscribeActivity;
import cn.pelnevik.www.covermedia.ui.activity.MoreTopicActivity;
import cn.pelnevik.www.covermedia.ui.holder.BaseViewHolder;
import cn.pelnevik.www.covermedia.util.ListUtils;
import cn.pelnevik.www.covermedia.util.ImageLoader;
import cn.pelnevik.www.covermedia.util.ImageOptionsFactory;
import cn.pelnevik.www.covermedia.util.NightModeUtil;
import cn.pelnevik.www.covermedia.util.ThemeAttrs;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 您可能喜欢的发现主题条目
 */
public class GuessFavouriteHorizontalAdapter<T> extends RecyclerView.Adapter{

    /**
     * TYPE_UNKNOWN is the starting value. With it, or with any value other than 2 or 3, a "more"
     * tile gets no icon and its click does nothing.
     */
    private static final int TYPE_UNKNOWN = -1;
    private static final int TYPE_TOPIC = 2;
    private static final int TYPE_COVER = 3;

    /**
     * Also sent as "type" in the click event recorded for content rows, so a value of -1 is
     * recorded when the type was never set.
     */
    private int favouriteType = TYPE_UNKNOWN;

    private List<T> items;
    private Context context;
    private com.nostra13.universalimageloader.core.DisplayImageOptions coverImageOptions;
    private com.nostra13.universalimageloader.core.DisplayImageOptions subjectImageOptions;
    /**
     * A weak reference does not keep the parent adapter reachable. That is why every use checks
     * get() for null and quietly skips the overlay or touch handling once the parent is gone.
     */
    private WeakReference<NewsListRecyclerAdapter> adapterRef;

    /**
     * context must be non-null because initOptions reads its display metrics at once. items stays
     * null until setItems or getItems is called.
     */
    public GuessFavouriteHorizontalAdapter(Context context,NewsListRecyclerAdapter adapter) {
        initOptions(context);
        adapterRef = new WeakReference<>(adapter);
    }

    private void initOptions(Context context) {
        this.context = context;

        // Subject images fade in over 1000 ms, and the same placeholder is shown while loading, on
        // failure and for an empty URI.
        subjectImageOptions = ImageOptionsFactory.builder()
                .displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(1000,true,true,false))
                .showImageOnLoading(R.mipmap.default_image_subject_in_list)
                .showImageOnFail(R.mipmap.default_image_subject_in_list)
                .showImageForEmptyUri(R.mipmap.default_image_subject_in_list)
                .build();

        // The 77 dp corner radius is converted to pixels for the current screen and truncated to
        // int. For example, at density 2.0 the conversion gives 154.0, so the radius is 154 px.
        final int radius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 77, context.getResources()
                .getDisplayMetrics());
        coverImageOptions = ImageOptionsFactory.builder()
                .displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(radius))
                .showImageOnLoading(R.mipmap.default_image_cover_in_list)
                .showImageOnFail(R.mipmap.default_image_cover_in_list)
                .showImageForEmptyUri(R.mipmap.default_image_cover_in_list)
                .build();

    }

    /**
     * A null entity does nothing. Otherwise the subject's id, name and type are passed to the
     * manager, and the callback also drives the parent list's blank progress overlay.
     */
    private void subscribe(Context context ,NewsListItemEntity entity) {
        if (entity != null) {

            ChannelSubscribeManager.getInstance().subscribe(context, entity.getSubject_id(), entity.getSubject_name(), entity.getSubject_type(), new ChannelSubscribeManager.SubscribeCallback(context,entity){
                @Override
                public void onStart() {
                    super.onStart();
                    // The parent may already have been collected, or may have no loadingHelper, so
                    // each link is checked before the overlay is shown.
                    if (adapterRef != null && adapterRef.get() != null) {
                        if (adapterRef.get().loadingHelper != null) {
                            adapterRef.get().loadingHelper.showBlankProgress();
                        }
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    if (adapterRef != null && adapterRef.get() != null) {
                        if (adapterRef.get().loadingHelper != null) {
                            adapterRef.get().loadingHelper.hideBlankProgress();
                        }
                    }
                }
            });
        }
    }

    /**
     * Mirrors subscribe but calls unsubscribe, with the same null guard and the same overlay
     * handling on start and finish.
     */
    private void unsubscribe(Context context ,NewsListItemEntity entity) {
        if (entity != null) {

            ChannelSubscribeManager.getInstance().unsubscribe(context, entity.getSubject_id(), entity.getSubject_name(), entity.getSubject_type(), new ChannelSubscribeManager.UnsubscribeCallback(context,entity){
                @Override
                public void onStart() {
                    super.onStart();
                    if (adapterRef != null && adapterRef.get() != null) {
                        if (adapterRef.get().loadingHelper != null) {
                            adapterRef.get().loadingHelper.showBlankProgress();
                        }
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    if (adapterRef != null && adapterRef.get() != null) {
                        if (adapterRef.get().loadingHelper != null) {
                            adapterRef.get().loadingHelper.hideBlankProgress();
                        }
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // getItems never returns null, so the count is 0 before any list has been set.
        return getItems().size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int posittion) {
        // RecyclerView passes the view type as the second argument, and inflateViewHolder ignores
        // it because every row uses the same layout.
        return inflateViewHolder(parent,posittion);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // The cast holds because onCreateViewHolder only creates this adapter's ViewHolder.
        ViewHolder holder = (ViewHolder) viewHolder;
        bindViewHolder(holder,position);
    }

    /**
     * position must lie inside the current item list. An empty list returns early and leaves the
     * holder's views as they were.
     */
    public void bindViewHolder(ViewHolder viewHolder,final int position) {
        if (ListUtils.isListEmpty(getItems())) {
            return;
        }
        // Every item is cast to NewsListItemEntity whatever T is, so a list of any other element
        // type fails here with ClassCastException.
        final NewsListItemEntity entity = (NewsListItemEntity)getItems().get(position);

        // An ownType of 5 marks the trailing "more" tile. It hides the content container and shows
        // only mMoreView.
        if (entity.getOwnType() == 5) {
            viewHolder.mMoreView.setVisibility(View.VISIBLE);
            viewHolder.mContainer.setVisibility(View.GONE);

            switch(favouriteType) {
                case TYPE_TOPIC:
                    viewHolder.mMoreView.setBackgroundResource(R.mipmap.icon_more_topic_in_command_list);
                    break;

                case TYPE_COVER:
                    viewHolder.mMoreView.setBackgroundResource(R.mipmap.icon_more_cover_in_command_list);
                    break;

                default: break;
            }

            // This "more" click is chosen by favouriteType when the click happens, not when the
            // row is bound.
            viewHolder.itemBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch(favouriteType) {
                        case TYPE_TOPIC:
                            LoginManager.getInstance().launchLoginForClass(context, MoreTopicActivity.class);
                            // 统计点击更多话题
                            HashMap<String, Object> map = new HashMap<>();
                            // The recorded type is 11 for more topics and 12 for more covers, both
                            // under NEWS_MAIN.
                            map.put("type", 11);
                            RecordManager.record(RecordManager.Where.NEWS_MAIN, RecordManager.Action.CLICK_EVENT, map);
                            break;

                        case TYPE_COVER:
                            LoginManager.getInstance().launchLoginForClass(context, CoverSubscribeActivity.class);
                            HashMap<String, Object> mapx = new HashMap<>();
                            mapx.put("type", 12);
                            RecordManager.record(RecordManager.Where.NEWS_MAIN, RecordManager.Action.CLICK_EVENT, mapx);
                            break;

                        default: break;
                    }
                }
            });
        } else {
            viewHolder.mMoreView.setVisibility(View.GONE);
            viewHolder.mContainer.setVisibility(View.VISIBLE);

            // With no head image, the big image is shown through the app's ImageLoader wrapper
            // with fading subject options. Otherwise the head image is shown rounded through
            // Universal Image Loader, and the main image is hidden.
            if (TextUtils.isEmpty(entity.getHead_img())) {
                viewHolder.imageViewAuthor.setVisibility(View.GONE);
                viewHolder.imageViewMain.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(context, viewHolder.imageViewMain, entity.getBig_img(), subjectImageOptions);
            } else {
                viewHolder.imageViewAuthor.setVisibility(View.VISIBLE);
                viewHolder.imageViewMain.setVisibility(View.GONE);
                com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(entity.getHead_img(), viewHolder.imageViewAuthor, coverImageOptions);
            }

            viewHolder.textViewTitle.setText(entity.getSubject_name());
            viewHolder.textViewBrief.setText(entity.getSubject_desc());

            // A subscribed button picks its background by night mode and uses theme colour b4. An
            // unsubscribed button uses one background and the fixed r5_day colour in both modes.
            if (entity.isSubscribed()) {
                if (NightModeUtil.isNightMode(context)) {
                    viewHolder.imageViewSubscribe.setBackgroundResource(R.drawable.subscribed_btn_bg_night);
                } else {
                    viewHolder.imageViewSubscribe.setBackgroundResource(R.drawable.subscribed_btn_bg_day);
                }
                viewHolder.imageViewSubscribe.setText(R.string.text_subcribed);
                viewHolder.imageViewSubscribe.setTextColor(ThemeAttrs.resolveThemeAttr(context, R.attr.b4));
            } else {
                viewHolder.imageViewSubscribe.setBackgroundResource(R.drawable.subscribe_btn_bg);
                viewHolder.imageViewSubscribe.setText(R.string.text_subcribe);
                viewHolder.imageViewSubscribe.setTextColor(context.getResources().getColor(R.color.r5_day));
            }

            // Returning true from onTouch consumes the touch in Android. So when the parent's
            // hidePendingItem returns true, the row's click listener below does not fire for that
            // touch.
            viewHolder.itemBg.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (adapterRef != null && adapterRef.get() != null) {
                        return adapterRef.get().hidePendingItem();
                    } else {
                        return false;
                    }
                }
            });

            // Any exception from opening the detail page is caught and printed, so both record
            // calls below still run.
            viewHolder.itemBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        NewsActions.openRecorded(context, entity, RecordManager.NewsDetailRoute.GUESS_YOU_LIKE, new ChannelEntity[0]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    RecordManager.record(RecordManager.Where.NEWS_DISCOVER, RecordManager.Action.CLICK_GUESS_FAVOURITE_ITEM);

                    HashMap<String,Object> map = new HashMap<>();
                    // Records the raw favouriteType, which is 2 or 3, or -1 if it was never set.
                    map.put("type",favouriteType);
                    RecordManager.record(RecordManager.Where.NEWS_DISCOVER, RecordManager.Action.CLICK_EVENT, map);
                }
            });


            // The current isSubscribed value decides the direction: a subscribed entity is
            // unsubscribed, and any other entity is subscribed.
            viewHolder.imageViewSubscribe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (entity.isSubscribed()) {
                        unsubscribe(context, entity);
                    } else {
                        subscribe(context, entity);
                    }
                    RecordManager.record(RecordManager.Where.NEWS_DISCOVER, RecordManager.Action.CLICK_GUESS_FAVOURITE_SUBSCRIBE_BUTTON);

                    // "on" records the state the click asks for, which is the opposite of
                    // isSubscribed at click time. Flag 5 is logged as CLICK_ATTENTION, flag 15 as
                    // SUBSCRIBE_COVER, and any other flag gets only the generic event above.
                    if(entity.getFlag() == 5) {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("id", entity.getSubject_id());
                        map.put("on", !entity.isSubscribed());
                        // The route is recorded by its enum ordinal, so reordering
                        // RecordManager.NewsDetailRoute changes the numbers recorded.
                        map.put("from", RecordManager.NewsDetailRoute.GUESS_YOU_LIKE.ordinal());
                        RecordManager.record(RecordManager.Where.NEWS_MAIN, RecordManager.Action.CLICK_ATTENTION, map);
                    }
                    if(entity.getFlag() == 15) {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("id", entity.getSubject_id());
                        map.put("on", !entity.isSubscribed());
                        map.put("from", RecordManager.NewsDetailRoute.GUESS_YOU_LIKE.ordinal());
                        RecordManager.record(RecordManager.Where.NEWS_MAIN, RecordManager.Action.SUBSCRIBE_COVER, map);
                    }
                }
            });

            viewHolder.imageViewSubscribe.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (adapterRef != null && adapterRef.get() != null) {
                        return adapterRef.get().hidePendingItem();
                    } else {
                        return false;
                    }
                }
            });
        }

        // Text colours and the card background are set after the branch, so both the "more" tile
        // and content rows pick up the current theme and night mode on every bind.
        viewHolder.textViewBrief.setTextColor(ThemeAttrs.resolveThemeAttr(context, R.attr.b4));
        viewHolder.textViewTitle.setTextColor(ThemeAttrs.resolveThemeAttr(context, R.attr.b1));

        if (NightModeUtil.isNightMode(context)) {
            viewHolder.itemBg.setBackgroundResource(R.drawable.subject_in_list_bg_night);
        } else {
            viewHolder.itemBg.setBackgroundResource(R.drawable.subject_in_list_bg_day);
        }
    }

    /**
     * Stores the given list itself, with no copy made here, and redraws every row. Passing null is
     * allowed, since getItems replaces it with an empty list.
     */
    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }


    /**
     * Inflates with the parent for its layout params but without attaching, as RecyclerView
     * requires. It uses the stored context rather than the parent's.
     */
    public ViewHolder inflateViewHolder(ViewGroup viewGroup,int type) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_subscribed_topic_in_newslist, viewGroup, false));
    }


    /**
     * Lazily replaces a null list with an empty ArrayList, so callers never see null.
     */
    public  List<T> getItems() {

        if (items == null) {
            items = new ArrayList<>();
        }
        return items;
    }


    public  int getSize() {
        return getItems().size();
    }


    /**
     * Callers pass a raw int, because the TYPE_ constants are private. A change only reaches rows
     * when they are next bound.
     */
    public void setFavouriteType(int type) {
        favouriteType = type;
    }

    static class ViewHolder extends BaseViewHolder {
        @Bind(R.id.sub_item_bg) ViewGroup itemBg;
        @Bind(R.id.item_bg) ImageView imageViewMain;
        @Bind(R.id.topic_name) TextView textViewTitle;
        @Bind(R.id.is_subscribed) TextView imageViewSubscribe;
        @Bind(R.id.topic_desc) TextView textViewBrief;
        @Bind(R.id.item_author_bg) ImageView imageViewAuthor;
        @Bind(R.id.more) View mMoreView;
        @Bind(R.id.content_container) ViewGroup mContainer;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

}
