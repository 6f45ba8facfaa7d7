/*
 * Shows a list of message entries as rows, each with its content text and the time of its action.
 * Every row uses one layout. onCreateViewHolder inflates that layout into a ViewHolder, whose two
 * text fields are filled by the matching ViewBinder. onBindViewHolder then fills in the text and
 * picks a day or night background from the stored theme preference.
 */
package cn.pelnevik.www.covermedia.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.data.entity.MsgListEntity;
import cn.pelnevik.www.covermedia.ui.holder.BaseViewHolder;
import cn.pelnevik.www.covermedia.ui.widget2.SuperRecyclerView;
import cn.pelnevik.www.covermedia.util.DateUtil;
import cn.pelnevik.www.covermedia.util.PreferenceUtil;

public class MyMsgAdapter extends BaseSuperRecyclerViewAdapter<MsgListEntity.MyMsgEntity> {
    public MyMsgAdapter(SuperRecyclerView recyclerView) {
        super(recyclerView);
    }
    /**
     * Every position reports type 0, so a single holder kind and layout serve the whole list.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }
    @Override
    public BaseViewHolder onCreateViewHolder( ViewGroup parent, int position) {
        // Passing parent with attachToRoot false gives the row its layout params but leaves
        // attaching it to the RecyclerView.
        return new ViewHolder(LayoutInflater.from(getContext())
                .inflate(R.layout.item_msg, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder viewHolder, int position) {
        MsgListEntity.MyMsgEntity item = getItems().get(position);
        ViewHolder holder = (ViewHolder) viewHolder;
        holder.tv_msg.setText(item.getContent());
        // action_date is formatted as milliseconds into a year-month-day hours:minutes:seconds
        // string.
        holder.tv_time.setText(DateUtil.formatMillis(item.getAction_date(), "yyyy-MM-dd HH:mm:ss"));
        // The preference is read again on every bind and defaults to false (day) when it has never
        // been stored, so a theme switch shows up as soon as rows rebind.
        final boolean nightMode = PreferenceUtil.getBoolean(getContext(),getContext().getString(R.string.preference_theme_is_night),false);
        if (nightMode) {
            holder.tv_msg.setBackgroundResource(R.drawable.item_msg_night_bg);
        } else {
            holder.tv_msg.setBackgroundResource(R.drawable.item_msg_day_bg);
        }
    }
    public static class ViewHolder extends BaseViewHolder{
        @Bind(R.id.tv_time)TextView tv_time;
        @Bind(R.id.tv_msg)TextView tv_msg;
        public ViewHolder(View itemView) {
            super(itemView);
        }

    }
}
