/*
 * Feeds a search results list. When the search returned channels, position 0 becomes a header
 * showing up to two matched channels with subscribe toggles and a link to the full list. The
 * remaining positions are news rows that the parent adapter binds and that are then highlighted
 * with the keyword. getItemViewType and onBindViewHolder use the same test (position 0 with a
 * non-empty channel list), so the header type 6 made in onCreateViewHolder reaches bindHeader.
 * Subscribing posts an add or delete request, and on status 0 it flips the channel's flag,
 * restyles its button and reports to ChannelEventHelper. setChannels and setKeyword only replace
 * fields, and nothing here refreshes the list.
 */
package cn.pelnevik.www.covermedia.ui.adapter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.data.entity.ChannelEntity;
import cn.pelnevik.www.covermedia.data.entity.HttpResponseEntity;
import cn.pelnevik.www.covermedia.data.entity.NewsListItemEntity;
import cn.pelnevik.www.covermedia.data.http.JsonResponseHandler;
import cn.pelnevik.www.covermedia.ui.activity.BaseActivity;
import cn.pelnevik.www.covermedia.ui.activity.ChannelMainActivity;
import cn.pelnevik.www.covermedia.ui.activity.MoreChannelActivity;
import cn.pelnevik.www.covermedia.ui.holder.BaseViewHolder;
import cn.pelnevik.www.covermedia.ui.widget2.LoadingOverlay;
import cn.pelnevik.www.covermedia.ui.widget2.SuperRecyclerView;
import cn.pelnevik.www.covermedia.util.ChannelEventHelper;
import cn.pelnevik.www.covermedia.util.ListUtils;

import cz.msebera.android.httpclient.Header;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchResultAdapter extends NewsListRecyclerAdapter {
    /**
     * Channels matched by the search. Null or empty means there is no header row; indexes 0 and 1
     * fill the two header entries.
     */
    private List<ChannelEntity> channels;
    private BaseActivity activity;
    /**
     * Copied from the parent's loadingHelper in the public constructor; it stays null when the
     * protected no-argument constructor is used.
     */
    private LoadingOverlay loadingView;
    /**
     * Passed to each news holder's bindHighlight to mark matches in the row.
     */
    private String keyword;
    /**
     * Chooses the action from the channel's current flag: a subscribed channel sends delChannel
     * and an unsubscribed one sends addChannel, with the channel name, type and id as parameters.
     * Only a non-null response with status 0 changes anything; any other status leaves both the
     * flag and the button as they were.
     */
    private void toggleSubscription(final ChannelEntity channel, final TextView textView) {
        loadingView.showBlankProgress();
        HashMap params = new HashMap<>();
        params.put("channel", channel.getChannel());
        params.put("type", channel.getType());
        params.put("channel_id", channel.getChannel_id());
        String action = channel.getIs_subscribed() ? "delChannel" : "addChannel";
        activity.getDataManager().postRequest(activity, action, params, new JsonResponseHandler<Object>(activity) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonData, HttpResponseEntity<Object> entity) {
                if (entity != null && entity.getStatus() == 0) {
                    // The flag is read before it is changed, so this branch handles a successful
                    // subscribe and the else branch a successful unsubscribe.
                    if (!channel.getIs_subscribed()) {
                        channel.setIs_subscribed(true);
                        Drawable img_on = activity.getResources().getDrawable(R.mipmap.icon_already_sub);
                        textView.setCompoundDrawablesWithIntrinsicBounds(img_on, null, null, null);
                        textView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.channel_text_bg));
                        textView.setTextColor(activity.getResources().getColor(R.color.submitted));
                        textView.setText(R.string.submitted);
                        // ChannelEventHelper is told only after the flag and the button have been
                        // updated.
                        ChannelEventHelper.addChannel(channel);
                    } else {
                        channel.setIs_subscribed(false);
                        Drawable img_on = activity.getResources().getDrawable(R.mipmap.icon_sub);
                        textView.setCompoundDrawablesWithIntrinsicBounds(img_on, null, null, null);
                        textView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.button_red_bg));
                        textView.setTextColor(activity.getResources().getColor(R.color.submit));
                        textView.setText(R.string.submit);
                        ChannelEventHelper.deleteChannel(channel);
                    }
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                loadingView.hideBlankProgress();
            }
        });
    }

    /**
     * Leaves every field null, including channels, so getItemViewType never reports a header.
     */
    protected SearchResultAdapter() {
        super(null, null);
    }

    /**
     * The activity serves three roles: it is the parent's context, it supplies the data manager
     * for subscription requests, and it starts the channel screens.
     */
    public SearchResultAdapter(SuperRecyclerView listView, int pageSize, List<ChannelEntity> channels, BaseActivity activity, String keyword) {
        super(listView, activity);
        this.channels = channels;
        this.activity = activity;
        this.keyword = keyword;
        this.loadingView = loadingHelper;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Replacing the list changes, at the next bind, both whether position 0 is a header and which
     * channels it shows.
     */
    public void setChannels(List<ChannelEntity> channels) {
        this.channels = channels;
    }

    /**
     * Each channel entry is a RelativeLayout whose children bindHeader reads by position.
     */
    public static class HeaderHolder extends BaseViewHolder {

        @Bind(R.id.item_chanel1)
        RelativeLayout item_chanel1;
        @Bind(R.id.item_chanel2)
        RelativeLayout item_chanel2;
        @Bind(R.id.ll_more)
        LinearLayout ll_more;
        @Bind(R.id.ll_header)
        LinearLayout ll_header;

        public HeaderHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Reads each entry's children by index: child 0 is the name, child 1 the subscribe button, and
     * child 2 a hint that is always hidden, so the header layout must keep that child order.
     * Visibility follows the channel count: none hides the whole header, one shows only the first
     * entry, and two or more show both entries plus the more link. Listeners are set again on
     * every bind, replacing earlier ones.
     */
    private void bindHeader(final HeaderHolder holder) {
        final TextView channelName1 = (TextView) holder.item_chanel1.getChildAt(0);
        final TextView channelName2 = (TextView) holder.item_chanel2.getChildAt(0);
        final TextView subscribeButton1 = (TextView) holder.item_chanel1.getChildAt(1);
        final TextView subscribeButton2 = (TextView) holder.item_chanel2.getChildAt(1);

        View unSubscribedHint1 = holder.item_chanel1.getChildAt(2);
        View unSubscribedHint2 = holder.item_chanel2.getChildAt(2);

        unSubscribedHint1.setVisibility(View.GONE);
        unSubscribedHint2.setVisibility(View.GONE);


        // Entry click listeners are set before the count check, so they exist even on hidden
        // entries. Each one re-checks the list when clicked and starts the channel screen with
        // that channel as the serializable extra arg_channel_entity.
        holder.item_chanel1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!ListUtils.isListEmpty(channels) && channels.get(0) != null) {
                    Intent intent = new Intent(activity, ChannelMainActivity.class);
                    intent.putExtra("arg_channel_entity", (Serializable) channels.get(0));
                    activity.startActivity(intent);
                }
            }
        });

        holder.item_chanel2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!ListUtils.isListEmpty(channels) && channels.get(1) != null) {
                    Intent intent = new Intent(activity, ChannelMainActivity.class);
                    intent.putExtra("arg_channel_entity", (Serializable) channels.get(1));
                    activity.startActivity(intent);
                }
            }
        });

        // onBindViewHolder only calls this method when the list is non-empty, so this branch is
        // reached only through other callers.
        if (ListUtils.isListEmpty(channels)) {
            holder.item_chanel1.setVisibility(View.GONE);
            holder.item_chanel2.setVisibility(View.GONE);
            holder.ll_more.setVisibility(View.GONE);
            holder.ll_header.setVisibility(View.GONE);
        } else if (channels.size() == 1) {
            holder.ll_more.setVisibility(View.GONE);
            holder.item_chanel2.setVisibility(View.GONE);
            holder.ll_header.setVisibility(View.VISIBLE);
            channelName1.setText(channels.get(0).getChannel());
            // Unsubscribed channels get the red button with the subscribe icon and text;
            // subscribed ones get the plain background with the already-subscribed icon and text.
            // These are the same two styles toggleSubscription switches between.
            if (!channels.get(0).getIs_subscribed()) {
                Drawable img_off = activity.getResources().getDrawable(R.mipmap.icon_sub);
                subscribeButton1.setCompoundDrawablesWithIntrinsicBounds(img_off, null, null, null);
                subscribeButton1.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.button_red_bg));
                subscribeButton1.setTextColor(activity.getResources().getColor(R.color.submit));
                subscribeButton1.setText(R.string.submit);
            } else {
                Drawable img_on = activity.getResources().getDrawable(R.mipmap.icon_already_sub);
                subscribeButton1.setCompoundDrawablesWithIntrinsicBounds(img_on, null, null, null);
                subscribeButton1.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.channel_text_bg));
                subscribeButton1.setTextColor(activity.getResources().getColor(R.color.submitted));
                subscribeButton1.setText(R.string.submitted);
            }
            // channels.get(0) is read at click time, so after setChannels the toggle acts on the
            // new list's first entry.
            subscribeButton1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleSubscription(channels.get(0), subscribeButton1);
                }
            });
        } else if (channels.size() >= 2) {
            holder.ll_more.setVisibility(View.VISIBLE);
            holder.item_chanel2.setVisibility(View.VISIBLE);
            holder.ll_header.setVisibility(View.VISIBLE);
            channelName1.setText(channels.get(0).getChannel());
            if (!channels.get(0).getIs_subscribed()) {
                Drawable img_off = activity.getResources().getDrawable(R.mipmap.icon_sub);
                subscribeButton1.setCompoundDrawablesWithIntrinsicBounds(img_off, null, null, null);
                subscribeButton1.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.button_red_bg));
                subscribeButton1.setTextColor(activity.getResources().getColor(R.color.submit));
                subscribeButton1.setText(R.string.submit);
            } else {
                Drawable img_on = activity.getResources().getDrawable(R.mipmap.icon_already_sub);
                subscribeButton1.setCompoundDrawablesWithIntrinsicBounds(img_on, null, null, null);
                subscribeButton1.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.channel_text_bg));
                subscribeButton1.setTextColor(activity.getResources().getColor(R.color.submitted));
                subscribeButton1.setText(R.string.submitted);
            }
            subscribeButton1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleSubscription(channels.get(0), subscribeButton1);
                }
            });
            channelName2.setText(channels.get(1).getChannel());
            if (!channels.get(1).getIs_subscribed()) {
                Drawable img_off = activity.getResources().getDrawable(R.mipmap.icon_sub);
                subscribeButton2.setCompoundDrawablesWithIntrinsicBounds(img_off, null, null, null);
                subscribeButton2.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.button_red_bg));
                subscribeButton2.setTextColor(activity.getResources().getColor(R.color.submit));
                subscribeButton2.setText(R.string.submit);
            } else {
                Drawable img_on = activity.getResources().getDrawable(R.mipmap.icon_already_sub);
                subscribeButton2.setCompoundDrawablesWithIntrinsicBounds(img_on, null, null, null);
                subscribeButton2.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.channel_text_bg));
                subscribeButton2.setTextColor(activity.getResources().getColor(R.color.submitted));
                subscribeButton2.setText(R.string.submitted);
            }
            subscribeButton2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleSubscription(channels.get(1), subscribeButton2);
                }
            });
            holder.ll_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, MoreChannelActivity.class);
                    // The list is cast to ArrayList so it can be added as a Serializable extra
                    // under the key data; a list of another List type would fail this cast.
                    intent.putExtra("data", (ArrayList)channels);
                    activity.startActivity(intent);
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder viewHolder, int position) {
        // This test must match the header test in getItemViewType, or a HeaderHolder would be
        // bound as a news row, or a news row as a header.
        if (position == 0 && !ListUtils.isListEmpty(channels)){
            bindHeader((HeaderHolder) viewHolder);
        } else {
            int itemViewType = getItemViewType(position);
            final NewsListItemEntity entity = (NewsListItemEntity) getItems().get(position);
            // The parent binds the common row content first, then the keyword highlight is applied
            // on top of it.
            super.onBindViewHolder(viewHolder, position);
            // Kind 0 rows are bound as NoImageHolder and every other kind as AdapterViewHolder, so
            // any other kind needs an AdapterViewHolder from onCreateViewHolder.
            if (itemViewType == 0) {
                NoImageHolder v = (NoImageHolder) viewHolder;
                v.bindHighlight(getContext(), entity,keyword);
            } else {
                AdapterViewHolder v = (AdapterViewHolder) viewHolder;
                v.bindHighlight(getContext(), entity,keyword);
            }
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 6 is the header type returned by getItemViewType; every other type goes to the parent.
        if(viewType == 6){
            return new HeaderHolder(LayoutInflater.from(getContext()).inflate(R.layout.view_search_header, parent, false));
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with two channels, position 0 yields 6 and position 1 yields the kind of item
        // 1. With no channels, position 0 yields the kind of item 0.
        if(position == 0 && !ListUtils.isListEmpty(channels)){
            return 6;
        }else{
            return ((NewsListItemEntity)getItems().get(position)).getKind();
        }
    }
}
