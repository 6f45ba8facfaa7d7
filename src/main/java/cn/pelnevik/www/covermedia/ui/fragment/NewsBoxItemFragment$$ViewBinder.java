/*
 * Connects the eight view fields of NewsBoxItemFragment to their layout views and releases them
 * again. bind finds each required id through the ButterKnife Finder, which throws when a view is
 * absent, and casts it to the field's declared type. The layout must therefore supply a CardView,
 * a FixedRatioImageViewForNewsBox, a RelativeLayout, an ImageView and four TextViews under these
 * ids. unbind nulls all eight fields.
 */
package cn.pelnevik.www.covermedia.ui.fragment;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.ui.widget2.FixedRatioImageViewForNewsBox;

public class NewsBoxItemFragment$$ViewBinder<T extends NewsBoxItemFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The lookups run in a different order from the fields in the fragment, which has no effect
    // because each lookup is independent.
    view = finder.findRequiredView(source, R.id.cardView, "field 'cardView'");
    target.cardView = finder.castView(view, R.id.cardView, "field 'cardView'");
    view = finder.findRequiredView(source, R.id.imageView, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.imageView, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.textView_title, "field 'textViewTitle'");
    target.textViewTitle = finder.castView(view, R.id.textView_title, "field 'textViewTitle'");
    view = finder.findRequiredView(source, R.id.textView_brief, "field 'textViewBrief'");
    target.textViewBrief = finder.castView(view, R.id.textView_brief, "field 'textViewBrief'");
    view = finder.findRequiredView(source, R.id.textView_count, "field 'textViewCount'");
    target.textViewCount = finder.castView(view, R.id.textView_count, "field 'textViewCount'");
    view = finder.findRequiredView(source, R.id.textView_current, "field 'textViewCurrent'");
    target.textViewCurrent = finder.castView(view, R.id.textView_current, "field 'textViewCurrent'");
    view = finder.findRequiredView(source, R.id.relativeLayout_content, "field 'relativeLayoutContent'");
    target.relativeLayoutContent = finder.castView(view, R.id.relativeLayout_content, "field 'relativeLayoutContent'");
    view = finder.findRequiredView(source, R.id.imageView_logo, "field 'imageViewLogo'");
    target.imageViewLogo = finder.castView(view, R.id.imageView_logo, "field 'imageViewLogo'");
  }

  /**
   * After this, any use of the view fields sees null until bind runs again.
   */
  @Override public void unbind(T target) {
    target.cardView = null;
    target.imageView = null;
    target.textViewTitle = null;
    target.textViewBrief = null;
    target.textViewCount = null;
    target.textViewCurrent = null;
    target.relativeLayoutContent = null;
    target.imageViewLogo = null;
  }
}
