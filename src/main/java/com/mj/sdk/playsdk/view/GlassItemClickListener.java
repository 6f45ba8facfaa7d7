/*
 * Writes the name of the clicked entry in the view's glasses list to preferences under
 * GLASSES_NAME. position indexes that list directly, so it must hold the entries in the same order
 * the adapter shows them.
 */
package com.mj.sdk.playsdk.view;

import android.view.View;
import android.widget.AdapterView;

import com.jalvarix.common.util.PreferenceUtil;

/** Stores the picked glasses model; the guide shows it as the current choice. */
class GlassItemClickListener implements AdapterView.OnItemClickListener {
    private final GlassChooseView view;

    GlassItemClickListener(GlassChooseView view) {
        this.view = view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
        PreferenceUtil.getInstance(view.context).putString("GLASSES_NAME", view.glasses.get(position).getName());
    }
}
