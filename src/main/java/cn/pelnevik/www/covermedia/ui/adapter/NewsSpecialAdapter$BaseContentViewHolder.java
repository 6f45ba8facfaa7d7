/*
 * Fills the shared part of a news list item from a NewsListItemEntity: title, tag, source, read
 * count and relative time. It also colours the title by read state and picks the bottom box
 * background by day or night mode. The image and video holders call this first and then fill their
 * own media view.
 */
package cn.pelnevik.www.covermedia.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.data.entity.NewsListItemEntity;
import cn.pelnevik.www.covermedia.ui.holder.BaseViewHolder;
import cn.pelnevik.www.covermedia.ui.widget.TagTextView;
import cn.pelnevik.www.covermedia.util.ThemeAttrs;
import cn.pelnevik.www.covermedia.util.ReadCountFormatter;
import cn.pelnevik.www.covermedia.util.NightModeUtil;
import cn.pelnevik.www.covermedia.util.DateUtil;

/**
 * The bound fields are package-private so that the binder in the same package can assign and clear
 * them; they are only usable after that binder has run.
 */
public class NewsSpecialAdapter$BaseContentViewHolder extends BaseViewHolder {

        @Bind(R.id.title_text)
        TextView textViewTitle;
        @Bind(R.id.tag_text_info)
        TagTextView tagTextView;
        @Bind(R.id.source_text)
        TextView textViewSource;
        @Bind(R.id.visit_times_text)
        TextView textViewReadCount;
        @Bind(R.id.time_text)
        TextView textViewTime;
        @Bind(R.id.bottom_boxview)
        LinearLayout boxContainer;

        public NewsSpecialAdapter$BaseContentViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Call only after binding, because every field is used directly. The title text comes
         * straight from the entity; the time and read count pass through the formatting helpers
         * before they are shown.
         */
        public void bindData(Context context, NewsListItemEntity entity) {
            textViewTitle.setText(entity.getNews_title());
            tagTextView.setTagType(entity.getLabel());
            textViewTime.setText(DateUtil.formatTimeAgo(entity.getHappen_time()));
            textViewSource.setText(entity.getSource());
            textViewReadCount.setText(ReadCountFormatter.formatReadCount(entity.getReview_count()));
            // Only the value 1 selects the read colour, cover_color_title; every other value, zero
            // included, gets cover_color_common_title_inv.
            if (entity.isRead() == 1) {
                textViewTitle.setTextColor(ThemeAttrs.resolveThemeAttr(context, R.attr.cover_color_title));
            } else {
                textViewTitle.setTextColor(ThemeAttrs.resolveThemeAttr(context, R.attr.cover_color_common_title_inv));
            }
            // The background is set again on every bind, so a recycled holder picks up the current
            // day or night mode.
            if (NightModeUtil.isNightMode(context)) {
                boxContainer.setBackgroundResource(R.drawable.bg_shape_cover_5);
            } else {
                boxContainer.setBackgroundResource(R.drawable.bg_shape_white_darkgray_stroke_5);
            }
        }
    }
