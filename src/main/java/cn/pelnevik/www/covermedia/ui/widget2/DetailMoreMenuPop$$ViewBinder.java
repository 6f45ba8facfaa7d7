/*
 * Binds the @Bind fields and click handlers of DetailMoreMenuPop to views inside a source. Each id
 * is looked up with findRequiredView, cast to the field's type and stored on the target. The three
 * size views and cancel also get click listeners. ButterKnife.bind(this, view) in
 * DetailMoreMenuPop routes here, with the inflated popup view as the source. unbind nulls every
 * field that bind assigned.
 */
package cn.pelnevik.www.covermedia.ui.widget2;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.pelnevik.www.covermedia.R;

public class DetailMoreMenuPop$$ViewBinder<T extends DetailMoreMenuPop> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is absent from the source; the description string
        // names the field in that error.
        view = (View) finder.findRequiredView(source, R.id.theme_switch, "field 'mThemeSwitch'");
        target.mThemeSwitch = finder.castView(view, R.id.theme_switch, "field 'mThemeSwitch'");
        view = (View) finder.findRequiredView(source, R.id.theme_mode, "field 'mThemeMode'");
        target.mThemeMode = finder.castView(view, R.id.theme_mode, "field 'mThemeMode'");
        view = (View) finder.findRequiredView(source, R.id.root, "field 'mRoot'");
        // mRoot is declared as a plain View, so no cast is needed.
        target.mRoot = view;
        view = (View) finder.findRequiredView(source, R.id.big, "field 'mBig' and method 'changeFontSize'");
        target.mBig = finder.castView(view, R.id.big, "field 'mBig'");
        // ButterKnife's debouncing listener drops repeat clicks that arrive in quick succession,
        // so a double tap runs changeFontSize once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All three size views share one handler, which tells them apart by the clicked
                // view's id.
                target.changeFontSize(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.middle, "field 'mMiddle' and method 'changeFontSize'");
        target.mMiddle = finder.castView(view, R.id.middle, "field 'mMiddle'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.changeFontSize(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.small, "field 'mSmall' and method 'changeFontSize'");
        target.mSmall = finder.castView(view, R.id.small, "field 'mSmall'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.changeFontSize(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.cancel, "field 'mCancel' and method 'cancel'");
        target.mCancel = finder.castView(view, R.id.cancel, "field 'mCancel'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // cancel takes no argument, so the clicked view is not passed on.
                target.cancel();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.divider2, "field 'mDivider2'");
        target.mDivider2 = view;
        view = (View) finder.findRequiredView(source, R.id.divider3, "field 'mDivider3'");
        target.mDivider3 = view;
        view = (View) finder.findRequiredView(source, R.id.font_size, "field 'mFontSize'");
        target.mFontSize = finder.castView(view, R.id.font_size, "field 'mFontSize'");
    }

    @Override
    public void unbind(T target) {
        // This only drops the target's references to the views; the listeners set in bind stay
        // attached to the views.
        target.mThemeSwitch = null;
        target.mThemeMode = null;
        target.mRoot = null;
        target.mBig = null;
        target.mMiddle = null;
        target.mSmall = null;
        target.mCancel = null;
        target.mDivider2 = null;
        target.mDivider3 = null;
        target.mFontSize = null;
    }
}
