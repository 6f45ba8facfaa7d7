/*
 * Connects the preview fragment's three view fields and two buttons to a layout source through a
 * ButterKnife Finder. bind looks up each required id, casts the view into the target's field, and
 * gives both buttons debounced click listeners that call the target's handlers. unbind nulls the
 * three view fields again.
 */
package cn.pelnevik.www.covermedia.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.pelnevik.www.covermedia.R;

public class DailyEventPreviewFragment$$ViewBinder<T extends DailyEventPreviewFragment>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted description names the member in the error ButterKnife raises when this id is
        // missing from source, so every id here must exist in the inflated layout.
        view = finder.findRequiredView(source, R.id.layout_preview, "field 'mLayoutPreview'");
        target.mLayoutPreview = finder.castView(view, R.id.layout_preview, "field 'mLayoutPreview'");
        view = finder.findRequiredView(source, R.id.img_daily_preview, "field 'mImagePreview'");
        target.mImagePreview = finder.castView(view, R.id.img_daily_preview, "field 'mImagePreview'");
        view = finder.findRequiredView(source, R.id.img_loading, "field 'imgLoading'");
        target.imgLoading = finder.castView(view, R.id.img_loading, "field 'imgLoading'");
        view = finder.findRequiredView(source, R.id.btn_recreate_daily, "method 'onReChooseImage'");
        // A debouncing listener drops a click that arrives before the previous one has been
        // dispatched, so a quick double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onReChooseImage();
            }
        });
        view = finder.findRequiredView(source, R.id.btn_confirm_daily, "method 'onConfirmDaily'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onConfirmDaily();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the view fields are cleared; the click listeners stay on the buttons.
        target.mLayoutPreview = null;
        target.mImagePreview = null;
        target.imgLoading = null;
    }
}
