/*
 * Builds a bottom-anchored, full-screen popup menu. The constructor inflates the layout, binds its
 * row container and cancel button, and wraps the content in a focusable PopupWindow. Callers add
 * rows with addItem, set an anchor with setAnchorView and then call show. Tapping the shaded root
 * or cancel dismisses the popup, and dismiss does nothing when the window is not showing.
 */
package cn.pelnevik.www.covermedia.ui.widget2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.pelnevik.www.covermedia.R;

public class GenericShadowPop {
    @Bind(R.id.rootLayout)
    LinearLayout mRootLayout;

    @Bind(R.id.cancel)
    TextView mCancel;
    private Context context;
    private PopupWindow popupWindow;
    private View anchorView;
    public GenericShadowPop(Context context) {
        this.context = context;
        initView();
    }

    /**
     * Runs once from the constructor; ButterKnife.bind must come before the listener calls below,
     * since mRootLayout and mCancel stay null until it fills them.
     */
    public void initView() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.vw_more_generic_shadow, null);
        ButterKnife.bind(this, contentView);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        // The root only receives touches its clickable children leave unhandled, so a touch
        // outside the rows dismisses on whatever event reaches it first, and returning true
        // consumes it.
        mRootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return true;
            }
        });
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setAnchorView(View view) {
        this.anchorView = view;
    }

    /**
     * Rows are inserted at index 0, so each new row lands above earlier ones and above what the
     * layout already holds; the passed listener runs on click but does not dismiss the popup by
     * itself.
     */
    public void addItem(String string, View.OnClickListener onClickListener) {
        TextView textView = new TextView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                context.getResources().getDimensionPixelSize(R.dimen.generic_shadow_pop_item_height)
        );
        layoutParams.topMargin = context.getResources().getDimensionPixelSize(R.dimen.generic_shadow_pop_item_margin);
        layoutParams.bottomMargin = layoutParams.topMargin;
        textView.setLayoutParams(layoutParams);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.L));
        textView.setBackgroundResource(R.drawable.generic_shadow_bg);
        textView.setTextColor(context.getResources().getColor(R.color.b2_day));
        textView.setText(string);
        textView.setOnClickListener(onClickListener);
        mRootLayout.addView(textView, 0);
    }

    /**
     * anchorView must be set first; it is passed to showAtLocation, which places the window at the
     * bottom center of the anchor's window with no offset.
     */
    @SuppressLint("NewApi")
    public void show() {
        if (popupWindow != null) {
            popupWindow.showAtLocation(anchorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
