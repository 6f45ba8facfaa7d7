/*
 * Adds a single image and a special marker to the base content row. fillContent fills the shared
 * text first, then hands img_url to the app's ImageLoader. It uses fade-in options that show the
 * same placeholder while loading, on failure and for an empty URI.
 */
package cn.pelnevik.www.covermedia.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;

import cn.pelnevik.www.covermedia.data.entity.NewsListItemEntity;
import cn.pelnevik.www.covermedia.ui.widget.ImageOneInFlash;
import cn.pelnevik.www.covermedia.util.ImageLoader;
import cn.pelnevik.www.covermedia.util.ImageOptionsFactory;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Serves the ONE_IMAGE and SINGLE_LARGE kinds alike, so img_url is passed to a single image view.
 */
public final class NewsFlashAdapter$OneImageHolder extends NewsFlashAdapter$BaseContentViewHolder {
    @Bind({2131624234})
    ImageOneInFlash imageView;
    @Bind({2131624235})
    ImageView imageViewSpecial;
    /**
     * Built once per holder and reused on every bind. The fade lasts 1000 ms and runs for images
     * from network and disk, but not for ones served from memory.
     */
    private DisplayImageOptions displayOptions = ImageOptionsFactory.builder().displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(1000, true, true, false)).showImageOnLoading(2130903060).showImageOnFail(2130903060).showImageForEmptyUri(2130903060).build();

    public NewsFlashAdapter$OneImageHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void fillContent(Context context, NewsListItemEntity entity) {
        super.fillContent(context, entity);
        ImageLoader.getInstance().displayImage(context, this.imageView, entity.getImg_url(), this.displayOptions);
        // Only face_label 5 shows the marker; every other value hides it. Setting visibility on
        // both branches resets a recycled row.
        if (entity.getFace_label() == 5) {
            this.imageViewSpecial.setVisibility(View.VISIBLE);
        } else {
            this.imageViewSpecial.setVisibility(View.GONE);
        }
    }
}
