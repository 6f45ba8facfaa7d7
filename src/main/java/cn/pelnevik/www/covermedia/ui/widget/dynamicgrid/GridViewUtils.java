package cn.pelnevik.www.covermedia.ui.widget.dynamicgrid;

import android.view.View;

import java.util.List;

public class GridViewUtils {

    /**
     * Return half of width of View
     */
    public static float getHalfWidth(View v) {
        // The division is on ints before abs, so a view 7 pixels wide gives 3.0, not 3.5.
        return Math.abs((v.getRight() - v.getLeft()) / 2);
    }

    /**
     * Converts a generic list structure so that it simulates the dragging of the element at {@code originalIndex} to
     * {@code newIndex}. This is done by removing the element from {@code originalIndex} and re-inserting it at
     * {@code newIndex}.
     *
     * @param originalIndex   - the initial position of the element in {@code list}
     * @param newIndex        - the insertion position of the element
     * @throws IndexOutOfBoundsException
     *            if any index is outside the range (0...n - 1)
     */
    public static void moveElement(List list, int originalIndex, int newIndex) {
        // newIndex counts positions after the removal. Moving index 0 to 2 in [A, B, C, D] gives
        // [B, C, A, D].
        list.add(newIndex, list.remove(originalIndex));
    }

    /**
     * Return half of height of View
     */
    public static float getHalfHeight(View v) {
        return Math.abs((v.getBottom() - v.getTop()) / 2);
    }

}
