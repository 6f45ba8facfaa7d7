/*
 * Subclass of the platform NumberPicker with its own OnValueChangeListener type; the setter wraps
 * the given listener in a platform one that passes this subclass instance in place of the platform
 * picker.
 */
package cn.pelnevik.www.covermedia.ui.widget.coverdialog;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Number wheel of the date dialog; its change callback reports this picker type.
 */
public class NumberPicker extends android.widget.NumberPicker {

    public interface OnValueChangeListener {
        void onValueChange(NumberPicker picker, int oldVal, int newVal);
    }

    public NumberPicker(Context context) {
        super(context);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnValueChangedListener(final OnValueChangeListener listener) {
        // A null listener clears the platform listener instead of wrapping null, so no callback
        // fires later; as an overload, the platform setter stays callable as well.
        super.setOnValueChangedListener(listener == null ? null : new android.widget.NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(android.widget.NumberPicker picker, int oldVal, int newVal) {
                listener.onValueChange(NumberPicker.this, oldVal, newVal);
            }
        });
    }
}
