/*
 * Extends the parent detail binder with the VR image view: it binds and clears `mImgView` in
 * addition to the inherited fields.
 */
package cn.pelnevik.www.covermedia.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import cn.pelnevik.www.covermedia.R;

public class VrImageDetailFragment$$ViewBinder<T extends VrImageDetailFragment> extends GenericDetailFragment$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // The parent binding runs first so the inherited fields exist before `mImgView` is added.
        super.bind(finder, target, source);
        View view;
        view = finder.findRequiredView(source, R.id.fragment_vr_image_detail_view, "field 'mImgView'");
        target.mImgView = finder.castView(view, R.id.fragment_vr_image_detail_view, "field 'mImgView'");
    }

    @Override
    public void unbind(T target) {
        // Inherited fields are cleared as well as `mImgView`.
        super.unbind(target);
        target.mImgView = null;
    }
}
