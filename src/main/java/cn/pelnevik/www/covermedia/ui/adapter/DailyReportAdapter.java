/*
 * Feeds a list of daily report entries to a RecyclerView and picks a row layout from each entry's
 * type: 0 is the header image, 1 an article, 2 the bottom strip, 3 the empty state, and any other
 * value an article. onCreateViewHolder builds the holder for a type. onBindViewHolder fetches the
 * entry at that position and passes it, with the context, to the holder's bind. Each holder
 * subclass overrides bind to fill its own views, and three of the four choose day or night
 * resources by checking NightModeUtil on every bind.
 */
package cn.pelnevik.www.covermedia.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.data.entity.DailyItemEntity;
import cn.pelnevik.www.covermedia.ui.holder.BaseViewHolder;
import cn.pelnevik.www.covermedia.ui.widget2.SuperRecyclerView;
import cn.pelnevik.www.covermedia.util.DensityUtil;
import cn.pelnevik.www.covermedia.util.ImageOptionsFactory;
import cn.pelnevik.www.covermedia.util.NightModeUtil;
import cn.pelnevik.www.covermedia.util.ThemeAttrs;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class DailyReportAdapter extends BaseSuperRecyclerViewAdapter<DailyItemEntity> {

    public DailyReportAdapter(SuperRecyclerView superRecyclerView) {
        super(superRecyclerView);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The position must lie within the base adapter's list, because get throws otherwise.
        DailyItemEntity dailyItemEntity = getItems().get(position);

        // The cast holds because every branch of onCreateViewHolder returns a
        // DailyReportBaseHolder subclass.
        DailyReportBaseHolder dailyReportBaseHolder = (DailyReportBaseHolder) holder;

        dailyReportBaseHolder.bind(getContext(),dailyItemEntity);
    }

    @Override
    public void setItems(List<DailyItemEntity> list) {
        // Only delegates to the base adapter and adds no behaviour of its own.
        super.setItems(list);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DailyReportBaseHolder dailyReportBaseHolder;

        // viewType is the entry's getType() value. For example, an entry of type 2 inflates
        // daily_item_bottom and gets a DailyBottomHolder, while an unknown type such as 7 falls to
        // the default branch and is shown as an article row.
        switch (viewType) {
            case 0:
                // Passing the parent with attachToRoot false gives the row the RecyclerView's
                // layout params without adding it, so the RecyclerView can attach it later.
                View viewHeader = LayoutInflater.from(getContext()).inflate(R.layout.daily_item_head, parent, false);
                dailyReportBaseHolder = new DailyHeadHolder(viewHeader);

                break;
            case 1:
                View view = LayoutInflater.from(getContext()).inflate(R.layout.daily_item_body, parent, false);
                dailyReportBaseHolder = new DailyItemHolder(view);
                break;
            case 2:
                View viewBottom = LayoutInflater.from(getContext()).inflate(R.layout.daily_item_bottom, parent, false);
                dailyReportBaseHolder =new DailyBottomHolder(viewBottom);
                break;
            case 3:
                View emptyBottom = LayoutInflater.from(getContext()).inflate(R.layout.daily_item_empty, parent, false);
                dailyReportBaseHolder =new DailyEmptyHolder(emptyBottom);
                break;
            default:
                View viewDefault = LayoutInflater.from(getContext()).inflate(R.layout.daily_item_body, parent, false);
                dailyReportBaseHolder = new DailyItemHolder(viewDefault);
                break;
        }

        return dailyReportBaseHolder;
    }

    @Override
    public int getItemViewType(int position) {
      // Returns the type stored on the entry unchanged, so entry type values must match the switch
      // cases in onCreateViewHolder.
      return   getItems().get(position).getType();
    }

    /**
     * A common holder type lets the adapter call bind without knowing which row kind it has; the
     * default bind does nothing.
     */
    private static class DailyReportBaseHolder extends BaseViewHolder {

        public DailyReportBaseHolder(View itemView) {
            super(itemView);
        }

        public void bind(Context context,DailyItemEntity dailyItemEntity) {
        }
    }

    protected static class DailyItemHolder extends DailyReportBaseHolder {
        @Bind(R.id.textView_source)
        TextView textViewSource;
        @Bind(R.id.textView_title)
        TextView textViewTitle;
        @Bind(R.id.textView_brief)
        TextView textViewBrief;
        @Bind(R.id.hLine)
       View hLine;
        @Bind(R.id.item_bg)
        View itemBg;

      View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
                Rect r = new Rect();
                textViewTitle.getHitRect(r);
            }
        };

        public DailyItemHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(Context context, DailyItemEntity dailyItemEntity) {
            textViewTitle.setText(dailyItemEntity.getTitle());
            textViewSource.setText(dailyItemEntity.getDaily_label());

            // Colours are resolved from theme attributes on every bind, so a recycled row picks up
            // the current theme.
            textViewSource.setTextColor(ThemeAttrs.resolveThemeAttr(context, R.attr.b1));

            hLine.setBackgroundColor(ThemeAttrs.resolveThemeAttr(context, R.attr.g2));

            // Night mode is checked on each bind, so a row bound before a mode switch keeps its
            // old background until it is bound again.
            if (NightModeUtil.isNightMode(context)) {
                this.itemBg.setBackgroundResource(R.drawable.daily_item_bg_night);
            } else {
                this.itemBg.setBackgroundResource(R.drawable.daily_item_bg);
            }

            textViewTitle.addOnLayoutChangeListener(layoutChangeListener);

            textViewBrief.setText(dailyItemEntity.getBrief());

        }
    }

    /**
     * The header row shows a remote image with a loading view, a fallback hint and a day or night
     * cover overlay.
     */
    protected static class DailyHeadHolder extends DailyReportBaseHolder {
        @Bind(R.id.img_head_bg)
        ImageView imageView;
        @Bind(R.id.img_loading)
        ImageView imgLoading;
        @Bind(R.id.img_head_cover)
        ImageView imageCover;
        @Bind(R.id.img_head_hint)
        LinearLayout mImageHeadHint;

        /**
         * Each header holder builds its own options: the factory defaults plus a 1000 ms fade-in
         * that plays for images from the network or disk but not from the memory cache.
         */
        private DisplayImageOptions displayOptions = ImageOptionsFactory.builder()
                .displayer(new FadeInBitmapDisplayer(1000, true, true, false))
                .build();

        public DailyHeadHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(Context context, DailyItemEntity dailyItemEntity) {

            // The listener moves three views between states: on start only the loading view shows,
            // on failure only the hint shows, and on success only the image shows. The image
            // becomes INVISIBLE rather than GONE, so it keeps its place in the layout.
            ImageLoader.getInstance().displayImage(dailyItemEntity.getImg_url(), this.imageView, this.displayOptions, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                    imgLoading.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.INVISIBLE);
                    mImageHeadHint.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    imgLoading.setVisibility(View.GONE);
                    imageView.setVisibility(View.INVISIBLE);
                    mImageHeadHint.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    imgLoading.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);
                    mImageHeadHint.setVisibility(View.GONE);
                }

                // A cancelled load changes no visibility, so the views keep whatever state the
                // last callback set.
                @Override
                public void onLoadingCancelled(String s, View view) {
                }
            });

            // FIT_CENTER with adjusted view bounds lets the image view match the bitmap's aspect
            // ratio instead of cropping it.
            this.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

            this.imageView.setAdjustViewBounds(true);

            if (NightModeUtil.isNightMode(context)) {
                imageCover.setImageResource(R.mipmap.daily_head_cover_night);
            } else {
                imageCover.setImageResource(R.mipmap.daily_head_cover_day);
            }
        }
    }

    /**
     * The bottom row has only a background, themed with the same day and night drawables as the
     * article rows.
     */
    protected static class DailyBottomHolder extends DailyReportBaseHolder {
        @Bind(R.id.item_bg)
        View itemBg;

        public DailyBottomHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(Context context, DailyItemEntity dailyItemEntity) {
            if (NightModeUtil.isNightMode(context)) {
                this.itemBg.setBackgroundResource(R.drawable.daily_item_bg_night);
            } else {
                this.itemBg.setBackgroundResource(R.drawable.daily_item_bg);
            }
        }
    }

    /**
     * A placeholder row for when there are no articles; its text and image are fixed, and bind
     * ignores the entry.
     */
    protected static class DailyEmptyHolder extends DailyReportBaseHolder {
        @Bind(R.id.not_login_tv)
        TextView mNotLoginTv;
        @Bind(R.id.image)
        ImageView image;

        public DailyEmptyHolder(View itemView) {
            super(itemView);

            // The cast relies on the row being inflated with the RecyclerView as parent, which
            // supplies RecyclerView.LayoutParams. The margins are set once here because bind never
            // changes them, and the int cast truncates the float returned by dpToPx.
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            lp.setMargins(0, (int) DensityUtil.dpToPx(38), 0, (int) DensityUtil.dpToPx(37));
            itemView.setLayoutParams(lp);
        }

        @Override
        public void bind(Context context, DailyItemEntity dailyItemEntity) {
            mNotLoginTv.setText(R.string.no_article_yet);
            image.setImageResource(R.mipmap.no_subscribed_topic);
        }
    }
}
