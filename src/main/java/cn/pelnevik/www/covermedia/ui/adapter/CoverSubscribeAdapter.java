/*
 * Feeds the subscription screen's SuperRecyclerView from one NewsListItemEntity. bindChannels
 * flattens that entity into a single list in which each row carries a code in ownType: 10000 for
 * the hot-category header, 10001 for a label and 10002 for an account under a label. getItemType
 * reads that code back and onCreateItemViewHolder picks one of three holders for it.
 * onBindItemViewHolder hands each entity to its holder's bind, which also stores what the click
 * handlers later use. The SubscribeListener reaches only account holders, which call it when their
 * subscribe button is tapped.
 */
package cn.pelnevik.www.covermedia.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import cn.pelnevik.www.covermedia.ui.activity.CoverTypeActivity;
import cn.pelnevik.www.covermedia.ui.activity.NewsSubjectActivity;
import cn.pelnevik.www.covermedia.ui.holder.BaseViewHolder;
import cn.pelnevik.www.covermedia.ui.widget2.SuperRecyclerView;
import cn.pelnevik.www.covermedia.util.ListUtils;
import cn.pelnevik.www.covermedia.util.ImageOptionsFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注界面的适配器
 */
public class CoverSubscribeAdapter extends BaseSuperRecyclerViewAdapter<NewsListItemEntity> {
    //订阅的监听器
    private SubscribeListener listener;

    /**
     * The listener is kept so that onCreateItemViewHolder can pass it to every account holder.
     */
    public CoverSubscribeAdapter(SuperRecyclerView superRecyclerView, SubscribeListener listener) {
        super(superRecyclerView);
        this.listener = listener;
    }

    /**
     * Adds nothing to the base behaviour; row clicks here are handled by the holders' own
     * listeners.
     */
    @Override
    public void onItemClick(View v, int position) {
        super.onItemClick(v, position);
    }

    /**
     * Builds the whole list anew from item: the root goes first as the header, then each label
     * that has accounts, followed by those accounts. For example, labels A with accounts a1 and
     * a2, B with none and C with c1 give [item, A, a1, a2, C, c1]. B is dropped entirely. The
     * entities are tagged in place and added as they are.
     */
    public void bindChannels(NewsListItemEntity item) {
        List<NewsListItemEntity> modifyEntityList = new ArrayList<>();
        // 10000: 热门分类, 10001: 标签, 10002: 标签下的账号
        item.setOwnType(10000);
        modifyEntityList.add(item);
        for (NewsListItemEntity channel1Entity : item.getChannel_list1()) {
            // Labels whose sub_list ListUtils reports as empty are left out, label row included.
            if (!ListUtils.isListEmpty(channel1Entity.getSub_list())) {
                channel1Entity.setOwnType(10001);
                modifyEntityList.add(channel1Entity);
                for (NewsListItemEntity subListEntity : channel1Entity.getSub_list()) {
                    subListEntity.setOwnType(10002);
                    modifyEntityList.add(subListEntity);
                }
                // The last entry added is this label's last account; the flag makes its holder
                // hide the bottom divider, so each group ends without a line.
                modifyEntityList.get(modifyEntityList.size() - 1).setIs_last_article(true);
            }
        }
        setItems(modifyEntityList);
    }


    @Override
    public void onBindItemViewHolder(BaseViewHolder holder, int position) {
        // The cast holds because onCreateItemViewHolder only returns BaseSubscribeHolder
        // subclasses.
        NewsListItemEntity entity = getItems().get(position);
        ((BaseSubscribeHolder) holder).bind(getContext(), entity);
    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        BaseSubscribeHolder holder;
        // viewType is the ownType that getItemType returned for the row.
        switch (viewType) {
            case 10000:
                holder = new CoverTypeItemHolder(LayoutInflater.from(getContext()).inflate(R.layout.public_topic_type_item, parent, false));
                break;
            case 10001:
                holder = new CoverLabelItemHolder(LayoutInflater.from(getContext()).inflate(R.layout.public_topic_lable_item, parent, false));
                break;
            case 10002:
                holder = new CoverLabelSubItemHolder(LayoutInflater.from(getContext()).inflate(R.layout.public_topic_label_subitem, parent, false), listener);
                break;
            // Any code other than the three known ones falls back to the account row layout and
            // holder.
            default:
                holder = new CoverLabelSubItemHolder(LayoutInflater.from(getContext()).inflate(R.layout.public_topic_label_subitem, parent, false), listener);
                break;
        }
        return holder;
    }

    @Override
    public int getItemType(int position) {
        // Returns the ownType set by bindChannels, so rows only get the right holders once the
        // list was built there.
        return getItems().get(position).getOwnType();
    }

    /**
     * 公共订阅的基类ViewHolder
     */
    private static class BaseSubscribeHolder extends BaseViewHolder {
        //订阅或取消订阅的接口
        protected SubscribeListener listener;

        public BaseSubscribeHolder(View itemView) {
            super(itemView);
        }

        public BaseSubscribeHolder(View itemView, SubscribeListener listener) {
            super(itemView);
            this.listener = listener;
        }

        /**
         * Does nothing by default; each holder overrides it to fill its views.
         */
        public void bind(Context mContext, NewsListItemEntity entity) {

        }
    }

    /**
     * 显示热门分类的ViewHolder
     */
    protected static class CoverTypeItemHolder extends BaseSubscribeHolder {
        @Bind(R.id.txt_type_label)
        TextView mTextLabel;
        @Bind(R.id.recycler_cover_type)
        RecyclerView mRecyclerView;

        private CoverHorizontalAdapter horizontalAdapter;

        /**
         * mRecyclerView is used here in the constructor, so it must already be bound once super
         * returns.
         */
        public CoverTypeItemHolder(View itemView) {
            super(itemView);
            // The nested list scrolls horizontally and keeps one CoverHorizontalAdapter for the
            // holder's lifetime, which is refilled on each bind.
            LinearLayoutManager manager = new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);
            mRecyclerView.setLayoutManager(manager);
            horizontalAdapter = new CoverHorizontalAdapter(itemView.getContext());
            mRecyclerView.setAdapter(horizontalAdapter);
        }

        @Override
        public void bind(Context context, NewsListItemEntity entity) {
            // The categories come from the root entity's channel_list2; notifyDataSetChanged
            // redraws the nested list after the swap.
            horizontalAdapter.setTypes(entity.getChannel_list2());
            horizontalAdapter.notifyDataSetChanged();
            // The heading is a fixed string resource, not a value taken from the entity.
            mTextLabel.setText(context.getString(R.string.cover_hot_type));
        }
    }

    /**
     * 订阅子标题的ViewHolder
     */
    protected static class CoverLabelSubItemHolder extends BaseSubscribeHolder {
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

        /**
         * Set in bind and read by the click handlers; it is null until the first bind.
         */
        private NewsListItemEntity subjectEntity;

        private Context context;

        private com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;

        public CoverLabelSubItemHolder(View itemView, SubscribeListener listener) {
            super(itemView, listener);
            // Converts 46 dp to pixels for the current screen, for example 92 px at density 2.0.
            int avatarSize = (int) TypedValue.applyDimension(
               TypedValue.COMPLEX_UNIT_DIP, 46, itemView.getContext().getResources().getDisplayMetrics()
            );
            // RoundedBitmapDisplayer takes this value as the corner radius. The default icon is
            // shown while loading, for an empty URL and on failure.
            displayOptions = ImageOptionsFactory.builder()
               .displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(avatarSize))
               .showImageOnLoading(R.mipmap.icon_msg_default)
               .showImageForEmptyUri(R.mipmap.icon_msg_default)
               .showImageOnFail(R.mipmap.icon_msg_default)
               .build();
        }

        @Override
        public void bind(Context context, NewsListItemEntity subjectEntity) {
            // The button image follows the entity's isSubscribed as of this bind. A tap does not
            // change it; only a later bind with updated data does.
            mSubscribe.setBackgroundDrawable(context.getResources().getDrawable(subjectEntity.isSubscribed() ?
                    R.mipmap.ic_cover_subscrible:R.mipmap.ic_cover_unsubscrible));
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(subjectEntity.getHead_img(), mCoverIcon, displayOptions);
            mCoverName.setText(subjectEntity.getSubject_name());
            mCoverDesc.setText(subjectEntity.getSubject_desc());

            this.subjectEntity = subjectEntity;
            this.context = context;

            // Hides the divider under the last account of a label, as flagged by bindChannels.
            mViewBottomDivider.setVisibility(subjectEntity.is_last_article() ? View.GONE : View.VISIBLE);
        }

        @OnClick(R.id.item_bg)
        public void onItemClick() {
            // Clicks that arrive before the first bind are ignored.
            if (null != context && null != subjectEntity) {
                Intent intent = new Intent(context, NewsSubjectActivity.class);
                intent.putExtra("bundle_news_item", subjectEntity);
                context.startActivity(intent);
            }
        }

        @OnClick(R.id.public_topic_subscribe)
        public void onSubscribeClick() {
            // The holder only reports the tap; changing the subscription is left to the listener.
            if (null != listener && null != subjectEntity) {
                listener.onSubscribe(subjectEntity);
            }
        }
    }

    /**
     * 订阅的标签类型ViewHolder
     */
    protected static class CoverLabelItemHolder extends BaseSubscribeHolder {
        //标签的名称
        @Bind(R.id.txt_type_name)
        TextView mTypeName;
        //更多的标签
        @Bind(R.id.txt_type_more)
        TextView mTypeMore;

        private Context context;
        private NewsListItemEntity subjectEntity;

        public CoverLabelItemHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(Context context, NewsListItemEntity entity) {
            // The label entity is kept so that onMoreCoverClick can pass it on.
            subjectEntity = entity;
            this.context = context;
            mTypeName.setText(entity.getChannel());
        }

        @OnClick({R.id.txt_type_more, R.id.img_more_arrow})
        public void onMoreCoverClick() {
            if (null != context && null != subjectEntity) {
                // Opens CoverTypeActivity with the label entity under the key type_entity.
                Intent intent = new Intent(context, CoverTypeActivity.class);
                intent.putExtra("type_entity", subjectEntity);
                context.startActivity(intent);
            }
        }
    }
}
