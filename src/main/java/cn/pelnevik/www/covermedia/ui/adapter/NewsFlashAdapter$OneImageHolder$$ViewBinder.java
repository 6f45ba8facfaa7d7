/*
 * Extends the base content binder with the one-image row's image view and special marker. bind
 * runs the parent first, so the six shared views are bound before these two, and unbind clears the
 * parent's fields before its own. A layout missing either ID makes findRequiredView throw.
 */
package cn.pelnevik.www.covermedia.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import cn.pelnevik.www.covermedia.ui.widget.ImageOneInFlash;

public class NewsFlashAdapter$OneImageHolder$$ViewBinder<T extends NewsFlashAdapter$OneImageHolder> extends NewsFlashAdapter$BaseContentViewHolder$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        super.bind(finder, target, source);
        View view = (View) finder.findRequiredView(source, 2131624234, "field 'imageView'");
        target.imageView = (ImageOneInFlash) finder.castView(view, 2131624234, "field 'imageView'");
        view = (View) finder.findRequiredView(source, 2131624235, "field 'imageViewSpecial'");
        target.imageViewSpecial = (ImageView) finder.castView(view, 2131624235, "field 'imageViewSpecial'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.imageView = null;
        target.imageViewSpecial = null;
    }
}
