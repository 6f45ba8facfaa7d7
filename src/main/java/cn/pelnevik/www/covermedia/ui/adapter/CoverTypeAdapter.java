/*
 * Feeds the category page's SuperRecyclerView with accounts and their articles. setChannels and
 * setChannelItems flatten the sub_list of a NewsListItemEntity into rows tagged through
 * channel_type: 10002 for an account and 10003 for one of its articles. The first passes the rows
 * to refreshItems and the second to appendItems. getItemType reads channel_type back,
 * onCreateItemViewHolder picks the holder, and onBindItemViewHolder passes the entity and position
 * to its bind. Article clicks are handled by onItemClick at adapter level, while account rows
 * handle their own clicks and call the SubscribeListener for subscription taps.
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
import butterknife.OnClick;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.listener.SubscribeListener;
import cn.pelnevik.www.covermedia.data.entity.NewsListItemEntity;
import cn.pelnevik.www.covermedia.ui.action.NewsActions;
import cn.pelnevik.www.covermedia.ui.activity.NewsSubjectActivity;
import cn.pelnevik.www.covermedia.ui.holder.BaseViewHolder;
import cn.pelnevik.www.covermedia.ui.widget2.SuperRecyclerView;
import cn.pelnevik.www.covermedia.util.ListUtils;
import cn.pelnevik.www.covermedia.util.ImageOptionsFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 类型页面的适配器
 */
public class CoverTypeAdapter extends BaseSuperRecyclerViewAdapter<NewsListItemEntity> {
    //关注的监听器
    private SubscribeListener listener;

    /**
     * The listener is passed on to each account holder created in onCreateItemViewHolder.
     */
    public CoverTypeAdapter(SuperRecyclerView superRecyclerView, SubscribeListener listener) {
        super(superRecyclerView);
        this.listener = listener;
    }

    /**
     * Only article rows react here, opening their entity through NewsActions. Account rows use
     * their own listeners in CoverItemHolder, and other codes do nothing.
     */
    @Override
    public void onItemClick(View v, int position) {
        super.onItemClick(v, position);
        int type = getItemType(position);
        switch (type) {
            // 文章条目
            case 10003:
                NewsListItemEntity entity = getItems().get(position);
                NewsActions.open(getContext(), entity);
                break;
        }
    }

    public void setChannels(NewsListItemEntity item) {
        // A null item is ignored and the list stays as it was.
        if (item != null) {
            List<NewsListItemEntity> subList = new ArrayList<>();
            // 10002: 账号, 10003: 账号下的文章
            for (NewsListItemEntity subListEntity : item.getSub_list()) {
                // The tag is written onto the entity itself, so getItemType can read it later
                // without a separate table.
                subListEntity.setChannel_type(10002);
                subList.add(subListEntity);
                // For example, account X with articles x1 and x2 and account Y with none give [X,
                // x1, x2, Y], and x2 is flagged as last.
                if (!ListUtils.isListEmpty(subListEntity.getList())) {
                    for (NewsListItemEntity entity : subListEntity.getList()) {
                        entity.setChannel_type(10003);
                        subList.add(entity);
                    }
                    // The flag hides the last article's bottom divider; an account with no
                    // articles sets no flag.
                    subList.get(subList.size() - 1).setIs_last_article(true);
                }
            }
            refreshItems(subList);
        }
    }

    @Override
    public void onBindItemViewHolder(BaseViewHolder holder, int position) {
        // position is passed on because CoverItemHolder hides its top divider for row 0.
        NewsListItemEntity entity = getItems().get(position);
        ((BaseTypeHolder) holder).bind(getContext(), entity, position);
    }

    /**
     * Same flattening as setChannels, but the rows are handed to appendItems instead of
     * refreshItems.
     */
    public void setChannelItems(NewsListItemEntity item) {
        if (item != null) {
            List<NewsListItemEntity> subList = new ArrayList<>();
            for (NewsListItemEntity subListEntity : item.getSub_list()) {
                subListEntity.setChannel_type(10002);
                subList.add(subListEntity);
                if (!ListUtils.isListEmpty(subListEntity.getList())) {
                    for (NewsListItemEntity entity : subListEntity.getList()) {
                        entity.setChannel_type(10003);
                        subList.add(entity);
                    }
                    subList.get(subList.size() - 1).setIs_last_article(true);
                }
            }
            appendItems(subList);
        }
    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        BaseTypeHolder holder;
        switch (viewType) {
            case 10002:
                holder = new CoverItemHolder(LayoutInflater.from(getContext()).inflate(R.layout.public_topic_label_subitem, parent, false), listener);
                break;
            case 10003:
                holder = new CoverArticleHolder(LayoutInflater.from(getContext()).inflate(R.layout.public_topic_cover_article, parent, false));
                break;
            // An unknown code falls back to the article layout and holder.
            default:
                holder = new CoverArticleHolder(LayoutInflater.from(getContext()).inflate(R.layout.public_topic_cover_article, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public int getItemType(int position) {
        // Returns the channel_type set by setChannels or setChannelItems.
        return getItems().get(position).getChannel_type();
    }

    /**
     * 公共的BaseTypeHolder
     */
    private static class BaseTypeHolder extends BaseViewHolder {
        //关注的接口监听
        protected SubscribeListener listener;

        public BaseTypeHolder(View itemView) {
            super(itemView);
        }

        public BaseTypeHolder(View itemView, SubscribeListener listener) {
            super(itemView);
            this.listener = listener;
        }

        /**
         * Empty by default; subclasses fill their views from the entity.
         */
        public void bind(Context context, NewsListItemEntity entity, int position) {

        }
    }

    /**
     * 显示文章标题的ViewHolder
     */
    protected static class CoverArticleHolder extends BaseTypeHolder {

        @Bind(R.id.public_topic_cover_article)
        TextView mTxtArticle;

        @Bind(R.id.article_bottom_divider)
        View mBottomDivider;

        public CoverArticleHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(Context context, NewsListItemEntity entity, int position) {
            mTxtArticle.setText(entity.getNews_title());
            // The last article of an account shows no bottom divider.
            mBottomDivider.setVisibility(entity.is_last_article() ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 显示账号信息的ViewHolder
     */
    protected static class CoverItemHolder extends BaseTypeHolder {
        //顶部分割线
        @Bind(R.id.view_top_divider)
        View mViewTopDivider;

        //账号描述
        @Bind(R.id.public_topic_account_desc)
        TextView mCoverDesc;
        //账号图标
        @Bind(R.id.public_topic_account_icon)
        ImageView mCoverIcon;
        //账号名称
        @Bind(R.id.public_topic_account_name)
        TextView mCoverName;
        //是否订阅按钮
        @Bind(R.id.public_topic_subscribe)
        Button mSubscribe;
        //底部分割线
        @Bind(R.id.view_bottom_divider)
        View mViewBottomDivider;

        private Context context;
        private NewsListItemEntity subjectEntity;

        private com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;

        public CoverItemHolder(View itemView, SubscribeListener listener) {
            super(itemView, listener);
            // Converts 46 dp to pixels, for example 138 px at density 3.0, and uses the result as
            // the avatar corner radius.
            int avatarSize = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 46, itemView.getContext().getResources().getDisplayMetrics()
            );
            displayOptions = ImageOptionsFactory.builder()
                    .displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(avatarSize))
                    .showImageOnLoading(R.mipmap.icon_msg_default)
                    .showImageForEmptyUri(R.mipmap.icon_msg_default)
                    .showImageOnFail(R.mipmap.icon_msg_default)
                    .build();
        }

        @Override
        public void bind(Context context, NewsListItemEntity entity, int position) {

            // The button image only follows isSubscribed as of this bind; a tap does not switch it
            // here.
            mSubscribe.setBackgroundDrawable(context.getResources().getDrawable(entity.isSubscribed() ?
                    R.mipmap.ic_cover_subscrible:R.mipmap.ic_cover_unsubscrible));

            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(entity.getHead_img(), mCoverIcon, displayOptions);
            mCoverName.setText(entity.getSubject_name());
            mCoverDesc.setText(entity.getSubject_desc());

            // Only the very first row of the list drops its top divider.
            mViewTopDivider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            this.context = context;
            this.subjectEntity = entity;

            // Here the bottom divider depends on whether the account has articles below it, so an
            // account without articles ends without a line.
            mViewBottomDivider.setVisibility(ListUtils.isListEmpty(entity.getList()) ? View.GONE : View.VISIBLE);
        }

        @OnClick(R.id.item_bg)
        public void onItemClick() {
            // Nothing happens until bind has stored the context and the entity.
            if (null != context && null != subjectEntity) {
                Intent intent = new Intent(context, NewsSubjectActivity.class);
                intent.putExtra("bundle_news_item", subjectEntity);
                context.startActivity(intent);
            }
        }

        @OnClick(R.id.public_topic_subscribe)
        public void onSubscribeClick() {
            // The subscription change itself is left to the listener given to the adapter.
            if (null != listener && null != subjectEntity) {
                listener.onSubscribe(subjectEntity);
            }
        }
    }
}
