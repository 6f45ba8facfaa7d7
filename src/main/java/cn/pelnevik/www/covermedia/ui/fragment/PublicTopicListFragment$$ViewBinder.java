/*
 * Looks up the topic_list view in the source, casts it to SuperRecyclerView and stores it in the
 * fragment's list field; unbind clears that field.
 */
package cn.pelnevik.www.covermedia.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.ui.widget2.SuperRecyclerView;

public class PublicTopicListFragment$$ViewBinder<T extends PublicTopicListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the layout has no topic_list id.
    view = finder.findRequiredView(source, R.id.topic_list, "field 'mAllTopicList'");
    target.mAllTopicList = (SuperRecyclerView) finder.castView(view, R.id.topic_list, "field 'mAllTopicList'");
  }

  @Override
  public void unbind(T target) {
    target.mAllTopicList = null;
  }
}
