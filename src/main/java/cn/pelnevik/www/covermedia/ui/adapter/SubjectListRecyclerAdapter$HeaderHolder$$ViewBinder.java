/*
 * Fills a header holder's cover image and description text from the row view by id and clears both
 * on unbind; the topic-head binder extends this class and runs both methods before its own work.
 */
package cn.pelnevik.www.covermedia.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.pelnevik.www.covermedia.R;

public class SubjectListRecyclerAdapter$HeaderHolder$$ViewBinder<T extends SubjectListRecyclerAdapter.HeaderHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        // Each lookup throws if the id is absent from the row or the view cannot be cast to the
        // field's type.
        target.mImageViewHead = finder.castView((View)finder.findRequiredView(source, R.id.img_subject_head, "field 'mImageViewHead'"), R.id.img_subject_head, "field 'mImageViewHead'");
        target.mTextViewDesc = finder.castView((View)finder.findRequiredView(source, R.id.txt_desc, "field 'mTextViewDesc'"), R.id.txt_desc, "field 'mTextViewDesc'");
    }

    @Override
    public void unbind(T target) {
        target.mImageViewHead = null;
        target.mTextViewDesc = null;
    }
}
