/*
 * Each row is told apart by its item's ownType. The two placeholder types map to view types -1101
 * and -1100 with holders of their own. Every other item goes to NewsListRecyclerAdapter for its
 * view type, holder, binding and click. The banner pages and the live count are kept beside the
 * item list and read at bind time, so update must pass them together with the items that hold
 * their placeholders.
 */
package cn.pelnevik.www.covermedia.ui.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.data.entity.NewsListItemEntity;
import cn.pelnevik.www.covermedia.record.RecordManager;
import cn.pelnevik.www.covermedia.ui.activity.AdvanceLiveListActivity;
import cn.pelnevik.www.covermedia.ui.holder.BaseViewHolder;
import cn.pelnevik.www.covermedia.ui.widget2.SuperRecyclerView;

import java.util.List;

/**
 * Live tab list: an optional banner row (ownType 101), an optional "N lives" row (ownType 100)
 * that opens the upcoming lives, then the live items, which open like any news row.
 */
public class NewsLiveListAdapter extends NewsListRecyclerAdapter {
    /**
     * Pages of the banner row; the row itself is an empty placeholder item.
     */
    private List<NewsListItemEntity> banners;
    /**
     * Shown in the count row's title; it is read at bind time, so a new value appears only after
     * update rebinds the rows.
     */
    private int liveCount;

    public NewsLiveListAdapter(SuperRecyclerView superRecyclerView) {
        super(superRecyclerView, null);
        // Route the parent records for items opened from this list.
        setDetailRoute(RecordManager.NewsDetailRoute.TAB_LIVE);
    }

    /**
     * Replaces every row. items already holds the placeholder rows for banners and liveCount.
     */
    public void update(List<NewsListItemEntity> banners, List<NewsListItemEntity> items, int liveCount) {
        this.banners = banners;
        this.liveCount = liveCount;
        // setItems copies items and calls notifyDataSetChanged, so banners and liveCount are
        // assigned first to be seen by the rebinding.
        setItems(items);
    }

    @Override
    public int getItemViewType(int position) {
        // The item's ownType decides the holder kind here, and onBindViewHolder uses the same
        // mapping to decide how the holder is bound.
        switch (getItems().get(position).getOwnType()) {
            case 101:
                return -1101;
            case 100:
                return -1100;
            default:
                return super.getItemViewType(position);
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case -1101:
                return new LiveBannerHolder(LayoutInflater.from(getContext())
                        .inflate(R.layout.item_banner, parent, false), this);
            case -1100:
                return new NewsCoverAdapter.ArticleLabelHolder(LayoutInflater.from(getContext())
                        .inflate(R.layout.item_cover_articel_label, parent, false), this);
            default:
                return super.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Uses the same mapping as onCreateViewHolder, so the casts below match the holder built
        // for that view type.
        switch (getItemViewType(position)) {
            case -1101:
                ((LiveBannerHolder) holder).setBanners(banners);
                break;
            case -1100:
                NewsListItemEntity countItem = getItems().get(position);
                // Writes the formatted count into the placeholder item on every bind: liveCount 3
                // fills live_advance_count with 3.
                countItem.setTitle(getContext().getString(R.string.live_advance_count, liveCount));
                ((NewsCoverAdapter.ArticleLabelHolder) holder).bindLabel(countItem);
                break;
            default:
                super.onBindViewHolder(holder, position);
                break;
        }
    }

    @Override
    public void onItemClick(View v, int position) {
        // Rejects NO_POSITION (-1) and stale indexes, which would otherwise fail in get.
        if (position < 0 || position >= getItems().size()) return;
        switch (getItems().get(position).getOwnType()) {
            case 101:
                // A tap on the banner row itself opens nothing.
                break;
            case 100:
                getContext().startActivity(new Intent(getContext(), AdvanceLiveListActivity.class));
                break;
            default:
                super.onItemClick(v, position);
                break;
        }
    }

    /**
     * Banner pages record the BANNER_IN_LIVE route when opened.
     */
    protected static class LiveBannerHolder extends NewsRecommendAdapter.BannerHolder {

        public LiveBannerHolder(View itemView, NewsListRecyclerAdapter adapter) {
            super(itemView, adapter);
        }

        @Override
        public void setBanners(List<NewsListItemEntity> banners) {
            // Each page holder is built with the adapter from adapterRef and tagged
            // BANNER_IN_LIVE; everything else comes from NewsRecommendAdapter.BannerHolder.
            banner.setPages(new CBViewHolderCreator() {
                @Override
                public Object createHolder() {
                    return new BannerItemNewsHolderView(adapterRef.get()).setRoute(RecordManager.NewsDetailRoute.BANNER_IN_LIVE);
                }
            }, banners);
        }
    }
}
