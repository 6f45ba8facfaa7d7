package cn.pelnevik.www.covermedia.ui.widget2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.util.DensityUtil;
import cn.pelnevik.www.covermedia.util.NightModeUtil;
import cn.pelnevik.www.covermedia.util.ThemeAttrs;

public class BottomTabItem extends RelativeLayout {

    private Context context;
    private TextView tabName;
    private TextView tabBadge;
    private ImageView tabIcon;

    private TabItemContent content;

    public BottomTabItem(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.home_bottom_tab_item, this);
        tabName = (TextView) findViewById(R.id.tab_name);
        tabIcon = (ImageView) findViewById(R.id.tab_icon);
        tabBadge = (TextView) findViewById(R.id.tab_num);
    }

    public void updateTheme() {
        // Does nothing until setItemContent has run. The text colour follows isSelected().
        if (content == null || tabIcon == null || tabBadge == null || tabName == null) return;
        if (NightModeUtil.isNightMode(context)) {
            tabIcon.setImageResource(content.getNightIconRes());
        } else {
            tabIcon.setImageResource(content.getDayIconRes());
        }
        tabBadge.setBackgroundResource(NightModeUtil.isNightMode(context) ? R.drawable.home_tab_message_night : R.drawable.home_tab_message_day);
        tabName.setTextColor(ThemeAttrs.resolveThemeAttr(context, isSelected() ? R.attr.r3 : R.attr.b3));
    }

    public void setItemContent(TabItemContent content) {
        this.content = content;
        tabName.setText(content.getLabel());
        if (NightModeUtil.isNightMode(context)) {
            tabIcon.setImageResource(content.getNightIconRes());
        } else {
            tabIcon.setImageResource(content.getDayIconRes());
        }
        setItemNumber(content.getCount());
    }

    public void setItemNumber(int count) {
        // Before setItemContent has run, the count is dropped, not stored.
        if (tabBadge == null || content == null) return;
        // Counts of 100 or more show msg_max_num in a 30×12 dp badge. Counts of 1–99 show the
        // number in an 18×12 dp badge. Zero or negative counts clear and hide the badge.
        if (count > 0) {
            tabBadge.setText(count >= 100 ? context.getString(R.string.msg_max_num) : String.valueOf(count));
            tabBadge.setBackgroundResource(NightModeUtil.isNightMode(context) ? R.drawable.home_tab_message_night : R.drawable.home_tab_message_day);
            int width, height;
            if (count >= 100) {
                width = (int) DensityUtil.dpToPx(30);
                height = (int) DensityUtil.dpToPx(12);
            } else {
                width = (int) DensityUtil.dpToPx(18);
                height = (int) DensityUtil.dpToPx(12);
            }
            ViewGroup.LayoutParams params = tabBadge.getLayoutParams();
            params.height = height;
            params.width = width;
            tabBadge.setLayoutParams(params);
            tabBadge.setVisibility(RelativeLayout.VISIBLE);
        } else {
            tabBadge.setText("");
            tabBadge.setVisibility(RelativeLayout.GONE);
        }
        // Stored so that setItemSelect can restore the badge's visibility.
        content.setCount(count);
    }

    public void setItemSelect(boolean isSelect) {
        if (content == null || tabName == null || tabBadge == null || tabIcon == null)
            return;
        if (NightModeUtil.isNightMode(context)) {
            tabIcon.setImageResource(content.getNightIconRes());
        } else {
            tabIcon.setImageResource(content.getDayIconRes());
        }
        tabName.setTextColor(ThemeAttrs.resolveThemeAttr(context, isSelect ? R.attr.r3 : R.attr.b3));
        tabBadge.setVisibility(content.getCount() > 0 ? VISIBLE : GONE);
        // Only ever sets the selected state. Passing false leaves isSelected() unchanged, and
        // updateTheme reads that for the text colour.
        if (isSelect)
            setSelected(true);
    }

    /**
     * Holds one tab's data. count is the only mutable field, and it is kept in step by
     * setItemNumber.
     */
    public static class TabItemContent {

        private int type;
        private String label;
        private int dayIconRes;
        private int nightIconRes;
        private int count;

        public TabItemContent(int type, String label, int dayIconRes, int nightIconRes, int count) {
            this.type = type;
            this.label = label;
            this.dayIconRes = dayIconRes;
            this.nightIconRes = nightIconRes;
            this.count = count;
        }

        public int getType() {
            return type;
        }

        void setCount(int count) {
            this.count = count;
        }

        String getLabel() {
            return label;
        }

        int getCount() {
            return count;
        }

        int getDayIconRes() {
            return dayIconRes;
        }

        int getNightIconRes() {
            return nightIconRes;
        }
    }

}
