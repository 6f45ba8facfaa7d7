/*
 * Pages a caller-supplied list of BaseFragment through a FragmentPagerAdapter. getItem, getCount
 * and getPageTitle all read that list through getFragments, which creates an empty list when none
 * has been set.
 */
package cn.pelnevik.www.covermedia.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.pelnevik.www.covermedia.ui.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class FragmentListPagerAdapter<T extends BaseFragment> extends FragmentPagerAdapter {

    private List<T> fragments;

    public FragmentListPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }

    public void setFragments(List<T> fragments) {
        // Keeps the caller's list itself and notifies, so the pager reads the new count.
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return getFragments().size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The title falls back to an empty string when the lookup throws, for example for an
        // out-of-range position.
        String name = "";
        try {
            name = getFragments().get(position).getPageName();
        } catch (Exception e) {

        }
        return name;
    }

    public List<T> getFragments() {
        // Created on first use, so the count is 0 before setFragments.
        if (fragments == null) {
            fragments = new ArrayList<T>();
        }
        return fragments;
    }

    public BaseFragment getFragment(int position) {
        return getFragments().get(position);
    }
}
