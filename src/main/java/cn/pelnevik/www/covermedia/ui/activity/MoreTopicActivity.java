/*
 * Hosts a TopicListFragment in the container of the sub-channel layout, with the fragment's "more"
 * container hidden.
 */
package cn.pelnevik.www.covermedia.ui.activity;

import android.support.v4.app.FragmentManager;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.ui.fragment.TopicListFragment;

public class MoreTopicActivity extends BaseActivity {
    TopicListFragment topicFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.sub_channel_activity;
    }

    @Override
    protected void initViews() {
        super.initViews();
        topicFragment = new TopicListFragment();
        // hideMoreContainer is called before the fragment is added and before it has any views.
        topicFragment.hideMoreContainer();
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        supportFragmentManager.beginTransaction().add(R.id.container, topicFragment).commit();
    }
}
