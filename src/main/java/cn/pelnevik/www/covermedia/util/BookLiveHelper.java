/*
 * Posts a bookLive request carrying the news id and an undo flag through HttpManager.
 */
package cn.pelnevik.www.covermedia.util;

import android.content.Context;

import cn.pelnevik.www.covermedia.data.http.JsonResponseHandler;

import java.util.HashMap;

/**
 * 预约直播辅助类
 * 
 */
public class BookLiveHelper {

	public static void requestBookLive(Context context, long newsId, boolean undo,
			JsonResponseHandler handler) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("news_id", newsId);
		params.put("undo", undo);
		// A null handler is replaced by a plain JsonResponseHandler, so the request always has a
		// handler.
		if (handler == null)
			handler = new JsonResponseHandler(context);
		HttpManager.getInstance().postRequest(context, "bookLive", params, handler);
	}

}
