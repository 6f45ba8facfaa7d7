/*
 * Looks up each view of SearchResultActivity by its R.id in the source and stores it in the
 * matching activity field. It then attaches click listeners to the cancel, clear and search
 * controls, which call the activity's cancel, clear and search methods. Every lookup goes through
 * findRequiredView, so a missing id stops binding with an error that carries the quoted field or
 * method description. unbind reverses only the field assignments.
 */
package cn.pelnevik.www.covermedia.ui.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;

import cn.pelnevik.www.covermedia.R;

public class SearchResultActivity$$ViewBinder<T extends SearchResultActivity> implements butterknife.ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final Finder finder, final T target, Object source) {
        // castView casts the found view to the declared field type, so a layout whose view has
        // another type fails here rather than at first use.
        target.news_list = finder.castView((View) finder.findRequiredView(source, R.id.news_list, "field \'news_list\'"), R.id.news_list, "field \'news_list\'");
        target.et_keywords = finder.castView((View) finder.findRequiredView(source, R.id.et_keywords, "field \'et_keywords\'"), R.id.et_keywords, "field \'et_keywords\'");
        target.searchBar = finder.castView((View) finder.findRequiredView(source, R.id.searchBar, "field \'searchBar\'"), R.id.searchBar, "field \'searchBar\'");
        View view;
        view = finder.findRequiredView(source, R.id.blank, "field \'blank\'");
        target.blank = finder.castView(view, R.id.blank, "field \'blank\'");
        view = finder.findRequiredView(source, R.id.blankView, "field \'blankView\'");
        target.blankView = finder.castView(view, R.id.blankView, "field \'blankView\'");
        view = finder.findRequiredView(source, R.id.noResText, "field \'noResText\'");
        target.noResText = finder.castView(view, R.id.noResText, "field \'noResText\'");

        // The three click targets are fetched only to set listeners; the local view variable is
        // reused and no field keeps them.
        view = finder.findRequiredView(source, R.id.cc_cancel, "method 'cancel'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        target.cancel();
                    }
                });
        view = finder.findRequiredView(source, R.id.cc_clear, "method 'clear'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        target.clear();
                    }
                });

        view = finder.findRequiredView(source, R.id.cc_search, "method 'search'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        target.search();
                    }
                });
    }

    @Override
    public void unbind(T target) {
        // Listeners set in bind stay on their views; only the six field references are cleared.
        target.news_list = null;
        target.et_keywords = null;
        target.searchBar = null;
        target.blank = null;
        target.blankView = null;
        target.noResText = null;
    }
}
