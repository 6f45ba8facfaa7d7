/*
 * Arranges children in wrapped, horizontally centered rows. onMeasure measures each visible child
 * against the inner width, counts how many times the row wraps, and stores the tallest child
 * height plus vertical spacing in rowHeight. onLayout uses that value as the height of every row,
 * so layout depends on the last measure pass. onLayout walks the children again, places each full
 * row centered once the next child would not fit, and places the final row after the loop.
 */
package cn.pelnevik.www.covermedia.ui.widget2;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import cn.pelnevik.www.covermedia.R;

/**
 * 流式布局的控件
 *
 */
public class FlowLayout extends ViewGroup {
    /**
     * 行高
     */
    private int rowHeight;
    /**
     * 水平方向的间距距离
     */
    private int horizontalSpacing = 20;
    /**
     * 垂直方向的间距距离
     */
    private int verticalSpacing = 20;

    /**
     * Built from code, the view keeps the 20-pixel spacing defaults.
     */
    public FlowLayout(Context context) {
        super(context);
    }


    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads entries 0 and 1 of the FlowLayout styleable as pixel sizes for horizontal and
        // vertical spacing, each falling back to 20.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout);
        if (typedArray != null) {
            horizontalSpacing = typedArray.getDimensionPixelSize(0, 20);
            verticalSpacing = typedArray.getDimensionPixelSize(1, 20);
            typedArray.recycle();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
                /*
        根据实际的measure宽度放置内部的所有子控件
      */
        // 本容器的宽度
        int width = r - l;
        // 定义横坐标和纵坐标
        int x = getPaddingLeft();
        int y = getPaddingTop();
        //需要居中显示的是每一行的[nStart->index)之间的子控件
        int nStart = 0;
        // Left edge of the first row, set while that row is placed; the final row may reuse it to
        // line up under the first row.
        int nCommonX = 0;
        // 遍历所有子视图
        for (int index = 0; index < getChildCount(); index++) {
            //子控件本身
            View child = getChildAt(index);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int childW = child.getMeasuredWidth();
            // 一行放不下所有的children
            if (x + childW > width) {
                //求出折之前可以居中显示图片的位置
                int availableWidth = x - horizontalSpacing - getPaddingLeft();  //这一行中所有图片占用的宽度
                //获取左边边界
                int rowX = (width - availableWidth) / 2;
                //对折前的视图进行居中操作
                for (int i = nStart; i < index; i++) {
                    // x still holds the end of the row here, so it is rewound to the centered left
                    // edge before the row's first child is placed.
                    if (i == nStart) {
                        //for循环第一次的时候重置为左边界位置
                        x = rowX;
                    }
                    if (i == 0) {
                        //记录首行的左边界位置
                        nCommonX = rowX;
                    }
                    View view = getChildAt(i);
                    if (view.getVisibility() != GONE) {
                        int w = view.getMeasuredWidth();
                        // Example: width 300, no padding, spacing 20, three children 100 wide: x
                        // reaches 220 after two, the third overflows, the used width is 220-20 =
                        // 200, rowX = (300-200)/2 = 50, so the first two sit at 50 and 170.
                        view.layout(x, y, x + w, y + view.getMeasuredHeight());
                        x += w + horizontalSpacing;
                    }
                }
                //复位坐标
                x = getPaddingLeft();
                // Every row advances by the same rowHeight from onMeasure, which already includes
                // the vertical spacing.
                y += rowHeight;
                //新的重头的坐标
                nStart = index;
            }
            // x ends each step past the child plus one spacing, which is why the used width
            // subtracts a single spacing.
            x += childW + horizontalSpacing;
        }
        // A single row is centered. With several rows, the last row starts at nCommonX, the first
        // row's left edge, unless it would then overflow, in which case it is centered on its own.
        if (nStart == 0 || nCommonX + x - horizontalSpacing - getPaddingLeft() > width) {
            //只需要居中显示一行
            //求出折之前可以居中显示图片的位置
            int availableWidth = x - horizontalSpacing - getPaddingLeft();  //这一行中所有图片占用的宽度
            //获取左边边界
            nCommonX = (width - availableWidth) / 2;

        }
        // Continuing the example, the third child is alone in the last row; nCommonX is 50 and
        // 50+100 fits within 300, so it is placed at 50, under the first row's left edge.
        for (int i = nStart; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view.getVisibility() != GONE) {
                int w = view.getMeasuredWidth();
                view.layout(nCommonX, y, nCommonX + w, y + view.getMeasuredHeight());
                nCommonX += w + horizontalSpacing;
            }
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
       /*
           在所有子视图的measureWidth中取到最小的可容纳所有视图的高度和宽度，并进行测量
        */
        // 宽度的MeasureSpec不能是UNSPECIFIED
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        // Checked only when Java assertions are enabled; otherwise an UNSPECIFIED width passes
        // through.
        assert (widthSpecMode != MeasureSpec.UNSPECIFIED);
        // get the width and height form MeasureSpec
        int needWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int needHeight = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        // 获取本容器的孩子数
        int count = getChildCount();
        //重头的坐标
        int nStartWidth = getPaddingLeft();
        int nStartHeight = getPaddingTop();

        // 父容器的MeasureSpec 的Mode
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        // 子视图的heightMeasureSpec ， 父容器为AT_MOST时限制最大高度，否则不限制。
        int childHeightMeasureSpec = modeHeight == MeasureSpec.AT_MOST ? MeasureSpec.makeMeasureSpec(needHeight, MeasureSpec.AT_MOST) : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        rowHeight = 0; // 每一行的高度
        int rowCount = 0;

        for (int nIndex = 0; nIndex < count; nIndex++) {
            View childView = getChildAt(nIndex);
            if (childView.getVisibility() == GONE) {
                continue;
            }
            //对当前的子控件进行测量和获取基础数据
            int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(needWidth, MeasureSpec.AT_MOST);  //子控件最大容纳的宽度
            // Each child may be at most the inner width wide.
            childView.measure(childWidthMeasureSpec, childHeightMeasureSpec);
            //当前子控件占用的宽度
            int childMeasureWidth = childView.getMeasuredWidth();
            //比较行高
            rowHeight = Math.max(rowHeight, childView.getMeasuredHeight() + verticalSpacing);
            //放不下时换行
            if (nStartWidth + childMeasureWidth > needWidth) {
                // Only the number of wraps is counted; the child that wraps starts the new row at
                // the left padding.
                nStartWidth = getPaddingLeft();
                rowCount++;
            }
            nStartWidth += horizontalSpacing + childMeasureWidth;
        }
        // Example: three rows of 40-pixel children with spacing 20 give rowHeight 60 and rowCount
        // 2, so nStartHeight = paddingTop + 120 and the content height below is paddingTop + 180.
        nStartHeight += rowCount * rowHeight;
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = needHeight;
        // UNSPECIFIED takes the content height. AT_MOST takes it only when below the limit.
        // EXACTLY keeps the spec size minus vertical padding. Width is always the spec size, so the
        // padding lies inside it.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {    //没有精确的要求
            height = rowHeight + nStartHeight;
        } else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST && rowHeight + nStartHeight < needHeight) {     // 不超过最大值时取测量值。
            height = rowHeight + nStartHeight;
        }
        // Five extra pixels are added in every mode, EXACTLY included.
        height += 5;
        setMeasuredDimension(width, height);
    }
}
