/*
 * Drives the countdown shown on a verification-code button. start disables the view and starts the
 * timer. Each tick shows the remaining whole seconds. When the timer finishes, the view is
 * re-enabled, shows the retry text and notifies the optional listener.
 */
package cn.pelnevik.www.covermedia.ui.widget;

import android.os.CountDownTimer;
import android.widget.TextView;

import cn.pelnevik.www.covermedia.R;

public class VerifyCodeTimer {

    private TextView codeView;
    private CountDownTimer timer;
    private CountdownListener listener;

    public interface CountdownListener {
        void onFinish();
    }

    public VerifyCodeTimer(final TextView view,int min,int interval) {
        codeView = view;
        // Both arguments are in seconds. With min 60 and interval 1, the timer runs 60000 ms and
        // ticks every 990 ms, slightly shorter than a second.
        timer = new CountDownTimer(min*1000,interval*1000 - 10) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Adding 15 ms before integer division covers ticks that arrive a little early.
                // For example, 58995 ms gives 59010 / 1000 = 59.
                view.setText(codeView.getContext().getString(R.string.get_code_tick,(millisUntilFinished + 15)/1000));

            }

            @Override
            public void onFinish() {
                view.setEnabled(true);
                view.setText(codeView.getContext().getString(R.string.retry_get_code));
                // The listener is optional; a null one is skipped.
                if (listener != null) {
                    listener.onFinish();
                }
            }
        };
    }

    public void start() {
        codeView.setEnabled(false);
        timer.start();
    }

}
