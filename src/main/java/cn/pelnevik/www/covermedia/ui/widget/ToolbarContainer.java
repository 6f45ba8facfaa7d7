/*
 * Builds a FrameLayout root that holds an inflated content layout with a toolbar layout added on
 * top of it. The constructor runs initRoot, then addContent, then initToolbar, and the later steps
 * need the root and inflater made by earlier ones. The content gets a top margin equal to the
 * theme's action bar height unless the theme sets windowActionBarOverlay. The root, toolbar and
 * divider are exposed through getters.
 */
package cn.pelnevik.www.covermedia.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.util.NightModeUtil;

public class ToolbarContainer {

    private Context context;
    private Toolbar toolbar;
    private FrameLayout root;
    private View divider;
    private View content;
    private LayoutInflater inflater;
    /**
     * Read by index in addContent, with 0 for overlay and 1 for height, so this order must not
     * change.
     */
    private static int[] themeAttrs = new int[] {
            R.attr.windowActionBarOverlay,
            R.attr.actionBarSize
    };

    public ToolbarContainer(Context context, int layoutResID) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        initRoot();
        addContent(layoutResID);
        // The toolbar is added after the content, so it is the later child and is drawn over it.
        initToolbar();
    }

    private void addContent(int layoutResID) {
        // Inflated without a parent, so the layout's own root params are dropped and replaced by
        // the match-parent params below.
        content = inflater.inflate(layoutResID,null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        TypedArray a = context.getTheme().obtainStyledAttributes(themeAttrs);
        boolean hideActionBar = a.getBoolean(0,false);
        // Falls back to the material default height when the theme gives no actionBarSize.
        int actionBarHeight = (int) a.getDimension(1,
                (int) context.getResources().getDimension(R.dimen.action_bar_default_height_material));
        a.recycle();
        // With overlay, the content starts at the top under the toolbar. Without it, the content
        // is pushed down by the resolved action bar height in pixels.
        params.topMargin = hideActionBar ? 0 : actionBarHeight;
        root.addView(content,params);
    }

    private void initRoot() {
        root = new FrameLayout(context);
        root.setFitsSystemWindows(true);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        root.setLayoutParams(params);
    }

    private void initToolbar() {
       // Inflating with root as parent attaches the toolbar layout to root and returns root, so
       // the lookups below search the whole root.
       View toolbarLayout = inflater.inflate(R.layout.toolbar,root);
       toolbar = (Toolbar) toolbarLayout.findViewById(R.id.toolbar);
       divider = toolbarLayout.findViewById(R.id.divider);

        // The back icon is chosen per night mode once, when the container is built.
        if (NightModeUtil.isNightMode(context)) {
            toolbar.setNavigationIcon(R.mipmap.ic_back_night);
        } else {
            toolbar.setNavigationIcon(R.mipmap.ic_back);
        }
    }

    public FrameLayout getRootLayout() {
        return root;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public View getDivider() {
        return divider;
    }

}
