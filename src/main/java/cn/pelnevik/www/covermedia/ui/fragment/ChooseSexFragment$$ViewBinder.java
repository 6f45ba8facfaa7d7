/*
 * Wires a ChooseSexFragment's radio group and its two radio buttons from the inflated view, and
 * clears them on unbind. Each lookup is required, so a layout missing any of the three ids fails
 * at bind time with the quoted field name in the message.
 */
package cn.pelnevik.www.covermedia.ui.fragment;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import cn.pelnevik.www.covermedia.R;

public class ChooseSexFragment$$ViewBinder<T extends ChooseSexFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        target.mSexPicker = finder.castView(finder.findRequiredView(source, R.id.sex_picker, "field 'mSexPicker'"), R.id.sex_picker, "field 'mSexPicker'");
        target.male = finder.castView(finder.findRequiredView(source, R.id.male, "field 'male'"), R.id.male, "field 'male'");
        target.female = finder.castView(finder.findRequiredView(source, R.id.female, "field 'female'"), R.id.female, "field 'female'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields after the view goes away keeps the fragment from holding the old view
        // tree.
        target.mSexPicker = null;
        target.male = null;
        target.female = null;
    }
}
