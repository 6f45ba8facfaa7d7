/*
 * Compact live-stream bar with a share button, a text label and a subscribe icon. Clicks are
 * passed to a LiveEventListener set by the host. subscribeLive sends the book or unbook request.
 * On success it flips the item's booked flag, updates the icon, shows a toast and posts a
 * BookLiveEvent on EventBus. The view fields are bound in init, released on detach and bound again
 * on reattach.
 */
package cn.pelnevik.www.covermedia.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cz.msebera.android.httpclient.Header;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.data.entity.HttpResponseEntity;
import cn.pelnevik.www.covermedia.data.entity.NewsListItemEntity;
import cn.pelnevik.www.covermedia.data.http.JsonResponseHandler;
import cn.pelnevik.www.covermedia.event.BookLiveEvent;
import cn.pelnevik.www.covermedia.record.RecordManager;
import cn.pelnevik.www.covermedia.ui.widget2.LoadingOverlay;
import cn.pelnevik.www.covermedia.util.BookLiveHelper;
import cn.pelnevik.www.covermedia.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public final class LiveSubscribeView extends LinearLayout {
    /**
     * Must be set through setEventListener before share or subscribe can be clicked, since both
     * handlers call it directly.
     */
    LiveEventListener eventListener=null;

    public interface LiveEventListener{
        void onSubscribe();
        void onShare();
    }

    @Bind(R.id.share)
    ImageView share;

    @Bind(R.id.content)
    TextView content;

    @Bind(R.id.subscribe)
    ImageView subscribe;

    public LiveSubscribeView(Context context) {
        super(context);
        init(null);
    }

    public LiveSubscribeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public LiveSubscribeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LiveSubscribeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // With a non-null root, the inflated children are attached to this view.
        LayoutInflater.from(getContext()).inflate(R.layout.vw_live_subscribe, this);
        ButterKnife.bind(this);
    }

    /**
     * The item's current booked flag chooses which request is sent. The flag is flipped only on
     * success, so a failed request leaves the flag and the icon unchanged. overlay may be null, in
     * which case no progress is shown.
     */
    public void subscribeLive(final NewsListItemEntity item, final LoadingOverlay overlay){
        BookLiveHelper.requestBookLive(getContext(), item.getNews_id(), item.is_booked(), new JsonResponseHandler(getContext()){
            @Override
            public void onStart() {
                super.onStart();
                if (overlay != null) {
                    overlay.showDefaultProgress();
                }
                // Click-record payload; preOn holds the state this tap asks for, the opposite of
                // the current flag.
                HashMap<String,Object> values=new HashMap<>();
                values.put("type", 7);
                values.put("preFrom",1);
                values.put("preOn", !item.is_booked());
                RecordManager.record(RecordManager.Where.NEWS_DETAIL, RecordManager.Action.CLICK_EVENT, values);

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, HttpResponseEntity response) {
                super.onSuccess(statusCode, headers, rawJsonResponse, response);
                // The flag is toggled locally rather than read from the response.
                item.setIs_booked(!item.is_booked());
                // subscribe is null after onDetachedFromWindow unbinds, so the icon update is
                // skipped if the response arrives while the view is detached.
                if (subscribe != null) {
                    LiveSubscribeView.this.setSubscribed(item.is_booked());
                }
                if (item.is_booked()) {
                    ToastUtil.showToast(LiveSubscribeView.this.getContext(), R.string.book_success);
                }else {
                    ToastUtil.showToast(LiveSubscribeView.this.getContext(), R.string.unbook_success);
                }
                // The event carries the same item object, so listeners see the updated flag.
                BookLiveEvent event = new BookLiveEvent();
                item.setIs_booked(item.is_booked());
                event.setData(item);
                EventBus.getDefault().post(event);
            }

            @Override
            public void onFinish() {
                // onFinish hides the overlay after both success and failure.
                super.onFinish();
                if (overlay != null) {
                    overlay.hideProgress();
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A null content means an earlier detach unbound the views, so they are looked up again;
        // the first attach after init skips this.
        if (content == null) {
            ButterKnife.bind(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After this the bound fields are null, so setContent and setSubscribed may only be called
        // while the view is attached.
        ButterKnife.unbind(this);
    }

    public void setContent(String content) {
        this.content.setText(content);
    }

    public void setEventListener(LiveEventListener eventListener){
        this.eventListener=eventListener;
    }

    public void setSubscribed(boolean isSubscribed) {
        if (isSubscribed) {
            this.subscribe.setImageResource(R.mipmap.subscribed_live);
        } else {
            this.subscribe.setImageResource(R.mipmap.subscribe_live);
        }
    }

    @OnClick(R.id.subscribe)
    void subscribe() {
        eventListener.onSubscribe();
    }

    @OnClick(R.id.share)
    void share() {
        // After the listener runs, the share click is also recorded as a click event.
        eventListener.onShare();
        HashMap<String,Object> values=new HashMap<>();
        values.put("type", 8);
        RecordManager.record(RecordManager.Where.NEWS_DETAIL, RecordManager.Action.CLICK_EVENT, values);
    }
}
