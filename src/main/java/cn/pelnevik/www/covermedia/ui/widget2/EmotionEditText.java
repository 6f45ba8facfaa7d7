/*
 * An EditText that shows emotion codes as spans. After every edit, the watcher rebuilds the text
 * through EmotionUtils.addEmotionSpans at the current line height and puts the selection back.
 * onEmotionSelected inserts an emotion's value at the cursor for types 1 and 2, or sends a delete
 * key for type 3; either edit then passes through the watcher and is re-spanned.
 */
package cn.pelnevik.www.covermedia.ui.widget2;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import cn.pelnevik.www.covermedia.callback.EmotionListener;
import cn.pelnevik.www.covermedia.data.entity.EmotionEntity;
import cn.pelnevik.www.covermedia.util.EmotionUtils;

/**
 * Describe:自定义表情文字输入框
 */

public class EmotionEditText extends EditText implements EmotionListener {
    private int selectionStart;
    private int selectionEnd;
    private TextWatcher textWatcher;

    public EmotionEditText(Context context) {
        super(context);
        initTextWatcher();
    }

    public EmotionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTextWatcher();
    }

    public EmotionEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTextWatcher();
    }

    private void initTextWatcher() {
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                selectionStart = getSelectionStart();
                selectionEnd = getSelectionEnd();
                // The watcher detaches itself around setText, because setText would otherwise call
                // afterTextChanged again without end.
                removeTextChangedListener(textWatcher);
                setText(EmotionUtils.addEmotionSpans(getContext(), getText().toString(), getLineHeight()));
                // setText moves the cursor, so the offsets saved before it are put back.
                setSelection(selectionStart, selectionEnd);
                addTextChangedListener(textWatcher);
            }
        };
        addTextChangedListener(textWatcher);
    }

    @Override
    public void onEmotionSelected(EmotionEntity emotion) {
        if (emotion != null) {
            switch (emotion.getType()) {
                case 1:
                case 2:
                    // Inserting at the selection start replaces nothing: selected text stays, and
                    // the value goes in front of it.
                    getText().insert(getSelectionStart(), emotion.getValue());
                    break;
                case 3:
                    // Only an ACTION_DOWN event is sent, which deletes the character before the
                    // cursor as a backspace would.
                    dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                    break;
                default:
                    break;
            }
        }
    }
}
