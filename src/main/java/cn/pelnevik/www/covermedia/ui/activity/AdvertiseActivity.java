/*
 * Shows an ad full screen and then moves on to the news box or the main screen. readArguments
 * reads the ad and the has-box flag from the intent. If an ad was passed it schedules
 * openNextScreen after a delay; if not, it calls openNextScreen at once. initViews loads the ad
 * image only when an ad is present. Both targets finish this activity so that back does not return
 * to it.
 */
package cn.pelnevik.www.covermedia.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import butterknife.Bind;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.data.entity.AdEntity;
import cn.pelnevik.www.covermedia.ui.view.AdsView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * * 开屏广告界面
 */
public class AdvertiseActivity extends BaseActivity {
    @Bind(R.id.imageView)
    AdsView imageView;
    private AdEntity adEntity;

    /**
     * Read from arg_has_box. When set, the news box screen opens instead of the main screen.
     */
    private boolean hasBox;

    private void openNextScreen() {
        if (hasBox) {
            openNewsBox();
        } else {
            openMain();
        }
    }

    private void openNewsBox() {
        startActivity(new Intent(this, NewsBoxActivity.class));
        finish();
    }

    private void openMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_advertise;
    }

    @Override
    protected void readArguments() {
        super.readArguments();
        hasBox = getIntent().getBooleanExtra("arg_has_box", false);
        adEntity = (AdEntity) getIntent().getSerializableExtra("arg_ad_entity");
        if (adEntity == null)
            openNextScreen();
        else {
            // The ad stays on screen for 2000 ms before openNextScreen runs, and nothing in this
            // class cancels the posted task.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    openNextScreen();
                }
            }, 2000L);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        if (adEntity == null)
            return;
        ImageLoader.getInstance().displayImage(adEntity.getImage_url(), imageView);
        imageView.setAds(adEntity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        hideSystemBars();
        super.onCreate(savedInstanceState);
    }
}
