/*
 * Pages a list of BaseFragment through FragmentStatePagerAdapter, which can destroy off-screen
 * fragments and keep only their saved state. Reads go through getFragments, which supplies an
 * empty list before setFragments is called.
 */
package cn.pelnevik.www.covermedia.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import cn.pelnevik.www.covermedia.ui.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class FragmentStateListPagerAdapter<T extends BaseFragment> extends FragmentStatePagerAdapter {

    private List<T> fragments;

    public FragmentStateListPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return getFragments().get(position);
    }

    public void setFragments(List<T> fragments) {
        // Stores the list itself and notifies so the pager rereads the count.
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return getFragments().size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Nothing is caught here, so an out-of-range position throws instead of yielding an empty
        // title.
        return getFragments().get(position).getPageName();
    }

    public List<T> getFragments() {
        // Created on first use, giving a count of 0.
        if (fragments == null) {
            fragments = new ArrayList<T>();
        }
        return fragments;
    }
}
