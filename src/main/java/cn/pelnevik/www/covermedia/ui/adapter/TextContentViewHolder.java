/*
 * Adds no views or binding of its own; everything comes from
 * NewsFlashAdapter$BaseContentViewHolder.
 */
package cn.pelnevik.www.covermedia.ui.adapter;

import android.view.View;

/**
 * Flash item without media: only the common time, position, title and brief.
 */
final class TextContentViewHolder extends NewsFlashAdapter$BaseContentViewHolder {

    TextContentViewHolder(View itemView) {
        super(itemView);
    }
}
