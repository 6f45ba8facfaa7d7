/*
 * Extends the base holder binder with the video view that the video variant needs.
 */
package cn.pelnevik.www.covermedia.ui.adapter;

import android.view.View;

import butterknife.ButterKnife.Finder;

import cn.pelnevik.www.covermedia.R;

/**
 * NewsSpecialAdapter$VideoHolder$$ViewBinder
 */
public class NewsSpecialAdapter$VideoHolder$$ViewBinder<T extends NewsSpecialAdapter$VideoHolder> extends NewsSpecialAdapter$BaseContentViewHolder$$ViewBinder<T> {
    @Override
    public void bind(Finder finder, T target, Object source) {
	    // The base binder runs first so the shared fields are ready before the video field; unbind
	    // clears the base fields, then the video field.
	    super.bind(finder, target, source);
		    View view;
        view = finder.findRequiredView(source, R.id.video_view, "field 'videoView'");
        target.videoView = finder.castView(view, R.id.video_view, "field 'videoView'");
    }

    @Override
    public void unbind(T target) {
	    super.unbind(target);
	    
        target.videoView = null;
    }
}
