/*
 * Adds the divider2 view to the comment-row binding for reply rows; bind and unbind each run the
 * parent's version first.
 */
package cn.pelnevik.www.covermedia.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.pelnevik.www.covermedia.R;

public class CommentAdapter$SubViewHolder$$ViewBinder<T extends CommentAdapter.SubViewHolder> extends CommentAdapter$ViewHolder$$ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
		super.bind(finder, target, source);
    View view;
    
    
    // Stored without a cast, since the field is a plain View.
    view = finder.findRequiredView(source, R.id.divider2, "field 'divider2'");
    target.divider2 = view;
    
  }

  @Override public void unbind(T target) {
		super.unbind(target);
    
    target.divider2 = null;
  }
}
