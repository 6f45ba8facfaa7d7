/*
 * Base for the app's fragments: onCreateView inflates the layout from getLayoutId, binds annotated
 * views with ButterKnife, then calls the initData and initView hooks in that order, and
 * onDestroyView unbinds them. onResume and onPause record page enter and exit against the location
 * from getWhere. HTTP posts sent through sendRequest are tagged with the fragment, which lets
 * onStop cancel every one still pending. buildPageIndicator formats a page counter in two font
 * sizes.
 */
package cn.pelnevik.www.covermedia.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.callback.WhereProvider;
import cn.pelnevik.www.covermedia.data.http.JsonResponseHandler;
import cn.pelnevik.www.covermedia.record.RecordManager;
import cn.pelnevik.www.covermedia.util.HttpManager;

import com.loopj.android.http.RequestHandle;

import java.util.HashMap;

public abstract class BaseFragment extends Fragment implements WhereProvider {
    private HttpManager requestHelper;
    protected int layoutId = 0;

    /**
     * The default 0 is not a layout resource, so any subclass that reaches onCreateView needs to
     * override this.
     */
    protected int getLayoutId() {
        return 0;
    }

    /**
     * Shows the 1-based current page and the "/total" part in separately sized spans; e.g. curPage
     * 2 and totalPages 10 give "3/10", with j = 1, so span 0..1 covers "3" and span 1..4 covers
     * "/10".
     */
    public SpannableStringBuilder buildPageIndicator(int curPage, int totalPages) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append((curPage + 1) + "");
        int j = ssb.length();
        ssb.append("/" + totalPages);
        ssb.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.gallary_cur_page_font_size)), 0, j, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.gallary_total_page_font_size)), j, ssb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    public void initData(Bundle savedInstanceState) {

    }

    public void initView(View view) {

    }

    /**
     * Caches the HttpManager singleton on first use.
     */
    public HttpManager getRequestHelper() {
        if (requestHelper == null) {
            requestHelper = HttpManager.getInstance();
        }
        return requestHelper;
    }

    /**
     * The tag is what onStop's cancelRequestsByTAG matches; a null handle is returned untagged.
     */
    public RequestHandle sendRequest(Context context, String url, HashMap params, JsonResponseHandler handler) {
        RequestHandle request = getRequestHelper().postRequest(context, url, params, handler);
        if (request != null) {
            request.setTag(this);
        }
        return request;

    }

    public String getPageName() {
        return this.getClass().getName();
    }

    public void onRefreshData() {

    }

    @Override
    public RecordManager.Where getWhere() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState) {
        layoutId = getLayoutId();
        View root = inflater.inflate(layoutId, container, false);
        ButterKnife.bind(this, root);
        initData(savedInstanceState);
        initView(root);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }


    @Override
    public void onPause() {
        super.onPause();
        RecordManager.record(getWhere(), RecordManager.Action.PAGE_EXIT);
    }

    @Override
    public void onResume() {
        super.onResume();
        RecordManager.record(getWhere(), RecordManager.Action.PAGE_ENTER);
    }
    
     @Override
    public void onStop() {
        super.onStop();
        getRequestHelper().getAsyncClient().cancelRequestsByTAG(this,true);
    }
}
