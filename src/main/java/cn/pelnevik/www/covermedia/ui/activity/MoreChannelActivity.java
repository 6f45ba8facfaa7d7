/*
 * Shows a list of channels passed in by the starting intent, titled by the custom toolbar. Tapping
 * a row opens ChannelMainActivity for that channel. The adapter is attached to the list before its
 * items are added, and the click handler reads back the same adapter's items by position.
 */
package cn.pelnevik.www.covermedia.ui.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.data.entity.ChannelEntity;
import cn.pelnevik.www.covermedia.ui.adapter.MoreChannelAdapter;
import cn.pelnevik.www.covermedia.ui.widget2.CoverToolBarLayout;
import cn.pelnevik.www.covermedia.ui.widget2.RecyclerItemClickSupport;
import cn.pelnevik.www.covermedia.ui.widget2.SuperRecyclerView;

import java.util.List;

public class MoreChannelActivity extends BaseActivity {
    @Bind(R.id.my_toolbar)
    CoverToolBarLayout my_toolbar;

    @Bind(R.id.news_list)
    SuperRecyclerView news_list;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_more_channel;
    }

    @Override
    protected void initViews() {
        my_toolbar.setMyTitle("频道");
        Intent intent = getIntent();
        MoreChannelAdapter adapter = new MoreChannelAdapter(news_list);
        news_list.setAdapter(adapter);
        // The starter must put a Serializable List of channels under the "data" extra. The raw
        // cast means the element type is not checked here.
        adapter.addItems((List) intent.getSerializableExtra("data"));
        RecyclerItemClickSupport.getOrCreate(news_list.getRecyclerView()).setOnItemClickListener(new RecyclerItemClickSupport.ItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, int position, View v) {
                // position indexes the adapter's own item list, so the rows and the items must
                // stay in the same order.
                ChannelEntity channelEntity = (ChannelEntity) news_list.getAdapter().getItems().get(position);
                Intent intent = new Intent(MoreChannelActivity.this, ChannelMainActivity.class);
                // ChannelMainActivity receives the tapped channel under the "arg_channel_entity"
                // key.
                intent.putExtra("arg_channel_entity", channelEntity);
                startActivity(intent);
            }
        });
    }
}
