/*
 * Connects ChooseRoleActivity's layout to its fields through ButterKnife. bind looks up each
 * required view by id in source and casts it into the matching activity field. It also attaches
 * click listeners that forward to next, clickLoading, back and skip. unbind clears the same seven
 * fields, so the activity no longer holds the views.
 */
package cn.pelnevik.www.covermedia.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.pelnevik.www.covermedia.R;

public class ChooseRoleActivity$$ViewBinder<T extends ChooseRoleActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the layout lacks the id; the description string names both
        // the field and the method, so the error points at the exact binding.
        view = finder.findRequiredView(source, R.id.viewPager, "field 'mPager'");
        target.mPager = finder.castView(view, R.id.viewPager, "field 'mPager'");
        view = finder.findRequiredView(source, R.id.next_step_btn, "field 'nextStepBtn' and method 'next'");
        target.nextStepBtn = finder.castView(view, R.id.next_step_btn, "field 'nextStepBtn'");
        // DebouncingOnClickListener drops taps that arrive before the main thread's next pass, so
        // a quick double tap on the next button calls next once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.next();
            }
        });
        view = finder.findRequiredView(source, R.id.title, "field 'titleTV'");
        target.titleTV = finder.castView(view, R.id.title, "field 'titleTV'");
        view = finder.findRequiredView(source, R.id.sub_title, "field 'subTitleTV'");
        target.subTitleTV = finder.castView(view, R.id.sub_title, "field 'subTitleTV'");
        // The loading overlay gets a listener even though clickLoading does nothing; the listener
        // is what makes it take taps.
        view = finder.findRequiredView(source, R.id.loading, "field 'loadingLayout' and method 'clickLoading'");
        target.loadingLayout = finder.castView(view, R.id.loading, "field 'loadingLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickLoading();
            }
        });
        view = finder.findRequiredView(source, R.id.back, "field 'backBtn' and method 'back'");
        target.backBtn = finder.castView(view, R.id.back, "field 'backBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
        view = finder.findRequiredView(source, R.id.skip_btn, "field 'mSkipBtn' and method 'skip'");
        target.mSkipBtn = finder.castView(view, R.id.skip_btn, "field 'mSkipBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.skip();
            }
        });
    }

    /**
     * Only the field references are cleared here; the click listeners set in bind stay attached to
     * the views.
     */
    @Override
    public void unbind(final T target) {
        target.mPager = null;
        target.nextStepBtn = null;
        target.titleTV = null;
        target.subTitleTV = null;
        target.loadingLayout = null;
        target.backBtn = null;
        target.mSkipBtn = null;
    }
}
