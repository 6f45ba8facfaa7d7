/*
 * Mirrors the view ids of the package's R class as public static constants, so code can name SDK
 * views through this class. Each constant holds the same int as its R.id field, so
 * findViewById(PlaySdkIds.mStartBtn) finds the same view as findViewById(R.id.mStartBtn). The
 * entries are kept in character-code order of their names, with uppercase before lowercase:
 * mAllPlayTimer comes before mtv_buy_button. A new id belongs in its sorted place, and its name
 * must match an id that the layouts define, or R will not compile.
 */
package com.mj.sdk.playsdk;

/** The play SDK's view ids. */
public class PlaySdkIds {
    public static final int button_back = R.id.button_back;
    public static final int glasses_listview = R.id.glasses_listview;
    public static final int mAllPlayTimer = R.id.mAllPlayTimer;
    public static final int mBuyLineLayout = R.id.mBuyLineLayout;
    public static final int mBuyLineView = R.id.mBuyLineView;
    public static final int mComputeTime = R.id.mComputeTime;
    public static final int mErrorPrompt = R.id.mErrorPrompt;
    public static final int mErrorRestart = R.id.mErrorRestart;
    public static final int mFullScreen = R.id.mFullScreen;
    public static final int mFullScreenLL = R.id.mFullScreenLL;
    public static final int mGlassesView = R.id.mGlassesView;
    public static final int mGyroscope = R.id.mGyroscope;
    public static final int mImageErrorView = R.id.mImageErrorView;
    public static final int mMJPlayRightView = R.id.mMJPlayRightView;
    public static final int mMJPlayTittleView = R.id.mMJPlayTittleView;
    public static final int mMJProgressBarLay = R.id.mMJProgressBarLay;
    public static final int mPlayTimer = R.id.mPlayTimer;
    public static final int mSpeedProgress = R.id.mSpeedProgress;
    public static final int mStartBtn = R.id.mStartBtn;
    public static final int mtv_buy_button = R.id.mtv_buy_button;
    public static final int mtv_glass_introduce = R.id.mtv_glass_introduce;
    public static final int mtv_glass_select = R.id.mtv_glass_select;
    public static final int right_mFullScreen = R.id.right_mFullScreen;
    public static final int title_imgBack = R.id.title_imgBack;
    public static final int tv_start_check = R.id.tv_start_check;
    public static final int view_mjimageview = R.id.view_mjimageview;
    public static final int view_mjplayview = R.id.view_mjplayview;
    public static final int view_picview = R.id.view_picview;
    public static final int webView = R.id.webView;
}
