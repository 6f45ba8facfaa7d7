/*
 * Connects a CoverTypeAdapter.CoverItemHolder to the account row layout through ButterKnife. It
 * fills the top divider, icon, name, description, subscribe button and bottom divider. It sends
 * button clicks to onSubscribeClick and row-background clicks to onItemClick, and unbind clears
 * the six fields. All lookups are required, so the layout used for this holder must contain every
 * id, view_top_divider included.
 */
package cn.pelnevik.www.covermedia.ui.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.pelnevik.www.covermedia.R;

public class CoverTypeAdapter$CoverItemHolder$$ViewBinder<T extends CoverTypeAdapter.CoverItemHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // Unlike the account binder for the subscription screen, this one also requires the top
        // divider id.
        target.mViewTopDivider = (View)finder.findRequiredView(source, R.id.view_top_divider, "field 'mViewTopDivider'");
        target.mCoverIcon = (ImageView)finder.castView((View)finder.findRequiredView(source, R.id.public_topic_account_icon, "field 'mCoverIcon'"), R.id.public_topic_account_icon, "field 'mCoverIcon'");
        target.mCoverName = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.public_topic_account_name, "field 'mCoverName'"), R.id.public_topic_account_name, "field 'mCoverName'");
        target.mCoverDesc = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.public_topic_account_desc, "field 'mCoverDesc'"), R.id.public_topic_account_desc, "field 'mCoverDesc'");
        // A single lookup feeds both the button field and its click listener.
        View view = (View)finder.findRequiredView(source, R.id.public_topic_subscribe, "field 'mSubscribe' and method 'onSubscribeClick'");
        target.mSubscribe = (Button)finder.castView(view, R.id.public_topic_subscribe, "field 'mSubscribe'");
        // The debouncing listener ignores a click that arrives while an earlier one is still being
        // handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSubscribeClick();
            }
        });
        target.mViewBottomDivider = (View)finder.findRequiredView(source, R.id.view_bottom_divider, "field 'mViewBottomDivider'");
        ((View)finder.findRequiredView(source, R.id.item_bg, "method 'onItemClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onItemClick();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // The listeners stay on the views; only the holder's references are dropped.
        target.mViewTopDivider = null;
        target.mCoverIcon = null;
        target.mCoverName = null;
        target.mCoverDesc = null;
        target.mSubscribe = null;
        target.mViewBottomDivider = null;
    }
}
