/*
 * Abstract screen base: initViews chains into the setupViews hook, and getWhere derives the record
 * location from the subclass's getPageType, so subclasses supply the type and optionally override
 * setupViews.
 */
package cn.pelnevik.www.covermedia.ui.activity;

import android.content.Context;

import cn.pelnevik.www.covermedia.constant.ChannelType;
import cn.pelnevik.www.covermedia.data.http.JsonResponseHandler;
import cn.pelnevik.www.covermedia.record.RecordManager;

import com.loopj.android.http.RequestHandle;

import java.util.HashMap;

/**
 * Base for the news flash and news special screens: views are set up in setupViews, and the page
 * type decides where records are filed.
 */
public abstract class BaseToolbarActivity extends BaseActivity {

    public abstract ChannelType getPageType();

    @Override
    protected void initViews() {
        // setupViews always runs after the base initViews, so subclasses override the hook instead
        // of initViews.
        super.initViews();
        setupViews();
    }

    protected void setupViews() {

    }

    public RequestHandle requestData(Context context, String url, HashMap<String, Object> params, JsonResponseHandler handler) {
        return sendRequest(context, url, params, handler);
    }

    @Override
    public RecordManager.Where getWhere() {
        // Only NEWS_FLASH gets its own location; every other page type is filed under
        // NEWS_SPECIAL.
        return getPageType() == ChannelType.NEWS_FLASH ? RecordManager.Where.NEWS_FLASH : RecordManager.Where.NEWS_SPECIAL;
    }
}
