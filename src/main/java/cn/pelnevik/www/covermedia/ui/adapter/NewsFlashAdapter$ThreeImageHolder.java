/*
 * Shows three thumbnails under the shared text of a news-flash row. fillContent fills the base
 * row, splits img_url into up to three URLs and loads each into its own view with shared fade-in
 * options.
 */
package cn.pelnevik.www.covermedia.ui.adapter;

import android.content.Context;
import android.view.View;

import butterknife.Bind;

import cn.pelnevik.www.covermedia.data.entity.NewsListItemEntity;
import cn.pelnevik.www.covermedia.ui.widget.FixedRatioImageViewForThreeImage;
import cn.pelnevik.www.covermedia.util.ImageLoader;
import cn.pelnevik.www.covermedia.util.ImageOptionsFactory;
import cn.pelnevik.www.covermedia.util.ImageUrlUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public final class NewsFlashAdapter$ThreeImageHolder extends NewsFlashAdapter$BaseContentViewHolder {
    @Bind({2131624285})
    FixedRatioImageViewForThreeImage imageViewP1;
    @Bind({2131624286})
    FixedRatioImageViewForThreeImage imageViewP2;
    @Bind({2131624287})
    FixedRatioImageViewForThreeImage imageViewP3;
    private DisplayImageOptions displayOptions = ImageOptionsFactory.builder().displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(1000, true, true, false)).showImageOnLoading(2130903060).showImageOnFail(2130903060).showImageForEmptyUri(2130903060).build();

    public NewsFlashAdapter$ThreeImageHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void fillContent(Context context, NewsListItemEntity entity) {
        super.fillContent(context, entity);
        // Each slot starts as an empty string. Even with a null split result or fewer than three
        // URLs, every view is still handed to the loader with a value for this item.
        String urlP2 = "";
        String urlP3 = "";
        String[] imgUrlArr = ImageUrlUtils.splitUrls(entity.getImg_url());
        String urlP1 = "";
        // URLs beyond the third are ignored. For example, two URLs fill P1 and P2 and leave P3
        // empty.
        if (imgUrlArr != null) {
            urlP1 = imgUrlArr.length >= 1 ? imgUrlArr[0] : "";
            urlP2 = imgUrlArr.length >= 2 ? imgUrlArr[1] : "";
            if (imgUrlArr.length >= 3) {
                urlP3 = imgUrlArr[2];
            }
        }
        // All three loads run on every bind, so each view of a recycled row is reassigned.
        ImageLoader.getInstance().displayImage(context, this.imageViewP1, urlP1, this.displayOptions);
        ImageLoader.getInstance().displayImage(context, this.imageViewP2, urlP2, this.displayOptions);
        ImageLoader.getInstance().displayImage(context, this.imageViewP3, urlP3, this.displayOptions);
    }

    protected NewsFlashAdapter$ThreeImageHolder() {
        super(null);
    }
}
