/*
 * Top bar widget that wraps a support Toolbar together with a title TextView and a title ImageView
 * inflated from custom_toolbar_layout. The XML constructors read a title string and a menu
 * resource first. initView then inflates the layout, applies those two values, installs the back
 * icon and makes a navigation click finish the hosting Activity. The public setters are
 * null-guarded forwards to the toolbar or title views. The menu methods differ in whether they
 * append to the current menu, clear it first, or also replace the item click listener.
 */
package cn.pelnevik.www.covermedia.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.util.ThemeAttrs;

/**
 * 描述:顶部的toolbar
 */
public class MyToolBarLayout extends LinearLayout {

    private Toolbar toolbar;
    private TextView titleView;
    private ImageView titleImage;
    private View rootView;
    private String titleText;
    /**
     * -1 means no menu resource was given in XML, and initView then skips inflating a menu.
     */
    private int titleResId = -1;

    public MyToolBarLayout(Context context) {
        super(context);
        initView(context);
    }

    /**
     * readAttributes has to run before initView, because initView applies titleText and titleResId
     * as soon as the views exist.
     */
    public MyToolBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
        initView(context);
    }

    public MyToolBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
        initView(context);
    }

    private void initView(final Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.custom_toolbar_layout, this, true);
        // getChildAt(0) is the root of the inflated layout, so the toolbar is looked up inside it.
        toolbar = (Toolbar) getChildAt(0).findViewById(R.id.toolbar);
        titleView = (TextView) rootView.findViewById(R.id.toolbar_title);
        titleImage = (ImageView) rootView.findViewById(R.id.toolbar_title_image);
        // A TextView with marquee ellipsizing scrolls only while selected, so the title is
        // selected up front.
        titleView.setSelected(true);
        // The toolbar's own title is emptied; the text goes to titleView instead.
        toolbar.setTitle("");

        if (!TextUtils.isEmpty(titleText)) {
            setMyTitle(titleText);
        }

        if (titleResId != -1){
            toolbar.inflateMenu(titleResId);
        }

        // Every instance starts with the back icon; hideNavigationIcon removes it.
        setNavigationIcon(R.mipmap.icon_back);

        // The click casts the constructing context to Activity, so that context must be an
        // Activity or the tap throws ClassCastException.
        toolbar.setNavigationOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) context).finish();
            }
        });
    }

    private void readAttributes(AttributeSet attrs) {
        // Index 0 and 1 of the MyToolBarLayout styleable are read as title text and menu resource.
        // Recycling in finally returns the TypedArray even if a read throws.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MyToolBarLayout);
        try {
            titleText = a.getString(0);
            titleResId = a.getResourceId(1, -1);
        } finally {
            a.recycle();
        }
    }

    /**
     * 隐藏返回按钮
     */
    public void hideNavigationIcon() {
        if (toolbar != null) {
            toolbar.setNavigationIcon(null);
        }
    }

    /**
     * 设置右标题
     */
    public void setMenuResource(int res) {
        // inflateMenu adds items to whatever is already in the menu. The listener installed here
        // consumes every item click by returning true without acting, and it replaces any listener
        // set before.
        if (toolbar != null) {
            toolbar.inflateMenu(res);
            toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    return true;
                }
            });
        }
    }

    /**
     * 替换菜单
     */
    public void replaceMenu(int res) {
        if (toolbar != null) {
            // Clearing first makes the new resource replace the old items instead of appending to
            // them, and the click listener is reset to the no-op one.
            toolbar.getMenu().clear();
            setMenuResource(res);
        }
    }

    /**
     * 获得文字标题
     */
    public TextView getTextViewTitle() {
        return titleView;
    }

    /**
     * 获得toolbar
     */
    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * Because inflation attached to this, rootView is this layout itself.
     */
    public View getView() {
        return rootView;
    }

    /**
     * 设置标题文字
     */
    public void setMyTitle(String title) {
        // Null or empty titles are ignored, so the previous text stays.
        if (titleView != null && !TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }

    /**
     * 设置标题图片
     */
    public void setMyTitleImage(int resId) {
        // The image is made visible here, and nothing in this class hides it again.
        if (titleImage != null) {
            titleImage.setImageResource(resId);
            titleImage.setVisibility(VISIBLE);
        }
    }

    public void setNavigationIcon(int resId) {
        if (toolbar != null) {
            toolbar.setNavigationIcon(resId);
        }
    }

    public void setNavigationIcon(Drawable dr) {
        if (toolbar != null) {
            toolbar.setNavigationIcon(dr);
        }
    }

    public void setNavigationOnClickListener(OnClickListener listener) {
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(listener);
        }
    }

    public void setOnMenuItemClickListener(Toolbar.OnMenuItemClickListener listener) {
        if (toolbar != null) {
            toolbar.setOnMenuItemClickListener(listener);
        }
    }

    /**
     * Replaces the items like replaceMenu but keeps the current menu click listener.
     */
    public void loadMenu(int res) {
        if (toolbar != null) {
            toolbar.getMenu().clear();
            toolbar.inflateMenu(res);
        }
    }

    public void changeTheme() {
        if (toolbar != null) {
            // Repaints the toolbar with the current theme's colorPrimary, so a theme switch can be
            // reflected without re-inflating.
            toolbar.setBackgroundColor(ThemeAttrs.resolveThemeAttr(getContext(), R.attr.colorPrimary));
        }
    }

    public void refreshTitle() {
        // Reapplies the title read from XML. If none was given, setMyTitle ignores it and the
        // current text stays.
        setMyTitle(titleText);
    }

    public void setOnTitleClickListener(OnClickListener l) {
        if (titleView != null) {
            titleView.setOnClickListener(l);
        }
    }
}
