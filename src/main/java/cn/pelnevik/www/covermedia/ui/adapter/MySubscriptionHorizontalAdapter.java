/*
 * Feeds a horizontal RecyclerView with subscription cards built from news entities. An entity
 * whose own type is 5 becomes a "more subscriptions" card that opens the topic list, and any other
 * entity becomes a news card that opens its detail screen. setItems stores the list, copies each
 * item's flag into its backup flag and refreshes the list. bindItem then fills the views, sets
 * click and touch listeners and applies theme colours on every bind. The touch listeners ask the
 * owning NewsListRecyclerAdapter, which is held only weakly, to hide its pending item. They return
 * its answer, so a true result consumes the touch and the click listener does not fire.
 */
package cn.pelnevik.www.covermedia.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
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
import cn.pelnevik.www.covermedia.data.entity.NewsListItemEntity;
import cn.pelnevik.www.covermedia.record.RecordManager;
import cn.pelnevik.www.covermedia.ui.action.NewsActions;
import cn.pelnevik.www.covermedia.ui.activity.TopicListActivity;
import cn.pelnevik.www.covermedia.ui.holder.BaseViewHolder;
import cn.pelnevik.www.covermedia.ui.widget2.BigSingleImageView;
import cn.pelnevik.www.covermedia.ui.widget2.NewsInfoAtBottom;
import cn.pelnevik.www.covermedia.util.ListUtils;
import cn.pelnevik.www.covermedia.util.ImageLoader;
import cn.pelnevik.www.covermedia.util.ImageOptionsFactory;
import cn.pelnevik.www.covermedia.util.NightModeUtil;
import cn.pelnevik.www.covermedia.util.ThemeAttrs;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的订阅适配器
 */
public class MySubscriptionHorizontalAdapter<TEntity extends NewsListItemEntity> extends RecyclerView.Adapter {
    /** data */
    private List<TEntity> items;
    /**
     * A weak reference does not keep the outer list adapter alive; once that adapter is collected,
     * get() returns null and the touch listeners fall back to returning false.
     */
    private WeakReference<NewsListRecyclerAdapter> newsAdapterRef;

    private Context context;
    /**
     * Built once in init and reused for every image load in this adapter.
     */
    private com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions;


    public MySubscriptionHorizontalAdapter(Context context, NewsListRecyclerAdapter newsListAdapter) {
        init(context);
        newsAdapterRef = new WeakReference<NewsListRecyclerAdapter>(newsListAdapter);

    }

    private void init(Context context) {
        this.context = context;
        // The displayer fades images in over 1000 ms when they come from the network or disk, but
        // not when they come from memory cache.
        this.imageOptions = ImageOptionsFactory.builder().displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(1000, true, true, false)).build();
    }


    @Override
    public int getItemCount() {
        // getItems never returns null, so the count is 0 before setItems has been called.
        return getItems().size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is not used; every card uses the same layout.
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    /**
     * Holders are recycled, so both branches set the card's listeners, text and visibilities
     * again. Without that, a recycled card would keep the previous entity's click target or video
     * icon.
     */
    public void bindItem(ViewHolder holder, int position) {
        final NewsListItemEntity entity = getItems().get(position);

        if (entity.getOwnType() == 5) {// 更多订阅
            holder.imageView.setImageResource(R.mipmap.ic_subscribe_more);
            holder.textViewTitle.setText(R.string.label_subscribe_more);
            // Cleared explicitly so a recycled holder does not keep a news brief.
            holder.textViewBrief.setText("");

            // INVISIBLE keeps the info box's space in the card, unlike GONE. The box is still
            // bound to the entity so its contents stay in step with the data.
            holder.boxInfo.setVisibility(View.INVISIBLE);
            holder.boxInfo.bindEntity(entity, false);

            holder.textViewName.setText(R.string.label_subscribe_center);

            holder.imageViewVideoIcon.setVisibility(View.GONE);

            holder.itemBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openTopicList(context);
                    RecordManager.record(RecordManager.Where.NEWS_DISCOVER, RecordManager.Action.CLICK_MY_SUBSCRIPTION_ITEM);
                }
            });
            holder.itemBg.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // The weak reference can be null-valued once the outer adapter is gone. In
                    // that case the touch is not consumed and the click still fires.
                    if(newsAdapterRef != null && newsAdapterRef.get() != null){
                        return newsAdapterRef.get().hidePendingItem();
                    }
                    return false;
                }
            });
            holder.boxName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openTopicList(context);
                    RecordManager.record(RecordManager.Where.NEWS_DISCOVER, RecordManager.Action.CLICK_MY_SUBSCRIPTION_SUBJECT_NAME);
                }
            });
            holder.boxName.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if(newsAdapterRef != null && newsAdapterRef.get() != null){
                        return newsAdapterRef.get().hidePendingItem();
                    }
                    return false;
                }
            });


        } else {
            // The image loads asynchronously with the fade-in options built in init.
            ImageLoader.getInstance().displayImage(context, holder.imageView, entity.getImg_url(), imageOptions);
            holder.textViewTitle.setText(entity.getNews_title());
            holder.textViewBrief.setText(entity.getBrief());
            holder.boxInfo.setVisibility(View.VISIBLE);
            holder.boxInfo.bindEntity(entity, false);

            holder.textViewName.setText(entity.getSubject_name());

            // Kind 4 marks a video item; every other kind hides the icon.
            if (entity.getKind() == 4) {// 视频
                holder.imageViewVideoIcon.setVisibility(View.VISIBLE);
            } else {
                holder.imageViewVideoIcon.setVisibility(View.GONE);
            }

            holder.itemBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clicking the card body puts news_flag into flag before opening. Clicking the
                    // subject box instead restores the flag that setItems backed up, so the two
                    // targets can open the same entity with different flags.
                    entity.setFlag(entity.getNews_flag());
                    openNewsDetail(context, entity);
                    RecordManager.record(RecordManager.Where.NEWS_DISCOVER, RecordManager.Action.CLICK_MY_SUBSCRIPTION_ITEM);
                }
            });
            holder.itemBg.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if(newsAdapterRef != null && newsAdapterRef.get() != null){
                        return newsAdapterRef.get().hidePendingItem();
                    }
                    return false;
                }
            });
            holder.boxName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // flag_bak holds the flag value captured when setItems received the list.
                    entity.setFlag(entity.getFlag_bak());
                    openNewsDetail(context, entity);
                    RecordManager.record(RecordManager.Where.NEWS_DISCOVER, RecordManager.Action.CLICK_MY_SUBSCRIPTION_SUBJECT_NAME);
                }
            });
            holder.boxName.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if(newsAdapterRef != null && newsAdapterRef.get() != null){
                        return newsAdapterRef.get().hidePendingItem();
                    }
                    return false;
                }
            });
        }


        // Read state 1 uses the b4 theme colour for the title, and any other value uses b1.
        if (entity.isRead() == 1) {
            holder.textViewTitle.setTextColor(ThemeAttrs.resolveThemeAttr(context, R.attr.b4));
        } else {
            holder.textViewTitle.setTextColor(ThemeAttrs.resolveThemeAttr(context, R.attr.b1));
        }
        holder.textViewBrief.setTextColor(ThemeAttrs.resolveThemeAttr(context, R.attr.b2));
        // The overlay drawable is chosen per bind, so cards follow the current night-mode setting
        // when they rebind.
        if (NightModeUtil.isNightMode(context)) {
            holder.viewEffect.setBackgroundResource(R.drawable.item_one_image_night_bg);
        } else {
            holder.viewEffect.setBackgroundResource(R.drawable.item_one_image_bg);
        }
        // Theme attributes are resolved from the context on each bind, so colours match whichever
        // theme is active at that moment.
        holder.itemBg.setBackgroundColor(ThemeAttrs.resolveThemeAttr(context, R.attr.g3));
        holder.textViewName.setTextColor(ThemeAttrs.resolveThemeAttr(context, R.attr.b1));
        holder.boxName.setBackgroundColor(ThemeAttrs.resolveThemeAttr(context, R.attr.g3));
        holder.viewH.setBackgroundColor(ThemeAttrs.resolveThemeAttr(context, R.attr.g2));
    }


    /**
     * The list is stored by reference, not copied. A null or empty list skips the backup loop, and
     * notifyDataSetChanged rebinds every visible card.
     */
    public void setItems(List<TEntity> items) {
        this.items = items;
        if (!ListUtils.isListEmpty(this.items)) {
            for (TEntity item : items) {
                // Saves each item's incoming flag so the subject-box click can restore it after
                // the card-body click has overwritten flag.
                item.setFlag_bak(item.getFlag());
            }
        }
        this.notifyDataSetChanged();
    }


    /* methods */
    private void openNewsDetail(Context context, NewsListItemEntity entity) {
        // An exception thrown while opening the detail screen is caught and dropped. The listener
        // then goes on to its record call.
        try {
            // The detail screen is opened under the MY_SUBSCRIBE route with an empty channel
            // array.
            NewsActions.openRecorded(context, entity, RecordManager.NewsDetailRoute.MY_SUBSCRIBE, new ChannelEntity[]{});
        } catch (Exception e) {
        }
    }

    private void openTopicList(Context context) {
        // Starts the topic list from the context given to the constructor, with no extra intent
        // flags.
        context.startActivity(new Intent(context, TopicListActivity.class));
    }


    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // Inflates from the adapter's stored context rather than the parent's. attachToRoot is
        // false, so the RecyclerView adds the view itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_my_subscription_in_gridview, parent, false));
    }

    public List<TEntity> getItems() {
        // Lazily creates an empty list, so getItemCount and bindItem never see null.
        if (items == null) {
            items = new ArrayList<TEntity>();
        }
        return items;
    }

    /**
     * Field values are filled by the matching ViewBinder, and each field's type must match the
     * view declared under its id in the card layout.
     */
    static class ViewHolder extends BaseViewHolder {
        @Bind(R.id.sub_item_bg)
        LinearLayout itemBg;
        @Bind(R.id.sub_imageView)
        BigSingleImageView imageView;
        @Bind(R.id.sub_textView_title)
        TextView textViewTitle;
        @Bind(R.id.sub_textView_brief)
        TextView textViewBrief;
        @Bind(R.id.sub_rl)
        NewsInfoAtBottom boxInfo;

        @Bind(R.id.sub_view_effect)
        View viewEffect;    // 遮罩


        @Bind(R.id.box_subjectName)
        RelativeLayout boxName;
        @Bind(R.id.textView_subjectName)
        TextView textViewName;

        @Bind(R.id.imageView_video_icon)
        ImageView imageViewVideoIcon;


        @Bind(R.id.line_h)
        View viewH;                 // 横线

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
