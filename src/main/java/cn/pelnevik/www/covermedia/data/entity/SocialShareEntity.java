/*
 * Holds what a social share needs: link, picture, title and brief, fixed in the constructor, plus
 * optional titles per platform and a news id set afterwards. The constructor turns each null or
 * empty argument into "", so those four fields are never null after construction.
 */
package cn.pelnevik.www.covermedia.data.entity;

import android.text.TextUtils;

/**
 * 社交软件分享信息
 */

public class SocialShareEntity {
    public String mShareUrl;
    public String mPicUrl;
    public String mTitle;
    public String mBrief;
    public String mWeiboTitle;
    /**
     * The per-platform titles stay null until their setters run; the constructor does not fill
     * them from mTitle.
     */
    public String mWeixinFriendTitle;
    public String mWeixinCircleTitle;
    public String mQQTitle;
    /**
     * Stays -1 until setNewsId is called.
     */
    public long news_id = -1;

    /**
     * A null picUrl, for example, leaves mPicUrl as "", and a non-empty one is stored unchanged.
     */
    public SocialShareEntity(String shareUrl, String picUrl, String title , String brief){
        if(TextUtils.isEmpty(shareUrl))
            shareUrl = "";
        if(TextUtils.isEmpty(picUrl))
            picUrl = "";
        if(TextUtils.isEmpty(title))
            title = "";
        if(TextUtils.isEmpty(brief))
            brief = "";

        this.mShareUrl = shareUrl;
        this.mPicUrl = picUrl;
        this.mTitle = title;
        this.mBrief = brief;
    }

    public void setNewsId(long news_id) {
        this.news_id = news_id;
    }

    public void setQQTitle(String QQTitle) {
        mQQTitle = QQTitle;
    }

    public void setWeiboTitle(String weiboTitle) {
        this.mWeiboTitle = weiboTitle;
    }

    public void setWeixinCircleTitle(String weixinCircleTitle) {
        this.mWeixinCircleTitle = weixinCircleTitle;
    }

    public void setWeixinFriendTitle(String weixinFriendTitle) {
        this.mWeixinFriendTitle = weixinFriendTitle;
    }
}
