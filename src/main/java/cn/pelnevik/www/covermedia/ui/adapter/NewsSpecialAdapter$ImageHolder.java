/*
 * A news item holder that shows one image under the shared text fields. It fills the text through
 * the base holder, then asks the shared image loader to load the entry's image URL into the bound
 * image view with fixed display options.
 */
package cn.pelnevik.www.covermedia.ui.adapter;

import android.content.Context;
import android.view.View;

import butterknife.Bind;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.data.entity.NewsListItemEntity;
import cn.pelnevik.www.covermedia.ui.widget.ImageOneInFlash;
import cn.pelnevik.www.covermedia.util.ImageLoader;
import cn.pelnevik.www.covermedia.util.ImageOptionsFactory;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public final class NewsSpecialAdapter$ImageHolder extends NewsSpecialAdapter$BaseContentViewHolder {

        @Bind(R.id.image_one)
        ImageOneInFlash imageView;

        /**
         * Each holder builds its own options. The fade lasts 1000 ms and, by the library's
         * argument order, runs for images from network and disk but not from the memory cache. One
         * value serves as the image while loading, on failure and for an empty URI.
         */
        private DisplayImageOptions displayOptions = ImageOptionsFactory.builder()
                .displayer(new FadeInBitmapDisplayer(1000, true, true, false))
                .showImageOnLoading(2130903060)
                .showImageOnFail(2130903060)
                .showImageForEmptyUri(2130903060)
                .build();

        public NewsSpecialAdapter$ImageHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(Context context, NewsListItemEntity entity) {
            // Binds the shared text first, then starts the image load; because the loader gets the
            // image view, the image appears only after the text is already set.
            super.bindData(context, entity);
            ImageLoader.getInstance().displayImage(context, imageView, entity.getImg_url(),
                    displayOptions);
        }
    }
