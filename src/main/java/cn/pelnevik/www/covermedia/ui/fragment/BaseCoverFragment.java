/*
 * The fragment lifecycle drives the detail flow. onCreate reads the host activity and the
 * serialized news item and builds the loading dialog. onViewCreated registers on EventBus before
 * handing the view to the subclass. onDestroyView unregisters and dismisses the dialog. Subclasses
 * call requestNewsDetail and receive the outcome in their onEvent.
 */
package cn.pelnevik.www.covermedia.ui.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import cn.pelnevik.www.covermedia.data.entity.NewsDetail;
import cn.pelnevik.www.covermedia.data.entity.NewsListItemEntity;
import cn.pelnevik.www.covermedia.event.NewsDetailEvent;
import cn.pelnevik.www.covermedia.record.RecordManager;
import cn.pelnevik.www.covermedia.ui.action.NewsActions;
import cn.pelnevik.www.covermedia.ui.activity.NewsDetailActivity;

import de.greenrobot.event.EventBus;

/**
 * Base for live detail pages hosted by NewsDetailActivity. The news item comes in the "DATA"
 * argument; the detail arrives as a NewsDetailEvent after requestNewsDetail, while the loading
 * dialog shows.
 */
public abstract class BaseCoverFragment extends BaseFragment {

    protected NewsDetailActivity activity;

    protected CoverLoadingDialog loadingDialog;

    public NewsListItemEntity newsItem;

    public NewsDetail newsDetail;

    /**
     * Called once the view is bound, before the detail is requested.
     */
    public abstract void onViewCreated(View view);

    public abstract void onEvent(NewsDetailEvent event);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        activity = (NewsDetailActivity) getActivity();
        // Arguments must carry a "DATA" entry; without arguments getArguments() returns null and
        // this line throws.
        newsItem = (NewsListItemEntity) getArguments().getSerializable("DATA");
        super.onCreate(savedInstanceState);
        loadingDialog = new CoverLoadingDialog(activity);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered for the view's lifetime, so a late detail never reaches unbound views.
        EventBus.getDefault().register(this);
        onViewCreated(view);
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the dialog is dismissed and the view is torn down, matching the
        // registration in onViewCreated.
        EventBus.getDefault().unregister(this);
        loadingDialog.dismiss();
        super.onDestroyView();
    }

    /**
     * The answer is posted as a NewsDetailEvent: code 6 with the detail, otherwise a failure.
     */
    public void requestNewsDetail() {
        loadingDialog.show();
        // The id is sent as a string, so news id 1024 becomes "1024".
        NewsActions.getInstance().loadDetail("" + newsItem.getNews_id(), activity);
    }

    @Override
    public RecordManager.Where getWhere() {
        return RecordManager.Where.NEWS_DETAIL;
    }

    /**
     * Progress dialog with a main-thread handler for work that follows its dismissal.
     */
    public static class CoverLoadingDialog extends ProgressDialog {
        /**
         * A Handler made without a looper binds to the thread that builds the dialog, which in
         * onCreate is the main thread.
         */
        private final Handler handler = new Handler();

        public CoverLoadingDialog(Context context) {
            super(context);
        }

        public Handler getHandler() {
            return handler;
        }
    }
}
