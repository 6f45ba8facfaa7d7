/*
 * Finds the type-name text view of a cover type row holder by its id, stores it cast to TextView,
 * and clears it again on unbind.
 */
package cn.pelnevik.www.covermedia.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.pelnevik.www.covermedia.R;

public class CoverHorizontalAdapter$ViewHolder$$ViewBinder<T extends CoverHorizontalAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    
    
    // The lookup is required, so the bind fails if the id is absent.
    view = finder.findRequiredView(source, R.id.txt_typeName, "field 'mTxtTypeName'");
    target.mTxtTypeName = finder.castView(view, R.id.txt_typeName, "field 'mTxtTypeName'");
    
  }

  @Override public void unbind(T target) {
    
    target.mTxtTypeName = null;
    
  }
}
