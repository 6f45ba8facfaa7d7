/*
 * Fills the two view fields of a label-row holder by looking each id up in the given source and
 * casting it to the field's type; unbind sets both fields back to null.
 */
package cn.pelnevik.www.covermedia.ui.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.pelnevik.www.covermedia.R;

public class NewsCoverAdapter$ArticleLabelHolder$$ViewBinder<T extends NewsCoverAdapter.ArticleLabelHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The quoted field name is only used in the error ButterKnife reports when the id cannot
        // be found in the inflated layout.
        target.mLayoutLabelBg = finder.castView((View) finder.findRequiredView(source, R.id.layout_label_bg, "field 'mLayoutLabelBg'"), R.id.layout_label_bg, "field 'mLayoutLabelBg'");
        target.txtLabelName = finder.castView((View) finder.findRequiredView(source, R.id.txt_new_content, "field 'txtLabelName'"), R.id.txt_new_content, "field 'txtLabelName'");
    }

    @Override
    public void unbind(T target) {
        target.mLayoutLabelBg = null;
        target.txtLabelName = null;
    }
}
