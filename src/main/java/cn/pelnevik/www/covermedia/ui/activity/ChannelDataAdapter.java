/*
 * BaseDataAdapter subclass built with the channel-adding screen's context.
 */
package cn.pelnevik.www.covermedia.ui.activity;

import android.content.Context;

import cn.pelnevik.www.covermedia.common.BaseDataAdapter;

/**
 * Data of the channel-adding screen.
 */
class ChannelDataAdapter extends BaseDataAdapter {

    ChannelDataAdapter(Context context, ChannelAddActivity activity) {
        super(context);
    }
}
