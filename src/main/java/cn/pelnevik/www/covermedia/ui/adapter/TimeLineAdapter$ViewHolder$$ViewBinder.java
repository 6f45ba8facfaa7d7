/*
 * Fills a timeline row holder's time, title and content text views and the plain timeline view by
 * id, and clears all four on unbind.
 */
package cn.pelnevik.www.covermedia.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.pelnevik.www.covermedia.R;

public class TimeLineAdapter$ViewHolder$$ViewBinder<T extends TimeLineAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        // Stored without a cast because the field's type is View; the other three are cast to
        // TextView.
        target.mTimeline = (View)finder.findRequiredView(source, R.id.timeline, "field 'mTimeline'");
        target.mTime = finder.castView((View)finder.findRequiredView(source, R.id.time, "field 'mTime'"), R.id.time, "field 'mTime'");
        target.mTitle = finder.castView((View)finder.findRequiredView(source, R.id.title, "field 'mTitle'"), R.id.title, "field 'mTitle'");
        target.mContent = finder.castView((View)finder.findRequiredView(source, R.id.content, "field 'mContent'"), R.id.content, "field 'mContent'");
    }

    @Override
    public void unbind(T target) {
        target.mTimeline = null;
        target.mTime = null;
        target.mTitle = null;
        target.mContent = null;
    }
}
