/*
 * Connects the seven view fields of GalleryDetailFragment to views in its inflated layout and
 * releases them again. bind looks up each id through the ButterKnife Finder, which throws if a
 * required view is absent, then casts the view to the field's declared type. unbind sets the same
 * seven fields to null.
 */
package cn.pelnevik.www.covermedia.ui.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.ui.view.CommentBottomBar;
import cn.pelnevik.www.covermedia.ui.widget2.CoverToolBarLayout;
import cn.pelnevik.www.covermedia.ui.widget2.DragLayout;

public class GalleryDetailFragment$$ViewBinder<T extends GalleryDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is used only in the error message raised when the lookup or the cast
    // fails.
    view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewPager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.bottom_bar, "field 'mBottomBar'");
    target.mBottomBar = finder.castView(view, R.id.bottom_bar, "field 'mBottomBar'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.dscPageNumber, "field 'mDscPageNumber'");
    target.mDscPageNumber = finder.castView(view, R.id.dscPageNumber, "field 'mDscPageNumber'");
    view = finder.findRequiredView(source, R.id.text, "field 'mText'");
    target.mText = finder.castView(view, R.id.text, "field 'mText'");
    view = finder.findRequiredView(source, R.id.layout, "field 'mDragLayout'");
    target.mDragLayout = finder.castView(view, R.id.layout, "field 'mDragLayout'");
    view = finder.findRequiredView(source, R.id.gallery_toolbar, "field 'mToolBarLayout'");
    target.mToolBarLayout = finder.castView(view, R.id.gallery_toolbar, "field 'mToolBarLayout'");
  }

  /**
   * Runs through ButterKnife.unbind from the fragment's onDestroyView, so every bound field stays
   * null after that until the next bind.
   */
  @Override public void unbind(T target) {
    target.mViewPager = null;
    target.mBottomBar = null;
    target.mTitle = null;
    target.mDscPageNumber = null;
    target.mText = null;
    target.mDragLayout = null;
    target.mToolBarLayout = null;
  }
}
