/*
 * Binds DiscoverFragment's four views by id and clears them again. bind looks each one up in
 * source, with findRequiredView failing on a missing id, and casts it to the field's type. unbind
 * sets the fields back to null.
 */
package cn.pelnevik.www.covermedia.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import cn.pelnevik.www.covermedia.R;

public class DiscoverFragment$$ViewBinder<T extends DiscoverFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        target.tabLayout = finder.castView(finder.<View>findRequiredView(source, R.id.tabLayout, "field 'tabLayout'"), R.id.tabLayout, "field 'tabLayout'");
        target.viewPager = finder.castView(finder.<View>findRequiredView(source, R.id.viewPager, "field 'viewPager'"), R.id.viewPager, "field 'viewPager'");
        target.imageViewPlus = finder.castView(finder.<View>findRequiredView(source, R.id.imageView_plus, "field 'imageViewPlus'"), R.id.imageView_plus, "field 'imageViewPlus'");
        target.channelSetView = finder.castView(finder.<View>findRequiredView(source, R.id.channel_set_view, "field 'channelSetView'"), R.id.channel_set_view, "field 'channelSetView'");
    }

    @Override
    public void unbind(T target) {
        // Once this runs, code in the fragment must expect these fields to be null, hence its null
        // checks on viewPager and imageViewPlus.
        target.tabLayout = null;
        target.viewPager = null;
        target.imageViewPlus = null;
        target.channelSetView = null;
    }
}
