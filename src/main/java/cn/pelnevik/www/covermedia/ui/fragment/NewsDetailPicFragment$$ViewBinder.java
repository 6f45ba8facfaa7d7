/*
 * Looks up both required image views from the source, casts them and stores them in the target
 * fragment; bind fails if either id is missing or has the wrong type. unbind nulls both, so the
 * fragment keeps no view references afterwards.
 */
package cn.pelnevik.www.covermedia.ui.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import cn.pelnevik.www.covermedia.R;

public class NewsDetailPicFragment$$ViewBinder<T extends NewsDetailPicFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.image, "field 'mImageView'");
        target.mImageView = (ImageView) finder.castView(view, R.id.image, "field 'mImageView'");
        view = (View) finder.findRequiredView(source, R.id.img_loading, "field 'mImageLoading'");
        target.mImageLoading = (ImageView) finder.castView(view, R.id.img_loading, "field 'mImageLoading'");
    }

    @Override
    public void unbind(T target) {
        target.mImageView = null;
        target.mImageLoading = null;
    }
}
