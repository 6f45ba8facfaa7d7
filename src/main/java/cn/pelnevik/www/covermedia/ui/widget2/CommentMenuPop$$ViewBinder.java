/*
 * Finds the required content view in the source and casts it into CommentMenuPop.mContent; unbind
 * nulls that field again. A missing id makes the lookup fail with the field description.
 */
package cn.pelnevik.www.covermedia.ui.widget2;

import android.view.View;

import butterknife.ButterKnife;

import cn.pelnevik.www.covermedia.R;

public class CommentMenuPop$$ViewBinder<T extends CommentMenuPop> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.content, "field 'mContent'");
    target.mContent = finder.castView(view, R.id.content, "field 'mContent'");
  }

  @Override public void unbind(T target) {
    target.mContent = null;
  }
}
