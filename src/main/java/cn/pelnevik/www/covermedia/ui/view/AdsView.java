/*
 * An ImageView that holds one AdEntity and, when tapped, opens NewsDetailActivity if the ad's type
 * is 1. It passes a NewsListItemEntity built from the ad's news id and title under the "data"
 * extra. A tap with no ad set, or with any other type, does nothing.
 */
package cn.pelnevik.www.covermedia.ui.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import cn.pelnevik.www.covermedia.data.entity.AdEntity;
import cn.pelnevik.www.covermedia.data.entity.NewsListItemEntity;
import cn.pelnevik.www.covermedia.ui.activity.NewsDetailActivity;

public class AdsView extends ImageView {

    /**
     * Set through setAds; while it is null, taps are ignored.
     */
    private AdEntity ad;

    public AdsView(Context context) {
        super(context);
        init();
    }

    public AdsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AdsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Each constructor calls init, so the listener is in place however the view is built.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ad != null) {
                    switch (ad.type) {
                        case 1:
                            Intent intent = new Intent(getContext(), NewsDetailActivity.class);
                            NewsListItemEntity newsListItem = new NewsListItemEntity();
                            newsListItem.setNews_id(ad.news_id);
                            newsListItem.setNews_title(ad.title);
                            intent.putExtra("data", newsListItem);
                            getContext().startActivity(intent);
                            break;

                        default:
                            break;
                    }
                }
            }
        });
    }

    /**
     * Only stores the ad for the click handler; it does not change the displayed image.
     */
    public void setAds(AdEntity ad) {
        this.ad = ad;
    }
}
