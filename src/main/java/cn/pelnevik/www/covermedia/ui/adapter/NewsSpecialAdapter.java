/*
 * Feeds NewsListItemEntity rows to a SuperRecyclerView with two layouts: kind 4 gets a video item
 * and every other kind an image item. getItemType reads the kind from the data list,
 * onCreateItemViewHolder inflates the matching layout, and onBindItemViewHolder casts the holder
 * back to that class to fill it.
 */
package cn.pelnevik.www.covermedia.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.data.entity.NewsListItemEntity;
import cn.pelnevik.www.covermedia.ui.holder.BaseViewHolder;
import cn.pelnevik.www.covermedia.ui.widget2.SuperRecyclerView;

public class NewsSpecialAdapter extends BaseSuperRecyclerViewAdapter<NewsListItemEntity> {

    public NewsSpecialAdapter(SuperRecyclerView superRecyclerView, int pageSize) {
        super(superRecyclerView, pageSize);
    }

    @Override
    public void onViewRecycled(View holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public void onBindItemViewHolder(BaseViewHolder holder, int position) {
        // The type is read again from the entity at this position; the cast below only holds if
        // this matches the viewType used when the holder was created.
        int type = getItemType(position);
        NewsListItemEntity entity = getDataList().get(position);
        // kind 4 is shown with the video holder
        if (type == 4) {
            ((NewsSpecialAdapter$VideoHolder) holder).bindData(getContext(), entity);
        } else {
            ((NewsSpecialAdapter$ImageHolder) holder).bindData(getContext(), entity);
        }
    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Kind 4 inflates item_news_video; any other value, negative ones included, inflates
        // item_news_image.
        if (viewType == 4) {
            return new NewsSpecialAdapter$VideoHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_news_video, parent, false));
        } else {
            return new NewsSpecialAdapter$ImageHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_news_image, parent, false));
        }
    }

    /**
     * The view type is exactly the entity's kind, so kinds must be stable for an item between
     * create and bind. Example: kind 4 gives the video holder, kind 1 the image holder.
     */
    @Override
    public int getItemType(int position) {
        NewsListItemEntity entity = getDataList().get(position);
        return entity.getKind();
    }

}
