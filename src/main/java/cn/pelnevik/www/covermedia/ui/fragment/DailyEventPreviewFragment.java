/*
 * Previews the image chosen in the hosting DailyEventActivity and lets the user submit it or go
 * back and pick another. Each time the fragment becomes visible to the user, it reads imagePath
 * from the activity's DIY info and loads it with Universal Image Loader, showing a loading
 * indicator meanwhile. Confirm posts the path and name to "orderFmDaily"; on status 0 it sets
 * result 200, marks the DIY info state 2 and finishes the activity, otherwise it toasts an error.
 * Re-choose posts a CoverDailyEvent on the default EventBus. Every handler casts the host
 * activity, so the fragment works only inside DailyEventActivity.
 */
package cn.pelnevik.www.covermedia.ui.fragment;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.OnClick;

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

import cz.msebera.android.httpclient.Header;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class DailyEventPreviewFragment extends BaseFragment {
    @Bind(R.id.layout_preview)
    LinearLayout mLayoutPreview;
    @Bind(R.id.img_daily_preview)
    ImageView mImagePreview;
    @Bind(R.id.img_loading)
    ImageView imgLoading;

    /**
     * One default image covers loading, failure and an empty URI. The fade lasts 1000 ms for
     * images from the network or disk cache but not from the memory cache.
     */
    private DisplayImageOptions displayOptions = ImageOptionsFactory.builder().showImageOnLoading(R.mipmap.daily_head_default)
            .showImageOnFail(R.mipmap.daily_head_default)
            .showImageForEmptyUri(R.mipmap.daily_head_default)
            .displayer(new FadeInBitmapDisplayer(1000, true, true, false)).build();

    private void loadPreview(String url) {
        // mLayoutPreview serves as a bound-view check: before binding or after unbind it is null.
        // setUserVisibleHint can run before the view exists, and then the load is skipped, not
        // retried.
        if (null != mLayoutPreview) {
            // the loading indicator stays visible only while the image is being fetched
            ImageLoader.getInstance().displayImage(url, mImagePreview, displayOptions, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    // Loader callbacks can arrive after unbind has nulled imgLoading, hence the
                    // null check in each callback.
                    if (imgLoading != null) {
                        imgLoading.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    if (imgLoading != null) {
                        imgLoading.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (imgLoading != null) {
                        imgLoading.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    if (imgLoading != null) {
                        imgLoading.setVisibility(View.GONE);
                    }
                }
            });
            // FIT_CENTER shows the whole image at its aspect ratio, and adjustViewBounds lets the
            // view's bounds follow that ratio.
            mImagePreview.setScaleType(ImageView.ScaleType.FIT_CENTER);
            mImagePreview.setAdjustViewBounds(true);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.daily_event_fragment_preview;
    }

    @Override
    public void initView(View parent) {
        super.initView(parent);
    }

    @OnClick(R.id.btn_confirm_daily)
    public void onConfirmDaily() {
        // The path goes to the server under the key "url". If the host is not a
        // DailyEventActivity, this cast throws ClassCastException.
        String imageId = ((DailyEventActivity) getActivity()).getDiyInfo().imagePath;
        String imageName = ((DailyEventActivity) getActivity()).getDiyInfo().name;
        HashMap params = new HashMap<>();
        params.put("url", imageId);
        params.put("name", imageName);
        // The request is asynchronous, so the record call below runs on every click, before any
        // response and whatever its outcome.
        HttpManager.getInstance().postRequest(getActivity(), "orderFmDaily", params, new JsonResponseHandler<DailyImageUploadEntity>(getActivity()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonData, HttpResponseEntity<DailyImageUploadEntity> response) {
                super.onSuccess(statusCode, headers, rawJsonData, response);
                // The response can arrive after the fragment is detached, when getActivity() would
                // return null. Returning here avoids the toast and finish calls.
                if (!isAdded()) {
                    return;
                }
                if (null != response && response.getStatus() == 0) {
                    ToastUtil.showToast(getActivity(), getString(R.string.cover_daily_diy_success));
                    // The caller receives result code 200, and state 2 is written to the shared
                    // DIY info before the activity finishes.
                    getActivity().setResult(200);
                    ((DailyEventActivity) getActivity()).getDiyInfo().state = 2;
                    getActivity().finish();
                } else {
                    // Example: a null response, or one with an empty message, toasts the default
                    // failure string. A message such as "quota reached" is shown as is.
                    ToastUtil.showToast(getActivity(), null == response || TextUtils.isEmpty(response.getMessage()) ? getString(R.string.cover_daily_diy_fail) : response.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData,
                                  HttpResponseEntity<DailyImageUploadEntity> errorResponse) {
                super.onFailure(statusCode, headers, throwable, rawJsonData, errorResponse);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
        RecordManager.record(getWhere(), RecordManager.Action.CLICK_CUSTOM_COMPLETE);
    }

    @Override
    public RecordManager.Where getWhere() {
        return RecordManager.Where.DAILY_NEWS_CUSTOM;
    }

    @OnClick(R.id.btn_recreate_daily)
    public void onReChooseImage() {
        CoverDailyEvent event = new CoverDailyEvent();
        // Subscribers tell this event apart by its type and action values.
        event.type = 0;
        event.action = 2;
        EventBus.getDefault().post(event);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The image is reloaded every time the page becomes visible, so a path replaced after a
        // re-choose is picked up.
        if (isVisibleToUser) {
            String imageUrl = ((DailyEventActivity) getActivity()).getDiyInfo().imagePath;
            loadPreview(imageUrl);
        }
    }
}
