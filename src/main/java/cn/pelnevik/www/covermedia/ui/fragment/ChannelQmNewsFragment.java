/*
 * News list fragment for one channel: it shows the channel's items through NewsQMAdapter, tagging
 * detail opens with the CHANNEL_QM route.
 */
package cn.pelnevik.www.covermedia.ui.fragment;

import cn.pelnevik.www.covermedia.callback.ShareListener;
import cn.pelnevik.www.covermedia.data.entity.ChannelEntity;
import cn.pelnevik.www.covermedia.record.RecordManager;
import cn.pelnevik.www.covermedia.ui.adapter.NewsQMAdapter;

public class ChannelQmNewsFragment extends NewsListFragment {

    /**
     * Stores the channel on the new fragment before returning it.
     */
    public static ChannelQmNewsFragment newInstance(ChannelEntity channel) {
        ChannelQmNewsFragment newsFragment = new ChannelQmNewsFragment();
        newsFragment.setChannelEntity(channel);
        return newsFragment;
    }

    @Override
    protected void createAdapter() {
        // The host activity must implement ShareListener, or this cast fails.
        adapter = new NewsQMAdapter(superRecyclerView,
                (ShareListener) getActivity()).setChannelEntity(getChannelEntity()).
                setRoute(RecordManager.NewsDetailRoute.CHANNEL_QM);
    }
}
