/*
 * Shows NewsListItemEntity items in a RecyclerView through a base adapter that holds the item list
 * and the context. Each entity's flag serves as its view type. Every type inflates the same
 * cover_article_item row, and binding hands the entity to the holder, which shows its subject
 * name.
 */
package cn.pelnevik.www.covermedia.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.data.entity.NewsListItemEntity;
import cn.pelnevik.www.covermedia.ui.holder.BaseViewHolder;

public class CoverArticleAdapter extends BaseSuperRecyclerViewAdapter<NewsListItemEntity> {

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Every holder made here is an ArticleViewHolder, so the cast holds.
        NewsListItemEntity entity =  getItems().get(position);
        ((ArticleViewHolder)holder).bindEntity(getContext(),entity);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType){
            case 0:
                // Both branches build the same holder, so any flag value is accepted.
                return new CoverArticleAdapter.CoverArticleItemHolder(LayoutInflater.from(getContext()).inflate(R.layout.cover_article_item, parent, false));
            default:
                return new CoverArticleAdapter.CoverArticleItemHolder(LayoutInflater.from(getContext()).inflate(R.layout.cover_article_item, parent, false));
        }
    }
    @Override
    public int getItemViewType(int position) {
        // Flags act as view types, so rows with equal flags share recycled holders.
        return getItems().get(position).getFlag();
    }

    protected CoverArticleAdapter() {
        super(null);
    }

    private static class ArticleViewHolder extends BaseViewHolder{
        public ArticleViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Does nothing by default; row types override it to show their fields.
         */
        public void bindEntity(Context context,NewsListItemEntity entity){}
    }
    /**
     * 封面专题的列表内容
     */
    protected static class CoverArticleItemHolder extends ArticleViewHolder {
        @Bind(R.id.txt_article_name)
        TextView mArticleName;

        public CoverArticleItemHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindEntity(Context context,NewsListItemEntity entity){
            mArticleName.setText(entity.getSubject_name());
        }

    }
}
