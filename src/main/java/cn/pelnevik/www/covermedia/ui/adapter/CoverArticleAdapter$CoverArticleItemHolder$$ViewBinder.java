/*
 * Binds the article-name text view of a cover article row holder by id, cast to TextView, and
 * clears it on unbind.
 */
package cn.pelnevik.www.covermedia.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.pelnevik.www.covermedia.R;

public class CoverArticleAdapter$CoverArticleItemHolder$$ViewBinder<T extends CoverArticleAdapter.CoverArticleItemHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    
    
    // The lookup is required, so a layout without txt_article_name makes the bind fail.
    view = finder.findRequiredView(source, R.id.txt_article_name, "field 'mArticleName'");
    target.mArticleName = finder.castView(view, R.id.txt_article_name, "field 'mArticleName'");
    
  }

  @Override public void unbind(T target) {
    
    target.mArticleName = null;
    
  }
}
