/*
 * Connects ProfileActivity's annotated fields and click methods to the views in its layout. bind
 * looks up each view by id in source, casts it to the field's type and stores it on the activity.
 * Six of the views, the entry boxes, also get a click listener that calls the matching activity
 * method. unbind clears the same fields, so bind has to run before the activity touches any of
 * them.
 */
package cn.pelnevik.www.covermedia.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.ui.widget2.CoverToolBarLayout;

public class ProfileActivity$$ViewBinder<T extends ProfileActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView treats a missing id as an error rather than returning null, and the
   * description string names the field or method affected in that error. castView converts the
   * found View to the declared field type. Each box is stored and given its listener before view
   * is reused for the next id.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.box_phone, "field 'boxPhone' and method 'setPhone'");
    target.boxPhone = finder.castView(view, R.id.box_phone, "field 'boxPhone'");
    // DebouncingOnClickListener ignores clicks that arrive right after an accepted one, so a quick
    // double tap opens one dialog or page instead of two. The listener runs on the target captured
    // by this bind call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setPhone();
      }
    });
    view = finder.findRequiredView(source, R.id.box_avatar, "field 'avatarBox' and method 'setAvatar'");
    target.avatarBox = finder.castView(view, R.id.box_avatar, "field 'avatarBox'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setAvatar();
      }
    });
    view = finder.findRequiredView(source, R.id.box_age, "field 'ageBox' and method 'setAge'");
    target.ageBox = finder.castView(view, R.id.box_age, "field 'ageBox'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setAge();
      }
    });
    view = finder.findRequiredView(source, R.id.box_nickname, "field 'nicknameBox' and method 'setNickname'");
    target.nicknameBox = finder.castView(view, R.id.box_nickname, "field 'nicknameBox'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setNickname();
      }
    });
    view = finder.findRequiredView(source, R.id.box_gender, "field 'genderBox' and method 'setGender'");
    target.genderBox = finder.castView(view, R.id.box_gender, "field 'genderBox'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setGender();
      }
    });
    view = finder.findRequiredView(source, R.id.box_password_modify, "field 'pwdModifyBox' and method 'modifyPassword'");
    target.pwdModifyBox = finder.castView(view, R.id.box_password_modify, "field 'pwdModifyBox'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.modifyPassword();
      }
    });
    // The remaining views only display data and get no listener. The toolbar is cast to
    // CoverToolBarLayout rather than a plain View.
    view = finder.findRequiredView(source, R.id.imageView_avatar, "field 'imageViewAvatar'");
    target.imageViewAvatar = finder.castView(view, R.id.imageView_avatar, "field 'imageViewAvatar'");
    view = finder.findRequiredView(source, R.id.textView_nickname, "field 'textViewNickname'");
    target.textViewNickname = finder.castView(view, R.id.textView_nickname, "field 'textViewNickname'");
    view = finder.findRequiredView(source, R.id.textView_gender, "field 'textViewGender'");
    target.textViewGender = finder.castView(view, R.id.textView_gender, "field 'textViewGender'");
    view = finder.findRequiredView(source, R.id.textView_age, "field 'textViewAge'");
    target.textViewAge = finder.castView(view, R.id.textView_age, "field 'textViewAge'");
    view = finder.findRequiredView(source, R.id.textView_phone, "field 'textViewPhone'");
    target.textViewPhone = finder.castView(view, R.id.textView_phone, "field 'textViewPhone'");
    view = finder.findRequiredView(source, R.id.imageViewPhoneArrow, "field 'imageViewPhoneArrow'");
    target.imageViewPhoneArrow = finder.castView(view, R.id.imageViewPhoneArrow, "field 'imageViewPhoneArrow'");
    view = finder.findRequiredView(source, R.id.my_toolbar, "field 'myToolBarLayout'");
    target.myToolBarLayout = finder.castView(view, R.id.my_toolbar, "field 'myToolBarLayout'");
  }

  /**
   * Sets all thirteen bound fields to null but leaves the click listeners on the views, so any
   * later click still reaches the target's methods.
   */
  @Override public void unbind(T target) {
    target.boxPhone = null;
    target.avatarBox = null;
    target.ageBox = null;
    target.nicknameBox = null;
    target.genderBox = null;
    target.pwdModifyBox = null;
    target.imageViewAvatar = null;
    target.textViewNickname = null;
    target.textViewGender = null;
    target.textViewAge = null;
    target.textViewPhone = null;
    target.imageViewPhoneArrow = null;
    target.myToolBarLayout = null;
  }
}
