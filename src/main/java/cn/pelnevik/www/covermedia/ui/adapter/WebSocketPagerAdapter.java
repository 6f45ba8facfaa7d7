/*
 * Shows two fixed pages inside a WebSocketDetailFragment's child FragmentManager: position 0 is a
 * ChatFragment titled 聊天室, and any other position is a BroadcastFragment titled 主播厅. Both
 * fragments are created once with the adapter, and getItem returns the same instances each time.
 */
package cn.pelnevik.www.covermedia.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

import cn.pelnevik.www.covermedia.ui.fragment.BroadcastFragment;
import cn.pelnevik.www.covermedia.ui.fragment.ChatFragment;
import cn.pelnevik.www.covermedia.ui.fragment.DetailFragmentHolder;
import cn.pelnevik.www.covermedia.ui.fragment.WebSocketDetailFragment;

public class WebSocketPagerAdapter extends FragmentPagerAdapter {

    private ChatFragment chatFragment = new ChatFragment();
    private BroadcastFragment broadcastFragment = new BroadcastFragment();

    public WebSocketPagerAdapter(WebSocketDetailFragment fragment) {
        super(fragment.getChildFragmentManager());
        // The chat page gets a reference to its host detail fragment.
        chatFragment.detailFragment = fragment;
    }

    @Override
    public Fragment getItem(int i) {
        return getFragment(i);
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Any position other than 0 gets the second title.
        return position == 0 ? "聊天室" : "主播厅";
    }

    public DetailFragmentHolder getFragment(int position) {
        // Both fragments can be assigned to DetailFragmentHolder.
        return position == 0 ? chatFragment : broadcastFragment;
    }
}
