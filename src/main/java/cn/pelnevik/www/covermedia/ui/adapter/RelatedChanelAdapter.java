/*
 * Builds a row view for each related channel of a news detail, with a title and a subscribe
 * toggle. setNewsDetail supplies both the list and the detail object and must get a non-null
 * detail. A toggle tap flips the channel's flag, updates the button and sends an add or delete
 * request. Only an answer with status 0 updates the cached detail and the channel events. A tap on
 * the rest of the row opens that channel's page.
 */
package cn.pelnevik.www.covermedia.ui.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.data.entity.ChannelEntity;
import cn.pelnevik.www.covermedia.data.entity.HttpResponseEntity;
import cn.pelnevik.www.covermedia.data.entity.NewsDetail;
import cn.pelnevik.www.covermedia.data.http.JsonResponseHandler;
import cn.pelnevik.www.covermedia.ui.action.NewsActions;
import cn.pelnevik.www.covermedia.ui.activity.ChannelMainActivity;
import cn.pelnevik.www.covermedia.ui.widget2.SubscribeTextView;
import cn.pelnevik.www.covermedia.util.ChannelEventHelper;
import cn.pelnevik.www.covermedia.util.HttpManager;
import cn.pelnevik.www.covermedia.util.ToastUtil;

import java.util.HashMap;

/**
 * 相关频道适配器
 */
public class RelatedChanelAdapter<T> extends ViewBasedListAdapter {
    /**
     * This is the detail whose related_channel list backs the rows; when it is non-null it is
     * re-cached after each successful toggle.
     */
    private NewsDetail newsDetail;

    /**
     * A fresh view and holder are built on every call with no reuse, so listeners and subscribe
     * state always come from the current channel object.
     */
    @Override
    public View getView(final int position) {
        final ChannelEntity channel = (ChannelEntity) getItem(position);

        // A position without a channel yields no view at all.
        if (channel == null) {
            return null;
        }
        View mView = LayoutInflater.from(context).inflate(R.layout.vw_related_chanel, null);

        mView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                context.getResources().getDimensionPixelSize(R.dimen.vw_item_channel_height)));
        final ViewHolder holder = new ViewHolder(mView);
        holder.mTitle.setText(channel.channel);

        // Both the custom subscribe flag and the selected state are set from the channel, so the
        // button text and styling start out consistent.
        holder.mSubmit.setIsSubscribe(channel.is_subscribed);
        holder.mSubmit.setSelected(channel.is_subscribed);

        holder.mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("channel", channel.channel);
                params.put("type", channel.type);
                params.put("channel_id", channel.channel_id);
                // The flag is flipped and shown on the button as soon as the request is sent. The
                // cached detail and the channel events only follow an answer with status 0.
                channel.is_subscribed = !channel.is_subscribed;
                // Subscribing posts "addChannel" directly through HttpManager, while unsubscribing
                // goes through NewsActions.deleteChannel; both callbacks share the same status-0
                // check.
                if (channel.is_subscribed) {
                    HttpManager.getInstance().postRequest(context, "addChannel", params, new JsonResponseHandler<Object>(context) {
                        @Override

                        public void onSuccess(int responseCode, cz.msebera.android.httpclient.Header[] headers, String response, HttpResponseEntity<Object> responseObj) {
                            if (responseObj == null || responseObj.getStatus() != 0) {
                                return;
                            }
                            ToastUtil.showToast(context, "订阅成功");
                            if (newsDetail != null) {
                                // position indexes related_channel, which setNewsDetail also made
                                // the adapter's items, so the entry updated in the cache matches
                                // the row that was tapped.
                                newsDetail.related_channel.get(position).is_subscribed = true;
                                NewsActions.getInstance().cacheDetail(newsDetail);
                            }
                            ChannelEventHelper.addChannel(channel);
                        }
                    });


                } else {
                    NewsActions.getInstance().deleteChannel(params, new JsonResponseHandler<Object>(context) {
                        @Override
                        public void onSuccess(int responseCode, cz.msebera.android.httpclient.Header[] headers, String response, HttpResponseEntity<Object> responseObj) {
                            if (responseObj == null || responseObj.getStatus() != 0) {
                                return;
                            }
                            ToastUtil.showToast(context, "取消订阅成功");
                            if (newsDetail != null) {
                                newsDetail.related_channel.get(position).is_subscribed = false;
                                NewsActions.getInstance().cacheDetail(newsDetail);
                            }
                            ChannelEventHelper.deleteChannel(channel);
                        }
                    });

                }
                // Runs as soon as the request is queued, without waiting for the callback, so the
                // button shows the new state at once.
                holder.mSubmit.setIsSubscribe(channel.is_subscribed);
            }
        });
        // The whole channel object travels in the intent under arg_channel_entity, so
        // ChannelEntity must be something an Intent extra can carry.
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ChannelMainActivity.class);
                intent.putExtra("arg_channel_entity", channel);
                context.startActivity(intent);
            }
        });

        return mView;
    }

    /**
     * Dereferences the detail at once, so a null argument fails here; items then points at the
     * detail's own list rather than a copy made here.
     */
    public void setNewsDetail(NewsDetail newsDetail) {
        this.newsDetail = newsDetail;
        items = this.newsDetail.related_channel;
    }

    /**
     * Holds the two row views that the constructor's ButterKnife.bind fills.
     */
    static class ViewHolder {
        @Bind(R.id.title)
        TextView mTitle;
        @Bind(R.id.submit)
        SubscribeTextView mSubmit;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Passes null to the superclass and is protected, so instances come from subclasses or from
     * this package.
     */
    protected RelatedChanelAdapter() {
        super(null);
    }
}
