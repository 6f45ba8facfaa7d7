/*
 * Assigns the view with id emotion_view to the fragment's emotionView field when binding, and
 * clears that field when unbinding.
 */
package cn.pelnevik.www.covermedia.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.ui.widget2.EmotionView;

public class EmotionLayoutFragment$$ViewBinder<T extends EmotionLayoutFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    // The quoted field name goes with the lookup so that a missing or wrongly typed view is
    // reported against emotionView.
    target.emotionView = finder.<EmotionView>castView(finder.<View>findRequiredView(source, R.id.emotion_view, "field 'emotionView'"), R.id.emotion_view, "field 'emotionView'");
  }

  @Override public void unbind(T target) {
    target.emotionView = null;
  }
}
