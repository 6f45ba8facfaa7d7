/*
 * Wires the views of ChannelSetActivity into its annotated fields and connects two click handlers.
 * bind looks up each view by ID in source, casts it to the field's type and assigns it on target.
 * The quoted strings only name the field or method, so that an error can say which one a missing
 * view belongs to. Edit-button clicks go to channelEdit and suggestion-grid item clicks go to
 * clickGridViewItem. unbind clears every bound field, so the activity no longer holds the views.
 */
package cn.pelnevik.www.covermedia.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.pelnevik.www.covermedia.R;

public class ChannelSetActivity$$ViewBinder<T extends ChannelSetActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.my_toolbar, "field 'myToolBarLayout'");
    target.myToolBarLayout = finder.castView(view, R.id.my_toolbar, "field 'myToolBarLayout'");
    view = finder.findRequiredView(source, R.id.dynamic_gridView, "field 'dynamicGridView'");
    target.dynamicGridView = finder.castView(view, R.id.dynamic_gridView, "field 'dynamicGridView'");
    view = finder.findRequiredView(source, R.id.buttonEdit, "field 'buttonEdit' and method 'channelEdit'");
    target.buttonEdit = finder.castView(view, R.id.buttonEdit, "field 'buttonEdit'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap does
    // not toggle edit mode twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.channelEdit();
      }
    });
    // The cast to AdapterView below requires the view with the gridView ID to be an AdapterView.
    // clickGridViewItem receives all four listener arguments unchanged.
    view = finder.findRequiredView(source, R.id.gridView, "field 'gridView' and method 'clickGridViewItem'");
    target.gridView = finder.castView(view, R.id.gridView, "field 'gridView'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(
          AdapterView<?> parent,
          View itemView,
          int position,
          long id
        ) {
          target.clickGridViewItem(parent, itemView, position, id);
        }
      });
    view = finder.findRequiredView(source, R.id.textView_my_channel_hint, "field 'textViewMyChannelHint'");
    target.textViewMyChannelHint = finder.castView(view, R.id.textView_my_channel_hint, "field 'textViewMyChannelHint'");
    view = finder.findRequiredView(source, R.id.textView_special_channel_hint, "field 'textViewSpecialChannelHint'");
    target.textViewSpecialChannelHint = finder.castView(view, R.id.textView_special_channel_hint, "field 'textViewSpecialChannelHint'");
    view = finder.findRequiredView(source, R.id.channelScrollView, "field 'channelScrollView'");
    target.channelScrollView = finder.castView(view, R.id.channelScrollView, "field 'channelScrollView'");
  }

  /**
   * Clears the same seven fields that bind assigned. Listeners set on the views stay attached to
   * them.
   */
  @Override public void unbind(T target) {
    target.myToolBarLayout = null;
    target.dynamicGridView = null;
    target.buttonEdit = null;
    target.gridView = null;
    target.textViewMyChannelHint = null;
    target.textViewSpecialChannelHint = null;
    target.channelScrollView = null;
  }
}
