/*
 * Feeds a horizontal RecyclerView of subject cards, each showing the image, title, brief and info
 * bar of a NewsListItemEntity. onCreateViewHolder inflates list_subject_item through
 * createItemViewHolder. onBindViewHolder casts the holder and hands it to bindViewHolder, which
 * fills the card, sets colours for read state and night mode, and wires the overlay view to open
 * the item. Items come from setItems, which replaces the list and refreshes every row, and
 * getItems never returns null.
 */
package cn.pelnevik.www.covermedia.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.data.entity.NewsListItemEntity;
import cn.pelnevik.www.covermedia.ui.action.NewsActions;
import cn.pelnevik.www.covermedia.util.ThemeAttrs;
import cn.pelnevik.www.covermedia.util.ImageLoader;
import cn.pelnevik.www.covermedia.util.ImageOptionsFactory;
import cn.pelnevik.www.covermedia.util.NightModeUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SubjectHorizontalAdapter<T> extends RecyclerView.Adapter {

    private List<T> items;
    Context context;
    /**
     * Set only by the two-argument constructor and held weakly, so this adapter does not keep the
     * NewsListRecyclerAdapter reachable; null otherwise.
     */
    WeakReference<NewsListRecyclerAdapter> adapterRef;
    private com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;

    public SubjectHorizontalAdapter(Context context) {
        this.context = context;
        // The space_default image shows while loading, on failure and for an empty URL; the 1000
        // ms fade applies to network and disk loads, not memory hits.
        displayOptions = ImageOptionsFactory.builder()
                .showImageOnLoading(R.mipmap.space_default)
                .showImageOnFail(R.mipmap.space_default)
                .showImageForEmptyUri(R.mipmap.space_default)
                .displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(1000, true, true, false))
                .build();
    }

    public SubjectHorizontalAdapter(Context context, NewsListRecyclerAdapter newsListRecyclerAdapter) {
        this.context = context;
        this.adapterRef = new WeakReference<>(newsListRecyclerAdapter);
        displayOptions = ImageOptionsFactory.builder()
                .showImageOnLoading(R.mipmap.space_default)
                .showImageOnFail(R.mipmap.space_default)
                .showImageForEmptyUri(R.mipmap.space_default)
                .displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(1000, true, true, false))
                .build();
    }

    @Override
    public int getItemCount() {
        // Counts the lazily created list, so an adapter with no items set reports 0 instead of
        // failing.
        return getItems().size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((SubjectHorizontalAdapter$ViewHolder) holder, position);
    }

    public void bindViewHolder(final SubjectHorizontalAdapter$ViewHolder holder, int position) {

        // Items are cast to NewsListItemEntity whatever T is, so setItems must be given that type.
        final NewsListItemEntity item = (NewsListItemEntity) getItems().get(position);
        // This ImageLoader comes from the project's util package and takes the context as its
        // first argument.
        ImageLoader.getInstance().displayImage(context, holder.imageView, item.getImg_url(), displayOptions);
        holder.textViewTitle.setText(item.getNews_title());
        holder.textViewBrief.setText(item.getBrief());
        holder.boxInfo.bindEntity(item,false);
        holder.viewEffect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewsActions.open(v.getContext(), item);
            }
        });
        // Every action returns false, so the touch is never consumed and the click listener and
        // pressed background still receive it.
        holder.viewEffect.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        return false;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        return false;
                }
                return false;
            }
        });

        // Read items (isRead of 1) use read_true for the title and all others subject_title_color;
        // the brief always uses read_false.
        if (item.isRead() == 1) {
            holder.textViewTitle.setTextColor(ThemeAttrs.resolveThemeAttr(context, R.attr.read_true));
        } else {
            holder.textViewTitle.setTextColor(ThemeAttrs.resolveThemeAttr(context, R.attr.subject_title_color));
        }
        holder.textViewBrief.setTextColor(ThemeAttrs.resolveThemeAttr(context, R.attr.read_false));

        // Both branches set backgrounds because holders are recycled; otherwise a card bound in
        // night mode would keep night drawables after a switch to day.
        if (NightModeUtil.isNightMode(context)) {
            holder.itemBg.setBackgroundResource(R.drawable.base_bg_night);
            holder.viewEffect.setBackgroundResource(R.drawable.bg_item_night);
        }else{
            holder.itemBg.setBackgroundResource(R.drawable.base_bg_day);
            holder.viewEffect.setBackgroundResource(R.drawable.bg_item);
        }


    }

    public void setItems(List<T> items) {
        // The list is kept by reference, so later changes to it by the caller show only after
        // another notify.
        this.items = items;
        notifyDataSetChanged();
    }

    public SubjectHorizontalAdapter$ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new SubjectHorizontalAdapter$ViewHolder(LayoutInflater.from(context).inflate(R.layout.list_subject_item, parent, false));
    }

    public List<T> getItems() {
        // Lazily creates an empty list, so callers never see null.
        if (items == null)
            items = new ArrayList<>();
        return items;
    }

}
