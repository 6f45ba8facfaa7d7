/*
 * Wires a BroadcastAdapter.ViewHolder to its row layout. bind looks up each of the eight annotated
 * ids under the source view, casts the found view to the field's type and stores it. unbind clears
 * the same eight fields. bind must run before the holder's fields are read.
 */
package cn.pelnevik.www.covermedia.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.ui.view.MyImageView;

public class BroadcastAdapter$ViewHolder$$ViewBinder<T extends BroadcastAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    // findRequiredView throws if the id is absent from the inflated layout, and the quoted field
    // name goes into that error message; castView then checks the view's class against the field's
    // type.
    target.mImageView = finder.castView(finder.findRequiredView(source, R.id.images, "field 'mImageView'"), R.id.images, "field 'mImageView'");
    target.mContent = finder.castView(finder.findRequiredView(source, R.id.content, "field 'mContent'"), R.id.content, "field 'mContent'");
    target.mHead = finder.castView(finder.findRequiredView(source, R.id.head_icon, "field 'mHead'"), R.id.head_icon, "field 'mHead'");
    target.mNickName = finder.castView(finder.findRequiredView(source, R.id.nickname, "field 'mNickName'"), R.id.nickname, "field 'mNickName'");
    target.mTime = finder.castView(finder.findRequiredView(source, R.id.time, "field 'mTime'"), R.id.time, "field 'mTime'");
    // There is no cast step here because mTimeLine is declared as a plain View.
    target.mTimeLine = finder.findRequiredView(source, R.id.timeline, "field 'mTimeLine'");
    target.mHeadLayout = finder.castView(finder.findRequiredView(source, R.id.head_layout, "field 'mHeadLayout'"), R.id.head_layout, "field 'mHeadLayout'");
    target.mRoot = finder.castView(finder.findRequiredView(source, R.id.root, "field 'mRoot'"), R.id.root, "field 'mRoot'");
  }

  @Override public void unbind(T target) {
    target.mImageView = null;
    target.mContent = null;
    target.mHead = null;
    target.mNickName = null;
    target.mTime = null;
    target.mTimeLine = null;
    target.mHeadLayout = null;
    target.mRoot = null;
  }
}
