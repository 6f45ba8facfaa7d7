/*
 * Binds the title holder's text field to the R.id.title view in a row's layout on bind, and clears
 * it on unbind so the holder stops referencing the view.
 */
package cn.pelnevik.www.covermedia.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.pelnevik.www.covermedia.R;

public class NewSearchResultAdapter$TitleItemHolder$$ViewBinder<T extends NewSearchResultAdapter.TitleItemHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the field name in its message if the layout lacks this id.
    view = finder.findRequiredView(source, R.id.title, "field 'mTitleTV'");
    target.mTitleTV = (TextView) finder.castView(view, R.id.title, "field 'mTitleTV'");
  }

  @Override
  public void unbind(T target) {
    target.mTitleTV = null;
  }
}
