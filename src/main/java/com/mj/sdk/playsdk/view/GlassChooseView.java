/*
 * Shows a list of glasses taken from GlassesManager inside an inflated layout. Both constructors
 * store the context, inflate the layout, wire up the list and then add the content as this view's
 * only child. Item clicks go to a GlassItemClickListener that is given this view.
 */
package com.mj.sdk.playsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.jalvarix.core.bean.GlassInfo;
import com.jalvarix.core.util.GlassesManager;
import com.mj.sdk.playsdk.PlaySdkIds;
import com.mj.sdk.playsdk.PlaySdkLayouts;

import java.util.List;

public class GlassChooseView extends RelativeLayout {
    Context context;
    private View contentView;
    private ListView listView;
    com.mj.sdk.playsdk.adapter.GlassListAdapter adapter;
    List<GlassInfo> glasses;
    public GlassChooseView(Context context) {
        super(context);
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(PlaySdkLayouts.view_mjsdk_chooseglasses, null);
        initViews();
        addView(contentView);
    }
    
    public GlassChooseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(PlaySdkLayouts.view_mjsdk_chooseglasses, null);
        initViews();
        addView(contentView);
    }
    /**
     * Finds the list inside the inflated content, which works before the content is attached. It
     * then fills the adapter with the glasses GlassesManager returns at this moment.
     */
    private void initViews() {
        listView = (ListView) contentView.findViewById(PlaySdkIds.glasses_listview);
        adapter = new com.mj.sdk.playsdk.adapter.GlassListAdapter(getContext());
        GlassesManager gm=GlassesManager.getInstance(getContext());
        glasses = gm.getGlasses();
        adapter.setGlasses(glasses);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new GlassItemClickListener(this));
    }
}
