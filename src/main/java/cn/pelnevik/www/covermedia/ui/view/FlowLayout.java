/*
 * Places children left to right and wraps to a new row when the next child would pass the width
 * inside the padding. onMeasure measures every child, then sizes the layout from the sum of row
 * heights and the widest row, unless the spec is EXACTLY. onLayout splits the measured children
 * into rows again, caches them in rows and rowHeights, and stacks each row below the previous one.
 * Both passes cast child params to MarginLayoutParams, which generateLayoutParams supplies for
 * children declared in XML.
 */
package cn.pelnevik.www.covermedia.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup {

    /**
     * Rebuilt on every layout pass; each inner list holds one row's children in child order.
     */
    private List<List<View>> rows = new ArrayList<>();

    /**
     * Height of each row at the same index as rows, including the tallest child's top and bottom
     * margins.
     */
    private List<Integer> rowHeights = new ArrayList<>();

    /**
     * Reused buffer for the row being filled; after the loop, this list object itself is stored as
     * the last row.
     */
    private List<View> currentRow;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        //刷新缓存
        rows.clear();
        rowHeights.clear();
        //计算每个view应该处于哪个位置
        int width = getWidth();
        int lineWidth = 0;
        int lineHeight = 0;
        int cCount = getChildCount();
        if (this.currentRow == null) {
            this.currentRow = new ArrayList<>();
        }
        this.currentRow.clear();
        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int cWidth = child.getMeasuredWidth();
            int cHeight = child.getMeasuredHeight();
            // The wrap test adds only this child's left margin, while lineWidth already counts
            // both margins of earlier children. Example: inner width 300, lineWidth 250, child 40
            // with left margin 10 gives 300, which is not more than 300, so the child stays. If
            // the very first child is already too wide, an empty row of height 0 is recorded
            // before it.
            if (cWidth + lineWidth + lp.leftMargin > width - getPaddingLeft() - getPaddingRight()) {
                rowHeights.add(lineHeight);
                List<View> cLineViews = new ArrayList<>();
                // The row is copied because currentRow is cleared and reused for the next row.
                cLineViews.addAll(currentRow);
                rows.add(cLineViews);
                //新的一行
                lineWidth = 0;
                lineHeight = cHeight + lp.topMargin + lp.bottomMargin;
                this.currentRow.clear();
            }
            lineWidth += cWidth + lp.leftMargin + lp.rightMargin;
            lineHeight = Math.max(lineHeight, cHeight + lp.topMargin + lp.bottomMargin);
            this.currentRow.add(child);
        }
        // The last row is always added, so with no children there is a single empty row.
        rowHeights.add(lineHeight);
        rows.add(this.currentRow);
        //将每个child放入合适的位置
        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0, rowCount = rows.size(); i < rowCount; i++) {
            this.currentRow = rows.get(i);
            //当前行的最大高度
            int curRowLineHeight = rowHeights.get(i);
            for (int j = 0; j < currentRow.size(); j++) {
                final View child = currentRow.get(j);
                // GONE children keep their place in the row lists but are skipped and take up no
                // width.
                if (child.getVisibility() == GONE) {
                    continue;
                }
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

                int lc = left + lp.leftMargin;
                int tc = top + lp.topMargin;
                int rc = lc + child.getMeasuredWidth();
                int bc = tc + child.getMeasuredHeight();

                child.layout(lc, tc, rc, bc);
                left += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            }
            left = getPaddingLeft();
            // Rows stack by their recorded heights; only the children's margins add space between
            // rows.
            top += curRowLineHeight;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int sizeModeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int sizeModeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int cWidth = 0;
        int cHeight = 0;
        int lineWidth = 0;   //当前行的宽度
        int lineHeight = 0;  //当前行的高度
        int cCount = getChildCount();

        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            // measureChild accounts for this layout's padding but not the child's margins, which
            // are added below.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Example: spec width 400 with 10 padding on each side leaves 380. A row already at
            // 300 plus a child of 100 wraps: the widest row so far is recorded, the finished row's
            // height is added, and the child starts the next row.
            if (lineWidth + childWidth > sizeWidth - getPaddingLeft() - getPaddingRight()) {
                //如果新增子view的宽度超出可用范围，那么就换行
                //对比每一行需要的宽度,记录下其中最大的值
                cWidth = Math.max(cWidth, lineWidth);
                lineWidth = childWidth;
                //记录行高
                cHeight += lineHeight;
                //记录下一行的最大行高
                lineHeight = childHeight;
            } else {
                //对比每一行需要的高度,记录下其中最大的值
                lineWidth += childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }
            //最后一个控件
            if (i == cCount - 1) {
                cWidth = Math.max(lineWidth, cWidth);   //防止只有一行的时候
                cHeight += lineHeight;
            }
        }

        // In EXACTLY mode the given size is used; in any other mode the content size plus padding
        // is reported as is.
        setMeasuredDimension(sizeModeWidth == MeasureSpec.EXACTLY ? sizeWidth : cWidth + getPaddingLeft() + getPaddingRight(),
                sizeModeHeight == MeasureSpec.EXACTLY ? sizeHeight : cHeight + getPaddingTop() + getPaddingBottom());
    }

}
