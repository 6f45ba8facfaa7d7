/*
 * Connects a CoverSubscribeAdapter.CoverTypeItemHolder to its layout through ButterKnife by
 * filling the label text view and the nested RecyclerView. Unlike the other binders it installs no
 * click listeners, and unbind clears both fields.
 */
package cn.pelnevik.www.covermedia.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.pelnevik.www.covermedia.R;

public class CoverSubscribeAdapter$CoverTypeItemHolder$$ViewBinder<T extends CoverSubscribeAdapter.CoverTypeItemHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.mTextLabel = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.txt_type_label, "field \'mTextLabel\'"), R.id.txt_type_label, "field \'mTextLabel\'");
        // CoverTypeItemHolder's constructor reads this field right after its super call, so it
        // must be set by then.
        target.mRecyclerView = (RecyclerView)finder.castView((View)finder.findRequiredView(source, R.id.recycler_cover_type, "field \'mRecyclerView\'"), R.id.recycler_cover_type, "field \'mRecyclerView\'");
    }

    @Override
    public void unbind(T target) {
        target.mTextLabel = null;
        target.mRecyclerView = null;
    }
}
