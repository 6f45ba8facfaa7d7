/*
 * Pages a list of plain views. instantiateItem adds the view at the position to the container and
 * returns that same view as the page key, isViewFromObject compares the two by identity, and
 * destroyItem removes the view again.
 */
package cn.pelnevik.www.covermedia.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：基于使用View列表的PageView适配器
 */
public class ViewListPagerAdapter<T extends View> extends PagerAdapter {

    protected List<T> views;

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Calling getViews first ensures views is non-null before the next line reads it.
        container.addView(getViews().get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(getViews().get(position));
    }

    public void setViews(List<T> views) {
        this.views = views;
        // Notifies so the pager rereads the count.
        notifyDataSetChanged();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public int getCount() {
        return getViews().size();
    }

    public List<T> getViews(){
        if (views == null) {
            views = new ArrayList<T>();
        }
        return views;
    }

}
