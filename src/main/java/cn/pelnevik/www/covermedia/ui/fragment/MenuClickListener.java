/*
 * Forwards every toolbar menu click from the news flash fragment to that fragment's
 * NewsFlashCallback.
 */
package cn.pelnevik.www.covermedia.ui.fragment;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

/**
 * Hands the news flash toolbar menu to the host activity.
 */
class MenuClickListener implements Toolbar.OnMenuItemClickListener {

    private final NewsFlashFragment fragment;

    MenuClickListener(NewsFlashFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        fragment.callback.onMenuItemClick(item);
        // Returning true marks every item's click as consumed, whatever the callback did with it.
        return true;
    }
}
