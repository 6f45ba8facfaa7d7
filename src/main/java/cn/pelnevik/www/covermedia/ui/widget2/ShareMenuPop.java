/*
 * Holds a share menu's views and click handlers. Cancel and the four share items all close the
 * popup through dismissPopup, with no animation, and share items then call the matching
 * ShareActionListener method.
 */
package cn.pelnevik.www.covermedia.ui.widget2;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.share.ShareActionListener;

public class ShareMenuPop {
    private PopupWindow popupWindow;
    private ShareActionListener shareCallback;
    @Bind(R.id.share_qq)
    TextView mShareQq;
    @Bind(R.id.share_wechat)
    TextView mShareWechat;
    @Bind(R.id.share_circle)
    TextView mShareCircle;
    @Bind(R.id.share_weibo)
    TextView mShareWeibo;
    @Bind(R.id.cancel)
    TextView mCancel;

    public void dismissPopup(){
        // Skips closing when there is no window or it is not showing.
        if(popupWindow !=null && popupWindow.isShowing()){
            popupWindow.dismiss();
        }
    }
    @OnClick(R.id.cancel)
    void cancel(){
        dismissPopup();
    }

    @OnClick({R.id.share_weibo, R.id.share_circle, R.id.share_qq, R.id.share_wechat})
    void shareContent(View view) {
       // The popup closes before the callback runs; with no callback set, only the close happens.
       dismissPopup();
       if(shareCallback != null){
           if(view.getId() == R.id.share_circle){
               shareCallback.shareToMoments();
           }else if(view.getId() == R.id.share_wechat){
               shareCallback.shareToWechat();
           }else if(view.getId() == R.id.share_qq){
               shareCallback.shareToQq(false);
           }else if(view.getId() == R.id.share_weibo){
               shareCallback.shareToWeibo();
           }
       }

    }
}
