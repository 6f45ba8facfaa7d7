/*
 * Shows the guide screen for customizing the daily news. On view creation it loads the guide image
 * with a loading animation and shows the reset button only when the host's info marks the daily as
 * customized. The start button announces the start of customization on the EventBus. The reset
 * button asks the server to cancel the customization and, on success, closes the host with a
 * result code.
 */
package cn.pelnevik.www.covermedia.ui.fragment;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import cz.msebera.android.httpclient.Header;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.data.entity.DailyImageUploadEntity;
import cn.pelnevik.www.covermedia.data.entity.HttpResponseEntity;
import cn.pelnevik.www.covermedia.data.http.JsonResponseHandler;
import cn.pelnevik.www.covermedia.event.CoverDailyEvent;
import cn.pelnevik.www.covermedia.record.RecordManager;
import cn.pelnevik.www.covermedia.ui.activity.DailyEventActivity;
import cn.pelnevik.www.covermedia.util.HttpManager;
import cn.pelnevik.www.covermedia.util.ImageOptionsFactory;
import cn.pelnevik.www.covermedia.util.ToastUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import de.greenrobot.event.EventBus;

import pl.droidsonroids.gif.GifImageView;

/**
 * The host must be a DailyEventActivity, whose getDiyInfo() result supplies the guide image URL
 * and the reset flag.
 */
public class DailyEventGuideFragment extends BaseFragment {

    @Bind(R.id.img_guide)
    ImageView mImageViewGuide;
    @Bind(R.id.img_loading)
    GifImageView mImageViewLoading;
    @Bind(R.id.btn_reset_daily)
    Button mResetDaily;

    /**
     * Every missing, loading or failed image shows the same default picture. Loaded bitmaps fade
     * in over 1000 ms when they come from the network or disk, but not from the memory cache.
     */
    private DisplayImageOptions mDisplayOptions = ImageOptionsFactory.builder().showImageOnLoading(R.mipmap.daily_head_default).showImageOnFail(R.mipmap.daily_head_default)
            .showImageForEmptyUri(R.mipmap.daily_head_default).displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(1000, true, true, false)).build();

    @Override
    protected int getLayoutId() {
        return R.layout.daily_event_fragment_guide;
    }

    @Override
    public void initView(View mRootView) {
        super.initView(mRootView);
        // Both steps read getDiyInfo from the host, so the host must have that info ready before
        // the view is created.
        loadGuideImage();
        updateResetButton();
    }

    private void loadGuideImage() {
        String imageUrl = ((DailyEventActivity) getActivity()).getDiyInfo().guideUrl;
        // The loading animation shows from the start of the load until it completes, fails or is
        // cancelled; each of those three paths hides it.
        ImageLoader.getInstance().displayImage(imageUrl, mImageViewGuide, mDisplayOptions, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
                mImageViewLoading.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                mImageViewLoading.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingFailed(String s, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                mImageViewLoading.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
                mImageViewLoading.setVisibility(View.GONE);
            }
        });

    }

    private void updateResetButton() {
        boolean resetEnabled = ((DailyEventActivity) getActivity()).getDiyInfo().customized;
        // INVISIBLE rather than GONE keeps the button's space in the layout, so the other views do
        // not shift when it is hidden.
        mResetDaily.setVisibility(resetEnabled ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public RecordManager.Where getWhere() {
        return RecordManager.Where.DAILY_NEWS_CUSTOM;
    }

    @OnClick(R.id.btn_start_diy)
    void onStartDIYDaily() {
        CoverDailyEvent event = new CoverDailyEvent();
        event.type = 0;
        event.action = 1;
        // The fragment does not change the screen itself; whatever subscribes to this event on the
        // default bus acts on it.
        EventBus.getDefault().post(event);
        RecordManager.record(getWhere(), RecordManager.Action.CLICK_CUSTOM_BEGIN);
    }

    @OnClick(R.id.btn_reset_daily)
    void onResetDaily() {
        /*本次取消定制*/
        HttpManager.getInstance().postRequest(getActivity(), "cancelCustom", null, new JsonResponseHandler<DailyImageUploadEntity>(getActivity()) {


            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, HttpResponseEntity<DailyImageUploadEntity> response) {
                super.onSuccess(statusCode, headers, rawJsonResponse, response);
                // The reply can arrive after the fragment is detached, when getActivity and
                // getString are no longer usable, so the result is dropped.
                if (!isAdded()) {
                    return;
                }
                // Only a non-null response with status 0 counts as success; any other status shows
                // the failure toast.
                if (null != response && response.getStatus() == 0) {
                    ToastUtil.showToast(getActivity(), getString(R.string.cover_daily_cancel_custom_success));
                    // Result code 202 is set before finish so the calling screen receives it with
                    // the result.
                    getActivity().setResult(202);
                    getActivity().finish();
                } else {
                    ToastUtil.showToast(getActivity(), getString(R.string.cover_daily_cancel_custom_fail));
                }
            }

            // A transport failure only runs the base handling; no failure toast is shown from
            // here.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, HttpResponseEntity<DailyImageUploadEntity> errorResponse) {
                super.onFailure(statusCode, headers, throwable, rawJsonData, errorResponse);
            }

            @Override
            public void onStart() {
                super.onStart();
            }
        });
    }
}
