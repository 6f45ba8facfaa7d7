/*
 * Implemented by whoever starts a share: each method reports one user choice, and onCancel reports
 * that none was made.
 */
package cn.pelnevik.www.covermedia.share;

import cn.pelnevik.www.covermedia.data.entity.SocialShareEntity;

/**
 * Told what the user shared, so the caller can record it. getShareEntity may return null, in
 * which case the entity given to the share handler is used.
 */
public interface ShareCallback {
    void onPraise();

    void onShareQQ(boolean isQzone);

    void onShareWeiXin();

    void onShareMoments();

    void onShareWeiBo();

    void onCancel();

    SocialShareEntity getShareEntity();
}
