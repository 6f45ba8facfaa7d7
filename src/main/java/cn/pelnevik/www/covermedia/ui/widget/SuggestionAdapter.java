/*
 * ListBaseAdapter of suggestion strings that draws each row with the platform's simple_list_item_1
 * layout and can be emptied in a single call.
 */
package cn.pelnevik.www.covermedia.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pelnevik.www.covermedia.ui.adapter.ListBaseAdapter;

/**
 * Search keyword suggestions, one text row each.
 */
public class SuggestionAdapter extends ListBaseAdapter<String> {

    public SuggestionAdapter(Context context) {
        super(context);
    }

    public void clear() {
        // The backing list is cleared in place and then the attached list view is notified, so it
        // stays in step.
        getItems().clear();
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is reused as is; the cast below relies on this layout's root being a
            // TextView.
            convertView = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(getItemAt(position));
        return convertView;
    }
}
