/*
 * Fills the part shared by every news-flash content row: time, optional position, title, optional
 * brief, a label background and theme-dependent colors. Subclasses call fillContent through super
 * before they add images or video. It relies on the six fields having been bound to the row's
 * views beforehand, because every setter here dereferences them.
 */
package cn.pelnevik.www.covermedia.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.pelnevik.www.covermedia.data.entity.NewsListItemEntity;
import cn.pelnevik.www.covermedia.ui.holder.BaseViewHolder;
import cn.pelnevik.www.covermedia.util.ThemeAttrs;
import cn.pelnevik.www.covermedia.util.NightModeUtil;

public class NewsFlashAdapter$BaseContentViewHolder extends BaseViewHolder {
    @Bind({2131624229})
    LinearLayout boxContainer;
    @Bind({2131624233})
    TextView textViewBrief;
    @Bind({2131624232})
    TextView textViewPosition;
    @Bind({2131624231})
    TextView textViewTime;
    @Bind({2131624174})
    TextView textViewTitle;
    @Bind({2131624230})
    View viewLabel;

    public NewsFlashAdapter$BaseContentViewHolder(View itemView) {
        super(itemView);
    }

    public void fillContent(Context context, NewsListItemEntity entity) {
        this.textViewTime.setText(entity.getTime());
        // Both branches set visibility. A row recycled from an item whose position was hidden must
        // be made VISIBLE again. A null or empty position uses GONE, so the view takes no space.
        if (TextUtils.isEmpty(entity.getPosition())) {
            this.textViewPosition.setVisibility(View.GONE);
        } else {
            this.textViewPosition.setVisibility(View.VISIBLE);
            this.textViewPosition.setText(entity.getPosition());
        }
        this.textViewTitle.setText(entity.getNews_title());
        if (TextUtils.isEmpty(entity.getBrief())) {
            this.textViewBrief.setVisibility(View.GONE);
        } else {
            this.textViewBrief.setVisibility(View.VISIBLE);
            this.textViewBrief.setText(entity.getBrief());
        }
        // Index 0 and index 1 each get their own time and position color and label background.
        // Every other index, negative ones included, takes the third style.
        if (entity.getIndex() == 0) {
            this.textViewTime.setTextColor(Color.parseColor("#66d24f"));
            this.textViewPosition.setTextColor(Color.parseColor("#66d24f"));
            this.viewLabel.setBackgroundResource(2130837629);
        } else if (entity.getIndex() == 1) {
            this.textViewTime.setTextColor(Color.parseColor("#8b62f7"));
            this.textViewPosition.setTextColor(Color.parseColor("#8b62f7"));
            this.viewLabel.setBackgroundResource(2130837647);
        } else {
            this.textViewTime.setTextColor(Color.parseColor("#198fe5"));
            this.textViewPosition.setTextColor(Color.parseColor("#198fe5"));
            this.viewLabel.setBackgroundResource(2130837577);
        }
        // Unit 1 is density-independent pixels, and the cast to int truncates. At density 2.0,
        // 14dp gives 28px; at density 1.5 it gives 21px.
        int padding = (int) TypedValue.applyDimension(1, 14.0f, context.getResources().getDisplayMetrics());
        int secondPadding = (int) TypedValue.applyDimension(1, 14.0f, context.getResources().getDisplayMetrics());
        int thirdPadding = secondPadding;
        // When isNextToTime is true, only the bottom padding shrinks, to 1dp (3px at density 3.0).
        // Left and right stay at 14dp, and top is always 0.
        if (entity.isNextToTime()) {
            thirdPadding = (int) TypedValue.applyDimension(1, 1.0f, context.getResources().getDisplayMetrics());
        }
        this.boxContainer.setPadding(padding, 0, padding, thirdPadding);
        // Read state is an int flag. Only the value 1 selects the read title color; 0 or any other
        // value selects the unread one.
        if (entity.isRead() == 1) {
            this.textViewTitle.setTextColor(ThemeAttrs.resolveThemeAttr(context, 2130771971));
        } else {
            this.textViewTitle.setTextColor(ThemeAttrs.resolveThemeAttr(context, 2130771969));
        }
        this.textViewBrief.setTextColor(ThemeAttrs.resolveThemeAttr(context, 2130771970));
        if (NightModeUtil.isNightMode(context)) {
            this.boxContainer.setBackgroundResource(2130837644);
        } else {
            this.boxContainer.setBackgroundResource(2130837641);
        }
    }
}
