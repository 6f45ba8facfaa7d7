/*
 * Single-method contract that MenuClickListener calls with each toolbar MenuItem the news flash
 * reports.
 */
package cn.pelnevik.www.covermedia.ui.fragment;

import android.view.MenuItem;

/**
 * Implemented by the activity hosting NewsFlashFragment; it handles the toolbar menu.
 */
public interface NewsFlashCallback {
    void onMenuItemClick(MenuItem item);
}
