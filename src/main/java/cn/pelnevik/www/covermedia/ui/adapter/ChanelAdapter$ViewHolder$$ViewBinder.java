/*
 * Looks up the label and switch of a ChanelAdapter.ViewHolder under the source view, casts them to
 * the field types and stores them; unbind nulls both fields again.
 */
package cn.pelnevik.www.covermedia.ui.adapter;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.pelnevik.www.covermedia.R;

public class ChanelAdapter$ViewHolder$$ViewBinder<T extends ChanelAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    // A missing id makes findRequiredView throw, naming the field.
    target.hotDsc = finder.castView(finder.findRequiredView(source, R.id.hot_dsc, "field 'hotDsc'"), R.id.hot_dsc, "field 'hotDsc'");
    target.hotSw = finder.castView(finder.findRequiredView(source, R.id.hot_sw, "field 'hotSw'"), R.id.hot_sw, "field 'hotSw'");
  }

  @Override public void unbind(T target) {
    target.hotDsc = null;
    target.hotSw = null;
  }
}
