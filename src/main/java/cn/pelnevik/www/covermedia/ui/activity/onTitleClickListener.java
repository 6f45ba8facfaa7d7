/*
 * Jumps the activity's list to position 0 on each click, reading the RecyclerView through the
 * activity's mySuperRecyclerView field at click time, so that field must be set by then.
 */
package cn.pelnevik.www.covermedia.ui.activity;

import android.view.View;

/**
 * A tap on the toolbar title scrolls the list back to the top.
 */
class onTitleClickListener implements View.OnClickListener {

    private final NewsSpecialActivity activity;

    onTitleClickListener(NewsSpecialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.mySuperRecyclerView.getRecyclerView().scrollToPosition(0);
    }
}
