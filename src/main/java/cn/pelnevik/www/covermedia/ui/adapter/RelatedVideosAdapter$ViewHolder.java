/*
 * Holds the views of one related-video row and fills them from a NewsListItemEntity: title,
 * source, relative time, formatted read count and a thumbnail. The constructor binds the fields
 * from the row view. bindData then sets the text, the title size and colour, and starts the image
 * load.
 */
package cn.pelnevik.www.covermedia.ui.adapter;

import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.data.entity.NewsListItemEntity;
import cn.pelnevik.www.covermedia.ui.widget.TagTextView;
import cn.pelnevik.www.covermedia.util.ThemeAttrs;
import cn.pelnevik.www.covermedia.util.ReadCountFormatter;
import cn.pelnevik.www.covermedia.util.DateUtil;
import cn.pelnevik.www.covermedia.util.ImageOptionsFactory;

import com.nostra13.universalimageloader.core.ImageLoader;

class RelatedVideosAdapter$ViewHolder {

    @Bind(R.id.cc_item_title)
    TextView textViewTitle;
    @Bind(R.id.cc_item_brief)
    TextView textViewSource;
    @Bind(R.id.cc_item_time)
    TextView textViewTime;
    @Bind(R.id.cc_read_count)
    TextView textViewReadCount;
    @Bind(R.id.cc_item_image)
    ImageView imageView;

    @Bind(R.id.cc_tag)
    TagTextView tag;
    /**
     * Built per holder. The default image shows while loading, on failure and for an empty URL,
     * and the 1000 ms fade runs for images from network or disk but not from memory.
     */
    private com.nostra13.universalimageloader.core.DisplayImageOptions options = ImageOptionsFactory.builder()
            .showImageOnLoading(R.mipmap.image_default)
            .showImageOnFail(R.mipmap.image_default)
            .showImageForEmptyUri(R.mipmap.image_default)
            .displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(1000, true, true, false))
            .build();

    RelatedVideosAdapter$ViewHolder(View itemView) {
        ButterKnife.bind(this, itemView);
    }

    void bindData(NewsListItemEntity entity) {
        // The tag is always hidden and the image's left margin zeroed, which alters the row's
        // existing layout params in place.
        tag.setVisibility(View.GONE);
        RelativeLayout.LayoutParams params= (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        params.leftMargin=0;
        textViewTitle.setText(entity.getNews_title());
        // The size is read in pixels from the dimen resource and applied with COMPLEX_UNIT_PX, so
        // it is not scaled a second time.
        textViewTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,textViewTitle.getResources().getDimensionPixelSize(R.dimen.word_size_content_more_normal));
        textViewSource.setText(entity.getSource());
        textViewTime.setText(DateUtil.formatTimeAgo(entity.getHappen_time()));
        textViewReadCount.setText(ReadCountFormatter.formatReadCount(entity.getReview_count()));

        // Only a value of exactly 1 counts as read; any other value uses the read_false colour.
        if (entity.isRead() == 1) {
            textViewTitle.setTextColor(ThemeAttrs.resolveThemeAttr(textViewTitle.getContext(), R.attr.read_true));
        } else {
            textViewTitle.setTextColor(ThemeAttrs.resolveThemeAttr(textViewTitle.getContext(), R.attr.read_false));
        }

        ImageLoader.getInstance().displayImage(entity.getImg_url(), imageView, options);
    }

}
