/*
 * Binds the name input field and the next-step button's click to the name fragment, and clears the
 * field on unbind.
 */
package cn.pelnevik.www.covermedia.ui.fragment;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.pelnevik.www.covermedia.R;

public class DailyEventNameFragment$$ViewBinder<T extends DailyEventNameFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edt_input_name, "field 'mEdtInputName'");
    target.mEdtInputName = finder.castView(view, R.id.edt_input_name, "field 'mEdtInputName'");
    // The button is bound only for its debounced click to onNextStep, so unbind has no field to
    // clear for it.
    view = finder.findRequiredView(source, R.id.btn_next_step, "method 'onNextStep'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onNextStep();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mEdtInputName = null;
  }
}
