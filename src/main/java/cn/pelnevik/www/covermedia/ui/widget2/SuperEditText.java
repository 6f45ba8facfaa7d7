/*
 * Comment input bar made of an emotion-aware text field, a switch button and a send button, with
 * an emotion panel that takes the keyboard's place. emotionShown records which of the two is in
 * use; toggleEmotion flips it and then updates the switch icon and the input mode, which hides one
 * input and shows the other. Tapping the text field while the panel shows switches back to the
 * keyboard. The send button hands the current text to the Validator set with setOnSendClick.
 */
package cn.pelnevik.www.covermedia.ui.widget2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.callback.Validator;
import cn.pelnevik.www.covermedia.record.RecordManager;
import cn.pelnevik.www.covermedia.ui.activity.BaseActivity;
import cn.pelnevik.www.covermedia.util.NightModeUtil;

public class SuperEditText extends RelativeLayout {

    private View rootView;
    private RelativeLayout editBox;

    private EmotionEditText editText;
    private ImageView switchButton;
    private TextView sendButton;
    private EmotionLayout emotionLayout;

    /**
     * True while the emotion panel, not the keyboard, is the active input; it starts false.
     */
    private boolean emotionShown;

    private Validator sendListener;

    public SuperEditText(Context context) {
        super(context);
        initView();
    }

    public SuperEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SuperEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {

        rootView = LayoutInflater.from(getContext()).inflate(
                R.layout.super_edit_text, this, true);

        editBox = (RelativeLayout) rootView.findViewById(R.id.box_edit);
        editText = (EmotionEditText) rootView.findViewById(R.id.emotion_editText);
        switchButton = (ImageView) rootView.findViewById(R.id.imageView_switch);
        sendButton = (TextView) rootView.findViewById(R.id.textView_send);
        emotionLayout = (EmotionLayout) rootView.findViewById(R.id.emotionLayout);

        updateSwitchIcon();
        updateEditBackground();

        // Emotion taps on the panel are delivered to the text field.
        emotionLayout.setOnEmotionClick(editText);

        // Returning true consumes touches that reach the box itself, so they do not fall through
        // to views behind the bar.
        editBox.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        switchButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleEmotion();
                // Each switch also logs a click event through RecordManager.
                RecordManager.record(RecordManager.Where.APP, RecordManager.Action.CLICK_EMOTION_SWITCH);

            }
        });

        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The isValid result is not used here, so what a send does is up to the listener.
                // With no listener the tap does nothing.
                if (sendListener != null)
                    sendListener.isValid(getContent());
            }
        });

        editText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (isEmotionPanelVisible()) {
                    toggleEmotion();
                }
                // Returns false so the text field still takes the touch for focus and cursor
                // placement after switching back to the keyboard.
                return false;
            }
        });

        // The panel starts hidden whatever the layout says, to match emotionShown being false.
        hideEmotionPanel();
    }


    private void toggleEmotion() {
        emotionShown = !emotionShown;
        updateSwitchIcon();
        updateInputMode();
    }

    /**
     * The icon shows the input the button switches to: the emotion icon while the keyboard is in
     * use and the keyboard icon while the panel shows, each in a day or night version.
     */
    private void updateSwitchIcon() {
        if (!emotionShown) {
            if (NightModeUtil.isNightMode(getContext())) {
                switchButton.setImageResource(R.mipmap.ic_emotion_night);
            } else {
                switchButton.setImageResource(R.mipmap.ic_emotion_day);
            }
        } else {
            if (NightModeUtil.isNightMode(getContext())) {
                switchButton.setImageResource(R.mipmap.ic_keyboard_night);
            } else {
                switchButton.setImageResource(R.mipmap.ic_keyboard_day);
            }
        }
    }

    private void updateInputMode() {
        // When opening the panel, the keyboard is hidden first and the panel appears 100 ms later.
        if (!emotionShown) {
            showKeyboard();
            hideEmotionPanel();
        } else {
            hideKeyboard();
            showEmotionPanelDelayed();
        }
    }

    /**
     * Called only from initView, so the background follows the night mode as it was when the view
     * was created.
     */
    private void updateEditBackground() {
        if (NightModeUtil.isNightMode(getContext())) {
            editText.setBackgroundResource(R.drawable.emotion_edit_bg_night);
        } else {
            editText.setBackgroundResource(R.drawable.emotion_edit_bg_day);
        }
    }

    /**
     * These keyboard calls cast the context to BaseActivity, so the view must live in such an
     * activity. Resize mode is set here, and showKeyboard sets pan mode back.
     */
    private void hideKeyboard() {
        ((BaseActivity) getContext()).getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    // Waits for the keyboard to close before showing the emotion panel.
    private void showEmotionPanelDelayed() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                emotionLayout.setVisibility(View.VISIBLE);
            }
        }, 100);
    }

    private void hideEmotionPanel() {
        emotionLayout.setVisibility(View.GONE);

    }

    private boolean isEmotionPanelVisible() {
        return emotionLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Public so callers can bring up the keyboard directly; it neither changes emotionShown nor
     * hides the panel.
     */
    public void showKeyboard() {
        ((BaseActivity) getContext()).getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public String getContent() {
        // Returns the field's plain text, with emotions in whatever text form the field holds
        // them.
        return editText.getText().toString();
    }

    public EmotionEditText getEmotionEditText() {
        return editText;
    }

    public EmotionLayout getEmotionLayout() {
        return emotionLayout;
    }

    public ImageView getImageViewSwitch() {
        return switchButton;
    }

    public Validator getOnSendClick() {
        return sendListener;
    }

    public TextView getTextViewSend() {
        return sendButton;
    }

    public void setContent(String content) {
        editText.setText(content);
    }

    public void setHint(String hint) {
        editText.setHint(hint);
    }

    public void setMaxLength(int length) {
        // Replaces every existing input filter on the field with one length limit; for example,
        // 140 stops input after 140 characters.
        if (editText != null)
            editText.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(length)
            });
    }

    public void setOnSendClick(Validator listener) {
        // Each send tap calls the listener's isValid with the current text.
        this.sendListener = listener;
    }

}
