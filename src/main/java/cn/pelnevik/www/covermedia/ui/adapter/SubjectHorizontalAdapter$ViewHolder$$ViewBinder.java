/*
 * Finds the six views of a subject card by id and stores them in the
 * SubjectHorizontalAdapter$ViewHolder fields, cast to LinearLayout, BigSingleImageView, TextView
 * or NewsInfoAtBottom as declared; unbind sets all six back to null. A missing id stops binding
 * with the quoted field description.
 */
package cn.pelnevik.www.covermedia.ui.adapter;

import android.view.View;

import butterknife.ButterKnife.Finder;

import cn.pelnevik.www.covermedia.R;

public class SubjectHorizontalAdapter$ViewHolder$$ViewBinder<T extends SubjectHorizontalAdapter$ViewHolder> implements butterknife.ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final Finder finder, final T target, Object source) {
        target.itemBg = (android.widget.LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.itemBg, "field \'itemBg\'"), R.id.itemBg, "field \'itemBg\'");
        // subject_image maps to the field imageView; ids and field names also differ for the title
        // and brief.
        target.imageView = (cn.pelnevik.www.covermedia.ui.widget2.BigSingleImageView) finder.castView((View) finder.findRequiredView(source, R.id.subject_image, "field \'imageView\'"), R.id.subject_image, "field \'imageView\'");
        target.textViewTitle = (android.widget.TextView) finder.castView((View) finder.findRequiredView(source, R.id.subject_title, "field \'textViewTitle\'"), R.id.subject_title, "field \'textViewTitle\'");
        target.textViewBrief = (android.widget.TextView) finder.castView((View) finder.findRequiredView(source, R.id.subject_brief, "field \'textViewBrief\'"), R.id.subject_brief, "field \'textViewBrief\'");
        target.boxInfo = (cn.pelnevik.www.covermedia.ui.widget2.NewsInfoAtBottom) finder.castView((View) finder.findRequiredView(source, R.id.boxInfo, "field \'boxInfo\'"), R.id.boxInfo, "field \'boxInfo\'");
        // viewEffect is declared as a plain View, so the found view is stored without a cast.
        target.viewEffect = (android.view.View) finder.findRequiredView(source, R.id.viewEffect, "field \'viewEffect\'");
    }

    @Override
    public void unbind(T target) {
        target.itemBg = null;
        target.imageView = null;
        target.textViewTitle = null;
        target.textViewBrief = null;
        target.boxInfo = null;
        target.viewEffect = null;
    }
}
