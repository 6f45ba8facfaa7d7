/*
 * Adds a toolbar to BaseActivity screens. When showBackIcon is true, setContentView wraps the
 * given layout in a ToolbarContainer and installs its toolbar as the action bar, with a separate
 * title TextView that onTitleChanged keeps filled. The home button finishes the activity, and
 * refreshFragments recolours the toolbar, title and divider from theme attributes after a theme
 * switch. With showBackIcon false the plain layout is used and the toolbar fields stay null.
 */
package cn.pelnevik.www.covermedia.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.ui.widget.ToolbarContainer;
import cn.pelnevik.www.covermedia.util.NightModeUtil;
import cn.pelnevik.www.covermedia.util.ThemeAttrs;

public abstract class ToolbarActivity extends BaseActivity {

    protected Toolbar toolbar;

    /**
     * Read in setContentView, which BaseActivity.onCreate calls, so a subclass must set it before
     * super.onCreate runs; it decides both whether the toolbar exists and whether a back icon is
     * set.
     */
    protected boolean showBackIcon = true;

    protected View toolbarContainer;

    protected ToolbarContainer toolbarHelper;

    private TextView titleView;

    /**
     * Removes the toolbar's content insets; subclasses may override this to configure the toolbar
     * further.
     */
    public void configureToolbar(Toolbar toolbar)
    {
        toolbar.setContentInsetsAbsolute(0, 0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        // The home item closes the activity and counts as handled; all other items go to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        else
        {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        // titleView stays null until setContentView builds the toolbar, so earlier title changes
        // are dropped.
        if (titleView != null) {
            titleView.setText(title);
        }

    }

    /**
     * Refresh the fragment state for this activity.
     * Override this method in subclasses if it is necessary.
     */
    @Override
    public void refreshFragments() {
        super.refreshFragments();
        // A null toolbar means the plain layout was used, so only the fragments are refreshed.
        if (toolbar == null) {
            return;
        }
        toolbar.setBackgroundColor(ThemeAttrs.resolveThemeAttr(this, R.attr.colorPrimary));
        titleView.setTextColor(ThemeAttrs.resolveThemeAttr(this, R.attr.b1));
        toolbarContainer.setBackgroundColor(ThemeAttrs.resolveThemeAttr(this, R.attr.g2));
        if (showBackIcon) {
            if (NightModeUtil.isNightMode(this)) {
                toolbar.setNavigationIcon(R.mipmap.ic_back_night);
            } else {
                toolbar.setNavigationIcon(R.mipmap.ic_back);
            }
        }
    }

    @Override
    public void setContentView(int layoutId) {
        if (showBackIcon) {
            toolbarHelper = new ToolbarContainer(this, layoutId);
            toolbar = toolbarHelper.getToolbar();
            // The divider becomes toolbarContainer, whose background refreshFragments recolours.
            toolbarContainer = toolbarHelper.getDivider();
            titleView = (TextView) toolbar.findViewById(R.id.toolbar_title);
            titleView.setSelected(true);
            super.setContentView(toolbarHelper.getRootLayout());
            setSupportActionBar(toolbar);
            if(titleView != null) {
                // Hides the action bar's own title so that only titleView shows text; the
                // setTitle("") call below then clears it through onTitleChanged.
                getSupportActionBar().setDisplayShowTitleEnabled(false);
            }
            configureToolbar(toolbar);
            setTitle("");
        } else {
            super.setContentView(layoutId);
        }
    }

}
