/*
 * Binds GuideFragment's only view field, contentImg, to R.id.content_img, failing through the
 * Finder if that view is missing or has the wrong type. unbind sets the field back to null.
 */
package cn.pelnevik.www.covermedia.ui.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import cn.pelnevik.www.covermedia.R;

public class GuideFragment$$ViewBinder<T extends GuideFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.content_img, "field 'contentImg'");
    target.contentImg = finder.castView(view, R.id.content_img, "field 'contentImg'");
  }

  @Override public void unbind(T target) {
    target.contentImg = null;
  }
}
