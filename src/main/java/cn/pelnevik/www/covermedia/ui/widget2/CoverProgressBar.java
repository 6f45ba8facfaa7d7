/*
 * Progress bar that doubles as a pause and resume button. Each click flips paused, tells the
 * ToggleListener the new state, and calls setIsStop, which sets the matching label and redraws.
 * onDraw paints the label centred in white and the progress with a % sign near the right edge,
 * both only when the label is non-empty. paused starts true, so the first click resumes; the
 * initial label differs from both toggle labels until setIsStop or setText runs.
 */
package cn.pelnevik.www.covermedia.ui.widget2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import cn.pelnevik.www.covermedia.R;

public class CoverProgressBar extends ProgressBar {

    private Paint textPaint;
    private Rect textBounds;
    private ToggleListener toggleListener;
    private String label = "开始离线";

    boolean finished = false;
    private boolean paused = true;

    public CoverProgressBar(Context context) {
        super(context);
        init();
    }

    public CoverProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CoverProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flip happens before the listener call so the listener gets the new state;
                // setIsStop then stores the same value and redraws.
                paused = !paused;
                if (toggleListener != null) {
                    toggleListener.onToggle(paused);
                }
                setIsStop(paused);
            }
        });
    }



    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (textBounds == null) {
            textBounds = new Rect();
        }
        if (!TextUtils.isEmpty(label)) {
            // Label centered, percentage at the right edge
            textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.M));
            textPaint.getTextBounds(label, 0, label.length(), textBounds);
            // Subtracting the text bounds' centre from the view's centre centres the text.
            // Example: width 300 and bounds 0 to 100 give x 100. Height 60 and bounds top -30,
            // bottom 0 give centerY -15, so the baseline is at 45.
            int x = getWidth() / 2 - textBounds.centerX();
            int y = getHeight() / 2 - textBounds.centerY();
            canvas.drawText(label, x, y, textPaint);


            textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.S));
            // The raw progress value gets a % suffix; it reads as a percentage only when the bar's
            // max is 100.
            String progressLabel = getProgress() + "%";
            textPaint.getTextBounds(progressLabel, 0, progressLabel.length(), textBounds);
            // The right edge of the text sits dp14 in from the view's right edge: x is the width
            // minus bounds.right minus dp14.
            canvas.drawText(progressLabel,  getWidth() - textBounds.right - getResources().getDimensionPixelOffset(R.dimen.dp14), getHeight() / 2 - textBounds.centerY(), textPaint);
        }
    }

    public void setIsFinished(boolean finished) {
        this.finished = finished;
    }

    public void setIsStop(boolean isStop) {
        paused = isStop;
        if (isStop) {
            label = "继续下载";
        } else {
            label = "暂停下载";
        }
        invalidate();
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
    }


    /**
     * No invalidate here, so the new label shows on the next redraw.
     */
    public void setText(String text) {
        label = text;
    }

    public void setmListener(ToggleListener toggleListener) {
        this.toggleListener = toggleListener;
    }

    public interface ToggleListener {
        void onToggle(boolean isStop);
    }
}
