/*
 * Supplies one view per ChannelEntity: a label with the channel name and a switch showing
 * isOffline. Toggling the switch writes the new state back into the same entity. It then tells the
 * registered listener the new state and the row position.
 */
package cn.pelnevik.www.covermedia.ui.adapter;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.data.entity.ChannelEntity;

public class ChanelAdapter extends ViewBasedListAdapter {
    public ChanelAdapter(Context context) {
        super(context);
    }
    /**
     * This may be null; a toggle then only updates the entity.
     */
    OnChannelCheckedListener listener;
    @Override

    public View getView(final int position) {
        final ChannelEntity channel = (ChannelEntity) getItem(position);
        // A null item yields a null view instead of a row.
        if (null == channel) return null;

        // A new view is inflated and bound on every call; nothing is reused between calls.
        View convertView = LayoutInflater.from(context).inflate(R.layout.vw_switch_chanel, null);
        ViewHolder holder = new ViewHolder(convertView);
        holder.hotDsc.setText(channel.channel);
        // The checked state is set before the listener is attached, so showing the stored value
        // does not fire a change callback.
        holder.hotSw.setChecked(channel.isOffline);
        holder.hotSw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                channel.isOffline = isChecked;
                if(listener != null){
                    listener.onChannelChecked(isChecked,position);
                }
            }
        });
        return convertView;
    }
    public void setListener(OnChannelCheckedListener listener) {
        this.listener = listener;
    }
    static class ViewHolder{
        @Bind(R.id.hot_sw)SwitchCompat hotSw;
        @Bind(R.id.hot_dsc)TextView hotDsc;

        ViewHolder(View view){
            ButterKnife.bind(this,view);
        }
    }

    public interface OnChannelCheckedListener{
        void onChannelChecked(boolean isChecked,int position);

    }
}
