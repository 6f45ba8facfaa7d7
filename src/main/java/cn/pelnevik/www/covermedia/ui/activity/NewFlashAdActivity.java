/*
 * A web-view ad screen that adds a share button to the toolbar and returns to ContainerActivity
 * when closed. The ad entity arrives as the serializable "bundle_ad" extra, and its share fields
 * feed the popup built in showSharePopup.
 */
package cn.pelnevik.www.covermedia.ui.activity;

import android.content.Intent;
import android.view.View;

import butterknife.Bind;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.core.ShareHandler;
import cn.pelnevik.www.covermedia.data.entity.NewAdEntity;
import cn.pelnevik.www.covermedia.data.entity.SocialShareEntity;
import cn.pelnevik.www.covermedia.ui.widget2.CoverToolBarLayout;
import cn.pelnevik.www.covermedia.ui.widget2.NewShareMenuPop;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class NewFlashAdActivity extends NewAdActivity {

    @Bind(R.id.my_toolbar)
    CoverToolBarLayout mToolBarLayout;

    NewAdEntity adEntity = null;

    /**
     * Every finish() call on this activity, including the toolbar navigation click set up by
     * NewAdActivity, starts ContainerActivity first.
     */
    @Override
    public void finish() {
        startActivity(new Intent(this,ContainerActivity.class));
        super.finish();
    }

    @Override
    protected void readArguments() {
        super.readArguments();
        adEntity = (NewAdEntity) getIntent().getSerializableExtra("bundle_ad");
        // Starts loading the share image with no listener; nothing here waits on the result.
        ImageLoader.getInstance().loadImage(adEntity.getImg_share(), (ImageLoadingListener) null);
    }

    @Override
    protected void initViews() {
        super.initViews();
        mToolBarLayout.setMenuItemRightImage(R.mipmap.ic_toolbar_share);
        mToolBarLayout.setMenuItemRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSharePopup();
            }
        });
    }

    void showSharePopup() {
        final NewShareMenuPop shareMenuPop = new NewShareMenuPop(NewFlashAdActivity.this);
        shareMenuPop.setAnchorView(getWindow().getDecorView());
        // A new popup is built on each click, sharing the ad's URL together with its share image,
        // title and brief.
        shareMenuPop.setShareCallback(new ShareHandler(NewFlashAdActivity.this, new SocialShareEntity(adEntity.getAdvertUrl(),
                adEntity.getImg_share(),adEntity.getTitle_share(),
                adEntity.getBrief_share())));
        shareMenuPop.show();
    }

}
