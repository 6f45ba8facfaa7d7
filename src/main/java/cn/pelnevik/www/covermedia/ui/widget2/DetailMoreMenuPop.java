/*
 * Builds a full-screen PopupWindow for news-detail settings: a night-mode switch, three font sizes
 * (small, middle, big) and a cancel button. The constructor inflates the layout, binds the views
 * through the generated ViewBinder and highlights the stored text size. After a mode change,
 * applyTheme recolours the views from theme attributes. Picking a size saves it with TextSizeUtil,
 * records it, posts a TextSizeChangeEvent carrying 1, 2 or 3 and dismisses the popup. Flipping the
 * switch toggles night mode on the top activity.
 */
package cn.pelnevik.www.covermedia.ui.widget2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.event.TextSizeChangeEvent;
import cn.pelnevik.www.covermedia.record.RecordManager;
import cn.pelnevik.www.covermedia.util.ActivityStack;
import cn.pelnevik.www.covermedia.util.NightModeUtil;
import cn.pelnevik.www.covermedia.util.TextSizeUtil;
import cn.pelnevik.www.covermedia.util.ThemeAttrs;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * func：新闻详情页设置弹层
 */
public class DetailMoreMenuPop {
    private Context context;
    private float fontScale = 0f;
    @Bind(R.id.theme_switch)
    SwitchCompat mThemeSwitch;
    @Bind(R.id.theme_mode)
    TextView mThemeMode;
    @Bind(R.id.root)
    View mRoot;
    @Bind(R.id.big)
    TextView mBig;
    @Bind(R.id.middle)
    TextView mMiddle;
    @Bind(R.id.small)
    TextView mSmall;
    @Bind(R.id.cancel)
    TextView mCancel;
    @Bind(R.id.divider2)
    View mDivider2;
    @Bind(R.id.divider3)
    View mDivider3;
    @Bind(R.id.font_size)
    TextView mFontSize;
    private View anchorView;
    private PopupWindow popupWindow;
    /**
     * When true, flipping the switch also records a SET_NIGHT event; it is false by default.
     */
    private boolean recordEnabled = false;
    /**
     * Combined with an OR with the night-mode check in updateFontSizeColors, so it selects the
     * night palette even in day mode.
     */
    private boolean nightColorsForced = false;

    public DetailMoreMenuPop(Context context) {
        this.context = context;
        initView();
    }

    @SuppressLint("InflateParams")
    private void initView() {

        // The parent is null because the PopupWindow supplies the container; that is why the
        // InflateParams lint warning is suppressed.
        View view = LayoutInflater.from(context).inflate(R.layout.vw_more_detail_dialog, null, false);
        ButterKnife.bind(this, view);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // A background drawable together with setFocusable(true) lets an outside touch or the back
        // key dismiss the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        int textSizeIndex = TextSizeUtil.getTextSize(context);
        // A stored index of 1 highlights small and 3 highlights big; anything else, including 2 or
        // an unexpected value, highlights middle.
        switch (textSizeIndex) {
            case 1:
                updateFontSizeColors(R.id.small);
                break;
            case 3:
                updateFontSizeColors(R.id.big);
                break;
            default:
                updateFontSizeColors(R.id.middle);
                break;
        }
        mThemeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                toggleNightMode();
            }
        });
        // This replaces the listener above. Night mode always toggles; it is only recorded when
        // recording is enabled. The logged isOpen value is read before the toggle, so it reflects
        // the state before the switch.
        mThemeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // This guard makes the listener ignore any other button it might be attached to.
                if (buttonView == mThemeSwitch) {
                    if (recordEnabled) {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("isOpen", NightModeUtil.isNightMode(context));
                        RecordManager.record(RecordManager.Where.NEWS_DETAIL, RecordManager.Action.SET_NIGHT, map);
                    }
                    // Night mode is applied to whichever activity is on top of ActivityStack,
                    // which may differ from this popup's context.
                    NightModeUtil.toggleNightMode(ActivityStack.getInstance().getTopActivity());
                }
            }
        });
    }

    /**
     * This toggles first and reads isNightMode afterwards, so isOpen holds the new state, and it
     * records whether or not recordEnabled is set. The listener now on the switch reads the state
     * before toggling.
     */
    void toggleNightMode() {
        NightModeUtil.toggleNightMode(ActivityStack.getInstance().getTopActivity());
        HashMap<String, Object> map = new HashMap<>();
        map.put("isOpen", NightModeUtil.isNightMode(context));
        RecordManager.record(RecordManager.Where.NEWS_DETAIL, RecordManager.Action.SET_NIGHT, map);
    }

    public void updateFontSizeColors(int id) {
        // The chosen size gets the r1 colour and the other two get b2, in the night or day
        // variant. Example: id big in day mode gives big r1_day and small and middle b2_day. Any
        // id other than big or small highlights middle.
        if (NightModeUtil.isNightMode(context) || nightColorsForced) {
            switch (id) {
                case R.id.big:
                    mSmall.setTextColor(context.getResources().getColor(R.color.b2_night));
                    mBig.setTextColor(context.getResources().getColor(R.color.r1_night));
                    mMiddle.setTextColor(context.getResources().getColor(R.color.b2_night));
                    break;
                case R.id.small:
                    mSmall.setTextColor(context.getResources().getColor(R.color.r1_night));
                    mBig.setTextColor(context.getResources().getColor(R.color.b2_night));
                    mMiddle.setTextColor(context.getResources().getColor(R.color.b2_night));
                    break;
                default:
                    mSmall.setTextColor(context.getResources().getColor(R.color.b2_night));
                    mBig.setTextColor(context.getResources().getColor(R.color.b2_night));
                    mMiddle.setTextColor(context.getResources().getColor(R.color.r1_night));
                    break;
            }
        } else {
            switch (id) {
                case R.id.big:
                    mSmall.setTextColor(context.getResources().getColor(R.color.b2_day));
                    mBig.setTextColor(context.getResources().getColor(R.color.r1_day));
                    mMiddle.setTextColor(context.getResources().getColor(R.color.b2_day));
                    break;
                case R.id.small:
                    mSmall.setTextColor(context.getResources().getColor(R.color.r1_day));
                    mBig.setTextColor(context.getResources().getColor(R.color.b2_day));
                    mMiddle.setTextColor(context.getResources().getColor(R.color.b2_day));
                    break;
                default:
                    mSmall.setTextColor(context.getResources().getColor(R.color.b2_day));
                    mBig.setTextColor(context.getResources().getColor(R.color.b2_day));
                    mMiddle.setTextColor(context.getResources().getColor(R.color.r1_day));
                    break;
            }
        }
    }

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    public void setRecordEnabled(boolean enabled) {
        this.recordEnabled = enabled;
    }

    public void dismiss() {
        // Does nothing when the popup is not showing, so cancel and changeFontSize can both call
        // it.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void setThemeSwitchChecked(boolean checked) {
        // CompoundButton fires its change listener when setChecked actually changes the state, so
        // this also toggles night mode (and may record it).
        mThemeSwitch.setChecked(checked);
    }

    /**
     * Call this after a theme change. Colours come from the context's current theme attributes,
     * and the size highlight is redrawn with the same 1/3/other mapping as initView.
     */
    public void applyTheme() {
        mRoot.setBackgroundColor(ThemeAttrs.resolveThemeAttr(context, R.attr.g6));
        mThemeMode.setTextColor(ThemeAttrs.resolveThemeAttr(context, R.attr.b2));
        mDivider2.setBackgroundColor(ThemeAttrs.resolveThemeAttr(context, R.attr.g2));
        mDivider3.setBackgroundColor(ThemeAttrs.resolveThemeAttr(context, R.attr.g2));
        mFontSize.setTextColor(ThemeAttrs.resolveThemeAttr(context, R.attr.b2));
        mCancel.setTextColor(ThemeAttrs.resolveThemeAttr(context, R.attr.b2));
        int textSizeIndex = TextSizeUtil.getTextSize(context);
        switch (textSizeIndex) {
            case 1:
                updateFontSizeColors(R.id.small);
                break;
            case 3:
                updateFontSizeColors(R.id.big);
                break;
            default:
                updateFontSizeColors(R.id.middle);
                break;
        }
    }

    @OnClick(R.id.cancel)
    void cancel() {
        dismiss();
    }

    @OnClick({R.id.middle, R.id.big, R.id.small})
    void changeFontSize(View view) {
        // If the id matches none of the cases, 2 remains the payload and the event is still
        // posted.
        int size = 2;
        switch (view.getId()) {
            case R.id.big:
                size = 3;
                TextSizeUtil.setTextSizeLarge(context);

                HashMap<String, Object> mapL = new HashMap<>();
                // Records the ordinal of RecordManager.TextSize, which is not the 1 to 3 index
                // posted on the event bus.
                mapL.put("size", RecordManager.TextSize.L.ordinal());
                RecordManager.record(RecordManager.Where.NEWS_DETAIL,
                        RecordManager.Action.SET_TEXT_SIZE, mapL);
                break;
            case R.id.middle:
                size = 2;
                TextSizeUtil.setTextSizeMedium(context);
                HashMap<String, Object> mapM = new HashMap<>();
                mapM.put("size", RecordManager.TextSize.M.ordinal());
                RecordManager.record(RecordManager.Where.NEWS_DETAIL,
                        RecordManager.Action.SET_TEXT_SIZE, mapM);
                break;
            case R.id.small:
                size = 1;
                TextSizeUtil.setTextSizeSmall(context);

                HashMap<String, Object> mapS = new HashMap<>();
                mapS.put("size", RecordManager.TextSize.S.ordinal());
                RecordManager.record(RecordManager.Where.NEWS_DETAIL,
                        RecordManager.Action.SET_TEXT_SIZE, mapS);
                break;
        }
        // The highlight follows the clicked id before the event goes out; subscribers find 1, 2 or
        // 3 in data.
        updateFontSizeColors(view.getId());
        TextSizeChangeEvent textSizeChangeEvent = new TextSizeChangeEvent();
        textSizeChangeEvent.data = size;
        EventBus.getDefault().post(textSizeChangeEvent);
        // Each size choice closes the popup.
        dismiss();
    }
}
