/*
 * Fills the ten view fields of the more-cover row holder from its inflated layout, one id per
 * field, and unbind sets the same ten fields back to null. Each bind line finds the view by id,
 * then casts it to the field's declared layout or text type. Binding has to finish before the
 * holder's constructor attaches its click listeners to two of these views, because those listeners
 * are set on the fields themselves.
 */
package cn.pelnevik.www.covermedia.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.pelnevik.www.covermedia.R;

public class NewsCoverAdapter$MoreCoverHolder$$ViewBinder<T extends NewsCoverAdapter.MoreCoverHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // If an id is missing from the layout, the lookup fails and the error names the field
        // given in the quoted text, so a layout edit shows up at bind time.
        target.mLayoutBg = finder.castView((View) finder.findRequiredView(source, R.id.layout_cover_bg, "field 'mLayoutBg'"), R.id.layout_cover_bg, "field 'mLayoutBg'");
        target.layoutMyRecord = finder.castView((View) finder.findRequiredView(source, R.id.layout_record, "field 'layoutMyRecord'"), R.id.layout_record, "field 'layoutMyRecord'");
        target.layoutMoreCover = finder.castView((View) finder.findRequiredView(source, R.id.layout_more_cover, "field 'layoutMoreCover'"), R.id.layout_more_cover, "field 'layoutMoreCover'");
        target.mLayoutNewContent = finder.castView((View) finder.findRequiredView(source, R.id.layout_new_content, "field 'mLayoutNewContent'"), R.id.layout_new_content, "field 'mLayoutNewContent'");
        target.mTxtMyCover = finder.castView((View) finder.findRequiredView(source, R.id.txt_my_cover, "field 'mTxtMyCover'"), R.id.txt_my_cover, "field 'mTxtMyCover'");
        target.mTxtGoMyCover = finder.castView((View) finder.findRequiredView(source, R.id.txt_go_my_cover, "field 'mTxtGoMyCover'"), R.id.txt_go_my_cover, "field 'mTxtGoMyCover'");
        target.mTxtNewContentHint = finder.castView((View) finder.findRequiredView(source, R.id.txt_new_content_hint, "field 'mTxtNewContentHint'"), R.id.txt_new_content_hint, "field 'mTxtNewContentHint'");
        // This field is a plain View, so the result of the lookup is stored directly and no cast
        // to a narrower type is needed.
        target.mViewDivider = (View) finder.findRequiredView(source, R.id.view_divider, "field 'mViewDivider'");
        target.mTxtMoreCover = finder.castView((View) finder.findRequiredView(source, R.id.txt_more_cover, "field 'mTxtMoreCover'"), R.id.txt_more_cover, "field 'mTxtMoreCover'");
        target.mTxtMoreHint = finder.castView((View) finder.findRequiredView(source, R.id.txt_more_cover_hint, "field 'mTxtMoreHint'"), R.id.txt_more_cover_hint, "field 'mTxtMoreHint'");
    }

    @Override
    public void unbind(T target) {
        // After these nulls the holder keeps no reference to the row's views, and any later access
        // to these fields would throw a NullPointerException.
        target.mLayoutBg = null;
        target.layoutMyRecord = null;
        target.layoutMoreCover = null;
        target.mLayoutNewContent = null;
        target.mTxtMyCover = null;
        target.mTxtGoMyCover = null;
        target.mTxtNewContentHint = null;
        target.mViewDivider = null;
        target.mTxtMoreCover = null;
        target.mTxtMoreHint = null;
    }
}
