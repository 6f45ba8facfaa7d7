/*
 * Draws a progress bar with a centred white status label and, near the right edge, the current
 * progress as a percentage. Clicks go to a ProgressBarClickListener built with this view. The stop
 * flag, finished flag and listener are package-visible fields for code outside this class.
 * setIsStop switches the label to match the stop state.
 */
package cn.pelnevik.www.covermedia.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import cn.pelnevik.www.covermedia.R;

public class CoverProgerssBar extends ProgressBar {

    private String text = "开始离线";
    private Paint paint;
    private Rect textBounds;
    boolean stop = true;
    boolean finished = false;
    ProgressBarListener listener;

    public CoverProgerssBar(Context context) {
        super(context);
        init();
    }

    public CoverProgerssBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CoverProgerssBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor calls this, so the paint and click handling exist before the first draw.
     */
    public void init() {
        paint = new Paint();
        paint.setColor(Color.WHITE);
        setOnClickListener(new ProgressBarClickListener(this));
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (textBounds == null)
            textBounds = new Rect();
        if (!TextUtils.isEmpty(text)) {
            paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.text_12sp));
            paint.getTextBounds(text, 0, text.length(), textBounds);
            // Subtracting the bounds centre lines up the text's visual centre, not its origin,
            // with the view centre. For example, a width of 200 and a bounds centre x of 30 give x
            // = 70. Bounds above the baseline are negative, so a height of 40 and a bounds centre
            // y of -5 put the baseline at 25.
            int centerX = getWidth() / 2 - textBounds.centerX();
            int centerY = getHeight() / 2 - textBounds.centerY();
            canvas.drawText(text, centerX, centerY, paint);

            // The percentage is drawn only when the label is non-empty, at a larger size, with its
            // right edge inset by spacing_3.
            paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.text_14sp));
            String text2 = getProgress() + "%";
            paint.getTextBounds(text2, 0, text2.length(), textBounds);
            canvas.drawText(text2, getWidth() - textBounds.right - getResources().getDimensionPixelOffset(R.dimen.spacing_3), getHeight() / 2 - textBounds.centerY(), paint);
        }
    }

    public void setIsFinished(boolean finished) {
        this.finished = finished;
    }

    public void setIsStop(boolean stop) {
        this.stop = stop;
        if (stop)
            text = "继续下载";
        else
            text = "暂停下载";
        // Redraws at once so the new label shows; setText only takes effect at the next draw.
        invalidate();
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setmListener(ProgressBarListener listener) {
        this.listener = listener;
    }
}
