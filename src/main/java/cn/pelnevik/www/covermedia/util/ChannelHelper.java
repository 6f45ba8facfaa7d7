/*
 * Requests the user's channels from getMyChannels, with a ChannelListCallback handling the reply,
 * and marks a chosen channel inside a list by setting label 1 on each equal entry.
 */
package cn.pelnevik.www.covermedia.util;

import android.content.Context;

import cn.pelnevik.www.covermedia.data.entity.ChannelEntity;
import cn.pelnevik.www.covermedia.ui.adapter.ChannelListCallback;

import java.util.List;

/**
 * 首页频道类目操作辅助类
 * 
 * 
 */
public class ChannelHelper {

	public static void loadMyChannels(final Context context) {
		requestMyChannels(context, new ChannelListCallback(context));
	}

	public static void requestMyChannels(final Context context, final ChannelListCallback callback) {
		// With a null callback nothing is sent.
		if (callback != null) {
			HttpManager.getInstance().postRequest(context, "getMyChannels", null, callback);
		}
	}

	public static void markSelectedChannel(ChannelEntity channelEntity, List<ChannelEntity> channels) {
		if (ListUtils.isListEmpty(channels) || channelEntity == null)
			return;
		for (ChannelEntity chan : channels) {
			// Matching uses ChannelEntity.equals; other entries keep their labels, so an earlier
			// mark is not cleared here.
			if (channelEntity.equals(chan))
				chan.setLabel(1);
		}
	}

}
