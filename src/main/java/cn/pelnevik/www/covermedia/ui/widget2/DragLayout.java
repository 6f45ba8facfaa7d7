/*
 * A RelativeLayout panel inside a FrameLayout that the user drags vertically by changing its top
 * margin. init sets the collapsed height to three bottom_height units. A posted runnable then
 * reads the parent's height and places the panel so that this much of it shows above a
 * bottom_height gap. Scroll gestures move the top margin, clamped between the fully expanded and
 * collapsed positions, and maxHeight tracks the tallest measured height. dispatchDraw paints a
 * translucent slanted background under the children.
 */
package cn.pelnevik.www.covermedia.ui.widget2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import cn.pelnevik.www.covermedia.R;

public class DragLayout extends RelativeLayout {

    private Context context;
    private int collapsedHeight;
    private int parentHeight;
    /**
     * Lowest top margin reached so far. It starts at MAX_VALUE so the first min() takes the
     * computed expanded margin.
     */
    private int minTopMargin = Integer.MAX_VALUE;
    private int maxHeight = Integer.MIN_VALUE;
    Paint paint = new Paint();
    Path clipPath = new Path();
    GestureDetector gestureDetector;

    public DragLayout(final Context context) {
        super(context);
        this.context = context;
        init();
    }

    public DragLayout(final Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public DragLayout(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    private void init() {
        // Example: a bottom_height of 50px gives a collapsedHeight of 150px.
        collapsedHeight = context.getResources().getDimensionPixelSize(R.dimen.bottom_height) * 3;
        maxHeight = collapsedHeight;
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.drag_bg));
        paint.setStyle(Paint.Style.FILL);
        // 235 out of 255 keeps the fill slightly translucent.
        paint.setAlpha(235);
        setMinimumHeight(collapsedHeight);

        post(new Runnable() {
            @Override
            public void run() {
                // The parent must be a FrameLayout for this cast to succeed.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
                View view = (View) getParent();
                parentHeight = view.getHeight();
                // Example: parent 1000px, collapsed 150px and bottom 50px give topMargin 800, so
                // the panel's top sits 200px above the parent's bottom.
                params.topMargin = parentHeight - collapsedHeight - context.getResources().getDimensionPixelSize(R.dimen.bottom_height);
                setLayoutParams(params);
            }
        });
        gestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true from onDown claims the gesture, so the later scroll events
                // arrive.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // dy is the total distance since the down event, positive once the finger has
                // moved up, and each scroll subtracts it from the current margin.
                float dy = e1.getY() - e2.getY();
                // Moves of 5px or less are ignored.
                if (Math.abs(dy) > 5) {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
                    int topMargin = (int) (params.topMargin - dy);
                    int expandedTopMargin = parentHeight - getMeasuredHeight() - context.getResources().getDimensionPixelSize(R.dimen.bottom_height);
                    int collapsedTopMargin = parentHeight - collapsedHeight - context.getResources().getDimensionPixelSize(R.dimen.bottom_height);
                    // A panel shorter than collapsedHeight makes the expanded margin the larger
                    // one, so this keeps the clamp range valid.
                    if(collapsedTopMargin < expandedTopMargin){
                        collapsedTopMargin = expandedTopMargin;
                    }
                    // minTopMargin only decreases, so once the panel has measured taller, it can
                    // still be dragged up to that earlier position.
                    int lowestTopMargin = Math.min(expandedTopMargin, DragLayout.this.minTopMargin);
                    DragLayout.this.minTopMargin = lowestTopMargin;
                    // 将上边距限制在展开与收起位置之间
                    if (topMargin < lowestTopMargin) {
                        topMargin = lowestTopMargin;

                    } else if (topMargin > collapsedTopMargin) {
                        topMargin = collapsedTopMargin;

                    }
                    params.topMargin = topMargin;
                    DragLayout.this.setLayoutParams(params);
                    maxHeight = Math.max(maxHeight, getMeasuredHeight());
                }
                return true;
            }
        });
    }

    private void drawClipPath(Canvas canvas) {
        clipPath.reset();
        float mWidth = (float) getWidth();
        float clipHeight = (float) getContext().getResources()
                .getDimensionPixelSize(R.dimen.gallery_clip_height);
        clipPath.moveTo(0, 0);
        // The top edge runs from the top-left corner down to clipHeight at the right, which gives
        // the slanted top; the path closes implicitly when it is filled.
        clipPath.lineTo(mWidth, clipHeight);
        clipPath.lineTo(mWidth, getHeight());
        clipPath.lineTo(0, getHeight());
        canvas.drawPath(clipPath, paint);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // 在绘制孩子前，绘制斜边背景
        drawClipPath(canvas);
        // The background path is drawn before this call so the children paint over it.
        super.dispatchDraw(canvas);
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch goes to the detector, whose return value (true for down and scroll events)
        // decides whether this view keeps the gesture.
        return gestureDetector.onTouchEvent(event);
    }
}
