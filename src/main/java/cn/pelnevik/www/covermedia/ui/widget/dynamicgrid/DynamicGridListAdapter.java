/*
 * Keeps grid items in an ArrayList and registers each one in the base adapter's stable-id map
 * whenever items are added, set, removed or cleared, then calls notifyDataSetChanged so the grid
 * redraws. Moving an item only reorders the list. Its id travels with the object because ids are
 * keyed by the item itself.
 */
package cn.pelnevik.www.covermedia.ui.widget.dynamicgrid;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter holding a simple list of items for a dynamic grid, with a stable id
 * for every item and support for moving items around.
 */
public abstract class DynamicGridListAdapter<T> extends StableIdBaseAdapter {

    private Context context;
    private int columnCount;

    private ArrayList<T> items = new ArrayList<T>();

    protected DynamicGridListAdapter(final Context context, final int columnCount) {
        super();
        this.context = context;
        this.columnCount = columnCount;
    }

    /**
     * Ids are registered before the list grows. Equal items share one map entry holding the last
     * id assigned. This does not notify, so each caller does.
     */
    private void addAllItems(List<T> elem) {
        for (T e : elem) {
            addId(e);
        }
        items.addAll(elem);
    }

    @Override
    public void moveItem(int oldPosition, int newPosition) {
        // Only the target position is checked here. Example: moving 0 to 2 in [A, B, C] removes A,
        // leaving [B, C], then inserts it at 2, giving [B, C, A].
        if (newPosition < getCount()) {
            GridViewUtils.moveElement(items, oldPosition, newPosition);
            notifyDataSetChanged();
        }
    }

    public void addItem(T item) {
        addId(item);
        items.add(item);
        notifyDataSetChanged();
    }

    public void setItems(List<T> elem) {
        clearItems();
        addAllItems(elem);
        notifyDataSetChanged();
    }

    @Override
    public boolean isDraggable(int position) {
        return true;
    }

    public T getItemAt(int position) {
        // Returns null instead of throwing for positions outside the list.
        return position >= 0 && position < getItems().size() ? getItems().get(position) : null;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int index) {
        return items.get(index);
    }

    public void clearItems() {
        this.clearIds();
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getColumnCount() {
        return this.columnCount;
    }

    public List<T> getItems() {
        if (items==null) items = new ArrayList<T>();
        return items;
    }

    public void removeItem(T item) {
        items.remove(item);
        removeId(item);
        notifyDataSetChanged();
    }

    protected Context getContext() {
        return context;
    }
}
