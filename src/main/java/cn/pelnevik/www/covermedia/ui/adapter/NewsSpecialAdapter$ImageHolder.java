package cn.pelnevik.www.covermedia.ui.adapter;

import android.content.Context;
import android.view.View;

import butterknife.Bind;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.data.entity.NewsListItemEntity;
import cn.pelnevik.www.covermedia.ui.widget.ImageOneInFlash;
import cn.pelnevik.www.covermedia.util.ImageLoadHelper;
import cn.pelnevik.www.covermedia.util.ImageOptions;

import com.e.a.b.c.b_2;
import com.e.a.b.d_2;

public final class NewsSpecialAdapter$ImageHolder extends NewsSpecialAdapter$BaseContentViewHolder {

        @Bind(R.id.image_one)
        ImageOneInFlash imageView;

        /**
         * Each holder builds its options once at creation and reuses them on every bind.
         */
        private d_2 displayOptions = ImageOptions.defaultBuilder()
                .a(new b_2(1000, true, true, false))
                .b(2130903060)
                .c(2130903060)
                .a(2130903060)
                .a();

        public NewsSpecialAdapter$ImageHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(Context context, NewsListItemEntity entity) {
            // The shared text, colors and background are set before the image load starts.
            super.bindData(context, entity);
            ImageLoadHelper.getInstance().displayImage(context, imageView, entity.getImg_url(),
                    displayOptions);
        }
    }
