/*
 * Lists public topic accounts in a SuperRecyclerView. onCreateViewHolder inflates every row as a
 * TopicAccountItemHolder. onBindViewHolder passes the entity at that position to the holder's
 * bindItem, which sets the subscribe button, icon, name and description. The OnSubscribeListener
 * given to the constructor is kept by every holder and gets the row's entity when its subscribe
 * button is tapped. A tap elsewhere on a row opens NewsSubjectActivity for that entity.
 */
package cn.pelnevik.www.covermedia.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.data.entity.NewsListItemEntity;
import cn.pelnevik.www.covermedia.record.RecordManager;
import cn.pelnevik.www.covermedia.ui.activity.NewsSubjectActivity;
import cn.pelnevik.www.covermedia.ui.holder.BaseViewHolder;
import cn.pelnevik.www.covermedia.ui.widget2.SuperRecyclerView;
import cn.pelnevik.www.covermedia.util.ImageOptionsFactory;

import java.util.List;

/**
 * 我的公众号adapter
 */
public class PublicTopicAccountAdapter extends BaseSuperRecyclerViewAdapter<NewsListItemEntity> {
    /**
     * This is not called by the adapter itself; it is passed on to each holder created in
     * onCreateViewHolder.
     */
    private OnSubscribeListener listener;

    public PublicTopicAccountAdapter(SuperRecyclerView recyclerView, OnSubscribeListener listener) {
        super(recyclerView);
        this.listener = listener;
    }

    public interface OnSubscribeListener {
        void onSubscribe(NewsListItemEntity entity);
    }

    /**
     * 跳转话题详情
     * @param view
     * @param position
     */
    @Override
    public void onItemClick(View view, int position) {
        super.onItemClick(view, position);
        List<NewsListItemEntity> list = getData();
        // Returns without navigating when no data list is set.
        if (null == list || list.size() < position) return;
        NewsListItemEntity entity = list.get(position);
        Intent intent = new Intent(getContext(), NewsSubjectActivity.class);
        // The activity gets the whole entity under "bundle_news_item" and the entry route under
        // "bundle_from", as the ordinal of COVER_MANAGE_PAGE.
        intent.putExtra("bundle_news_item", entity);
        intent.putExtra("bundle_from", RecordManager.NewsDetailRoute.COVER_MANAGE_PAGE.ordinal()
                );
        getContext().startActivity(intent);
    }

    /**
     * 绑定值
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only TopicAccountItemHolder, a
        // subclass of BaseItemHolder.
        NewsListItemEntity item = getData().get(position);
        ((BaseItemHolder)holder).bindItem(getContext(), item);
    }

    /**
     * Only delegates to the base class and adds no behaviour.
     */
    @Override
    public void setData(List<NewsListItemEntity> data) {
        super.setData(data);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses the same layout. attachToRoot is false because
        // RecyclerView attaches the row itself.
        return new TopicAccountItemHolder(LayoutInflater.from(getContext())
                .inflate(R.layout.public_topic_account_item, parent, false), listener);
    }

    @Override
    public int getItemViewType(int position) {
        // The entity's flag becomes the view type, but onCreateViewHolder does not use it to
        // choose a holder.
        return getData().get(position).getFlag();
    }

    /**
     * 基础ItemHolder
     */
    private static class BaseItemHolder extends BaseViewHolder {
        /**
         * Shared with subclasses so that their click handlers can report the bound entity.
         */
        protected OnSubscribeListener listener;

        /**
         * 构造方法
         * @param itemView
         */
        public BaseItemHolder(View itemView, OnSubscribeListener listener) {
            super(itemView);
            this.listener = listener;
        }

        /**
         * item绑定数据
         * @param context
         * @param item
         */
        public void bindItem(Context context, NewsListItemEntity item) {

        }
    }

    /**
     * 公众号ItemHolder
     */
    protected static class TopicAccountItemHolder extends BaseItemHolder {
        @Bind(R.id.public_topic_account_icon)
        ImageView mAccountIcon;
        @Bind(R.id.public_topic_account_name)
        TextView mAccountName;
        @Bind(R.id.public_topic_account_desc)
        TextView mAccountDesc;
        @Bind(R.id.public_topic_subscribe)
        Button mSubscribe;

        /**
         * ViewHolder构造方法
         * @param itemView
         * @param listener
         */
        public TopicAccountItemHolder(View itemView, OnSubscribeListener listener) {
            super(itemView, listener);
        }

        @Override
        public void bindItem(Context context, final NewsListItemEntity entity) {
            // Both branches set a background, so a recycled holder never keeps the previous row's
            // subscription image.
            if(entity.isSubscribed()) {
                mSubscribe.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.ic_cover_subscrible));
            } else {
                mSubscribe.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.ic_cover_unsubscrible));
            }
            // A new listener is set on every bind and captures this row's entity, so a recycled
            // button reports the entity it currently shows.
            mSubscribe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onSubscribe(entity);
                }
            });

            // Converts 46 dp to pixels for the screen density; at density 2.0 this is 92 px, and
            // the cast truncates any fraction. The result is the corner radius for
            // RoundedBitmapDisplayer.
            int pixel = (int) TypedValue
                    .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 46
                            , context.getResources().getDisplayMetrics());
            // The options are rebuilt on every bind. The default icon is shown while loading, when
            // the URI is empty and when loading fails.
            com.nostra13.universalimageloader.core.DisplayImageOptions mImageOptions = ImageOptionsFactory.builder()
                    .displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(pixel))
                    .showImageOnLoading(R.mipmap.icon_msg_default)
                    .showImageForEmptyUri(R.mipmap.icon_msg_default)
                    .showImageOnFail(R.mipmap.icon_msg_default).build();
            // Loads head_img asynchronously into the icon view using the rounded options.
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(entity.getHead_img(), mAccountIcon, mImageOptions);
            mAccountName.setText(entity.getSubject_name());
            mAccountDesc.setText(entity.getSubject_desc());
        }
    }
}
