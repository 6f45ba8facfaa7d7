/*
 * Shows a list of Comment chat messages and chooses a layout per row. Messages whose user_id
 * matches the logged-in user use vw_my_chat (type 0); all others use vw_other_chat (type 1).
 * onBindViewHolder hides a message's time when it follows the previous one closely, and pads the
 * last row at the bottom. A scroll listener set in the constructor reports through
 * OnRefreshStateListener whether the first visible row is well above the end of the list. isAtEdge
 * tells whether the list is at its top or bottom.
 */
package cn.pelnevik.www.covermedia.ui.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.data.entity.Comment;
import cn.pelnevik.www.covermedia.login.LoginManager;
import cn.pelnevik.www.covermedia.ui.holder.BaseViewHolder;
import cn.pelnevik.www.covermedia.ui.widget2.SuperRecyclerView;
import cn.pelnevik.www.covermedia.util.DateUtil;
import melneren.com.melneren.image.ImageLoader;

public class ChatAdapter extends BaseSuperRecyclerViewAdapter<Comment> {
    public ChatAdapter(final SuperRecyclerView superRecyclerView) {
        super(superRecyclerView);
        // The listener checks loadMoreListener on each scroll, so setLoadMoreListener may be
        // called after construction.
        superRecyclerView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if(loadMoreListener!=null){
                    if(superRecyclerView.getRecyclerView().getLayoutManager() instanceof LinearLayoutManager){
                        // The threshold is the size minus 6. With 20 comments, a first visible
                        // position of 10 reports true and 14 reports false. With an empty list the
                        // threshold is -6, so NO_POSITION (-1) reports false.
                        int firstVisibleItemPosition=((LinearLayoutManager)superRecyclerView.getRecyclerView().getLayoutManager()).findFirstVisibleItemPosition();
                        //如果倒数第五个图片页面滚动的时候才可以
                        if(firstVisibleItemPosition<getData().size()-1-5){
                            loadMoreListener.onRefreshStateChanged(true);
                        }else{
                            loadMoreListener.onRefreshStateChanged(false);

                        }
                    }
                }

            }
        });
    }
    OnRefreshStateListener loadMoreListener;
    public void setLoadMoreListener(OnRefreshStateListener onRefreshStateListener){
        this.loadMoreListener=onRefreshStateListener;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if(holder instanceof ViewHolder){
            //对比时间
            boolean showTime=true;
            Comment comment=getData().get(position);
            // The first row always shows its time; later rows compare against the row above.
            if(position>0){
                 Comment lastComment=getData().get(position-1);
                // The gap threshold is 2*60*1000 = 120000 in happen_time's units. A message 90000
                // after the previous one hides its time.
                if(comment.happen_time-lastComment.happen_time<2*60*1000){
                    showTime=false;
                }
            }
            ((ViewHolder)holder).bind(getData().get(position),showTime);
            // Only the last row gets 100px of bottom padding. Other rows reset to 0 because
            // holders are recycled across positions.
            if(position>=getItemCount()-1){
                ((ViewHolder)holder).itemView.setPadding(0,0,0,100);

            }else{
                ((ViewHolder)holder).itemView.setPadding(0,0,0,0);

            }
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType==0){
            return new ViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.vw_my_chat, parent, false));
        }else {
            return new ViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.vw_other_chat, parent, false));
        }
    }

    @Override
    public int getItemViewType(int position) {
        Comment comment=getData().get(position);
        // Type 0 requires a logged-in user; when logged out, every message is type 1.
        if(LoginManager.getInstance().isLoggedIn()&&comment.user_id==LoginManager.getInstance().getLoginResult().user_id){
            return 0;

        }
        return 1;
    }

    /*是否在顶/底部*/
    public boolean isAtEdge() {
        // Returns true when the first visible position is 0, or is at least the size minus 2 (with
        // 10 comments, 8 or 9). A null RecyclerView, or a layout manager other than
        // LinearLayoutManager, gives false.
        boolean isToEdge=false;
        RecyclerView recyclerView=getViewRef().get().getRecyclerView();
        if(recyclerView==null) return false;
        if(recyclerView.getLayoutManager() instanceof LinearLayoutManager){
            int firstVisibleItemPosition=((LinearLayoutManager)recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            if(firstVisibleItemPosition==0){
                return true;
            }
            //获取倒数第二个或者刚好全屏的item 判断是否是最后一个
            if(firstVisibleItemPosition>=getData().size()-2){
                isToEdge=true;
            }

           return isToEdge;
        }
        return false;
    }
    public static class ViewHolder extends BaseViewHolder {
        @Bind(R.id.content)TextView mContent;
        @Bind(R.id.head_icon)
        ImageView mHead;
        @Bind(R.id.nickname)
        TextView mNickName;
        @Bind(R.id.time)
        TextView mTime;
        public ViewHolder(View view) {
            super(view);
        }
        public void bind(Comment comment,boolean showTime){
            ImageLoader.load(comment.avatar)
                    .setLoadingImage(R.mipmap.ic_avatar_default_in_profile_act)
                    .setFailImage(R.mipmap.ic_avatar_default_in_profile_act)
                    .setRadius(32).setDisplayType(4)
                    .display(mHead);
            mContent.setText(comment.content);
            mNickName.setText(comment.nickname);
            // The time text is set even when it will be hidden, so the view never keeps another
            // message's time.
            mTime.setText(DateUtil.formatTimeAgo(comment.happen_time));
            if(showTime){
                mTime.setVisibility(View.VISIBLE);
            }else{
                mTime.setVisibility(View.GONE);

            }

        }
    }
}
