/*
 * Vertical LinearLayout that adds every view from a ViewBasedListAdapter at once instead of
 * recycling them, with an optional header on top and optional dividers between items. It registers
 * itself as the adapter's load-more listener, so setAdapter and each onLoadMore both remove and
 * re-add all children. Turning it off with setIsEnable(false) makes it intercept every touch, so
 * its children receive none.
 */
package cn.pelnevik.www.covermedia.ui.widget2;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.ui.adapter.ViewBasedListAdapter;

public class LinearLayoutListView extends LinearLayout implements ViewBasedListAdapter.OnLoadMoreListener {
    private TitleTextView headerView;
    private ViewBasedListAdapter adapter;
    private boolean showHeader = true;
    private boolean showDividers = false;
    private boolean enabled = true;

    public LinearLayoutListView(Context context) {
        super(context);
        init(null);
    }

    public LinearLayoutListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public LinearLayoutListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LinearLayoutListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        setBackgroundColor(Color.TRANSPARENT);
        setOrientation(VERTICAL);

        if (attrs != null) {
            // Attributes are read by position: index 1 controls the header (shown by default),
            // index 0 the dividers (off by default).
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.LinearLayoutListView);
            showHeader = typedArray.getBoolean(1, true);
            showDividers = typedArray.getBoolean(0, false);
            typedArray.recycle();
        }

        // The header exists only if enabled at construction; every later rebuild reuses this
        // single instance.
        if (showHeader) {
            headerView = new TitleTextView(getContext());
            LayoutParams headerLayoutParams = new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            headerView.setLayoutParams(headerLayoutParams);
        }
    }

    private void rebuildChildren() {
        // Removing everything first detaches the adapter's views, so adding the same views again
        // on a later rebuild does not fail for already having a parent.
        removeAllViews();
        setBackgroundColor(Color.TRANSPARENT);
        if (headerView != null) {
            addView(headerView);
        }
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                // getView is called twice per index and the second result is the one added; null
                // views are skipped, and no divider is added after the last index.
                if (adapter.getView(i) != null) {
                    addView(adapter.getView(i));
                    if (showDividers && i != adapter.getCount() - 1) {
                        addDivider();
                    }
                }
            }
        }
    }

    private void addDivider() {
        View divider = new View(getContext());
        TypedValue typedValue = new TypedValue();
        // g2 is a theme attribute resolved to a resource id that becomes the divider background;
        // the divider's height comes from divider_height.
        getContext().getTheme().resolveAttribute(R.attr.g2, typedValue, true);
        divider.setBackgroundResource(typedValue.resourceId);
        divider.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.divider_height)));
        addView(divider);
    }

    @Override
    public void onLoadMore() {
        rebuildChildren();
    }

    public TitleTextView getHeaderView() {
        return headerView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When disabled, returning true routes the whole gesture to this layout's own
        // onTouchEvent.
        return enabled ? super.onInterceptTouchEvent(ev) : true;
    }

    public void setAdapter(ViewBasedListAdapter adapter) {
        // adapter must be non-null, because setListener is called on it before the rebuild.
        this.adapter = adapter;
        this.adapter.setListener(this);
        rebuildChildren();
    }

    public void setIsEnable(boolean enabled) {
        this.enabled = enabled;
    }

}
