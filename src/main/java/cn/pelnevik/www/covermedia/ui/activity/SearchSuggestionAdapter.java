/*
 * SuggestionAdapter subclass built with the search screen's context.
 */
package cn.pelnevik.www.covermedia.ui.activity;

import android.content.Context;

import cn.pelnevik.www.covermedia.ui.widget.SuggestionAdapter;

/**
 * Keyword suggestions of the search screen.
 */
class SearchSuggestionAdapter extends SuggestionAdapter {

    SearchSuggestionAdapter(Context context, SearchActivity activity) {
        super(context);
    }
}
