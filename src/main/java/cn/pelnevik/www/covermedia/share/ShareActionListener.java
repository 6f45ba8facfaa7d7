/*
 * Callbacks the share UI invokes, one per action; the boolean chooses between the two QQ targets.
 */
package cn.pelnevik.www.covermedia.share;

/**
 * Actions of the share menus and the share bar under an article.
 */
public interface ShareActionListener {
    void onThumb();

    void shareToWechat();

    void shareToMoments();

    void shareToWeibo();

    void shareToQq(boolean qzone);

    void onMore();
}
