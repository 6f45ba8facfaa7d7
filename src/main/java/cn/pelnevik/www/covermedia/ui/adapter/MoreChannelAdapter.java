/*
 * Lists channels, each row showing a title and a subscribe toggle. Binding picks the toggle's
 * icon, background, colour and label from the entity's getIs_subscribed. A tap posts "addChannel"
 * or "delChannel" through the hosting MoreChannelActivity's data manager. A non-null response then
 * flips the entity's flag, restyles the tapped view to match and tells ChannelEventHelper. A blank
 * progress overlay covers the screen while each request runs, and the adapter's context must be a
 * MoreChannelActivity.
 */
package cn.pelnevik.www.covermedia.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.data.entity.ChannelEntity;
import cn.pelnevik.www.covermedia.data.entity.HttpResponseEntity;
import cn.pelnevik.www.covermedia.data.http.JsonResponseHandler;
import cn.pelnevik.www.covermedia.ui.activity.MoreChannelActivity;
import cn.pelnevik.www.covermedia.ui.holder.BaseViewHolder;
import cn.pelnevik.www.covermedia.ui.widget2.LoadingOverlay;
import cn.pelnevik.www.covermedia.ui.widget2.SuperRecyclerView;
import cn.pelnevik.www.covermedia.util.ChannelEventHelper;

import java.util.HashMap;

public class MoreChannelAdapter extends BaseSuperRecyclerViewAdapter<ChannelEntity> {

    /**
     * The field initializer runs after the superclass constructor returns, so getContext() here
     * sees whatever that constructor set up. onRetry is empty, so retry does nothing.
     */
    private LoadingOverlay loadingHelper = new LoadingOverlay(getContext()) {
        @Override
        public void onRetry() { }
    };

    public static class ViewHolder extends BaseViewHolder{
        @Bind(R.id.tv_title) TextView tv_title;
        @Bind(R.id.tv_sub) TextView tv_sub;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public MoreChannelAdapter(SuperRecyclerView mRecycler) {
        super(mRecycler);
    }

    /**
     * Casts getContext() to MoreChannelActivity to reach its data manager, so any other context
     * throws ClassCastException on the first tap.
     */
    private void toggleSubscription(final ChannelEntity channel, final TextView textView) {

        HashMap<String, Object> params = new HashMap<>();
        params.put("channel", channel.getChannel());
        params.put("type", channel.getType());
        params.put("channel_id", channel.getChannel_id());
        // The action is chosen from the state at tap time: an unsubscribed channel sends
        // addChannel, and a subscribed one sends delChannel.
        String actionName = !channel.getIs_subscribed() ? "addChannel" : "delChannel";


        ((MoreChannelActivity)getContext()).getDataManager().postRequest(getContext(),actionName, params, new JsonResponseHandler<Object>(getContext()) {
            @Override
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, String rawJsonResponse, HttpResponseEntity<Object> response) {
                // A null response leaves both the channel state and the button unchanged. The two
                // looks here must match the ones set in onBindViewHolder.
                if (response != null) {
                    // The flag is read again at response time, not reused from the tap. The entity
                    // is updated before ChannelEventHelper is notified of the added or deleted
                    // channel.
                    if (!channel.getIs_subscribed()) {
                        channel.setIs_subscribed(true);
                        textView.setCompoundDrawablesWithIntrinsicBounds(MoreChannelAdapter.this.getContext().getResources().getDrawable(R.mipmap.icon_already_sub), null, null, null);
                        textView.setBackgroundDrawable(MoreChannelAdapter.this.getContext().getResources().getDrawable(R.drawable.channel_text_bg));
                        textView.setTextColor(MoreChannelAdapter.this.getContext().getResources().getColor(R.color.submitted));
                        textView.setText("已订");
                        ChannelEventHelper.addChannel(channel);
                    } else {
                        channel.setIs_subscribed(false);
                        textView.setCompoundDrawablesWithIntrinsicBounds(MoreChannelAdapter.this.getContext().getResources().getDrawable(R.mipmap.icon_sub), null, null, null);
                        textView.setBackgroundDrawable(MoreChannelAdapter.this.getContext().getResources().getDrawable(R.drawable.button_red_bg));
                        textView.setTextColor(MoreChannelAdapter.this.getContext().getResources().getColor(R.color.submit));
                        textView.setText("订阅");
                        ChannelEventHelper.deleteChannel(channel);
                    }
                }
            }


            @Override
            public void onStart() {
                super.onStart();
                // Shows the overlay when the request starts, and onFinish hides it again.
                loadingHelper.showBlankProgress();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                loadingHelper.hideBlankProgress();
            }

        });
    }

    /** Bind data to ViewHolder. */
    @Override
    public void onBindViewHolder(BaseViewHolder viewHolder, int position) {
        // The listener below is created anew on every bind. It captures this row's current channel
        // and holder, so a recycled view toggles the channel it now shows.
        final ChannelEntity channel = getItems().get(position);
        final ViewHolder holder = (ViewHolder)viewHolder;
        holder.tv_title.setText(channel.getChannel());

        if (!channel.getIs_subscribed()) {
            holder.tv_sub.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(R.mipmap.icon_sub), null, null, null);
            holder.tv_sub.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.button_red_bg));
            holder.tv_sub.setTextColor(getContext().getResources().getColor(R.color.submit));
            holder.tv_sub.setText("订阅");
        } else {
            holder.tv_sub.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(R.mipmap.icon_already_sub), null, null, null);
            holder.tv_sub.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.channel_text_bg));
            holder.tv_sub.setTextColor(getContext().getResources().getColor(R.color.submitted));
            holder.tv_sub.setText("已订");
        }

        holder.tv_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSubscription(channel, holder.tv_sub);
            }
        });

    }

    /** Create View Holder. */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        // Every row inflates item_sub, attached later by RecyclerView rather than here.
        return new ViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_sub,viewGroup,false));
    }
    @Override
    public int getItemViewType(int position) {
        // One view type for all rows, matching the single layout in onCreateViewHolder.
        return 0;
    }

}
