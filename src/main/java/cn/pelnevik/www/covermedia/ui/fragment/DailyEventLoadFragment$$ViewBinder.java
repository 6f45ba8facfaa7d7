/*
 * Binds the load screen's tip text and GIF view to their fields, and clears both on unbind.
 */
package cn.pelnevik.www.covermedia.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.pelnevik.www.covermedia.R;

import pl.droidsonroids.gif.GifImageView;

public class DailyEventLoadFragment$$ViewBinder<T extends DailyEventLoadFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Both views are required, so a layout without txt_load_tips or img_loading fails at bind
    // time. It does not leave a null field.
    view = finder.findRequiredView(source, R.id.txt_load_tips, "field 'mTxtLoadTips'");
    target.mTxtLoadTips = finder.castView(view, R.id.txt_load_tips, "field 'mTxtLoadTips'");
    view = finder.findRequiredView(source, R.id.img_loading, "field 'mGifImageView'");
    target.mGifImageView = finder.castView(view, R.id.img_loading, "field 'mGifImageView'");
  }

  @Override public void unbind(T target) {
    target.mTxtLoadTips = null;
    target.mGifImageView = null;
  }
}
