/*
 * Image grid that shows a single image at full width and 4:3, or two or more images in two columns
 * with a divider between them and between rows. setUrls replaces all children with one ImageView
 * per URL; each view reports its index and URL to the optional OnImageClickListener, and then each
 * URL starts loading into its view. onMeasure derives the height from the child count and width,
 * and onLayout places the children using the same cell sizes, so the two must change together.
 */
package cn.pelnevik.www.covermedia.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.util.ListUtils;

import java.util.List;

import melneren.com.melneren.image.ImageLoader;

public class MyImageView extends ViewGroup {
    private OnImageClickListener clickListener;
    /**
     * Both dividers are set to the h_divider dimension in pixels.
     */
    private int horizontalDivider = 0;
    private int verticalDivider = 0;
    private List<String> urls;
    public interface OnImageClickListener {
        void onImageClick(int position, String url);
    }

    public MyImageView(Context context) {
        this(context, null);
        initDividers();
    }

    public MyImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initDividers();
    }

    public MyImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDividers();
    }

    protected void initDividers() {
        horizontalDivider = getContext().getResources().getDimensionPixelSize(R.dimen.h_divider);
        verticalDivider = horizontalDivider;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        //计算每个view应该处于哪个位置
        int cW = getWidth();
        int cCount = getChildCount();
        // Rows hold two children, rounded up: 3 children give 2 rows.
        int pageCount = (cCount + 1) / 2;
        int cellWidth = 0;
        int cellHeight = 0;
        if (cCount == 1) {
            cellWidth = cW;
            // Single image: 4:3 at full width, so a width of 400 gives a height of 300.
            cellHeight = cW * 3 / 4;
        } else {
            cellWidth = cW / 2;
            // Several images: the cell width is half the width, and the cell height is 3/8 of the
            // width minus one divider. Example: width 400, divider 8 gives cells 200 wide and
            // 392*3/8 = 147 high.
            cellHeight = (cW - horizontalDivider) * 3 / 8;
        }
        //将每个child放入合适的位置
        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0; i < pageCount; i++) {
            for (int j = 0; j < 2; j++) {
                final View child = getChildAt((i << 1) + j);
                // When the last row holds only one child, layout stops here at the missing second
                // index.
                if (getChildCount() < (i << 1) + j + 1) {
                    return;
                }
                if (child.getVisibility() == GONE) {
                    continue;
                }
                // The second column starts one divider past the first cell.
                if (j > 0) {
                    left += horizontalDivider;
                }
                int lc = left;
                int tc = top;
                int rc = lc + cellWidth;
                int bc = tc + cellHeight;
                child.layout(lc, tc, rc, bc);
                left += cellWidth;
            }
            left = getPaddingLeft();
            top += cellHeight + verticalDivider;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int cCount = getChildCount();
        // Height for zero or one child; with more children it is rows times the cell height plus
        // one divider between each pair of rows. Example: 3 children, width 400, divider 8 gives
        // 2*147 + 8 = 302.
        int cHeight = sizeWidth * 3 / 4;
        if (cCount > 1) {
            int pageCount = (cCount + 1) / 2;
            cHeight = pageCount * (((sizeWidth - horizontalDivider) * 3 / 8)) + (pageCount - 1) * verticalDivider;
        }
        if (cCount != 0) {
            setMeasuredDimension(sizeWidth, cHeight + getPaddingTop() + getPaddingBottom());
        } else {
            // With no children the view measures 0 by 0.
            setMeasuredDimension(0, 0);
        }
    }

    public void setClick(OnImageClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setUrls(List<String> urls) {
        // A null or empty list leaves the current children and urls untouched.
        if (ListUtils.isListEmpty(urls)) {
            return;
        }
        this.urls = urls;
        removeAllViews();
        for (int i = 0; i < urls.size(); i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // A placeholder image is shown until the load completes.
            imageView.setImageResource(R.mipmap.default_image_4_3);
            addView(imageView);
            // A copy of i is captured so each view reports its own index.
            final int position = i;
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onImageClick(position, urls.get(position));
                    }

                }
            });
        }
        // Loading starts only after all views are added, so child i matches urls index i.
        for (int i = 0; i < getChildCount(); i++) {
            ImageLoader.load(urls.get(i)).display(getChildAt(i));
        }
    }
}
