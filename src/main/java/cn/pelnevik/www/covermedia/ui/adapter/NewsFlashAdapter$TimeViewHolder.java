/*
 * Shows a date-header row: fillContent writes the entity's day and applies theme-resolved text and
 * background colors to the single text view.
 */
package cn.pelnevik.www.covermedia.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import cn.pelnevik.www.covermedia.data.entity.NewsListItemEntity;
import cn.pelnevik.www.covermedia.ui.holder.BaseViewHolder;
import cn.pelnevik.www.covermedia.util.ThemeAttrs;

public class NewsFlashAdapter$TimeViewHolder extends BaseViewHolder {
    @Bind({2131624231})
    TextView textViewTime;

    public NewsFlashAdapter$TimeViewHolder(View itemView) {
        super(itemView);
    }

    public void fillContent(Context context, NewsListItemEntity entity) {
        String day = entity.getDay();
        // A null or empty day leaves the current text untouched. A recycled header can therefore
        // keep the day of the item it showed before.
        if (!TextUtils.isEmpty(day)) {
            this.textViewTime.setText(day);
        }
        this.textViewTime.setTextColor(ThemeAttrs.resolveThemeAttr(context, 2130771978));
        this.textViewTime.setBackgroundColor(ThemeAttrs.resolveThemeAttr(context, 2130771980));
    }
}
