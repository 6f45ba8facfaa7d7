package cn.pelnevik.www.covermedia.ui.widget.dynamicgrid;

import android.widget.BaseAdapter;

import java.util.HashMap;
import java.util.List;

/**
 * Adapter base class that automatically has stable ids for items in the
 * {@link BaseAdapter}. By extending this base class and using {@link #addId(Object)} on
 * every item added to the adapter, overriding the method {@link BaseAdapter#hasStableIds()}
 * is not needed. Ids will automatically be associated with a given object.
 * The only caveat is that the object returned by {@link BaseAdapter#getItem(int)} must
 * implement the equals() method in order to use this class.
 */
public abstract class StableIdBaseAdapter extends BaseAdapter implements GridDragCallback {
    /**
     * Never reset, so ids stay unique even across clearIds. An item added again gets a fresh id.
     */
    private int nextId = 0;
    private HashMap<Object, Integer> idMap = new HashMap<>();

    protected void clearIds() {
        idMap.clear();
    }

    protected void addId(final Object item) {
        // Items are keyed by equals/hashCode, so adding an equal item replaces the earlier id
        // instead of adding a second one.
        idMap.put(item, nextId++);
    }

    protected void addIds(List<?> items) {
        for (Object item: items) {
            addId(item);
        }
    }

    protected void removeId(final Object item) {
        idMap.remove(item);
    }

    @Override
    public final long getItemId(final int position) {
        long l = -1;
        if (position >= 0 && position < idMap.size()) {
            Object item = getItem(position);
            // getItem must return an object registered with addId. An unregistered one yields
            // null, and unboxing it throws NullPointerException.
            l = (int) idMap.get(item);
        }
        return l;
    }

    @Override
    public final boolean hasStableIds() {
        return true;
    }
}
