/*
 * Finds the toolbar, the subscribe text view and the recycler view of ChannelMainActivity by id
 * and stores them in its fields, reporting the field name if a view is missing. It also makes a
 * click on the subscribe view call subscribeOrUnsubscribe. unbind clears the three fields but
 * leaves the click listener on the view.
 */
package cn.pelnevik.www.covermedia.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.ui.widget2.CoverToolBarLayout;
import cn.pelnevik.www.covermedia.ui.widget2.SubscribeTextView;
import cn.pelnevik.www.covermedia.ui.widget2.SuperRecyclerView;

public class ChannelMainActivity$$ViewBinder<T extends ChannelMainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.my_toolbar, "field 'myToolBarLayout'");
    target.myToolBarLayout = finder.castView(view, R.id.my_toolbar, "field 'myToolBarLayout'");
    view = finder.findRequiredView(source, R.id.textView_subscribe, "field 'subscribeTextView' and method 'subscribeOrUnsubscribe'");
    target.subscribeTextView = finder.castView(view, R.id.textView_subscribe, "field 'subscribeTextView'");
    // DebouncingOnClickListener ignores repeat clicks that come in quick succession, so a fast
    // double tap on subscribe triggers subscribeOrUnsubscribe once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.subscribeOrUnsubscribe();
      }
    });
    view = finder.findRequiredView(source, R.id.superRecyclerView, "field 'superRecyclerView'");
    target.superRecyclerView = finder.castView(view, R.id.superRecyclerView, "field 'superRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.myToolBarLayout = null;
    target.subscribeTextView = null;
    target.superRecyclerView = null;
  }
}
