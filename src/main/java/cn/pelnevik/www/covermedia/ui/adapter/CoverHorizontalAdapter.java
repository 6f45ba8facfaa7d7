/*
 * Lists cover types as a RecyclerView of name labels; tapping a label opens CoverTypeActivity with
 * that entity. The list lives in types. setTypes replaces it, and getTypes reads it, putting an
 * empty list in place of null so counting and binding never see null.
 */
package cn.pelnevik.www.covermedia.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.data.entity.NewsListItemEntity;
import cn.pelnevik.www.covermedia.ui.activity.CoverTypeActivity;
import cn.pelnevik.www.covermedia.ui.holder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CoverHorizontalAdapter extends RecyclerView.Adapter{
    private Context context;

    public CoverHorizontalAdapter(Context context) {
        setContext(context);
    }

    private void setContext(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return getTypes().size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTypeViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder)holder,position);
    }

    /**
     * The click listener is reset on each bind. Its size check runs at tap time, so a tap does
     * nothing if the list has shrunk since binding, rather than reading past the end.
     */
    public void bindItem(ViewHolder holder, final int position) {
        holder.mTxtTypeName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getTypes().size() > position){
                    NewsListItemEntity entity = getTypes().get(position);
                    Intent intent = new Intent(context, CoverTypeActivity.class);
                    // Passing the entity as an intent extra means its class is serializable or
                    // parcelable; it goes in under the key type_entity.
                    intent.putExtra("type_entity",entity);
                    context.startActivity(intent);
                }
            }
        });
        // The label shows the entity's channel.
        holder.mTxtTypeName.setText(getTypes().get(position).getChannel());
    }
    private List<NewsListItemEntity> types;

    /**
     * Stores the caller's list itself and redraws all rows; null falls back to an empty list.
     */
    public void setTypes(List<NewsListItemEntity> typeList) {
        types = typeList;
        notifyDataSetChanged();
    }

    public ViewHolder createTypeViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached; RecyclerView
        // attaches the row itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_cover_type, parent, false));
    }

    public List<NewsListItemEntity> getTypes() {
        // Created lazily, so getItemCount is 0 before setTypes is called.
        if(types == null){
            types = new ArrayList<>();
        }
        return types;
    }

    static class ViewHolder extends BaseViewHolder{
        @Bind(R.id.txt_typeName)
        TextView mTxtTypeName;
        public ViewHolder(View itemView){
            super(itemView);
        }
    }
}
