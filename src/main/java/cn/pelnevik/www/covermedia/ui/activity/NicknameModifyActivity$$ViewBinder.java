/*
 * Connects NicknameModifyActivity to its layout. bind fills et_nickname from R.id.nickname and
 * myToolBarLayout from R.id.my_toolbar, and routes clicks on R.id.buttonComplete to
 * target.complete(). unbind clears the two fields.
 */
package cn.pelnevik.www.covermedia.ui.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.ui.widget2.CoverToolBarLayout;

public class NicknameModifyActivity$$ViewBinder<T extends NicknameModifyActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.et_nickname = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.nickname, "field 'et_nickname'"), R.id.nickname, "field 'et_nickname'");
    target.myToolBarLayout = (CoverToolBarLayout) finder.castView((View) finder.findRequiredView(source, R.id.my_toolbar, "field 'myToolBarLayout'"), R.id.my_toolbar, "field 'myToolBarLayout'");
    // findRequiredView throws if buttonComplete is missing. The debouncing listener drops repeated
    // taps that come in quick succession.
    finder.<View>findRequiredView(source, R.id.buttonComplete, "method 'complete'").setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View view) {
            target.complete();
          }
        });
  }

  @Override
  public void unbind(T target) {
    target.et_nickname = null;
    target.myToolBarLayout = null;
  }
}
