package cn.pelnevik.www.covermedia.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;

import cn.pelnevik.www.covermedia.data.entity.NewsListItemEntity;
import cn.pelnevik.www.covermedia.ui.widget.ImageOneInFlash;
import cn.pelnevik.www.covermedia.util.DisplayOptionsUtil;
import cn.pelnevik.www.covermedia.util.ImageLoadHelper;

import com.e.a.b.d_2;

/**
 * Serves the ONE_IMAGE, THREE_IMAGE and SINGLE_LARGE kinds alike, so img_url is passed to a single
 * image view.
 */
public final class NewsFlashAdapter$OneImageHolder extends NewsFlashAdapter$BaseContentViewHolder {
    @Bind({2131624234})
    ImageOneInFlash imageView;
    @Bind({2131624235})
    ImageView imageViewSpecial;
    /**
     * Built once per holder and reused on every bind.
     */
    private d_2 displayOptions = DisplayOptionsUtil.newBuilder().a(new com.e.a.b.c.b_2(1000, true, true, false)).b(2130903060).c(2130903060).a(2130903060).a();

    public NewsFlashAdapter$OneImageHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void fillContent(Context context, NewsListItemEntity entity) {
        super.fillContent(context, entity);
        ImageLoadHelper.getInstance().displayImage(context, this.imageView, entity.getImg_url(), this.displayOptions);
        // Only face_label 5 shows the marker. Both branches set visibility so a recycled holder
        // does not keep it.
        if (entity.getFace_label() == 5) {
            this.imageViewSpecial.setVisibility(View.VISIBLE);
        } else {
            this.imageViewSpecial.setVisibility(View.GONE);
        }
    }
}
