/*
 * Extends the base content binder with the video row's player view and special marker. The parent
 * binds first, so the shared views are set before these two, and unbind clears the parent's fields
 * before them. Either ID missing from the layout makes findRequiredView throw.
 */
package cn.pelnevik.www.covermedia.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import cn.pelnevik.www.covermedia.ui.widget.videoview.CoverVideoView;

public class NewsFlashAdapter$VideoHolder$$ViewBinder<T extends NewsFlashAdapter$VideoHolder> extends NewsFlashAdapter$BaseContentViewHolder$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        super.bind(finder, target, source);
        View view = (View) finder.findRequiredView(source, 2131624236, "field 'videoView'");
        target.videoView = (CoverVideoView) finder.castView(view, 2131624236, "field 'videoView'");
        view = (View) finder.findRequiredView(source, 2131624235, "field 'imageViewSpecial'");
        target.imageViewSpecial = (ImageView) finder.castView(view, 2131624235, "field 'imageViewSpecial'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.videoView = null;
        target.imageViewSpecial = null;
    }
}
