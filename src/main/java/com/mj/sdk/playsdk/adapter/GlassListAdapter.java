/*
 * Backs a ListView with a list of GlassInfo entries. setGlasses replaces the list and notifies the
 * view. getView shows each entry's name in the platform's single-choice row and reuses recycled
 * rows when they are offered.
 */
package com.mj.sdk.playsdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvarix.core.bean.GlassInfo;

import java.util.ArrayList;
import java.util.List;

/** Lists the glasses models by name. */
public class GlassListAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Starts empty, so getCount returns 0 before the first setGlasses call.
     */
    private List<GlassInfo> glasses = new ArrayList<>();

    public GlassListAdapter(Context context) {
        this.context = context;
    }

    public void setGlasses(List<GlassInfo> glasses) {
        // A null list becomes an empty one, so getCount never dereferences null. The caller's list
        // is kept by reference, so changes the caller makes to it show up after the next notify.
        this.glasses = glasses == null ? new ArrayList<GlassInfo>() : glasses;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return glasses.size();
    }

    @Override
    public GlassInfo getItem(int position) {
        return glasses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are list positions, so an id points to a different entry once setGlasses swaps the
        // list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // This platform row's root is a text view, which is why the cast below holds for every
            // row this adapter creates.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_single_choice, parent, false);
        }
        ((TextView) convertView).setText(getItem(position).getName());
        return convertView;
    }
}
