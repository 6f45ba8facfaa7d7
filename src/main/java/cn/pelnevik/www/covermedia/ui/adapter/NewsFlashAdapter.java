/*
 * Adapts a list of NewsListItemEntity to rows whose layout and holder are chosen by each item's
 * kind. getItemType reads the kind straight from the entity. onCreateItemViewHolder inflates one
 * of five layouts for it. onBindItemViewHolder casts the holder back and calls its fillContent
 * with the adapter's context. The base adapter holds the data list and the context that both
 * methods read.
 */
package cn.pelnevik.www.covermedia.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.data.entity.NewsListItemEntity;
import cn.pelnevik.www.covermedia.ui.holder.BaseViewHolder;
import cn.pelnevik.www.covermedia.ui.widget2.SuperRecyclerView;

/**
 * 快讯
 */

public class NewsFlashAdapter extends BaseSuperRecyclerViewAdapter<NewsListItemEntity>{
    /**
     * Values compared against the entity's kind. TIME is -1, which keeps date headers apart from
     * the content kinds 0 to 4.
     */
    private static final int TIME = -1;
    private static final int TEXT = 0;
    private static final int ONE_IMAGE = 1;
    private static final int THREE_IMAGE = 2;
    private static final int SINGLE_LARGE = 3;
    private static final int VIDEO = 4;

    /**
     * spanCount is passed straight to the base adapter; nothing in this class reads it.
     */
    public NewsFlashAdapter(SuperRecyclerView superRecyclerView, int spanCount) {
        super(superRecyclerView, spanCount);
    }

    /**
     * Returns the raw kind, so a kind outside -1 to 4 still reaches onCreateItemViewHolder and
     * lands in its default branch. A position outside the data list makes get throw
     * IndexOutOfBoundsException.
     */
    @Override
    public int getItemType(int position) {
        return getDataList().get(position).getKind();
    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        // SINGLE_LARGE shares the one-image layout and holder with ONE_IMAGE; THREE_IMAGE has its
        // own. Any unknown kind falls back to the text layout.
        switch (viewType) {
            case TIME:
                // Passing the parent with attachToRoot false gives the view the parent's layout
                // params without adding it to the parent here.
                View viewTime = LayoutInflater.from(getContext()).inflate(2130968668, parent, false);
                holder = new NewsFlashAdapter$TimeViewHolder(viewTime);
                break;
            case TEXT:
                View viewText = LayoutInflater.from(getContext()).inflate(2130968666, parent, false);
                holder = new TextContentViewHolder(viewText);
                break;
            case THREE_IMAGE:
                View viewThreeImage = LayoutInflater.from(getContext()).inflate(R.layout.item_news_flash_three_image, parent, false);
                holder = new NewsFlashAdapter$ThreeImageHolder(viewThreeImage);
                break;
            case ONE_IMAGE:
            case SINGLE_LARGE:
                View viewOneImage = LayoutInflater.from(getContext()).inflate(2130968667, parent, false);
                holder = new NewsFlashAdapter$OneImageHolder(viewOneImage);
                break;
            case VIDEO:
                View viewVideo = LayoutInflater.from(getContext()).inflate(2130968669, parent, false);
                holder = new NewsFlashAdapter$VideoHolder(viewVideo);
                break;
            default:
                // The default uses the same layout and holder as TEXT, so a kind of 7, for
                // example, renders as a plain text row.
                View defaultView = LayoutInflater.from(getContext()).inflate(2130968666, parent, false);
                holder = new TextContentViewHolder(defaultView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindItemViewHolder(BaseViewHolder holder, int position) {
        int viewType = getItemType(position);
        // The entity is looked up at the same position as the view type, so the holder is filled
        // from the item whose kind chose it.
        NewsListItemEntity entity = getDataList().get(position);
        // This switch must mirror the one in onCreateItemViewHolder. Each cast relies on the
        // holder having been created for the same view type; otherwise it throws
        // ClassCastException.
        switch (viewType) {
            case TIME:
                NewsFlashAdapter$TimeViewHolder timeViewHolder = (NewsFlashAdapter$TimeViewHolder) holder;
                timeViewHolder.fillContent(getContext(), entity);
                break;
            case TEXT:
                TextContentViewHolder textViewHolder = (TextContentViewHolder) holder;
                textViewHolder.fillContent(getContext(), entity);
                break;
            case THREE_IMAGE:
                NewsFlashAdapter$ThreeImageHolder threeImageHolder = (NewsFlashAdapter$ThreeImageHolder) holder;
                threeImageHolder.fillContent(getContext(), entity);
                break;
            case ONE_IMAGE:
            case SINGLE_LARGE:
                NewsFlashAdapter$OneImageHolder oneImageHolder = (NewsFlashAdapter$OneImageHolder) holder;
                oneImageHolder.fillContent(getContext(), entity);
                break;
            case VIDEO:
                NewsFlashAdapter$VideoHolder videoHolder = (NewsFlashAdapter$VideoHolder) holder;
                videoHolder.fillContent(getContext(), entity);
                break;
            default:
                // Unknown kinds were given a TextContentViewHolder when created, so this cast
                // matches that fallback.
                TextContentViewHolder defulatHolder = (TextContentViewHolder) holder;
                defulatHolder.fillContent(getContext(), entity);
                break;
        }
    }
}
