/*
 * Binds the topic-head holder in two steps: the inherited header binding first fills the cover
 * image and description, then this class adds the author avatar, name text and subscribe button;
 * unbind follows the same order and nulls all five fields.
 */
package cn.pelnevik.www.covermedia.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.pelnevik.www.covermedia.R;

public class SubjectListRecyclerAdapter$TopicHeadHolder$$ViewBinder<T extends SubjectListRecyclerAdapter.TopicHeadHolder> extends SubjectListRecyclerAdapter$HeaderHolder$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        // Runs the header binding so the two inherited fields are filled as well; without it they
        // would stay null.
        super.bind(finder, target, source);

        target.mAuthorAvatar = finder.castView((View)finder.findRequiredView(source, R.id.avatar_image, "field 'mAuthorAvatar'"), R.id.avatar_image, "field 'mAuthorAvatar'");
        target.mAuthorName = finder.castView((View)finder.findRequiredView(source, R.id.subject_title, "field 'mAuthorName'"), R.id.subject_title, "field 'mAuthorName'");
        target.mLikeBtn = finder.castView((View)finder.findRequiredView(source, R.id.textView_subscribe, "field 'mLikeBtn'"), R.id.textView_subscribe, "field 'mLikeBtn'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        target.mAuthorAvatar = null;
        target.mAuthorName = null;
        target.mLikeBtn = null;
    }
}
