package cn.pelnevik.www.covermedia.ui.widget.dynamicgrid;

/**
 * Callbacks an adapter offers to a dynamic grid for dragging its items.
 */
public interface GridDragCallback {

    /**
     * @return True if the item at the given position may be dragged.
     */
    boolean isDraggable(int position);

    /**
     * Moves an item in the underlying data from one position to another.
     * @param oldPosition The old position of the item.
     * @param newPosition The new position of the item.
     */
    void moveItem(int oldPosition, int newPosition);

    /**
     * Number of columns the grid arranges items into.
     */
    int getColumnCount();
}
