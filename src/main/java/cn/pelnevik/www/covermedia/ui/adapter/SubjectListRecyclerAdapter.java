/*
 * Adapts the news-list adapter for a subject page whose first row is a header and whose other rows
 * are news items or an empty-state placeholder. onCreateItemViewHolder builds holders for view
 * types 101 to 104 and passes other types to the base adapter. onBindItemViewHolder sends position
 * 0 to the header's bindData, kind-104 rows to showEmptyState and the rest to the base binding.
 * onItemClick ignores kinds 101 to 104. Header holders report subscribe taps through the
 * SubscribeListener given to the constructor.
 */
package cn.pelnevik.www.covermedia.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.data.entity.NewsListItemEntity;
import cn.pelnevik.www.covermedia.callback.ShareListener;
import cn.pelnevik.www.covermedia.ui.decoration.SubjectListItemDecoration;
import cn.pelnevik.www.covermedia.ui.holder.BaseViewHolder;
import cn.pelnevik.www.covermedia.ui.widget2.SuperRecyclerView;
import cn.pelnevik.www.covermedia.util.DensityUtil;
import cn.pelnevik.www.covermedia.util.ImageOptionsFactory;
import cn.pelnevik.www.covermedia.util.NightModeUtil;

import melneren.com.melneren.image.ImageLoader;

import java.util.List;

public class SubjectListRecyclerAdapter extends NewsListRecyclerAdapter {
    /**
     * Handed to each header holder; TopicHeadHolder calls it on a subscribe tap without a null
     * check, so a null here fails only when that button is pressed.
     */
    private SubscribeListener subscribeListener;

    public SubjectListRecyclerAdapter(SuperRecyclerView listView, ShareListener shareListener, SubscribeListener subscribeListener) {
        super(listView, shareListener);
        this.subscribeListener = subscribeListener;
        listView.setItemDecoration(new SubjectListItemDecoration(getContext()));
    }

    /**
     * 头部(101~103)和空列表(104)不响应点击
     */
    @Override
    public void onItemClick(View view, int position) {
        // Any exception from the lookup, such as a position past the end of the list, is swallowed
        // and the click falls through to the base handling below.
        try {
            NewsListItemEntity entity = getItems().get(position);
            if (entity != null) {
                // Kinds 101 to 103 are the header rows and 104 the empty row; those return early,
                // while a null entity or any other kind reaches super.onItemClick.
                if (entity.getKind() == 101 ||
                        entity.getKind() == 102 ||
                        entity.getKind() == 103) {
                    return;
                } else if (entity.getKind() == 104) {
                    return;
                }
            }
        } catch (Exception e) {
        }
        super.onItemClick(view, position);
    }

    @Override
    public void onBindItemViewHolder(BaseViewHolder holder, int position) {
        // Every failure while binding, including a holder of the wrong class for a cast, is caught
        // and ignored, leaving the row showing whatever it had before.
        try {
            // Position 0 is always treated as the header and cast to HeaderHolder whatever its
            // kind, so the first row must have been created as type 101, 102 or 103.
            if (position > 0) {
                NewsListItemEntity entity = getItems().get(position);
                if (null != entity && entity.getKind() == 104) {
                    ((EmptyListHolder) holder).showEmptyState();
                } else {
                    super.onBindItemViewHolder(holder, position);
                }
            } else {
                ((HeaderHolder) holder).bindData(getContext(), getItems().get(position), position);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void setData(List<NewsListItemEntity> items) {
        super.setData(items);
    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder;
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        // Types 102 and 103 share one layout and holder; any type other than 101 to 104 is built
        // by the base adapter.
        switch (viewType) {
            case 101:
                viewHolder = new TopicHolder(inflater.inflate(R.layout.item_topic_head, parent, false), this, subscribeListener);
                break;
            case 102:
            case 103:
                viewHolder = new TopicHeadHolder(inflater.inflate(R.layout.item_subject_head, parent, false), this, subscribeListener);
                break;
            case 104:
                // Inflating against parent without attaching gives the row the parent's layout
                // params, which EmptyListHolder's constructor casts and adjusts.
                viewHolder = new EmptyListHolder(inflater.inflate(R.layout.vw_topic_list_data_empty, parent, false));
                break;
            default:
                viewHolder = super.onCreateItemViewHolder(parent, viewType);
                break;
        }
        return viewHolder;
    }

    /**
     * Delegates unchanged, so which items get the types 101 to 104 handled above is decided by the
     * base adapter.
     */
    @Override
    public int getItemType(int position) {
        return super.getItemType(position);
    }

    /**
     * Common base of the two header holders: it owns the cover image and description views, the
     * fade-in display options and the subscribe listener.
     */
    protected static class HeaderHolder extends NewsListRecyclerAdapter.AdapterViewHolder {
        @Bind(R.id.img_subject_head)
        ImageView mImageViewHead;
        @Bind(R.id.txt_desc)
        TextView mTextViewDesc;
        /**
         * Uses one placeholder colour for loading, failure and empty address, and a 500 ms fade
         * for images from the network or disk cache but not from memory.
         */
        protected com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;
        protected SubscribeListener subscribeListener;


        public HeaderHolder(View itemView, NewsListRecyclerAdapter adapter, SubscribeListener subscribeListener) {
            super(itemView, adapter);
            displayOptions = ImageOptionsFactory.builder()
                    .showImageOnLoading(R.color.colorLineHorizontalDayMode)
                    .showImageOnFail(R.color.colorLineHorizontalDayMode)
                    .showImageForEmptyUri(R.color.colorLineHorizontalDayMode)
                    .displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(500, true, true, false)
                    )
                    .build();
            this.subscribeListener = subscribeListener;

            // Sizes the cover to the full screen width at 16:9; for a 1080-pixel screen the height
            // is 9*1080/16 = 607 after integer division. mImageViewHead must already be bound here
            // or getLayoutParams is called on null.
            int width = itemView.getContext().getResources().getDisplayMetrics().widthPixels;
            ViewGroup.LayoutParams layoutParams = mImageViewHead.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = 9 * width / 16;
        }


    }

    /**
     * Holder for view type 101: shows the description and the large image through the universal
     * image loader with the inherited fade options.
     */
    protected static class TopicHolder extends HeaderHolder {
        public TopicHolder(View itemView, SubjectListRecyclerAdapter adapter, SubscribeListener subscribeListener) {
            super(itemView, adapter, subscribeListener);
        }

        @Override
        public void bindData(Context context, final NewsListItemEntity entity, int position) {
            super.bindData(context, entity, position);
            mTextViewDesc.setText(entity.getSubject_desc());
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(entity.getBig_img(), mImageViewHead, displayOptions);
        }
    }

    /**
     * Holder for view types 102 and 103: adds the author avatar, name and subscribe button to the
     * header and loads its images through the other ImageLoader imported here.
     */
    protected static class TopicHeadHolder extends HeaderHolder {
        @Bind(R.id.avatar_image)
        ImageView mAuthorAvatar;
        @Bind(R.id.subject_title)
        TextView mAuthorName;
        @Bind(R.id.textView_subscribe)
        TextView mLikeBtn;

        public TopicHeadHolder(View itemView, final SubjectListRecyclerAdapter adapter, SubscribeListener
                subscribeListener) {
            super(itemView, adapter, subscribeListener);
            // Repeats the 16:9 sizing already done by HeaderHolder and yields the same width and
            // height.
            int width = itemView.getContext().getResources().getDisplayMetrics().widthPixels;
            ViewGroup.LayoutParams layoutParams = mImageViewHead.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = 9 * width / 16;
        }

        @Override
        public void bindData(Context context, final NewsListItemEntity entity, int position) {
            super.bindData(context, entity, position);
            // The background reflects the state read at bind time; the click handler does not
            // change it, so the button only updates when the row is bound again.
            if (entity.isSubscribed()) {
                mLikeBtn.setBackgroundResource(R.mipmap.ic_cover_subscribed);
            } else {
                mLikeBtn.setBackgroundResource(R.mipmap.ic_cover_subscribe);
            }
            mLikeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the entity's current state, read at tap time, not a new one; deciding
                    // and applying the change is left to the listener.
                    subscribeListener.onSubscribeChanged(entity.isSubscribed());
                }
            });
            mTextViewDesc.setText(entity.getSubject_desc());
            mAuthorName.setText(entity.getSubject_name());

            // Both modes load the same large image into the cover; only the placeholder colour for
            // loading, failure and empty address differs.
            if (NightModeUtil.isNightMode(context)) {
                ImageLoader.load(entity.getBig_img())
                        .setLoadingImage(R.color.g4_night)
                        .setFailImage(R.color.g4_night)
                        .setEmptyImage(R.color.g4_night)
                        .display(mImageViewHead);
            } else {
                ImageLoader.load(entity.getBig_img())
                        .setLoadingImage(R.color.g4_day)
                        .setFailImage(R.color.g4_day)
                        .setEmptyImage(R.color.g4_day)
                        .display(mImageViewHead);
            }

            // The avatar is loaded only for flags 5 and 15; for any other flag it is left as it
            // is.
            switch (entity.getFlag()) {
                // Flag 5 puts the large image in the avatar with radius 4 and a 3 dp margin
                // converted to pixels.
                case 5: {
                    ImageLoader.load(entity.getBig_img())
                            .setRadius(4).setDisplayType(4)
                            .setMargin((int) DensityUtil.dpToPx(3f))
                            .setLoadingImage(R.mipmap.default_image_subject_in_list)
                            .setFailImage(R.mipmap.default_image_subject_in_list)
                            .setEmptyImage(R.mipmap.default_image_subject_in_list)
                            .setFadeDuration(1000)
                            .display(mAuthorAvatar);
                    break;
                }
                case 15: {
                    // Flag 15 shows the head image; the params are changed in place to make the
                    // avatar square, so a 48-pixel height also gives a 48-pixel width.
                    ViewGroup.LayoutParams layoutParams = mAuthorAvatar.getLayoutParams();
                    // 强制将宽设为与高一致
                    layoutParams.width = layoutParams.height;
                    ImageLoader.load(entity.getHead_img())
                            .setRadius(16).setDisplayType(4)
                            .setLoadingImage(R.mipmap.icon_msg_default)
                            .setFailImage(R.mipmap.icon_msg_default)
                            .setEmptyImage(R.mipmap.icon_msg_default)
                            .setFadeDuration(1000)
                            .display(mAuthorAvatar);
                    break;
                }
            }
        }
    }

    /**
     * 专题列表为空时
     */
    protected static class EmptyListHolder extends BaseViewHolder {

        @Bind(R.id.image)
        ImageView image;
        @Bind(R.id.not_login_tv)
        TextView mNotLoginTv;

        public EmptyListHolder(View itemView) {
            super(itemView);

            // Adds a 38 dp top and 37 dp bottom margin around the row; the cast works only while
            // the inflated view carries RecyclerView layout params.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            layoutParams.setMargins(0, (int) DensityUtil.dpToPx(38f), 0, (int) DensityUtil.dpToPx(37f));
            itemView.setLayoutParams(layoutParams);
        }

        /**
         * Called from onBindItemViewHolder for kind-104 rows; the message and picture are fixed
         * and take nothing from the entity.
         */
        public void showEmptyState() {
            mNotLoginTv.setText(R.string.no_article_yet);
            image.setImageResource(R.mipmap.blank_subject_list);

        }
    }


    /**
     * description: 订阅的监听事件
     */
    public interface SubscribeListener {
        /**
         * Receives the subscription state as it was at the moment of the tap.
         */
        public void onSubscribeChanged(boolean isSubscribed);
    }
}
