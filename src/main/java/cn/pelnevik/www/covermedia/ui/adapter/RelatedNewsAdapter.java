/*
 * Builds one row view per related news item for an adapter that hands out views by index. getView
 * inflates a fresh row on each call and binds it through the nested ViewHolder, which sets the
 * title, read-state colour, info bar, night-mode overlay, image, crop mode, divider and optional
 * video badge. It also wires a click that opens the item with the related-news route. The video
 * badge flag is fixed at construction and applies to every row.
 */
package cn.pelnevik.www.covermedia.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.data.entity.ChannelEntity;
import cn.pelnevik.www.covermedia.data.entity.NewsListItemEntity;
import cn.pelnevik.www.covermedia.record.RecordManager;
import cn.pelnevik.www.covermedia.ui.action.NewsActions;
import cn.pelnevik.www.covermedia.ui.widget2.ImageViewCrop;
import cn.pelnevik.www.covermedia.ui.widget2.NewsInfoAtBottom;
import cn.pelnevik.www.covermedia.util.ImageLoader;
import cn.pelnevik.www.covermedia.util.ImageOptionsFactory;
import cn.pelnevik.www.covermedia.util.NightModeUtil;
import cn.pelnevik.www.covermedia.util.ThemeAttrs;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import pl.droidsonroids.gif.GifImageView;

public class RelatedNewsAdapter<T> extends ViewBasedListAdapter {
    /**
     * When true, every row shows the video badge; the single-argument constructor leaves it false.
     */
    private boolean showVideoTag = false;

    public RelatedNewsAdapter(Context context) {
        super(context);
    }

    public RelatedNewsAdapter(Context context, boolean showVideoTag) {
        super(context);
        this.showVideoTag = showVideoTag;
    }

    @Override
    public View getView(int i) {
        // Assumes the backing list holds NewsListItemEntity objects; any other item type fails
        // this cast.
        final NewsListItemEntity entity = (NewsListItemEntity) getItem(i);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // A new view is inflated for every position, so each row starts from the layout's default
        // visibilities. bindData depends on this, because it only ever hides the divider or shows
        // the badge and never resets them.
        View convertView = LayoutInflater.from(context).inflate(R.layout.vw_item_related_news, null);
        convertView.setLayoutParams(params);
        ButterKnife.bind(this, convertView);
        ViewHolder viewHolder = new ViewHolder(convertView);
        viewHolder.bindData(context, entity,isLastItem(i),showVideoTag,i);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The entity is passed with an empty channel array, so no channels go along with
                // it.
                NewsActions.openRecorded(context, entity, RecordManager.NewsDetailRoute.NEWS_RELATIVE, new ChannelEntity[0]);
            }
        });
        return convertView;
    }

    /**
     * Holds the row's views, which ButterKnife finds in the constructor, plus display options
     * built once per holder.
     */
    static class ViewHolder {
        @Bind(R.id.item_divider)
        View divider;

        @Bind(R.id.textView_title)
        TextView textViewTitle;

        @Bind(R.id.rl)
        NewsInfoAtBottom boxInfo;

        @Bind(R.id.view_effect)
        View viewEffect;

        @Bind(R.id.imageView)
        GifImageView imageView;

        @Bind(R.id.imageView_crop)
        ImageViewCrop imageViewCrop;

        @Bind(R.id.imageView_video)
        ImageView videoTag;

        /**
         * Uses the same placeholder while loading, on failure and for an empty URL. The loaded
         * bitmap fades in over 1000 ms when it comes from the network or disk, but not when it
         * comes from the memory cache.
         */
        private DisplayImageOptions displayOptions = ImageOptionsFactory.builder()
                .showImageOnLoading(R.mipmap.default_image_4_3)
                .showImageOnFail(R.mipmap.default_image_4_3)
                .showImageForEmptyUri(R.mipmap.default_image_4_3)
                .displayer(new FadeInBitmapDisplayer(1000,true,true,false))
                .build();

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        public void bindData(Context context, NewsListItemEntity entity, boolean isLast, boolean showVideoTag, int position) {
            textViewTitle.setText(entity.getNews_title());
            boxInfo.bindEntity(entity, false);
            // isRead is an int flag: only the value 1 selects the read colour, and any other value
            // is treated as unread.
            if (entity.isRead() == 1) {
                textViewTitle.setTextColor(ThemeAttrs.resolveThemeAttr(context,R.attr.b4));
            }else{
                textViewTitle.setTextColor(ThemeAttrs.resolveThemeAttr(context,R.attr.b1));
            }
            boxInfo.refreshTextColors();

            // 显示遮罩
            if (NightModeUtil.isNightMode(context)) {
                viewEffect.setBackgroundResource(R.drawable.item_one_image_night_bg);
            } else {
                viewEffect.setBackgroundResource(R.drawable.item_one_image_bg);
            }

            // 载入图片
            ImageLoader.getInstance().displayImage(context, imageView,entity.getImg_url(),displayOptions);

            // 载入背景色
            imageViewCrop.setModeAndColor(position % 2 + 1, R.attr.detail_bg);

            // 设置边线
            if (isLast) {
                // INVISIBLE rather than GONE keeps the divider's space, so the last row keeps the
                // same height as the others.
                divider.setVisibility(View.INVISIBLE);
            }

            // 显示视频标识
            if (showVideoTag) {
                videoTag.setVisibility(View.VISIBLE);
            }
        }
    }
}
