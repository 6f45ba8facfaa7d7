/*
 * Fills a comment row holder from its layout. Each of the eight fields is found by resource id in
 * the source, cast to the field's declared type and stored; unbind sets them all back to null.
 * Every lookup is required, so a layout missing any of these ids makes the bind fail rather than
 * leave a null field.
 */
package cn.pelnevik.www.covermedia.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.pelnevik.www.covermedia.R;

public class CommentAdapter$ViewHolder$$ViewBinder<T extends CommentAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    
    
    // The quoted field name is used only in the error raised when the id is absent.
    view = finder.findRequiredView(source, R.id.avatar, "field 'mAvatar'");
    target.mAvatar = finder.castView(view, R.id.avatar, "field 'mAvatar'");
    
    
    view = finder.findRequiredView(source, R.id.nickname, "field 'mNickname'");
    target.mNickname = finder.castView(view, R.id.nickname, "field 'mNickname'");
    
    
    view = finder.findRequiredView(source, R.id.time, "field 'mTime'");
    target.mTime = finder.castView(view, R.id.time, "field 'mTime'");
    
    
    view = finder.findRequiredView(source, R.id.content, "field 'mContent'");
    target.mContent = finder.castView(view, R.id.content, "field 'mContent'");
    
    
    view = finder.findRequiredView(source, R.id.divider, "field 'mDivider'");
    // mDivider is declared as a plain View, so the found view is stored without a cast.
    target.mDivider = view;
    
    
    view = finder.findRequiredView(source, R.id.layout, "field 'mLayout'");
    target.mLayout = finder.castView(view, R.id.layout, "field 'mLayout'");
    
    
    view = finder.findRequiredView(source, R.id.delete, "field 'delete'");
    target.delete = finder.castView(view, R.id.delete, "field 'delete'");
    
    
    view = finder.findRequiredView(source, R.id.thumb_comment, "field 'thumbComent'");
    target.thumbComent = finder.castView(view, R.id.thumb_comment, "field 'thumbComent'");
    
  }

  @Override public void unbind(T target) {
    
    // Clearing the fields drops the holder's references to the row views.
    target.mAvatar = null;
    
    target.mNickname = null;
    
    target.mTime = null;
    
    target.mContent = null;
    
    target.mDivider = null;
    
    target.mLayout = null;
    
    target.delete = null;
    
    target.thumbComent = null;
    
  }
}
