/*
 * Connects a CoverTypeAdapter.CoverArticleHolder to its layout through ButterKnife by filling the
 * article title text view and the bottom divider, with no click handling. unbind clears both
 * fields.
 */
package cn.pelnevik.www.covermedia.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.pelnevik.www.covermedia.R;

public class CoverTypeAdapter$CoverArticleHolder$$ViewBinder<T extends CoverTypeAdapter.CoverArticleHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.mTxtArticle = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.public_topic_cover_article, "field 'mTxtArticle'"), R.id.public_topic_cover_article, "field 'mTxtArticle'");
        // No cast is needed here, since the field is a plain View.
        target.mBottomDivider = (View)finder.findRequiredView(source, R.id.article_bottom_divider, "field 'mBottomDivider'");
    }

    @Override
    public void unbind(T target) {
        target.mTxtArticle = null;
        target.mBottomDivider = null;
    }
}
