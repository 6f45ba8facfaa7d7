/*
 * Adds a video player and a special marker to the base content row. fillContent fills the shared
 * text, shows the marker only for face_label 5, then prepares the player for the new item.
 */
package cn.pelnevik.www.covermedia.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;

import cn.pelnevik.www.covermedia.data.entity.NewsListItemEntity;
import cn.pelnevik.www.covermedia.ui.widget.videoview.CoverVideoView;

public final class NewsFlashAdapter$VideoHolder extends NewsFlashAdapter$BaseContentViewHolder {
    @Bind({2131624235})
    ImageView imageViewSpecial;
    @Bind({2131624236})
    CoverVideoView videoView;

    public NewsFlashAdapter$VideoHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void fillContent(Context context, NewsListItemEntity entity) {
        super.fillContent(context, entity);
        if (entity.getFace_label() == 5) {
            this.imageViewSpecial.setVisibility(View.VISIBLE);
        } else {
            this.imageViewSpecial.setVisibility(View.GONE);
        }
        // The player is reset before its cover, duration and a fresh listener are set, so each
        // bind prepares it anew. The listener receives this holder, the context and the entity.
        this.videoView.resetToCover();
        this.videoView.setCover(entity.getImg_url());
        this.videoView.setVideoTime(entity.getVideo_time());
        this.videoView.setListener(new VideoStateListener(this, context, entity));
    }
}
