/*
 * Attaches the profile screen's menu rows, labels, dividers, avatar and night switch to the
 * fragment's fields, and wires six of the views to the fragment's click methods. Each lookup goes
 * through findRequiredView, which fails with the quoted description when the id is missing from
 * the source. Fields typed as plain View are assigned directly, while typed fields go through
 * castView. unbind clears every field that bind set, nineteen in all.
 */
package cn.pelnevik.www.covermedia.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import cn.pelnevik.www.covermedia.R;

// Generated code from Butter Knife. Do not modify!
public class ProfileFragment$$ViewBinder<T extends cn.pelnevik.www.covermedia.ui.fragment.ProfileFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Called with the inflated layout as source; it has to run before the fragment touches any of
   * these fields, which are null until then.
   */
  @Override 
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.box_my_favourite, "field 'favouriteBox' and method 'goMyFavourite'");
    target.favouriteBox = finder.castView(view, R.id.box_my_favourite, "field 'favouriteBox'");
    // The listener goes on the same view just cast into the field; Butter Knife's debouncing
    // listener drops rapid repeat clicks before calling the target method.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.goMyFavourite();
      }
    });
    view = finder.findRequiredView(source, R.id.favourite_txt, "field 'favouriteTxt'");
    target.favouriteTxt = finder.castView(view, R.id.favourite_txt, "field 'favouriteTxt'");
    view = finder.findRequiredView(source, R.id.favourite_divider, "field 'favouriteDivider'");
    // Divider fields are declared as View, so the found view is stored without a cast.
    target.favouriteDivider = view;
    // The history, feedback and settings rows follow the same find, cast and click pattern as the
    // favourite row.
    view = finder.findRequiredView(source, R.id.box_news_history, "field 'historyBox' and method 'goNewsHistory'");
    target.historyBox = finder.castView(view, R.id.box_news_history, "field 'historyBox'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.goNewsHistory();
      }
    });
    view = finder.findRequiredView(source, R.id.history_txt, "field 'historyTxt'");
    target.historyTxt = finder.castView(view, R.id.history_txt, "field 'historyTxt'");
    view = finder.findRequiredView(source, R.id.box_feedback, "field 'feedbackBox' and method 'goFeedBack'");
    target.feedbackBox = finder.castView(view, R.id.box_feedback, "field 'feedbackBox'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.goFeedBack();
      }
    });
    view = finder.findRequiredView(source, R.id.feedback_txt, "field 'feedbackTxt'");
    target.feedbackTxt = finder.castView(view, R.id.feedback_txt, "field 'feedbackTxt'");
    view = finder.findRequiredView(source, R.id.feedback_divider, "field 'feedBackDivider'");
    target.feedBackDivider = view;
    view = finder.findRequiredView(source, R.id.box_set, "field 'setBox' and method 'goSet'");
    target.setBox = finder.castView(view, R.id.box_set, "field 'setBox'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.goSet();
      }
    });
    view = finder.findRequiredView(source, R.id.set_txt, "field 'setTxt'");
    target.setTxt = finder.castView(view, R.id.set_txt, "field 'setTxt'");
    view = finder.findRequiredView(source, R.id.set_divider, "field 'setDivider'");
    target.setDivider = view;
    // A click anywhere on the night row calls switchNight, which flips the switch bound further
    // down.
    view = finder.findRequiredView(source, R.id.box_night, "field 'nightBox' and method 'switchNight'");
    target.nightBox = finder.castView(view, R.id.box_night, "field 'nightBox'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.switchNight();
      }
    });
    view = finder.findRequiredView(source, R.id.night_mode_divider, "field 'nightModeDivider'");
    target.nightModeDivider = view;
    view = finder.findRequiredView(source, R.id.night_txt, "field 'nightTxt'");
    target.nightTxt = finder.castView(view, R.id.night_txt, "field 'nightTxt'");
    // Stored as plain View; the fragment only sets their background colours.
    view = finder.findRequiredView(source, R.id.layout_all, "field 'mLayoutAll'");
    target.mLayoutAll = view;
    view = finder.findRequiredView(source, R.id.mid_divider_layout, "field 'midDividerLayout'");
    target.midDividerLayout = view;
    view = finder.findRequiredView(source, R.id.textView_nickname, "field 'textViewNickname'");
    target.textViewNickname = finder.castView(view, R.id.textView_nickname, "field 'textViewNickname'");
    // The avatar is both the image loader's target and clickable, leading to goProfileOrLogin.
    view = finder.findRequiredView(source, R.id.imageView_avatar, "field 'imageViewAvatar' and method 'goProfileOrLogin'");
    target.imageViewAvatar = finder.castView(view, R.id.imageView_avatar, "field 'imageViewAvatar'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.goProfileOrLogin();
      }
    });
    // The switch itself gets no click binding; the fragment attaches its checked-change listener
    // in onResume.
    view = finder.findRequiredView(source, R.id.night_switch, "field 'switchNight'");
    target.switchNight = finder.castView(view, R.id.night_switch, "field 'switchNight'");
  }

  /**
   * Only the field references are cleared; the click listeners set in bind are left on their
   * views.
   */
  @Override public void unbind(T target) {
    target.favouriteBox = null;
    target.favouriteTxt = null;
    target.favouriteDivider = null;
    target.historyBox = null;
    target.historyTxt = null;
    target.feedbackBox = null;
    target.feedbackTxt = null;
    target.feedBackDivider = null;
    target.setBox = null;
    target.setTxt = null;
    target.setDivider = null;
    target.nightBox = null;
    target.nightModeDivider = null;
    target.nightTxt = null;
    target.mLayoutAll = null;
    target.midDividerLayout = null;
    target.textViewNickname = null;
    target.imageViewAvatar = null;
    target.switchNight = null;
  }
}
