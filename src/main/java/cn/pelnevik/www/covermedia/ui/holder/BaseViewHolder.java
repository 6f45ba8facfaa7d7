/*
 * Binds each subclass's ButterKnife-annotated views to itemView during construction, so they are
 * ready right after super().
 */
package cn.pelnevik.www.covermedia.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

/**
 * 基础ViewHolder
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
