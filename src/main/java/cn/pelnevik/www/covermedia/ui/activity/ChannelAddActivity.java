/*
 * Channel-adding screen with a toolbar, a menu ListView and a content GridView, injected through
 * @Bind from the layout named by getLayoutId. initViews runs the base version first and then
 * builds a ChannelDataAdapter, passing this activity twice; onCreate adds nothing beyond the base
 * class.
 */
package cn.pelnevik.www.covermedia.ui.activity;

import android.os.Bundle;
import android.widget.GridView;
import android.widget.ListView;

import butterknife.Bind;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.common.BaseDataAdapter;
import cn.pelnevik.www.covermedia.ui.widget.MyToolBarLayout;

public class ChannelAddActivity extends BaseActivity {

    @Bind(R.id.toolbar_layout)
    MyToolBarLayout toolBarLayout;
    @Bind(R.id.channel_menu)
    ListView listViewMenu;
    @Bind(R.id.channel_content)
    GridView gridViewContent;
    /**
     * Typed as BaseDataAdapter; null until initViews runs.
     */
    private BaseDataAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_channel_add;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The adapter is built here rather than in onCreate, following the base activity's
        // initViews hook.
        adapter = new ChannelDataAdapter(this, this);

    }
}
