/*
 * Connects SetFragment to its inflated layout. bind looks up each view by resource id under
 * source, casts it to the field's declared type and stores it on the target. It also attaches
 * click listeners that forward to the fragment's go methods, and unbind sets the same fields back
 * to null. The binder keeps no state of its own; everything it writes lives on the target
 * fragment, so bind must run before any fragment code reads these fields.
 */
package cn.pelnevik.www.covermedia.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.pelnevik.www.covermedia.R;

/**
 * T lets the same binder serve SetFragment or a subclass. The fields and methods touched here are
 * assigned and called directly from this package, so in SetFragment they must stay non-private.
 */
public class SetFragment$$ViewBinder<T extends SetFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * source is the root the Finder searches. Every lookup here is required, so ButterKnife throws
     * as soon as an id is absent, and the quoted description naming the field or method goes into
     * the error message. Any fields after the failing lookup stay unassigned.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
      // One local is reused for every lookup. Each result is consumed by the following cast or
      // listener before the next lookup overwrites it.
      View view;
      view = finder.findRequiredView(source, R.id.all_layout, "field 'mAllLayout'");
      target.mAllLayout = finder.castView(view, R.id.all_layout, "field 'mAllLayout'");
      view = finder.findRequiredView(source, R.id.layout_head, "field 'mFrameLayout'");
      target.mFrameLayout = finder.castView(view, R.id.layout_head, "field 'mFrameLayout'");
      view = finder.findRequiredView(source, R.id.img_set, "field 'mImgSet'");
      target.mImgSet = finder.castView(view, R.id.img_set, "field 'mImgSet'");
      view = finder.findRequiredView(source, R.id.txt_set, "field 'mTextSet'");
      target.mTextSet = finder.castView(view, R.id.txt_set, "field 'mTextSet'");
      view = finder.findRequiredView(source, R.id.txt_night_mod, "field 'mTextNight'");
      target.mTextNight = finder.castView(view, R.id.txt_night_mod, "field 'mTextNight'");
      // Dividers are declared as plain View, so the raw lookup result is assigned without a cast.
      view = finder.findRequiredView(source, R.id.divider1, "field 'mdivider1'");
      target.mdivider1 = view;
      view = finder.findRequiredView(source, R.id.layout_content, "field 'mLayoutContent'");
      target.mLayoutContent = finder.castView(view, R.id.layout_content, "field 'mLayoutContent'");
      // The description names both a field and a method because this one lookup serves both: the
      // same view object receives the cast field and the click listener.
      view = finder.findRequiredView(source, R.id.item_user_message, "field 'mLayoutMessage' and method 'goUserMessage'");
      target.mLayoutMessage = finder.castView(view, R.id.item_user_message, "field 'mLayoutMessage'");
      // DebouncingOnClickListener drops a click that arrives while a previous debounced click is
      // still being handled, so a quick double tap calls the fragment method once. doClick ignores
      // the clicked view and only forwards to the target.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.goUserMessage();
        }
      });
      view = finder.findRequiredView(source, R.id.textView_user_message, "field 'mTextMessage'");
      target.mTextMessage = finder.castView(view, R.id.textView_user_message, "field 'mTextMessage'");
      view = finder.findRequiredView(source, R.id.divider2, "field 'mdivider2'");
      target.mdivider2 = view;
      view = finder.findRequiredView(source, R.id.item_activities, "field 'mLayoutActivities' and method 'goActivities'");
      target.mLayoutActivities = finder.castView(view, R.id.item_activities, "field 'mLayoutActivities'");
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.goActivities();
        }
      });
      view = finder.findRequiredView(source, R.id.text_activities, "field 'mTextActivities'");
      target.mTextActivities = finder.castView(view, R.id.text_activities, "field 'mTextActivities'");
      view = finder.findRequiredView(source, R.id.divider3, "field 'mdivider3'");
      target.mdivider3 = view;
      view = finder.findRequiredView(source, R.id.item_column, "field 'mLayoutColumn' and method 'goColumn'");
      target.mLayoutColumn = finder.castView(view, R.id.item_column, "field 'mLayoutColumn'");
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.goColumn();
        }
      });
      view = finder.findRequiredView(source, R.id.text_column, "field 'mTextColumn'");
      target.mTextColumn = finder.castView(view, R.id.text_column, "field 'mTextColumn'");
      view = finder.findRequiredView(source, R.id.divider4, "field 'mdivider4'");
      target.mdivider4 = view;
      view = finder.findRequiredView(source, R.id.item_newspaper, "field 'mLayoutNewspaper' and method 'goNewspaper'");
      target.mLayoutNewspaper = finder.castView(view, R.id.item_newspaper, "field 'mLayoutNewspaper'");
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.goNewspaper();
        }
      });
      view = finder.findRequiredView(source, R.id.text_newspaper, "field 'mTextNewspaper'");
      target.mTextNewspaper = finder.castView(view, R.id.text_newspaper, "field 'mTextNewspaper'");
      view = finder.findRequiredView(source, R.id.divider5, "field 'mdivider5'");
      target.mdivider5 = view;
      view = finder.findRequiredView(source, R.id.item_favourite, "field 'mLayoutFavourite' and method 'goMyFavourite'");
      target.mLayoutFavourite = finder.castView(view, R.id.item_favourite, "field 'mLayoutFavourite'");
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.goMyFavourite();
        }
      });
      view = finder.findRequiredView(source, R.id.text_favourite, "field 'mTextFavourite'");
      target.mTextFavourite = finder.castView(view, R.id.text_favourite, "field 'mTextFavourite'");
      view = finder.findRequiredView(source, R.id.divider6, "field 'mdivider6'");
      target.mdivider6 = view;
      view = finder.findRequiredView(source, R.id.item_history, "field 'mLayoutHistory' and method 'goNewsHistory'");
      target.mLayoutHistory = finder.castView(view, R.id.item_history, "field 'mLayoutHistory'");
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.goNewsHistory();
        }
      });
      view = finder.findRequiredView(source, R.id.text_history, "field 'mTextHistory'");
      target.mTextHistory = finder.castView(view, R.id.text_history, "field 'mTextHistory'");
      view = finder.findRequiredView(source, R.id.divider7, "field 'mdivider7'");
      target.mdivider7 = view;
      view = finder.findRequiredView(source, R.id.text_invite, "field 'mInvite'");
      target.mInvite = finder.castView(view, R.id.text_invite, "field 'mInvite'");
      view = finder.findRequiredView(source, R.id.item_invite, "field 'mLayoutInvite' and method 'goInvite'");
      target.mLayoutInvite = finder.castView(view, R.id.item_invite, "field 'mLayoutInvite'");
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.goInvite();
        }
      });
      view = finder.findRequiredView(source, R.id.divider31, "field 'mdivider31'");
      target.mdivider31 = view;
      view = finder.findRequiredView(source, R.id.item_feedback, "field 'mLayoutFeedback' and method 'goFeedback'");
      target.mLayoutFeedback = finder.castView(view, R.id.item_feedback, "field 'mLayoutFeedback'");
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.goFeedback();
        }
      });
      view = finder.findRequiredView(source, R.id.text_feedback, "field 'mTextFeedback'");
      target.mTextFeedback = finder.castView(view, R.id.text_feedback, "field 'mTextFeedback'");
      view = finder.findRequiredView(source, R.id.textView_nickname, "field 'textViewNickname'");
      target.textViewNickname = finder.castView(view, R.id.textView_nickname, "field 'textViewNickname'");
      // The avatar image itself, not a row, carries the click that leads to profile or login.
      view = finder.findRequiredView(source, R.id.imageView_avatar_in_set, "field 'imageViewAvatar' and method 'goProfileOrLogin'");
      target.imageViewAvatar = finder.castView(view, R.id.imageView_avatar_in_set, "field 'imageViewAvatar'");
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.goProfileOrLogin();
        }
      });
      // txtMessageNum and sc_night get no listener here; the fragment fills the count and installs
      // the switch listener itself in initView.
      view = finder.findRequiredView(source, R.id.textView_msg_num, "field 'txtMessageNum'");
      target.txtMessageNum = finder.castView(view, R.id.textView_msg_num, "field 'txtMessageNum'");
      view = finder.findRequiredView(source, R.id.sc_night_mod, "field 'sc_night'");
      target.sc_night = finder.castView(view, R.id.sc_night_mod, "field 'sc_night'");
      // layout_set has no matching field, only a click handler, so the view is looked up just to
      // attach goSet and is never stored. unbind therefore has nothing to clear for it.
      view = finder.findRequiredView(source, R.id.layout_set, "method 'goSet'");
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.goSet();
        }
      });
    }

    /**
     * Clears every field that bind assigned, so the fragment no longer holds references into the
     * view tree. Click listeners are not removed here and stay on the views. A new bound field
     * needs a matching null assignment in this method.
     */
    @Override public void unbind(T target) {
      target.mAllLayout = null;
      target.mFrameLayout = null;
      target.mImgSet = null;
      target.mTextSet = null;
      target.mTextNight = null;
      target.mdivider1 = null;
      target.mLayoutContent = null;
      target.mLayoutMessage = null;
      target.mTextMessage = null;
      target.mdivider2 = null;
      target.mLayoutActivities = null;
      target.mTextActivities = null;
      target.mdivider3 = null;
      target.mLayoutColumn = null;
      target.mTextColumn = null;
      target.mdivider4 = null;
      target.mLayoutNewspaper = null;
      target.mTextNewspaper = null;
      target.mdivider5 = null;
      target.mLayoutFavourite = null;
      target.mTextFavourite = null;
      target.mdivider6 = null;
      target.mLayoutHistory = null;
      target.mTextHistory = null;
      target.mdivider7 = null;
      target.mInvite = null;
      target.mLayoutInvite = null;
      target.mdivider31 = null;
      target.mLayoutFeedback = null;
      target.mTextFeedback = null;
      target.textViewNickname = null;
      target.imageViewAvatar = null;
      target.txtMessageNum = null;
      target.sc_night = null;
    }
  }
