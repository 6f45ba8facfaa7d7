/*
 * Secondary channel screen: readArguments takes a ChannelEntity from the intent, and initViews
 * then sets a back arrow that finishes the screen, titles the toolbar with the channel name and
 * adds a ChannelQmNewsFragment for that channel. getWhere files its records under SUB_CHANNEL.
 */
package cn.pelnevik.www.covermedia.ui.activity;

import android.view.View;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.data.entity.ChannelEntity;
import cn.pelnevik.www.covermedia.record.RecordManager;
import cn.pelnevik.www.covermedia.ui.fragment.ChannelQmNewsFragment;
import cn.pelnevik.www.covermedia.util.NightModeUtil;

/**
 * Secondary channel of an article: the channel's news list under a toolbar titled with its name.
 */
public class SubChannelActivity extends ToolbarActivity {

    private ChannelEntity channelEntity;

    @Override
    protected void readArguments() {
        super.readArguments();
        // The extra must be present, since initViews calls getChannel on it without a null check,
        // and readArguments has to run before initViews.
        channelEntity = (ChannelEntity) getIntent().getSerializableExtra("bundle_channel_entity");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.sub_channel_activity;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The icon is chosen once, from the night mode in effect when the views are built.
        toolbar.setNavigationIcon(NightModeUtil.isNightMode(this) ? R.mipmap.ic_back_night : R.mipmap.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitle(channelEntity.getChannel());
        // The fragment receives the same entity, so the list and the title describe one channel.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.container, ChannelQmNewsFragment.newInstance(channelEntity)).commit();
    }

    @Override
    public RecordManager.Where getWhere() {
        return RecordManager.Where.SUB_CHANNEL;
    }
}
