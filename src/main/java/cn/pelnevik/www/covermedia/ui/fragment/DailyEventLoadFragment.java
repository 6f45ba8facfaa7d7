/*
 * Runs the server side of the daily cover once this page becomes visible. It uploads the clip file
 * named in the activity's diy info, stores the first returned image URL, and then requests a
 * generated preview from that URL and the chosen name. Each stage updates the tip text when it
 * starts. The outcome is reported as a CoverDailyEvent: action 1 when the preview URL is stored,
 * action 0 on any failure. Responses that arrive after the page stops being visible are ignored.
 */
package cn.pelnevik.www.covermedia.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.data.entity.DailyImageUploadEntity;
import cn.pelnevik.www.covermedia.data.entity.FileUploadEntity;
import cn.pelnevik.www.covermedia.data.entity.HttpResponseEntity;
import cn.pelnevik.www.covermedia.data.http.JsonResponseHandler;
import cn.pelnevik.www.covermedia.event.CoverDailyEvent;
import cn.pelnevik.www.covermedia.ui.activity.DailyEventActivity;
import cn.pelnevik.www.covermedia.util.HttpManager;
import cn.pelnevik.www.covermedia.util.ToastUtil;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.HashMap;

import pl.droidsonroids.gif.GifImageView;

public class DailyEventLoadFragment extends BaseFragment {

    @Bind(R.id.img_loading)
    GifImageView mGifImageView;

    @Bind(R.id.txt_load_tips)
    TextView mTxtLoadTips;

    /**
     * Mirrors the last value given to setUserVisibleHint. The response handlers check it so that a
     * late reply on a page the user has left posts no event.
     */
    private boolean userVisible = false;

    @Override
    protected int getLayoutId() {
        return R.layout.daily_event_fragment_load;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
    }

    /**
     * Does nothing unless the fragment is attached and clipPath names an existing file. In that
     * case no request is sent and no event is posted.
     */
    private void uploadClipImage() {
        if (isAdded()) {
            DailyEventActivity activity = (DailyEventActivity) getActivity();
            String path = activity.getDiyInfo().clipPath;
            if (!TextUtils.isEmpty(path)) {
                File file = new File(path);
                if (file.exists()) {
                    // Uploads the file to the uploadImg endpoint. A successful reply starts
                    // fetchDailyImage, which chains the second request.
                    HttpManager.getInstance().postFile(getActivity(), "uploadImg", null, file, new JsonResponseHandler<FileUploadEntity>(getActivity()) {
                        @Override
                        public void onStart() {
                            super.onStart();
                            mTxtLoadTips.setText(getActivity().getString(R.string.cover_daily_image_upload));
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String responseString, HttpResponseEntity<FileUploadEntity> entity) {
                            super.onSuccess(statusCode, headers, responseString, entity);
                            // On a visible, attached page, status 0 with at least one URL
                            // continues the flow. Status 0 with an empty list shows the server
                            // message and fails. Any other status, or a null entity, shows the
                            // server message or a default text and fails.
                            if (userVisible && isAdded()) {
                                if (entity != null &&
                                        entity.getStatus() == 0) {
                                    if (entity.getObject() != null &&
                                            entity.getObject().getImg_urls() != null &&
                                            entity.getObject().getImg_urls().size() > 0) {
                                        // Only the first returned URL is used, so with img_urls of
                                        // [u1, u2] only u1 becomes photoUrl.
                                        String url = entity.getObject().getImg_urls().get(0);
                                        DailyEventActivity activity = (DailyEventActivity) getActivity();
                                        activity.getDiyInfo().photoUrl = url;
                                        fetchDailyImage();
                                    } else {
                                        ToastUtil.showToast(getActivity(), entity.getMessage());
                                        notifyLoadFailed();
                                    }
                                } else {
                                    ToastUtil.showToast(getActivity(),
                                            (entity != null && !TextUtils.isEmpty(entity.getMessage())) ?
                                                    entity.getMessage() : getActivity().getString(R.string.cover_daily_image_upload_fail));
                                    notifyLoadFailed();
                                }
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString, HttpResponseEntity<FileUploadEntity> entity) {
                            super.onFailure(statusCode, headers, throwable, responseString, entity);
                            if (userVisible) {
                                notifyLoadFailed();
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Second stage. It sends the photoUrl stored by the upload, together with the name set earlier
     * by the name fragment, to getFmDailyImg.
     */
    private void fetchDailyImage() {
        DailyEventActivity activity = (DailyEventActivity) getActivity();
        String name = activity.getDiyInfo().name;
        String url = activity.getDiyInfo().photoUrl;
        HashMap<String, String> map = new HashMap<>();
        map.put("url", url);
        map.put("name", name);
        HttpManager.getInstance().postRequest(getActivity(), "getFmDailyImg", map, new JsonResponseHandler<DailyImageUploadEntity>(getActivity()) {
            @Override
            public void onStart() {
                super.onStart();
                mTxtLoadTips.setText(getActivity().getString(R.string.cover_daily_generate_preview));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString, HttpResponseEntity<DailyImageUploadEntity> entity) {
                super.onSuccess(statusCode, headers, responseString, entity);
                // The success event needs a non-empty preview URL. A missing object or an empty
                // URL is handled the same as a server error.
                if (userVisible && isAdded()) {
                    if (entity != null &&
                            entity.getObject() != null &&
                            !TextUtils.isEmpty(entity.getObject().getUrl())) {
                        String previewUrl = entity.getObject().getUrl();
                        DailyEventActivity activity = (DailyEventActivity) getActivity();
                        // The preview URL is stored as imagePath for later steps. Only after this
                        // does notifyLoadSuccess post action 1.
                        activity.getDiyInfo().imagePath = previewUrl;
                        notifyLoadSuccess();
                    } else {
                        ToastUtil.showToast(getActivity(),
                                (entity != null && !TextUtils.isEmpty(entity.getMessage())) ?
                                        entity.getMessage() : getActivity().getString(R.string.cover_daily_diy_preview_fail));
                        notifyLoadFailed();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString, HttpResponseEntity<DailyImageUploadEntity> entity) {
                super.onFailure(statusCode, headers, throwable, responseString, entity);
                if (userVisible) {
                    notifyLoadFailed();
                }
            }
        });
    }

    /**
     * Posts type 0, action 0. Every failure branch in the two requests ends here.
     */
    private void notifyLoadFailed() {
        CoverDailyEvent event = new CoverDailyEvent();
        event.type = 0;
        event.action = 0;
        EventBus.getDefault().post(event);
    }

    /**
     * Posts type 0, action 1, the same value the image and name fragments post when their step
     * succeeds.
     */
    private void notifyLoadSuccess() {
        CoverDailyEvent event = new CoverDailyEvent();
        event.type = 0;
        event.action = 1;
        EventBus.getDefault().post(event);
    }

    /**
     * Each time the page becomes visible, a new upload starts, so coming back to this page repeats
     * both requests.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        if (isVisibleToUser) {
            uploadClipImage();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
