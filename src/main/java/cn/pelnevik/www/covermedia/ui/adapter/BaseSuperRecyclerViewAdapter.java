/*
 * Row taps take this path: a click listener is installed on each child as it attaches, the row's
 * position comes from getChildAdapterPosition, onItemClick receives it, and the
 * SuperRecyclerView's own listener gets it last. The view is held in a WeakReference, so the
 * adapter alone does not keep it reachable. The adapter owns a copy of the item list, except after
 * setData, which adopts the caller's list. Every replace or append re-evaluates load-more when a
 * page size was given. The click and detach hooks work only between onAttachedToRecyclerView and
 * onDetachedFromRecyclerView.
 */
package cn.pelnevik.www.covermedia.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.ui.holder.BaseViewHolder;
import cn.pelnevik.www.covermedia.ui.widget2.SuperRecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for a SuperRecyclerView: keeps the item list, dispatches row clicks to onItemClick and
 * the view's OnItemClickListener, and reports detached rows to onViewDetached. Subclasses build
 * and bind rows either through the RecyclerView methods or through onCreateItemViewHolder,
 * onBindItemViewHolder and getItemType. With a page size, a page shorter than it turns load-more
 * off.
 */
public abstract class BaseSuperRecyclerViewAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    private Context context;
    /**
     * May be cleared once the view is collected; every reader checks get() for null and then skips
     * its call.
     */
    private final WeakReference<SuperRecyclerView> recyclerViewRef;
    /**
     * 0, as set by the one-argument constructor, leaves load-more alone in updateLoadMore; a
     * positive value is the length of a full page.
     */
    private final int pageSize;
    /**
     * Never null: setItems turns a null list into an empty one, and setData keeps that empty copy
     * when given null.
     */
    private List<T> items = new ArrayList<>();
    /**
     * Set only between onAttachedToRecyclerView and onDetachedFromRecyclerView; rowClickListener
     * checks it for null because detaching clears it.
     */
    private RecyclerView attachedView;

    private final View.OnClickListener rowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (attachedView != null) {
                // getChildAdapterPosition can return NO_POSITION (-1) for a row that is not bound
                // to a position. The base onItemClick passes that value on unchanged, so overrides
                // range-check it, as NewsLiveListAdapter does.
                onItemClick(v, attachedView.getChildAdapterPosition(v));
            }
        }
    };

    private final RecyclerView.OnChildAttachStateChangeListener childListener =
            new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            // rows of a list with a RecyclerItemClickSupport keep the screen's own listener
            if (attachedView.getTag(R.id.item_click_support) == null) {
                // Runs on every attach, so recycled rows get the listener again each time they
                // return to the window.
                view.setOnClickListener(rowClickListener);
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
            onViewDetached(view);
        }
    };

    public BaseSuperRecyclerViewAdapter(SuperRecyclerView recyclerView) {
        // With a page size of 0, setItems and addItems never touch the load-more state.
        this(recyclerView, 0);
    }

    public BaseSuperRecyclerViewAdapter(SuperRecyclerView recyclerView, int pageSize) {
        this.recyclerViewRef = new WeakReference<>(recyclerView);
        this.pageSize = pageSize;
        // A null view leaves context null until onAttachedToRecyclerView fills it in from the
        // RecyclerView.
        if (recyclerView != null) {
            context = recyclerView.getContext();
        }
    }

    /** The view's context; without a view, the context of the RecyclerView this is attached to. */
    public Context getContext() {
        return context;
    }

    public WeakReference<SuperRecyclerView> getRecyclerViewRef() {
        return recyclerViewRef;
    }

    public WeakReference<SuperRecyclerView> getViewRef() {
        return recyclerViewRef;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // A context taken from the constructor's view is kept; only a missing one is taken from
        // here.
        if (context == null) {
            context = recyclerView.getContext();
        }
        attachedView = recyclerView;
        // Removed again in onDetachedFromRecyclerView, so the listener does not stay on a
        // RecyclerView this adapter has left.
        recyclerView.addOnChildAttachStateChangeListener(childListener);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        recyclerView.removeOnChildAttachStateChangeListener(childListener);
        attachedView = null;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        onBindItemViewHolder(holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        return getItemType(position);
    }

    /** Subclasses that do not override onCreateViewHolder build their rows here. */
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    public void onBindItemViewHolder(BaseViewHolder holder, int position) {
    }

    public int getItemType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** Called with the row view when a row is tapped; passes it on to the view's listener. */
    public void onItemClick(View view, int position) {
        SuperRecyclerView recyclerView = recyclerViewRef.get();
        if (recyclerView != null && recyclerView.getOnItemClickListener() != null) {
            recyclerView.getOnItemClickListener().onItemClick(view, position);
        }
    }

    public void initHeaderView(View headerView) {
    }

    /** Called when a row view leaves the window. */
    public void onViewDetached(View view) {
    }

    public void onViewRecycled(View view) {
    }

    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        super.onViewRecycled(holder);
        // Gives subclasses the row view, for hooks that work on views rather than holders.
        onViewRecycled(holder.itemView);
    }

    public List<T> getItems() {
        return items;
    }

    public List<T> getData() {
        return items;
    }

    public List<T> getDataList() {
        return items;
    }

    public List<T> getNewsList() {
        return items;
    }

    /** Replaces all items. */
    public void setItems(List<T> list) {
        // Copies the list, so later changes to the caller's list do not show; a null list becomes
        // empty.
        items = list != null ? new ArrayList<>(list) : new ArrayList<T>();
        // Judged on the new page: with pageSize 20, a page of 20 items keeps load-more on, while 7
        // items or null turn it off.
        updateLoadMore(list);
        notifyDataSetChanged();
    }

    /** Replaces all items, unless keepOldIfEmpty is set and the new list is empty. */
    public void setItems(List<T> list, boolean keepOldIfEmpty) {
        // An empty or failed refresh with keepOldIfEmpty true leaves both the current rows and the
        // load-more state as they are.
        if (keepOldIfEmpty && (list == null || list.isEmpty())) {
            return;
        }
        setItems(list);
    }

    /** Shows the caller's list itself, so later changes to it appear after notifyDataSetChanged. */
    public void setData(List<T> list) {
        setItems(list);
        // setItems first runs the load-more check and the notify; then its copy is swapped for the
        // caller's own list. With null, the empty copy stays.
        if (list != null) items = list;
    }

    public void setDataList(List<T> list) {
        setItems(list);
    }

    public void setNewsList(List<T> list) {
        setItems(list);
    }

    public void refreshItems(List<T> list) {
        setItems(list);
    }

    public void addNews(List<T> list, boolean keepOldIfEmpty) {
        setItems(list, keepOldIfEmpty);
    }

    /** Appends a page at the end. */
    public void addItems(List<T> list) {
        // An empty or null page inserts nothing but still reaches updateLoadMore, so with a page
        // size set it turns load-more off.
        if (list != null && !list.isEmpty()) {
            int start = items.size();
            items.addAll(list);
            // Range notify: with 20 existing items and a page of 10, positions 20 to 29 are
            // inserted without rebinding the old rows.
            notifyItemRangeInserted(start, list.size());
        }
        updateLoadMore(list);
    }

    public void appendItems(List<T> list) {
        addItems(list);
    }

    public void addData(List<T> list) {
        addItems(list);
    }

    public void appendNews(List<T> list) {
        addItems(list);
    }

    private void updateLoadMore(List<T> page) {
        SuperRecyclerView recyclerView = recyclerViewRef.get();
        if (pageSize > 0 && recyclerView != null) {
            // A page of exactly pageSize counts as full and keeps load-more on.
            recyclerView.setLoadMore(page != null && page.size() >= pageSize);
        }
    }

    /** Ends the load-more progress of the view. */
    public void loadMoreComplete() {
        SuperRecyclerView recyclerView = recyclerViewRef.get();
        if (recyclerView != null) {
            recyclerView.finishLoadMore();
        }
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    public void notifyChanged() {
        notifyDataSetChanged();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public void refreshData() {
        notifyDataSetChanged();
    }

    public void changeTheme() {
        notifyDataSetChanged();
    }

    public void refreshItem(int position) {
        notifyItemChanged(position);
    }

    public void markItemOpened(int position) {
        // Only rebinds that row; any opened state must already be stored on the item for the
        // binder to show it.
        notifyItemChanged(position);
    }

    public void notifyItemRemovedAt(int position) {
        // Only notifies: the caller must already have removed the item from getItems(), or the
        // count and the list disagree.
        notifyItemRemoved(position);
    }
}
