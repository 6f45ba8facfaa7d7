/*
 * Shows a list of subject topics, one row per entity, each with a cover or author image, a name, a
 * description and a subscribe button. onCreateViewHolder and onBindViewHolder delegate to
 * createItemViewHolder and bindItem. bindItem reads the entity at the position, draws it and wires
 * two clicks: the subscribe button hands the entity to the listener, and the row opens it through
 * NewsActions. The list and listener come from the constructor and are read on every bind.
 */
package cn.pelnevik.www.covermedia.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.listener.SubscribeListener;
import cn.pelnevik.www.covermedia.data.entity.NewsListItemEntity;
import cn.pelnevik.www.covermedia.ui.holder.BaseViewHolder;
import cn.pelnevik.www.covermedia.ui.action.NewsActions;
import cn.pelnevik.www.covermedia.util.ListUtils;
import cn.pelnevik.www.covermedia.util.ImageLoader;
import cn.pelnevik.www.covermedia.util.ImageOptionsFactory;
import cn.pelnevik.www.covermedia.util.NightModeUtil;
import cn.pelnevik.www.covermedia.util.ThemeAttrs;

import java.util.List;

public class SubscribedTopicListRecyclerAdapter extends RecyclerView.Adapter {

    /**
     * Kept as passed in; the count and every bind read it, so changes show only after the caller
     * notifies the adapter.
     */
    private List<NewsListItemEntity> topics;
    private SubscribeListener listener;
    private Context context;

    com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions;
    com.nostra13.universalimageloader.core.DisplayImageOptions authorImageOptions;

    public SubscribedTopicListRecyclerAdapter(Context context, List<NewsListItemEntity> topics, SubscribeListener listener) {
        this.context = context;
        this.topics = topics;
        this.listener = listener;
        // Fades images in over 1000 ms when they come from the network or disk cache, not from
        // memory.
        this.imageOptions = ImageOptionsFactory.builder().displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(1000, true, true, false)).build();
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return topics != null ? topics.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the entity's flag as the type; onCreateViewHolder ignores it, so every row uses
        // the same layout.
        return topics != null ? topics.get(position).getFlag() : -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    public void bindItem(ViewHolder viewHolder, int position) {
        if (!ListUtils.isListEmpty(topics)) {
            final NewsListItemEntity entity = topics.get(position);
            // An entity without a head image shows its large image in the main view; one with a
            // head image shows only the author view, so exactly one of the two is visible.
            if (TextUtils.isEmpty(entity.getHead_img())) {
                viewHolder.imageViewAuthor.setVisibility(View.GONE);
                viewHolder.imageViewMain.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(context, viewHolder.imageViewMain, entity.getBig_img(), imageOptions);
            } else {
                viewHolder.imageViewAuthor.setVisibility(View.VISIBLE);
                viewHolder.imageViewMain.setVisibility(View.GONE);
                com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(entity.getHead_img(), viewHolder.imageViewAuthor, authorImageOptions);
            }
            // Subscribed rows get a night or day background, the subscribed label and the theme's
            // b4 colour; other rows get the subscribe background and label and the day colour
            // r5_day in either mode.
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
            // The click only hands the entity to the listener; the button's look is not changed
            // here and updates only when the row is bound again.
            viewHolder.imageViewSubscribe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onSubscribe(entity);
                    }
                }
            });
            viewHolder.textViewBrief.setText(entity.getSubject_desc());
            viewHolder.textViewTitle.setText(entity.getSubject_name());
            // Taps on the row's background open the entity through NewsActions.
            viewHolder.itemBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewsActions.open(context, entity);
                }
            });
        }
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_subscribed_topic_in_list, parent, false));
    }

    protected class ViewHolder extends BaseViewHolder {


        @Bind(R.id.topic_name)
        TextView textViewTitle;
        @Bind(R.id.is_subscribed)
        TextView imageViewSubscribe;
        @Bind(R.id.sub_item_bg)
        LinearLayout itemBg;
        @Bind(R.id.topic_desc)
        TextView textViewBrief;
        @Bind(R.id.item_bg)
        ImageView imageViewMain;
        @Bind(R.id.item_author_bg)
        ImageView imageViewAuthor;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
