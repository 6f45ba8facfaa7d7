/*
 * Adds drag-to-reorder on top of WrapGridView. In edit mode, dispatchTouchEvent records the press
 * and schedules startDrag after the long-press timeout, and movement past the touch slop or a
 * release cancels it. startDrag takes a snapshot of the cell and sets dragPosition; from then on
 * the grid intercepts touches, onTouchEvent moves items through GridDragCallback as the finger
 * crosses cells, and dispatchDraw paints the snapshot under the finger. stopDrag clears this
 * state, and canIntercept tells the enclosing ChannelScrollView when it may take touches.
 */
package cn.pelnevik.www.covermedia.ui.widget.dynamicgrid;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import cn.pelnevik.www.covermedia.ui.widget2.ChannelScrollView;
import cn.pelnevik.www.covermedia.util.WrapGridView;

/**
 * Grid whose cells can be reordered in edit mode: a long press picks a draggable cell up, it
 * follows the finger, and passing over another draggable cell moves the item there through the
 * adapter's GridDragCallback. The grid shows all its rows, so it can sit in a ScrollView, which
 * may not take the touch while a cell is dragged.
 */
public class DynamicGridView extends WrapGridView implements ChannelScrollView.InteractEvent {

    public interface OnEditModeChangeListener {
        void onEditModeChanged(boolean inEditMode);
    }

    private OnEditModeChangeListener editModeChangeListener;
    private boolean editMode;
    /**
     * Adapter position of the cell being dragged, or INVALID_POSITION when no drag is active; it
     * follows the item each time the item moves.
     */
    private int dragPosition = INVALID_POSITION;
    private int pressPosition = INVALID_POSITION;
    private Bitmap hoverBitmap;
    private float downX, downY, lastX, lastY;
    /**
     * Offset from the touch point to the cell's top-left corner; a press 30 px right of the cell's
     * left edge gives hoverLeft -30.
     */
    private int hoverLeft, hoverTop;
    private final int touchSlop;

    private final Runnable startDrag = new Runnable() {
        @Override
        public void run() {
            // Children exist only for visible rows, so the adapter position is shifted by the
            // first visible one; a cell that has scrolled out gives null.
            View cell = getChildAt(pressPosition - getFirstVisiblePosition());
            if (!editMode || cell == null || !(getAdapter() instanceof GridDragCallback)
                    || !((GridDragCallback) getAdapter()).isDraggable(pressPosition)) {
                return;
            }
            hoverBitmap = Bitmap.createBitmap(cell.getWidth(), cell.getHeight(), Bitmap.Config.ARGB_8888);
            cell.draw(new Canvas(hoverBitmap));
            // lastX and lastY start at the down point, so the first draw puts the picture exactly
            // over the cell.
            hoverLeft = cell.getLeft() - (int) downX;
            hoverTop = cell.getTop() - (int) downY;
            lastX = downX;
            lastY = downY;
            dragPosition = pressPosition;
            getParent().requestDisallowInterceptTouchEvent(true);
            updateCellAlpha();
        }
    };

    public DynamicGridView(Context context) {
        this(context, null);
    }

    public DynamicGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnEditModeChangeListener(OnEditModeChangeListener listener) {
        editModeChangeListener = listener;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void startEditMode() {
        editMode = true;
        if (editModeChangeListener != null) {
            editModeChangeListener.onEditModeChanged(true);
        }
    }

    public void stopEditMode() {
        editMode = false;
        stopDrag();
        if (editModeChangeListener != null) {
            editModeChangeListener.onEditModeChanged(false);
        }
    }

    @Override
    public boolean canIntercept() {
        return dragPosition == INVALID_POSITION;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (editMode) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    // A press on the gap between cells gives INVALID_POSITION and schedules
                    // nothing.
                    pressPosition = pointToPosition((int) downX, (int) downY);
                    if (pressPosition != INVALID_POSITION) {
                        postDelayed(startDrag, ViewConfiguration.getLongPressTimeout());
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // The straight-line distance from the down point is used: 6 px right and 8 px
                    // down is 10 px, which cancels when touchSlop is below 10.
                    if (Math.hypot(ev.getX() - downX, ev.getY() - downY) > touchSlop) {
                        removeCallbacks(startDrag);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    removeCallbacks(startDrag);
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While a drag is active, every later event is taken from the children and goes to
        // onTouchEvent.
        return dragPosition != INVALID_POSITION || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragPosition == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                lastX = ev.getX();
                lastY = ev.getY();
                int target = pointToPosition((int) lastX, (int) lastY);
                GridDragCallback callback = (GridDragCallback) getAdapter();
                // Only a different, draggable cell takes the item; dragPosition then moves with
                // the item, so the next move compares against its new place.
                if (target != INVALID_POSITION && target != dragPosition && callback.isDraggable(target)) {
                    callback.moveItem(dragPosition, target);
                    dragPosition = target;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stopDrag();
                break;
        }
        return true;
    }

    private void stopDrag() {
        // Does nothing when no drag is active, so stopEditMode can always call it.
        if (dragPosition != INVALID_POSITION) {
            dragPosition = INVALID_POSITION;
            hoverBitmap = null;
            updateCellAlpha();
            invalidate();
        }
    }

    /** The dragged cell stays empty in the grid while its picture follows the finger. */
    private void updateCellAlpha() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setAlpha(getFirstVisiblePosition() + i == dragPosition ? 0f : 1f);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Layout can give child views new positions, so the alpha is worked out again to keep the
        // hidden cell at dragPosition.
        updateCellAlpha();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The picture is drawn after the children so it floats above them; its left edge is
        // hoverLeft plus lastX, for example -30 + 200 = 170.
        super.dispatchDraw(canvas);
        if (hoverBitmap != null) {
            canvas.drawBitmap(hoverBitmap, hoverLeft + lastX, hoverTop + lastY, null);
        }
    }
}
