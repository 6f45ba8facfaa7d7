/*
 * Builds the cover feed for a recycler list from two input lists: an optional banner row, a fixed
 * more-cover row, then articles grouped under label rows. loadCoverItems turns the inputs into one
 * flat item list, tagging each placeholder with an ownType. getItemViewType maps each ownType to a
 * negative view type, and onCreateViewHolder and onBindViewHolder use that type to pick and fill
 * the matching nested holder. Every other type is passed up to the parent adapter. The list
 * decoration asks shouldDecorate per position and skips the placeholder rows. setMoreCoverRead
 * later changes the flags that decide which hint the more-cover row shows.
 */
package cn.pelnevik.www.covermedia.ui.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.callback.ShareListener;
import cn.pelnevik.www.covermedia.data.entity.NewsListItemEntity;
import cn.pelnevik.www.covermedia.login.LoginManager;
import cn.pelnevik.www.covermedia.record.RecordManager;
import cn.pelnevik.www.covermedia.ui.activity.CoverSubscribeActivity;
import cn.pelnevik.www.covermedia.ui.activity.TopicListActivity;
import cn.pelnevik.www.covermedia.ui.decoration.NewsCoverItemDecoration;
import cn.pelnevik.www.covermedia.ui.holder.BaseViewHolder;
import cn.pelnevik.www.covermedia.ui.widget2.SuperRecyclerView;
import cn.pelnevik.www.covermedia.util.ListUtils;
import cn.pelnevik.www.covermedia.util.ThemeAttrs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 封面的adapter.
 */
public class NewsCoverAdapter extends NewsListRecyclerAdapter {
    /**
     * This is only replaced when a non-empty banner list is loaded. A later load with no banners
     * keeps the old list, but adds no banner row, so the list is then never bound.
     */
    private List<NewsListItemEntity> banners;

    /**
     *
     * @param superRecyclerView superRecyclerView
     * @param mShareListener 分享的监听器
     */
    public NewsCoverAdapter(SuperRecyclerView superRecyclerView, ShareListener mShareListener) {
        super(superRecyclerView, mShareListener);
        // A null recycler view is still accepted; no decoration is installed then.
        if (null != superRecyclerView) {
            superRecyclerView.setItemDecoration(new NewsCoverItemDecoration(getContext(),new ItemDecorationFilter() {
                @Override
                public boolean shouldDecorate(int position) {
                    // The bounds checks come first, so the decoration can ask about a position
                    // past the end of the list, or about an empty list, without an
                    // IndexOutOfBoundsException. Example: with rows banner, more-cover, hot label
                    // and two hot articles, positions 0 to 2 return false, 3 and 4 return true,
                    // and 5 returns false.
                    boolean isShould;
                    if(ListUtils.isListEmpty(getItems())){
                        isShould=false;
                    }else if(getItems().size()<=position){
                        isShould=false;
                    }else {
                        // 30: 更多封面, 31: banner, 34: 分组label
                        switch (getItems().get(position).getOwnType()) {
                            case 31:
                            case 34:
                            case 30:
                                isShould=false;
                                break;
                            default:
                                isShould=true;
                                break;
                        }
                    }
                    return isShould;
                }
            }));
        }
    }
    /**
     * 数据绑定
     * @param holder 对应的ViewHolder
     * @param position 对应的位置
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The cast in each case is sound only because onCreateViewHolder built a holder of that
        // class for the same view type.
        int type = getItemViewType(position);
        switch (type) {
            case -1004: {
                CoverBannerHolder coverBannerHolder = (CoverBannerHolder) holder;
                // The banner row ignores its own item and shows the list stored on the adapter by
                // loadCoverItems.
                coverBannerHolder.setBanners(banners);
                break;
            }
            case -1002: {
                MoreCoverHolder moreCoverHolder = (MoreCoverHolder) holder;
                moreCoverHolder.bindMoreCover(getItems().get(position));
                break;
            }
            case -1005:
                //绑定过度层
                ArticleLabelHolder articleLabelHolder = (ArticleLabelHolder) holder;
                // The label item carries only a title, which was set when loadCoverItems created
                // it.
                articleLabelHolder.bindLabel(getItems().get(position));
                break;
            default: {
                super.onBindViewHolder(holder, position);
                break;
            }
        }
    }

    /**
     * 给adapter设置数据
     *
     * @param newsItemList 新闻列表
     * @param bannerList   BannerList
     */
    public void loadCoverItems(List<NewsListItemEntity> newsItemList, List<NewsListItemEntity> bannerList) {
        // A null news list is treated as empty, so the result still holds the more-cover row and
        // the banner row when banners exist.
        if (null == newsItemList) {
            newsItemList = new ArrayList<>();
        }
        List<NewsListItemEntity> list = new ArrayList<>();
        //第一步 判断banner 列表是否为空
        if (!ListUtils.isListEmpty(bannerList)) {
            // The banner row is a blank entity that only marks the position; its content comes
            // from the banners field at bind time.
            banners = bannerList;
            NewsListItemEntity bannerItem = new NewsListItemEntity();
            bannerItem.setOwnType(31);
            list.add(bannerItem);
        }
        // The more-cover row is always added. single_read starts false, so both of its hints stay
        // hidden until setMoreCoverRead runs.
        NewsListItemEntity moreCover = new NewsListItemEntity();
        moreCover.setOwnType(30);
        moreCover.setSingle_read(false);
        list.add(moreCover);
        //第二步 对新闻列表分组
        List<NewsListItemEntity> hotList = new ArrayList<>();
        List<NewsListItemEntity> normalList = new ArrayList<>();
        // Only ownType 32 goes to the hot group and 33 to the normal group; items with any other
        // ownType are dropped. The source order is kept inside each group.
        for (NewsListItemEntity newsListItemEntity : newsItemList) {
            if (newsListItemEntity.getOwnType() == 32) {
                hotList.add(newsListItemEntity);
            } else if (newsListItemEntity.getOwnType() == 33) {
                normalList.add(newsListItemEntity);
            }
        }
        //第三步 添加分组的label和对应的数据
        if (!ListUtils.isListEmpty(hotList)) {
            NewsListItemEntity hotLabel = new NewsListItemEntity();
            hotLabel.setOwnType(34);
            hotLabel.setTitle(getContext().getString(R.string.article_label_hot));
            list.add(hotLabel);
            list.addAll(hotList);
        }

        if (!ListUtils.isListEmpty(normalList)) {
            NewsListItemEntity normalLabel = new NewsListItemEntity();
            normalLabel.setOwnType(34);
            normalLabel.setTitle(getContext().getString(R.string.article_label_normal));
            list.add(normalLabel);
            list.addAll(normalList);
        }
        // The whole item list is replaced in one call, so the placeholder rows are rebuilt on each
        // load.
        setItems(list, true);

    }
    /**
     * Only the first ownType 30 row is changed, and the refresh runs once before the loop stops.
     * Setting single_read to true is what lets the isRead value decide which hint bindMoreCover
     * shows.
     */
    public void setMoreCoverRead(boolean isRead){
        List<NewsListItemEntity> newsListItemEntities = getItems();
        if(ListUtils.isListEmpty(newsListItemEntities)){
            return;
        }
        for(NewsListItemEntity newsListItemEntity:newsListItemEntities){
            if(newsListItemEntity.getOwnType()==30){
                newsListItemEntity.setAll_read(isRead);
                newsListItemEntity.setSingle_read(true);
                notifyChanged();
                break;
            }
        }
    }

    /**
     * 创建ViewHolder
     *
     * @param parent   parent
     * @param viewType 对应的type
     * @return ViewHolder
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        switch (viewType) {
            case -1004: {
                // Each of these layouts is inflated without attaching it to the parent, since the
                // RecyclerView attaches the row itself.
                View coverView = LayoutInflater.from(getContext())
                        .inflate(R.layout.item_banner, parent, false);
                holder = new CoverBannerHolder(coverView, this);
                break;
            }
            case -1002: {
                View coverView = LayoutInflater.from(getContext())
                        .inflate(R.layout.item_more_cover, parent, false);
                holder = new MoreCoverHolder(coverView, this);
                break;
            }
            case -1005:
                //创建分组的label
                View labelView = LayoutInflater.from(getContext()).inflate(R.layout.item_cover_articel_label, parent, false);
                holder = new ArticleLabelHolder(labelView, this);
                break;
            default:
                // Any view type not handled here must come from the parent's getItemViewType, so
                // both methods fall back to the parent for the same items.
                holder = super.onCreateViewHolder(parent, viewType);
                break;
        }
        return holder;
    }

    /**
     * 获取每个条目对应的type
     *
     * @param position 当前位置
     * @return 对应的type
     */
    @Override
    public int getItemViewType(int position) {
        // Placeholder ownTypes map to negative view types. This switch, onCreateViewHolder and
        // onBindViewHolder must list the same cases, or a holder cast will fail. Every other ownType
        // is left to the parent adapter.
        int type;
        switch (getItems().get(position).getOwnType()) {
            case 31: {
                type = -1004;
                break;
            }
            case 30: {
                type = -1002;
                break;
            }
            case 34:
                type = -1005;
                break;
            default: {
                type = super.getItemViewType(position);
                break;
            }
        }
        return type;
    }

    /**
     * Holds the section heading row inserted above each article group.
     */
    protected static class ArticleLabelHolder extends AdapterViewHolder {
        @Bind(R.id.txt_new_content)
        TextView txtLabelName;
        @Bind(R.id.layout_label_bg)
        RelativeLayout mLayoutLabelBg;

        public ArticleLabelHolder(View itemView, NewsListRecyclerAdapter adapter) {
            super(itemView, adapter);
        }

        /**
         * Colours are resolved from the current theme on every bind, so a rebind after a theme
         * change picks up the new colours.
         */
        public void bindLabel(NewsListItemEntity newsListItemEntity) {
            txtLabelName.setText(newsListItemEntity.getTitle());
            mLayoutLabelBg.setBackgroundColor(ThemeAttrs.resolveThemeAttr(txtLabelName.getContext(), R.attr.g5));
            txtLabelName.setTextColor(ThemeAttrs.resolveThemeAttr(txtLabelName.getContext(), R.attr.b1));
        }
    }

    /**
     * Reuses the banner holder of the recommend adapter but shows its pages with a cover-specific
     * route.
     */
    protected static class CoverBannerHolder extends NewsRecommendAdapter.BannerHolder {

        public CoverBannerHolder(View itemView, NewsListRecyclerAdapter adapter) {
            super(itemView, adapter);
        }


        @Override
        public void setBanners(List<NewsListItemEntity> banners) {
            // The creator makes one page view per call, each tagged with the banner-in-cover
            // route, and the given list supplies the page data.
            banner.setPages(new CBViewHolderCreator() {
                @Override
                public Object createHolder() {
                    return new BannerItemNewsHolderView(adapterRef.get()).setRoute(RecordManager.NewsDetailRoute.BANNER_IN_COVER);
                }
            }, banners);
        }
    }

    /**
     * Holds the fixed row with the my-record and more-cover entries and the hint texts.
     */
    protected static class MoreCoverHolder extends AdapterViewHolder {
        @Bind(R.id.layout_cover_bg)
        LinearLayout mLayoutBg;
        @Bind(R.id.layout_record)
        RelativeLayout layoutMyRecord;
        @Bind(R.id.layout_more_cover)
        RelativeLayout layoutMoreCover;
        @Bind(R.id.layout_new_content)
        RelativeLayout mLayoutNewContent;
        @Bind(R.id.txt_my_cover)
        TextView mTxtMyCover;
        @Bind(R.id.txt_go_my_cover)
        TextView mTxtGoMyCover;
        @Bind(R.id.txt_new_content_hint)
        TextView mTxtNewContentHint;
        @Bind(R.id.view_divider)
        View mViewDivider;
        @Bind(R.id.txt_more_cover)
        TextView mTxtMoreCover;
        @Bind(R.id.txt_more_cover_hint)
        TextView mTxtMoreHint;

        public MoreCoverHolder(final View itemView, NewsListRecyclerAdapter adapter) {
            // The listeners are attached right after super returns, so the view fields must
            // already be bound by then, or the setOnClickListener calls throw.
            super(itemView, adapter);
            layoutMyRecord.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("index", 1);
                    // The target activity is opened through LoginManager, and a click event with
                    // type 13 is recorded either way; the more-cover entry below does the same
                    // with type 14.
                    LoginManager.getInstance().launchLoginForClassWithData(itemView.getContext(), TopicListActivity.class, bundle);
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("type", 13);
                    RecordManager.record(RecordManager.Where.NEWS_MAIN, RecordManager.Action.CLICK_EVENT, map);
                }
            });
            layoutMoreCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoginManager.getInstance().launchLoginForClass(itemView.getContext(), CoverSubscribeActivity.class);
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("type", 14);
                    RecordManager.record(RecordManager.Where.NEWS_MAIN, RecordManager.Action.CLICK_EVENT, map);
                }
            });
        }

        public void bindMoreCover(NewsListItemEntity newsListItemEntity) {
            mLayoutBg.setBackgroundColor(ThemeAttrs.resolveThemeAttr(itemView.getContext(),R.attr.g3));
            layoutMyRecord.setBackgroundColor(ThemeAttrs.resolveThemeAttr(itemView.getContext(),R.attr.g3));
            layoutMoreCover.setBackgroundColor(ThemeAttrs.resolveThemeAttr(itemView.getContext(),R.attr.g3));
            mTxtMyCover.setTextColor(ThemeAttrs.resolveThemeAttr(itemView.getContext(),R.attr.b2));
            mTxtNewContentHint.setTextColor(ThemeAttrs.resolveThemeAttr(itemView.getContext(),R.attr.b4));
            mTxtGoMyCover.setTextColor(ThemeAttrs.resolveThemeAttr(itemView.getContext(),R.attr.b4));
            // The shown hints follow the flags. If single_read is false, both hints are hidden. If
            // it is true and all_read is true, the go-to link is shown and the new-content hint is
            // hidden. If all_read is false, the new-content hint is shown and the link is hidden.
            if(newsListItemEntity.isSingle_read()){
                mLayoutNewContent.setVisibility(newsListItemEntity.isAll_read()?View.GONE:View.VISIBLE);
                mTxtGoMyCover.setVisibility(newsListItemEntity.isAll_read()?View.VISIBLE:View.GONE);
            }else {
                mLayoutNewContent.setVisibility(View.GONE);
                mTxtGoMyCover.setVisibility(View.GONE);
            }
            mViewDivider.setBackgroundColor(ThemeAttrs.resolveThemeAttr(itemView.getContext(),R.attr.g2));
            mTxtMoreCover.setTextColor(ThemeAttrs.resolveThemeAttr(itemView.getContext(),R.attr.b2));
            mTxtMoreHint.setTextColor(ThemeAttrs.resolveThemeAttr(itemView.getContext(),R.attr.b4));

        }
    }

    /**
     * Called by the cover item decoration with an adapter position; returning false leaves that
     * row undecorated.
     */
    public interface ItemDecorationFilter{
        boolean shouldDecorate(int position);
    }
}
