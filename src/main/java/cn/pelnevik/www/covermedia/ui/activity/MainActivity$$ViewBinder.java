/*
 * Assigns the six views that MainActivity's layout must contain to the activity's fields, and
 * makes the plus image call setChannel when tapped. unbind nulls the same six fields so the
 * activity no longer refers to the views.
 */
package cn.pelnevik.www.covermedia.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.pelnevik.www.covermedia.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from the layout, and the quoted description
    // names the field in that error.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'drawerLayout'");
    target.drawerLayout = finder.castView(view, R.id.drawer_layout, "field 'drawerLayout'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.tabLayout, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tabLayout, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.drawer_view, "field 'drawerView'");
    target.drawerView = finder.castView(view, R.id.drawer_view, "field 'drawerView'");
    // The description names both the field and the method, because this one view fills
    // imageViewPlus and also carries the click handler.
    view = finder.findRequiredView(source, R.id.imageView_plus, "field 'imageViewPlus' and method 'setChannel'");
    target.imageViewPlus = finder.castView(view, R.id.imageView_plus, "field 'imageViewPlus'");
    // DebouncingOnClickListener ignores a second tap that arrives while the first is still
    // pending, so a quick double tap starts ChannelSetActivity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.setChannel();
      }
    });
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.drawerLayout = null;
    target.viewPager = null;
    target.tabLayout = null;
    target.drawerView = null;
    target.imageViewPlus = null;
  }
}
