/*
 * Binds the picker FrameLayout of a ChooseRoleFragment by id into pickerView, and nulls it on
 * unbind.
 */
package cn.pelnevik.www.covermedia.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import cn.pelnevik.www.covermedia.R;

public class ChooseRoleFragment$$ViewBinder<T extends ChooseRoleFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when the layout lacks the picker id.
        view = finder.findRequiredView(source, R.id.picker, "field 'pickerView'");
        target.pickerView = finder.castView(view, R.id.picker, "field 'pickerView'");
    }

    @Override
    public void unbind(T target) {
        target.pickerView = null;
    }
}
