/*
 * Extends the base content binder with the three thumbnails of a three-image row. bind calls the
 * parent first, so the shared views are bound before imageViewP1 to imageViewP3. A layout lacking
 * any of the three IDs makes findRequiredView throw. unbind clears the parent's fields and then
 * the three thumbnails, so the holder keeps no view references afterwards.
 */
package cn.pelnevik.www.covermedia.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.pelnevik.www.covermedia.ui.widget.FixedRatioImageViewForThreeImage;

public class NewsFlashAdapter$ThreeImageHolder$$ViewBinder<T extends NewsFlashAdapter$ThreeImageHolder> extends NewsFlashAdapter$BaseContentViewHolder$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        super.bind(finder, target, source);
        View view = (View) finder.findRequiredView(source, 2131624285, "field 'imageViewP1'");
        target.imageViewP1 = (FixedRatioImageViewForThreeImage) finder.castView(view, 2131624285, "field 'imageViewP1'");
        view = (View) finder.findRequiredView(source, 2131624286, "field 'imageViewP2'");
        target.imageViewP2 = (FixedRatioImageViewForThreeImage) finder.castView(view, 2131624286, "field 'imageViewP2'");
        view = (View) finder.findRequiredView(source, 2131624287, "field 'imageViewP3'");
        target.imageViewP3 = (FixedRatioImageViewForThreeImage) finder.castView(view, 2131624287, "field 'imageViewP3'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.imageViewP1 = null;
        target.imageViewP2 = null;
        target.imageViewP3 = null;
    }
}
