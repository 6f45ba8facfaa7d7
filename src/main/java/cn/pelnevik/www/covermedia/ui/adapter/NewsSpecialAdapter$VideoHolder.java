/*
 * A news item holder that shows a video player over the shared text fields, filled from the
 * entry's cover image and video time.
 */
package cn.pelnevik.www.covermedia.ui.adapter;

import android.content.Context;
import android.view.View;

import butterknife.Bind;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.data.entity.NewsListItemEntity;
import cn.pelnevik.www.covermedia.ui.widget.videoview.CoverVideoView;

public final class NewsSpecialAdapter$VideoHolder extends NewsSpecialAdapter$BaseContentViewHolder {

        @Bind(R.id.video_view)
        CoverVideoView videoView;

        public NewsSpecialAdapter$VideoHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(final Context context, final NewsListItemEntity entity) {
            super.bindData(context, entity);
            // Holders are reused for other entries, so the view is first reset to its cover state
            // before the new cover, duration and listener are set.
            videoView.resetToCover();
            videoView.setCover(entity.getImg_url());
            videoView.setVideoTime(entity.getVideo_time());
            // A new listener is made on each bind, holding this holder, the context and the
            // current entity, so player events always refer to the entry now shown.
            videoView.setListener(new VideoStateListener(this, context, entity));
        }
    }
