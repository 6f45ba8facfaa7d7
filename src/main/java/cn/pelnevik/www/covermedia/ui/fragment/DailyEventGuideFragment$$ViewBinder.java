package cn.pelnevik.www.covermedia.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.pelnevik.www.covermedia.R;

import pl.droidsonroids.gif.GifImageView;

/**
 * Binds the guide image, the loading animation and the reset button of a DailyEventGuideFragment,
 * and routes clicks on the reset and start buttons to the fragment's handler methods. Each button
 * gets a debouncing listener, so a burst of quick taps triggers its handler only once. The start
 * button has no field and is used only for its click. Unbind nulls the three fields but leaves the
 * click listeners on the views.
 */
public class DailyEventGuideFragment$$ViewBinder<T extends DailyEventGuideFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mImageViewGuide = finder.castView(finder.<View>findRequiredView(source, R.id.img_guide, "field 'mImageViewGuide'"), R.id.img_guide, "field 'mImageViewGuide'");
        target.mImageViewLoading = finder.castView(finder.<View>findRequiredView(source, R.id.img_loading, "field 'mImageViewLoading'"), R.id.img_loading, "field 'mImageViewLoading'");
        View view;
        // One required lookup serves both the field and the click binding, so the message names
        // both when the id is missing.
        view = finder.findRequiredView(source, R.id.btn_reset_daily, "field 'mResetDaily' and method 'onResetDaily'");
        target.mResetDaily = finder.castView(view, R.id.btn_reset_daily, "field 'mResetDaily'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onResetDaily();
            }
        });
        // Only the click listener is attached here, because the fragment keeps no field for the
        // start button.
        view = finder.findRequiredView(source, R.id.btn_start_diy, "method 'onStartDIYDaily'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onStartDIYDaily();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mImageViewGuide = null;
        target.mImageViewLoading = null;
        target.mResetDaily = null;
    }
}
