/*
 * Shows one subject entity in a row. The constructor keeps the row view and binds its children.
 * bindData fills the icon, title and description and installs two click handlers. Tapping the row
 * opens the entity through NewsActions. Tapping the subscribe button calls subscribe, which picks
 * subscribe or unsubscribe from the entity's current state, and then logs an event for flags 5 and
 * 15. The button's background is not redrawn here after that click.
 */
package cn.pelnevik.www.covermedia.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.data.entity.ChannelEntity;
import cn.pelnevik.www.covermedia.data.entity.NewsListItemEntity;
import cn.pelnevik.www.covermedia.record.RecordManager;
import cn.pelnevik.www.covermedia.ui.action.ChannelSubscribeManager;
import cn.pelnevik.www.covermedia.ui.action.NewsActions;

import java.util.HashMap;
import java.util.Map;

import melneren.com.melneren.image.ImageLoader;

public class SubscribeViewHolder {

    @Bind(R.id.icon)
    ImageView mIcon;
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.desc)
    TextView mDesc;
    @Bind(R.id.tv_sub)
    TextView mSub;

    private View itemView;

    public SubscribeViewHolder(View itemView) {
        this.itemView = itemView;
        ButterKnife.bind(this, itemView);
    }

    /**
     * Toggles the subscription: an unsubscribed entity is subscribed and a subscribed one is
     * unsubscribed. The request goes through the ChannelSubscribeManager singleton, with a
     * callback that holds the context and the entity.
     */
    private void subscribe(final NewsListItemEntity entity, Context context) {
        if (!entity.isSubscribed()) {
            ChannelSubscribeManager.getInstance().subscribe(context, entity.getSubject_id(), entity.getSubject_name(),
                    entity.getSubject_type(), new ChannelSubscribeManager.SubscribeCallback(context, entity));
        } else {
            ChannelSubscribeManager.getInstance().unsubscribe(context, entity.getSubject_id(),
                    entity.getSubject_name(), entity.getSubject_type(), new ChannelSubscribeManager.UnsubscribeCallback(context, entity));

        }
    }

    /**
     * The background depends only on isSubscribed.
     */
    public void updateSubscribeButton(Context context, NewsListItemEntity entity) {
        if (entity.isSubscribed()) {
            mSub.setBackgroundResource(R.mipmap.ic_cover_subscrible);
        } else {
            mSub.setBackgroundResource(R.mipmap.ic_cover_unsubscrible);
        }
    }

    public void bindData(final Context context, final NewsListItemEntity entity) {
        // Loads head_img into the icon with radius 16. The same default image is used while
        // loading, on failure and when the value is empty.
        ImageLoader.load(entity.getHead_img()).setLoadingImage(R.mipmap.icon_msg_default).setRadius(16).setDisplayType(4).setFailImage(R.mipmap.icon_msg_default).setEmptyImage(R.mipmap.icon_msg_default).display(mIcon);
        mTitle.setText(entity.getSubject_name());
        mDesc.setText(entity.getSubject_desc());

        updateSubscribeButton(context, entity);
        // The listeners are replaced on every bindData call, so a reused row acts on the entity
        // bound last.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewsActions.openRecorded(context, entity, RecordManager.NewsDetailRoute.NEWS_DETAIL, new ChannelEntity[0]);
            }
        });
        mSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subscribe(entity, context);
                // Flags 5 and 15 log the same properties under different actions; other flags log
                // nothing. "from" is the ordinal of NEWS_DETAIL, so reordering that enum changes
                // the logged value.
                if (entity.getFlag() == 5) {
                    Map<String, Object> props = new HashMap<>();
                    props.put("id", entity.getSubject_id());
                    // "on" is the negation of isSubscribed, read right after subscribe returns.
                    // While the entity still holds its pre-click state, it is true for a subscribe
                    // and false for an unsubscribe.
                    props.put("on", !entity.isSubscribed());
                    props.put("from", RecordManager.NewsDetailRoute.NEWS_DETAIL.ordinal());
                    RecordManager.record(RecordManager.Where.NEWS_DETAIL, RecordManager.Action.CLICK_ATTENTION, props);

                }
                if (entity.getFlag() == 15) {
                    Map<String, Object> props = new HashMap<>();
                    props.put("id", entity.getSubject_id());
                    props.put("on", !entity.isSubscribed());
                    props.put("from", RecordManager.NewsDetailRoute.NEWS_DETAIL.ordinal());
                    RecordManager.record(RecordManager.Where.NEWS_DETAIL, RecordManager.Action.SUBSCRIBE_COVER, props);
                }
            }
        });
    }
}
