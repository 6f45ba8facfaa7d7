/*
 * Base for data holders that need a Context, kept final for the holder's life.
 */
package cn.pelnevik.www.covermedia.common;

import android.content.Context;

/**
 * Holds the data a screen shows; subclasses fill it for their screen.
 */
public class BaseDataAdapter {

    protected final Context context;

    public BaseDataAdapter(Context context) {
        this.context = context;
    }
}
