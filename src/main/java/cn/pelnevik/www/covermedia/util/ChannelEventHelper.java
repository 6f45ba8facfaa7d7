/*
 * Updates the stored channels through DbManager first. It then posts the matching add or delete
 * ChannelModifyEvent on the default EventBus, so subscribers hear of a change only after the store
 * changes.
 */
package cn.pelnevik.www.covermedia.util;

import cn.pelnevik.www.covermedia.data.entity.ChannelEntity;
import cn.pelnevik.www.covermedia.event.ChannelModifyEvent;

import de.greenrobot.event.EventBus;

public class ChannelEventHelper {
	public static void addChannel(ChannelEntity c) {
		DbManager.getInstance().addChannel(c);
		EventBus.getDefault().post(ChannelModifyEvent.getInstanceForAdd(c));
	}

	public static void deleteChannel(ChannelEntity c) {
		DbManager.getInstance().removeChannel(c);
		EventBus.getDefault().post(ChannelModifyEvent.getInstanceForDelete(c));
	}
}
