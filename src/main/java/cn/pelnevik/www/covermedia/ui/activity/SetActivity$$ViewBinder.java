/*
 * Connects SetActivity's views to its fields and its click handlers. bind looks up each view by id
 * in source, casts it into the matching field on target, and for clickable rows attaches a
 * listener that calls the matching SetActivity method. unbind sets all thirteen of those fields
 * back to null. The click handlers and the fields it fills are declared in SetActivity.
 */
package cn.pelnevik.www.covermedia.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.pelnevik.www.covermedia.R;

/**
 * Works for SetActivity or any subclass, since T only has to extend SetActivity and every field
 * and handler it touches is declared there.
 */
public class SetActivity$$ViewBinder<T extends SetActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup. Each listener is attached right after its cast and
        // before view is reassigned, so each find, cast and listen group must stay together and in
        // this order.
        View view;
        // findRequiredView throws if source has no view with this id. The description string,
        // which names both the field and the click method that rely on it, is what shows up in
        // that error.
        view = (View) finder.findRequiredView(source, R.id.button_logout, "field 'buttonLogout' and method 'logout'");
        target.buttonLogout = finder.castView(view, R.id.button_logout, "field 'buttonLogout'");
        // DebouncingOnClickListener ignores a second click that arrives before the main thread
        // re-enables clicks, so a fast double tap calls logout only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.logout();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_version, "field 'tv_version'");
        target.tv_version = finder.castView(view, R.id.tv_version, "field 'tv_version'");
        view = (View) finder.findRequiredView(source, R.id.sc_notify, "field 'sc_notify'");
        target.sc_notify = finder.castView(view, R.id.sc_notify, "field 'sc_notify'");
        view = (View) finder.findRequiredView(source, R.id.tv_small, "field 'tv_small' and method 'small'");
        target.tv_small = finder.castView(view, R.id.tv_small, "field 'tv_small'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.small();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_normal, "field 'tv_normal' and method 'normal'");
        target.tv_normal = finder.castView(view, R.id.tv_normal, "field 'tv_normal'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.normal();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_large, "field 'tv_large' and method 'large'");
        target.tv_large = finder.castView(view, R.id.tv_large, "field 'tv_large'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.large();
            }
        });
        // The field pw_loading is filled from the view whose id is progress; here the field name
        // and the id differ.
        view = (View) finder.findRequiredView(source, R.id.progress, "field 'pw_loading'");
        target.pw_loading = finder.castView(view, R.id.progress, "field 'pw_loading'");
        view = (View) finder.findRequiredView(source, R.id.rl_clear, "field 'clearBox' and method 'clear'");
        target.clearBox = finder.castView(view, R.id.rl_clear, "field 'clearBox'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clear();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.rl_version, "field 'verBox' and method 'version'");
        target.verBox = finder.castView(view, R.id.rl_version, "field 'verBox'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.version();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.rl_notice, "field 'noticeBox' and method 'switchNotice'");
        target.noticeBox = finder.castView(view, R.id.rl_notice, "field 'noticeBox'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.switchNotice();
            }
        });
        // Like tv_version, sc_notify, pw_loading and myToolBarLayout, sizeBox is bound with no
        // click listener.
        view = (View) finder.findRequiredView(source, R.id.rl_size, "field 'sizeBox'");
        target.sizeBox = finder.castView(view, R.id.rl_size, "field 'sizeBox'");
        view = (View) finder.findRequiredView(source, R.id.item_about, "field 'aboutBox' and method 'goAbout'");
        target.aboutBox = finder.castView(view, R.id.item_about, "field 'aboutBox'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.goAbout();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.my_toolbar, "field 'myToolBarLayout'");
        target.myToolBarLayout = finder.castView(view, R.id.my_toolbar, "field 'myToolBarLayout'");
    }

    /**
     * Clears every field that bind set, so the target no longer refers to the views. The listeners
     * stay attached to the views themselves.
     */
    @Override
    public void unbind(T target) {
        target.buttonLogout = null;
        target.tv_version = null;
        target.sc_notify = null;
        target.tv_small = null;
        target.tv_normal = null;
        target.tv_large = null;
        target.pw_loading = null;
        target.clearBox = null;
        target.verBox = null;
        target.noticeBox = null;
        target.sizeBox = null;
        target.aboutBox = null;
        target.myToolBarLayout = null;
    }
}
