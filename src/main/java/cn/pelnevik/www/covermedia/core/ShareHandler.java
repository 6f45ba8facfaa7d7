/*
 * Turns share-menu taps into share requests for WeChat chat or moments, Weibo and QQ or QZone,
 * each built from a SocialShareEntity with title, brief, picture URL and link. The entity is
 * looked up again on every tap, so a callback can supply fresh content, and a null entity ends the
 * share silently. Once a request is accepted (WeChat sendReq returns true, the Weibo share returns
 * true, QQ calls onComplete), the matching ShareCallback method runs if a callback was given;
 * thumbs and a QQ cancel also pass through to it.
 */
package cn.pelnevik.www.covermedia.core;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.data.entity.SocialShareEntity;
import cn.pelnevik.www.covermedia.login.thirdparty.QQLoginHelper;
import cn.pelnevik.www.covermedia.login.thirdparty.WechatLoginHelper;
import cn.pelnevik.www.covermedia.login.thirdparty.WeiboLogin;
import cn.pelnevik.www.covermedia.share.ShareActionListener;
import cn.pelnevik.www.covermedia.share.ShareCallback;
import cn.pelnevik.www.covermedia.ui.widget2.NewShareMenuPop;
import cn.pelnevik.www.covermedia.util.ToastUtil;
import melneren.com.melneren.image.ImageLoader;

import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

/**
 * Shares a web page to WeChat (chat or moments), Weibo or QQ (chat or QZone), and tells the
 * callback what was shared.
 */
public class ShareHandler implements ShareActionListener {

    private final Activity activity;
    private final SocialShareEntity shareEntity;
    private final ShareCallback callback;

    /**
     * Without a callback shares still go out, but nothing is reported and onThumb does nothing.
     */
    public ShareHandler(Activity activity, SocialShareEntity shareEntity) {
        this(activity, shareEntity, null);
    }

    public ShareHandler(Activity activity, SocialShareEntity shareEntity, ShareCallback callback) {
        this.activity = activity;
        this.shareEntity = shareEntity;
        this.callback = callback;
    }

    /**
     * The callback's entity wins, as it is built from the current state.
     */
    private SocialShareEntity getEntity() {
        // If the callback returns null the constructor's entity is used; when both are null every
        // share method returns without doing anything.
        SocialShareEntity entity = callback != null ? callback.getShareEntity() : null;
        return entity != null ? entity : shareEntity;
    }

    /**
     * Uses the platform-specific title, or the general mTitle when that is null or empty.
     */
    private static String titleOr(String title, SocialShareEntity entity) {
        return TextUtils.isEmpty(title) ? entity.mTitle : title;
    }

    @Override
    public void onThumb() {
        // Only forwards to the callback as onPraise; no request is made here.
        if (callback != null) {
            callback.onPraise();
        }
    }

    @Override
    public void shareToWechat() {
        shareToWeChat(false);
    }

    @Override
    public void shareToMoments() {
        shareToWeChat(true);
    }

    private void shareToWeChat(boolean moments) {
        SocialShareEntity entity = getEntity();
        if (entity == null) {
            return;
        }
        // A new API object is created and registered on every share, so no WeChat state is kept
        // between taps.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, WechatLoginHelper.APP_ID, true);
        api.registerApp(WechatLoginHelper.APP_ID);
        // Without WeChat installed, a toast is shown and no callback fires.
        if (!api.isWXAppInstalled()) {
            ToastUtil.showToast(activity, activity.getString(R.string.wechat_uninstall));
            return;
        }
        WXMediaMessage message = new WXMediaMessage(new WXWebpageObject(entity.mShareUrl));
        message.title = titleOr(moments ? entity.mWeixinCircleTitle : entity.mWeixinFriendTitle, entity);
        message.description = entity.mBrief;
        // The thumbnail is optional; the message is sent without one when none could be made.
        Bitmap thumb = loadThumb(entity.mPicUrl);
        if (thumb != null) {
            message.setThumbImage(thumb);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction only has to differ between requests: the fixed prefix webpage followed
        // by the current time in milliseconds.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        req.scene = moments ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        // The callback fires only when sendReq returns true; a false return reports nothing.
        if (api.sendReq(req) && callback != null) {
            if (moments) {
                callback.onShareMoments();
            } else {
                callback.onShareWeiXin();
            }
        }
    }

    /**
     * A 150 by 150 thumbnail of the cached picture, or of the launcher icon when it is not cached.
     */
    private Bitmap loadThumb(String picUrl) {
        // The picture is taken only from the disk cache, with no network fetch here, and a
        // recycled bitmap counts as missing.
        Bitmap bitmap = ImageLoader.loadFromDiskCache(picUrl, null);
        if (bitmap == null || bitmap.isRecycled()) {
            bitmap = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_cover_launcher);
        }
        // Scaled to a fixed 150 by 150 whatever the source's aspect ratio, so non-square pictures
        // are stretched; null only when even the launcher icon could not be decoded.
        return bitmap != null ? Bitmap.createScaledBitmap(bitmap, 150, 150, true) : null;
    }

    @Override
    public void shareToWeibo() {
        SocialShareEntity entity = getEntity();
        if (entity == null) {
            return;
        }
        String title = titleOr(entity.mWeiboTitle, entity);
        // The same title is used as the title and at the start of the text, which is the title, a
        // space and the share URL; the callback fires only when this call returns true.
        if (WeiboLogin.getInstance().shareToWeibo(activity, title, entity.mBrief, entity.mPicUrl,
                entity.mShareUrl, title + " " + entity.mShareUrl) && callback != null) {
            callback.onShareWeiBo();
        }
    }

    @Override
    public void shareToQq(final boolean qzone) {
        SocialShareEntity entity = getEntity();
        if (entity == null) {
            return;
        }
        Bundle params = new Bundle();
        // The default type shares a link card made of title, summary, target URL and image URL.
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, titleOr(entity.mQQTitle, entity));
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, entity.mBrief);
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, entity.mShareUrl);
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, entity.mPicUrl);
        // For QZone the extra flag makes QQ open the QZone dialog automatically; without it the
        // share goes to a QQ chat.
        if (qzone) {
            params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, QQShare.SHARE_TO_QQ_FLAG_QZONE_AUTO_OPEN);
        }
        // The result arrives through the IUiListener: onComplete reports the share with the qzone
        // flag, which is final so the listener can read it, onCancel is forwarded, and onError
        // only shows the error text.
        Tencent.createInstance(QQLoginHelper.APP_ID, activity).shareToQQ(activity, params, new IUiListener() {
            @Override
            public void onComplete(Object response) {
                if (callback != null) {
                    callback.onShareQQ(qzone);
                }
            }

            @Override
            public void onError(UiError error) {
                ToastUtil.showToast(activity, error.errorMessage);
            }

            @Override
            public void onCancel() {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
    }

    /**
     * Opens the full share menu, which offers QQ and QZone as well.
     */
    @Override
    public void onMore() {
        // The menu gets this handler as its callback, so its taps come back to the methods above;
        // it is anchored to the activity's decor view.
        NewShareMenuPop menu = new NewShareMenuPop(activity);
        menu.setShareCallback(this);
        menu.setAnchorView(activity.getWindow().getDecorView());
        menu.show();
    }
}
