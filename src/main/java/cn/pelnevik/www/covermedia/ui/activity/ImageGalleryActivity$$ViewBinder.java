/*
 * Binds the gallery's pager and page-number text fields, and sends clicks on the download view to
 * the activity's download method. Unbind nulls the two fields but leaves the click listener set on
 * the download view.
 */
package cn.pelnevik.www.covermedia.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.pelnevik.www.covermedia.R;

public class ImageGalleryActivity$$ViewBinder<T extends ImageGalleryActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
        target.mViewPager = finder.castView(view, R.id.viewPager, "field 'mViewPager'");
        view = finder.findRequiredView(source, R.id.pageNumber, "field 'mPageNumber'");
        target.mPageNumber = finder.castView(view, R.id.pageNumber, "field 'mPageNumber'");
        // The download view is looked up only to attach the listener; no field holds it, so unbind
        // has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.download, "method 'download'");
        // The debouncing listener drops clicks that come too soon after another one, so rapid taps
        // do not queue several saves.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.download();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mViewPager = null;
        target.mPageNumber = null;
    }
}
