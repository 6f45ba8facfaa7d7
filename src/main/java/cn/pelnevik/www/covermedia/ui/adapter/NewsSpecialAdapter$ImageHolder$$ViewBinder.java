/*
 * Extends the base holder binder with the single image view that the image variant needs.
 */
package cn.pelnevik.www.covermedia.ui.adapter;

import android.view.View;

import butterknife.ButterKnife.Finder;

import cn.pelnevik.www.covermedia.R;

/**
 * NewsSpecialAdapter$ImageHolder$$ViewBinder
 */
public class NewsSpecialAdapter$ImageHolder$$ViewBinder<T extends NewsSpecialAdapter$ImageHolder> extends NewsSpecialAdapter$BaseContentViewHolder$$ViewBinder<T> {
    @Override
    public void bind(Finder finder, T target, Object source) {
	    // The base binder runs first so the six shared fields are set before the image field;
	    // unbind follows the same order.
	    super.bind(finder, target, source);
		    View view;
        view = finder.findRequiredView(source, R.id.image_one, "field 'imageView'");
        target.imageView = finder.castView(view, R.id.image_one, "field 'imageView'");
    }

    @Override
    public void unbind(T target) {
	    super.unbind(target);
	    
        target.imageView = null;
    }
}
