/*
 * Looks up the content, avatar, nickname and time views of a ChatAdapter.ViewHolder under the
 * source view and casts each to its field type. findRequiredView throws, naming the field, if an
 * id is absent from the layout.
 */
package cn.pelnevik.www.covermedia.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.pelnevik.www.covermedia.R;

public class ChatAdapter$ViewHolder$$ViewBinder<T extends ChatAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    target.mContent = finder.castView(finder.findRequiredView(source, R.id.content, "field 'mContent'"), R.id.content, "field 'mContent'");
    target.mHead = finder.castView(finder.findRequiredView(source, R.id.head_icon, "field 'mHead'"), R.id.head_icon, "field 'mHead'");
    target.mNickName = finder.castView(finder.findRequiredView(source, R.id.nickname, "field 'mNickName'"), R.id.nickname, "field 'mNickName'");
    target.mTime = finder.castView(finder.findRequiredView(source, R.id.time, "field 'mTime'"), R.id.time, "field 'mTime'");
  }

  /**
   * Clearing the four fields leaves the holder holding no views after unbind.
   */
  @Override public void unbind(T target) {
    target.mContent = null;
    target.mHead = null;
    target.mNickName = null;
    target.mTime = null;
  }
}
