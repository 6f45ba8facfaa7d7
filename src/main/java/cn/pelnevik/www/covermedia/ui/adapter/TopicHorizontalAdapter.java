/*
 * Shows a horizontal strip of news items inside one topic row of a parent news list. The
 * constructor keeps the parent NewsListRecyclerAdapter only through a weak reference. bindItem
 * fills each recycled holder from the item at its position: image, texts, read colour and
 * night-mode background. It also wires click and touch handlers that reach back to the parent for
 * its channel and pending-item state. setItems swaps the backing list and redraws every row.
 */
package cn.pelnevik.www.covermedia.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.data.entity.ChannelEntity;
import cn.pelnevik.www.covermedia.data.entity.NewsListItemEntity;
import cn.pelnevik.www.covermedia.record.RecordManager;
import cn.pelnevik.www.covermedia.ui.action.NewsActions;
import cn.pelnevik.www.covermedia.ui.holder.BaseViewHolder;
import cn.pelnevik.www.covermedia.ui.widget2.BigSingleImageView;
import cn.pelnevik.www.covermedia.ui.widget2.NewsInfoAtBottom;
import cn.pelnevik.www.covermedia.util.ImageLoader;
import cn.pelnevik.www.covermedia.util.ImageOptionsFactory;
import cn.pelnevik.www.covermedia.util.NightModeUtil;
import cn.pelnevik.www.covermedia.util.ThemeAttrs;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class TopicHorizontalAdapter<T> extends RecyclerView.Adapter {

    private List<T> items;
    private Context context;
    private com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;
    /**
     * Held weakly so that this inner adapter does not keep the parent adapter alive; every use
     * checks get() for null.
     */
    private WeakReference<NewsListRecyclerAdapter> adapterRef;
    public TopicHorizontalAdapter(Context context,NewsListRecyclerAdapter adapter){
        init(context);
        adapterRef = new WeakReference<NewsListRecyclerAdapter>(adapter);
    }
    private void init(Context context){
        this.context = context;
        // Loading, failure and an empty URL all show the same 16:9 placeholder. Loaded bitmaps
        // fade in over 1000 ms when they come from the network or disk, but appear at once when
        // taken from memory.
        displayOptions = ImageOptionsFactory.builder().showImageOnLoading(R.mipmap.default_image_16_9)
                .showImageOnFail(R.mipmap.default_image_16_9)
                .showImageForEmptyUri(R.mipmap.default_image_16_9)
                .displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(1000, true, true, false))
                .build();
    }
    @Override
    public int getItemCount() {
        // getItems never returns null, so the count is 0 until setItems is called.
        return getItems().size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(  RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    public void  bindItem(final ViewHolder holder, int position) {
        // Although the list is typed T, each element is cast to NewsListItemEntity, so any other
        // element type fails here with a ClassCastException.
        final NewsListItemEntity entity = (NewsListItemEntity) getItems().get(position);
        ImageLoader.getInstance().displayImage(context, holder.imageView, entity.getImg_url(), displayOptions);
        holder.textViewTitle.setText(entity.getNews_title());
        holder.textViewBrief.setText(entity.getBrief());
        holder.boxInfo.bindEntity(entity, false);
        // Kind 4 marks a video item; every other kind sets the icon to GONE so a recycled holder
        // does not keep the previous item's icon.
        if (entity.getKind() == 4) {
            // 视频新闻显示视频图标
            holder.imageViewVideoIcon.setVisibility(View.VISIBLE);
        } else {
            holder.imageViewVideoIcon.setVisibility(View.GONE);
        }
        // Both listeners are set again on every bind because holders are recycled; the new
        // closures capture the entity at this position.
        holder.viewEffect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no parent adapter left, or a parent without a channel, the detail page
                // opens under the related-news route with an empty channel array. Otherwise it
                // opens under the topic-list route with the parent's channel. Any exception thrown
                // while opening is swallowed.
                try {
                    // 设置新闻来源的频道
                    if (adapterRef == null || adapterRef.get() == null || adapterRef.get().getChannel() == null) {
                        NewsActions.openRecorded(context, entity,
                                RecordManager.NewsDetailRoute.NEWS_RELATIVE,
                                new ChannelEntity[]{});
                    } else {
                        NewsActions.openRecorded(context, entity, RecordManager.NewsDetailRoute.TOPIC_LIST_IN_NEWS,
                                adapterRef.get().getChannel());
                    }
                }catch (Exception e){
                }
            }
        });
        holder.viewEffect.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The parent's hidePendingItem result becomes the touch result; when it is true
                // the touch is consumed and the view's own click handling does not run for that
                // event.
                if (adapterRef != null && adapterRef.get() != null) {
                    return adapterRef.get().hidePendingItem();
                }
                return false;
            }
        });
        // A value of 1 means read and takes the b4 theme colour; any other value takes b1.
        if (entity.isRead() == 1) {
            // 阅读
            holder.textViewTitle.setTextColor(ThemeAttrs.resolveThemeAttr(context,R.attr.b4));
        } else {
            // 未阅读
            holder.textViewTitle.setTextColor(ThemeAttrs.resolveThemeAttr(context,R.attr.b1));
        }

        holder.textViewBrief.setTextColor(ThemeAttrs.resolveThemeAttr(context,R.attr.b2));

        // 夜间/日间模式
        if (NightModeUtil.isNightMode(context)) {
            holder.viewEffect.setBackgroundResource(R.drawable.item_one_image_night_bg);
        } else {
            holder.viewEffect.setBackgroundResource(R.drawable.item_one_image_bg);
        }
        holder.itemBg.setBackgroundColor(ThemeAttrs.resolveThemeAttr(context,R.attr.g3));

    }
    /**
     * Replaces the list reference and redraws the whole list; passing null makes the next getItems
     * call start a new empty list.
     */
    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        if (items == null) {
            items = new ArrayList<T>();
        }
        return items;
    }
    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType){
        // Inflates without attaching to parent, leaving the RecyclerView to add the view itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_subject_in_grdview, parent, false));
    }
    /**
     * Its fields are filled from the item_subject_in_grdview ids by
     * TopicHorizontalAdapter$ViewHolder$$ViewBinder.
     */
    static class ViewHolder extends BaseViewHolder{

        @Bind(R.id.sub_item_bg) LinearLayout itemBg;
        @Bind(R.id.sub_imageView) BigSingleImageView imageView;                             // 图片
        @Bind(R.id.sub_textView_title) TextView textViewTitle;                              // 标题
        @Bind(R.id.sub_textView_brief) TextView textViewBrief;                              // 简介
        /**
         * 新闻底部信息
         */
        @Bind(R.id.sub_rl) NewsInfoAtBottom boxInfo;
        // 整个ItemView的父节点
        @Bind(R.id.sub_view_effect) View viewEffect;
        // 视频新闻图标
        @Bind(R.id.imageView_video_icon) ImageView imageViewVideoIcon;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

}
