/*
 * Binds the live-broadcast fragment's view fields from its layout and clears them again. `bind`
 * finds each required view by resource id and casts it to the target field's type. `unbind` sets
 * the same five fields back to null.
 */
package cn.pelnevik.www.covermedia.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import cn.pelnevik.www.covermedia.R;

public class TextLiveBroadcastFragment$$ViewBinder<T extends TextLiveBroadcastFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // The quoted field name is only used in the error raised when the id is missing from the
        // inflated layout.
        view = finder.findRequiredView(source, R.id.comment_bottom_bar, "field 'mBottomBar'");
        target.mBottomBar = finder.castView(view, R.id.comment_bottom_bar, "field 'mBottomBar'");
        view = finder.findRequiredView(source, R.id.web_view, "field 'mWebView'");
        target.mWebView = finder.castView(view, R.id.web_view, "field 'mWebView'");
        view = finder.findRequiredView(source, R.id.fragment_text_live_broadcast_title, "field 'mTextView'");
        target.mTextView = finder.castView(view, R.id.fragment_text_live_broadcast_title, "field 'mTextView'");
        view = finder.findRequiredView(source, R.id.video_view, "field 'mVideoView'");
        target.mVideoView = finder.castView(view, R.id.video_view, "field 'mVideoView'");
        view = finder.findRequiredView(source, R.id.layout, "field 'mLayout'");
        target.mLayout = finder.castView(view, R.id.layout, "field 'mLayout'");
    }

    @Override
    public void unbind(T target) {
        // Nulling every bound field drops the fragment's references to the old view tree once the
        // view is gone.
        target.mBottomBar = null;
        target.mWebView = null;
        target.mTextView = null;
        target.mVideoView = null;
        target.mLayout = null;
    }
}
