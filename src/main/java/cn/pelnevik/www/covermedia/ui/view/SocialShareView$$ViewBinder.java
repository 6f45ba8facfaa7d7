/*
 * Connects a SocialShareView to the views inside it. bind looks up each required child by resource
 * id and casts it into the matching field. It also attaches debouncing click listeners that all
 * call the target's dispatchClickEvent. Five of these views are stored as fields; the thumb
 * layout, weibo and more views only get listeners. unbind clears the five field references but
 * leaves the listeners on the views.
 */
package cn.pelnevik.www.covermedia.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.pelnevik.www.covermedia.R;

public class SocialShareView$$ViewBinder<T extends SocialShareView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description if the id is missing, so every id looked
    // up here must exist in the layout the target inflated.
    view = finder.findRequiredView(source, R.id.thumb, "field 'mThumb'");
    target.mThumb = finder.castView(view, R.id.thumb, "field 'mThumb'");
    view = finder.findRequiredView(source, R.id.friends_chat, "field 'mFriendsChat' and method 'dispatchClickEvent'");
    target.mFriendsChat = finder.castView(view, R.id.friends_chat, "field 'mFriendsChat'");
    // DebouncingOnClickListener drops a repeated click that arrives before its posted re-enable
    // runs, so a fast double tap reaches dispatchClickEvent once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.dispatchClickEvent(v);
      }
    });
    view = finder.findRequiredView(source, R.id.friends_circle, "field 'mFriendsCircle' and method 'dispatchClickEvent'");
    target.mFriendsCircle = finder.castView(view, R.id.friends_circle, "field 'mFriendsCircle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.dispatchClickEvent(v);
      }
    });
    view = finder.findRequiredView(source, R.id.textIcon, "field 'mThumbIcon'");
    target.mThumbIcon = finder.castView(view, R.id.textIcon, "field 'mThumbIcon'");
    view = finder.findRequiredView(source, R.id.otherLayout, "field 'mOther'");
    // mOther is declared as a plain View, so it is assigned without a cast.
    target.mOther = view;
    // These three views get no field, only a listener. Each listener holds the target, so clicks
    // still reach it after unbind.
    view = finder.findRequiredView(source, R.id.thumb_layout, "method 'dispatchClickEvent'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.dispatchClickEvent(v);
      }
    });
    view = finder.findRequiredView(source, R.id.weibo, "method 'dispatchClickEvent'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.dispatchClickEvent(v);
      }
    });
    view = finder.findRequiredView(source, R.id.more, "method 'dispatchClickEvent'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.dispatchClickEvent(v);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mThumb = null;
    target.mFriendsChat = null;
    target.mFriendsCircle = null;
    target.mThumbIcon = null;
    target.mOther = null;
  }
}
