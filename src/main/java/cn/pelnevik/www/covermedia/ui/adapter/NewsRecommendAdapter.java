/*
 * Feeds the recommend channel list, where each row entity's ownType picks the kind of row. Values
 * 1, 2 and 3 become a banner carousel, a search box and a tap-to-refresh row, and every other
 * value is handled by NewsListRecyclerAdapter. getItemViewType and onCreateViewHolder share three
 * private type codes, and onBindViewHolder dispatches on them again. The carousel ignores its own
 * row entity and shows the separate banner list stored by setData or setDataWithBanners, so a
 * banner row bound before either call gets null. User actions leave through activity starts,
 * RecordManager events and an EventBus post.
 */
package cn.pelnevik.www.covermedia.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.data.entity.ChannelEntity;
import cn.pelnevik.www.covermedia.data.entity.NewsListItemEntity;
import cn.pelnevik.www.covermedia.event.ClickToRefreshInRecommendChannelEvent;
import cn.pelnevik.www.covermedia.callback.ShareListener;
import cn.pelnevik.www.covermedia.record.RecordManager;
import cn.pelnevik.www.covermedia.ui.action.NewsActions;
import cn.pelnevik.www.covermedia.ui.activity.NewSearchActivity;
import cn.pelnevik.www.covermedia.ui.holder.BaseViewHolder;
import cn.pelnevik.www.covermedia.ui.view.BannerLabelView;
import cn.pelnevik.www.covermedia.ui.widget2.BigSingleImageView;
import cn.pelnevik.www.covermedia.ui.widget2.SuperRecyclerView;
import cn.pelnevik.www.covermedia.util.ImageLoader;
import cn.pelnevik.www.covermedia.util.ImageOptionsFactory;
import cn.pelnevik.www.covermedia.util.NightModeUtil;
import cn.pelnevik.www.covermedia.util.ThemeAttrs;

import com.bigkoo.convenientbanner.ConvenientBanner;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

public class NewsRecommendAdapter extends NewsListRecyclerAdapter {

    /**
     * These codes are returned only for ownType 1, 2 and 3. The superclass's own view types must
     * not equal any of them, or onCreateViewHolder would build one of these holders for an
     * ordinary news row.
     */
    private static final int TYPE_BANNER = -1001;
    private static final int TYPE_SEARCH = -1002;
    private static final int TYPE_REFRESH = -1003;

    /**
     * Kept apart from getItems(), because the banner row in the main list is only a placeholder
     * for where the carousel sits; this list supplies its pages.
     */
    private List<NewsListItemEntity> bannerItems;

    public NewsRecommendAdapter(SuperRecyclerView recyclerView, ShareListener shareListener) {
        super(recyclerView, shareListener);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The entity is read for every position, but only the refresh row uses it; the banner and
        // search rows bind from adapter state and the theme.
        int type = getItemViewType(position);
        NewsListItemEntity item = (NewsListItemEntity) getItems().get(position);
        switch (type){
            case TYPE_BANNER:
                ((BannerHolder) holder).setBanners(bannerItems);
                break;
            case TYPE_SEARCH:
                ((SearchHolder) holder).applyTheme();
                break;
            case TYPE_REFRESH:
                ((RefreshHolder) holder).bindData(getContext(),item,position);
                break;
            default:
                super.onBindViewHolder(holder, position);
        }
    }

    /**
     * Stores the banners and the items in one step, always passing false for needPostRefresh.
     */
    public void setData(List<NewsListItemEntity> items, List<NewsListItemEntity> banners) {
        setDataWithBanners(items, banners, false);
    }

    /**
     * The banners are stored before setItems so that a rebind triggered by the new items already
     * sees the new banner list.
     */
    public void setDataWithBanners(List<NewsListItemEntity> items, List<NewsListItemEntity> banners, boolean needPostRefresh) {
        this.bannerItems = banners;
        setItems(items, true);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        switch (viewType){
            case TYPE_BANNER:
                holder = new BannerHolder(LayoutInflater.from(getContext()).inflate(
                        R.layout.item_banner, parent,false),this);
                break;
            case TYPE_SEARCH:
                holder = new SearchHolder(LayoutInflater.from(getContext()).inflate(
                        R.layout.item_search, parent,false),this);
                break;
            case TYPE_REFRESH:
                holder = new RefreshHolder(LayoutInflater.from(getContext()).inflate(
                        R.layout.item_refresh, parent,false),this);
                break;
            default:
                holder = super.onCreateViewHolder(parent, viewType);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: an entity with ownType 2 yields TYPE_SEARCH (-1002), and onCreateViewHolder
        // then inflates item_search. An entity with ownType 0 or 4 goes to the superclass mapping.
        int type = ((NewsListItemEntity) getItems().get(position)).getOwnType();
        switch (type){
            case 1:
                return TYPE_BANNER;
            case 2:
                return TYPE_SEARCH;
            case 3:
                return TYPE_REFRESH;
            default:
                return super.getItemViewType(position);

        }
    }

    /**
     * Returns the banner list last given to setData or setDataWithBanners, or null before either
     * is called; nothing is cleared here.
     */
    public List<NewsListItemEntity> clearPendingDeletePosition() {
        return bannerItems;
    }

    /**
     * Search row. Its box both dismisses a pending item on touch and opens the search screen on
     * click.
     */
    protected static class SearchHolder extends AdapterViewHolder{

        @Bind(R.id.box_search)
        RelativeLayout boxSearch;
        @Bind(R.id.textView_search)
        TextView textViewSearch;
        @Bind(R.id.search_bg)
        LinearLayout searchBg;

        public SearchHolder(View itemView, NewsListRecyclerAdapter adapter) {
            super(itemView, adapter);
            // Returning true consumes the touch event, so the view never performs its click for
            // that gesture. When an item was pending, the first tap only removes it, and the
            // search screen opens on a later tap. The result is false when the adapter reference
            // is empty.
            boxSearch.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return adapterRef != null && adapterRef.get() != null && adapterRef.get().removePendingItem();
                }
            });
            boxSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the search screen first, then logs two events: a search in the
                    // discover area, and a new-search event on the main page carrying type 0.
                    v.getContext().startActivity(new Intent(v.getContext(), NewSearchActivity.class));
                    RecordManager.record(RecordManager.Where.NEWS_DISCOVER,RecordManager.Action.SEARCH);
                    HashMap<String,Object> map=new HashMap<>();
                    map.put("type",0);
                    RecordManager.record(RecordManager.Where.PAGE_MAIN,RecordManager.Action.SEARCH_NEW,map);

                }
            });
        }

        /**
         * Runs on every bind, so a switch between day and night mode shows up once the row is
         * rebound. The box drawable depends on the mode, and the colors come from the theme
         * attributes g5 and b4.
         */
        public void applyTheme() {

            if(NightModeUtil.isNightMode(itemView.getContext())){
                boxSearch.setBackgroundResource(R.drawable.search_bg_night);
            }else{
                boxSearch.setBackgroundResource(R.drawable.search_bg);
            }
            searchBg.setBackgroundColor(ThemeAttrs.resolveThemeAttr(itemView.getContext(),R.attr.g5));
            textViewSearch.setTextColor(ThemeAttrs.resolveThemeAttr(itemView.getContext(),R.attr.b4));
        }
    }

    /**
     * Carousel row. Its size, indicator and auto-turning are fixed once in the constructor, and
     * its pages are replaced on each bind.
     */
    protected static class BannerHolder extends AdapterViewHolder{

        @Bind(R.id.banner)
        ConvenientBanner<NewsListItemEntity> banner;

        public BannerHolder(View itemView, NewsListRecyclerAdapter adapter) {
            super(itemView, adapter);
            // The width comes from the default display, not the parent. Example: a screen 1080 px
            // wide gives 1080/1.778 = 607.4, truncated to a banner 607 px tall.
            DisplayMetrics displayMetrics = new DisplayMetrics();
            WindowManager wm = (WindowManager) itemView.getContext().getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(displayMetrics);
            // 16:9 banner spanning the screen width
            int bannerHeight = (int) (displayMetrics.widthPixels/1.778f);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, bannerHeight);
            banner.setLayoutParams(layoutParams);
            banner.setPageIndicator(new int[]{R.drawable.banner_indicator_normal, R.drawable.banner_indicator_selected})
                    .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
            // Looping is enabled and paging starts every 5000 ms when the holder is built, before
            // any pages are set.
            banner.setCanLoop(true);
            banner.startTurning(5000L);
        }

        /**
         * The creator asks for the adapter each time a page holder is made. If that reference is
         * already empty, the page holder stores an empty reference, and its touch listener then
         * always returns false.
         */
        public void setBanners(List<NewsListItemEntity> banners) {
            banner.setPages(new com.bigkoo.convenientbanner.holder.CBViewHolderCreator() {
                @Override
                public Object createHolder() {
                    return new BannerItemNewsHolderView(adapterRef.get());
                }
            },banners);
        }

        /**
         * Inner, not static, so each page holder also keeps its enclosing BannerHolder reachable.
         * createView must run before UpdateUI, because UpdateUI uses the fields bound there.
         */
        public class BannerItemNewsHolderView implements com.bigkoo.convenientbanner.holder.Holder<NewsListItemEntity> {

            @Bind(R.id.imageView)
            BigSingleImageView imageInBanner;
            @Bind(R.id.textView_title)
            TextView textViewTitle;
            @Bind(R.id.imageView_label)
            BannerLabelView bannerLabelView;
            @Bind(R.id.container)
            RelativeLayout container;

            /**
             * The default route reports opens from the recommend banner; setRoute can change it
             * before a click, and it returns this for chaining.
             */
            private RecordManager.NewsDetailRoute route = RecordManager.NewsDetailRoute.BANNER_IN_RECOMMEND;
            /**
             * This field shadows the enclosing holder's adapterRef, so the touch check below uses
             * the adapter captured when this page holder was created.
             */
            private WeakReference<NewsListRecyclerAdapter> adapterRef;

            public BannerItemNewsHolderView(NewsListRecyclerAdapter adapter) {
                adapterRef = new WeakReference<>(adapter);
            }

            /**
             * This initializer is declared after the constructor but runs before the constructor
             * body. One 16:9 placeholder covers loading, failure and an empty URL.
             * FadeInBitmapDisplayer(1000, true, true, false) fades over 1000 ms for network and
             * disk loads but not for memory-cache hits.
             */
            private com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions = ImageOptionsFactory.builder()
                    .showImageOnLoading(R.mipmap.default_image_16_9)
                    .showImageOnFail(R.mipmap.default_image_16_9)
                    .showImageForEmptyUri(R.mipmap.default_image_16_9)
                    .displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(1000,true,true,false))
                    .build();
            @Override
            public View createView(Context context) {
                // Inflating with a null root means the layout_ attributes on the page's root
                // element are not applied; the carousel sizes the page instead.
                View view = LayoutInflater.from(context).inflate(R.layout.banner_item_news, null);
                ButterKnife.bind(this,view);
                return view;
            }

            public BannerItemNewsHolderView setRoute(RecordManager.NewsDetailRoute route) {
                this.route = route;
                return this;
            }

            @Override
            public void UpdateUI(final Context context, int position, final NewsListItemEntity data) {
                // Fields are read straight from the entity, so a null image URL shows the
                // placeholder image set above.
                ImageLoader.getInstance().displayImage(context, imageInBanner,data.getImg_url(),imageOptions);
                textViewTitle.setText(data.getNews_title());
                bannerLabelView.setLabelType(data.getLabel());
                // The listeners are replaced on every update, so a recycled page opens and logs
                // the news it currently shows. The news id is recorded after the detail screen is
                // opened.
                container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NewsActions.openRecorded(context, data,route, new ChannelEntity[0]);
                        HashMap<String,Object> map=new HashMap<>();
                        map.put("newsId",data.getNews_id());
                        RecordManager.record(RecordManager.Where.BANNER,RecordManager.Action.CLICK_NEWS, map);
                    }
                });
                // This works as on the search box: consuming the touch when a pending item is
                // removed stops that tap from opening the news.
                container.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return adapterRef != null && adapterRef.get() != null && adapterRef.get().removePendingItem();
                    }
                });
            }
        }
    }

    /**
     * Tap-to-refresh row. It only sends a signal and leaves the actual reload to whoever
     * subscribes to the event.
     */
    protected static class RefreshHolder extends AdapterViewHolder {
        @Bind(R.id.item_bg)
        View itemBg;
        @Bind(R.id.view_effect)
        View viewEffect;
        @Bind(R.id.textView_content)
        TextView textViewContent;

        public RefreshHolder(View itemView, NewsListRecyclerAdapter adapter) {
            super(itemView, adapter);
            // Only viewEffect is clickable here, and each tap posts a new
            // ClickToRefreshInRecommendChannelEvent on the default EventBus.
            viewEffect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new ClickToRefreshInRecommendChannelEvent());
                }
            });
        }

        @Override
        public void bindData(Context context, NewsListItemEntity data,int position) {
            // The superclass binding runs first, and the theme colors and background drawable are
            // applied after it.
            super.bindData(context,data,position);
            itemBg.setBackgroundColor(ThemeAttrs.resolveThemeAttr(itemView.getContext(),R.attr.g3));
            int resourceId = NightModeUtil.isNightMode(context) ? R.drawable.item_one_image_night_bg : R.drawable.item_one_image_bg;
            viewEffect.setBackgroundResource(resourceId);
            textViewContent.setTextColor(ThemeAttrs.resolveThemeAttr(itemView.getContext(),R.attr.b4));
        }
    }
}
