/*
 * Looks up the tab layout and pager views by id in the source and assigns them to a
 * TextBroadcastFragment after the parent binder has filled its own fields; unbind reverses this,
 * nulling the two fields after the parent's unbind.
 */
package cn.pelnevik.www.covermedia.ui.fragment;

import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.ButterKnife;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.ui.widget2.ViewPager;

public class TextBroadcastFragment$$ViewBinder<T extends TextBroadcastFragment> extends WebSocketDetailFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // A missing view makes ButterKnife throw here rather than leave the field null.
    view = finder.findRequiredView(source, R.id.tabLayout, "field 'tabLayout'");
    target.tabLayout = finder.<TabLayout>castView(view, R.id.tabLayout, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.<ViewPager>castView(view, R.id.viewPager, "field 'viewPager'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.tabLayout = null;
    target.viewPager = null;
  }
}
