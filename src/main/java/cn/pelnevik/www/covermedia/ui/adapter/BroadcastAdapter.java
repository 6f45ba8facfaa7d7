/*
 * Lists CardEntity posts in a SuperRecyclerView using one row layout for all items.
 * onCreateViewHolder inflates vw_broadcast into a ViewHolder, and onBindViewHolder hands that
 * holder the entity and its adapter position. ViewHolder.bind sets spacing by position and sizes
 * the head column to the row height once the row is attached and laid out. It then fills in the
 * avatar, HTML content, relative time and images. Tapping an image opens ImageGalleryActivity with
 * the tapped index and every image URL of that post.
 */
package cn.pelnevik.www.covermedia.ui.adapter;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.data.entity.CardEntity;
import cn.pelnevik.www.covermedia.ui.activity.ImageGalleryActivity;
import cn.pelnevik.www.covermedia.ui.holder.BaseViewHolder;
import cn.pelnevik.www.covermedia.ui.view.MyImageView;
import cn.pelnevik.www.covermedia.ui.widget2.SuperRecyclerView;
import cn.pelnevik.www.covermedia.util.DateUtil;
import cn.pelnevik.www.covermedia.util.ListUtils;
import melneren.com.melneren.image.ImageLoader;

public class BroadcastAdapter extends BaseSuperRecyclerViewAdapter<CardEntity> {


    public BroadcastAdapter(SuperRecyclerView superRecyclerView) {
        super(superRecyclerView);

    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if(holder instanceof  ViewHolder){
            ((ViewHolder)holder).bind(getData().get(position),position);
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.vw_broadcast, parent, false));

    }

    @Override
    public int getItemViewType(int position) {
        // There is a single view type, so every row is inflated from vw_broadcast.
        return 0;
    }

    /**
     * Returns true only when a LinearLayoutManager's first visible position is 1 to 4, for example
     * 3. Position 0 (already at the top), 5 or more (for example 7), a null RecyclerView or
     * another layout manager give false. NO_POSITION (-1), returned when nothing is visible, is
     * also below 5 and gives true.
     */
    public boolean isNearTop() {
        //到头部有五个
        RecyclerView recyclerView=getViewRef().get().getRecyclerView();
        if(recyclerView==null) return false;
        if(recyclerView.getLayoutManager() instanceof LinearLayoutManager){
           int firstVisibleItemPosition=((LinearLayoutManager)recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            if(firstVisibleItemPosition==0) return false;
            if(firstVisibleItemPosition<5){
                return true;
            }
        }
        return false;
    }

    public static class ViewHolder extends BaseViewHolder {
        @Bind(R.id.images)
        MyImageView mImageView;
        @Bind(R.id.content)
        TextView mContent;
        @Bind(R.id.head_icon)
        ImageView mHead;
        @Bind(R.id.nickname)
        TextView mNickName;
        @Bind(R.id.time)
        TextView mTime;
        @Bind(R.id.timeline)
        View mTimeLine;
        @Bind(R.id.head_layout)
        RelativeLayout mHeadLayout;
        @Bind(R.id.root)
        RelativeLayout mRoot;

        public ViewHolder(View view) {
            super(view);
        }
        public void bind(final CardEntity entity, final int position){

            final int normal_margin=mRoot.getResources().getDimensionPixelSize(R.dimen.zhubo_left);
            final int normal_top = mRoot.getResources().getDimensionPixelSize(R.dimen.other_zhubo_top);
            //其它布局位置
            int top=normal_top;
            if(position==0){
                top=mRoot.getResources().getDimensionPixelSize(R.dimen.first_zhubo_top);

            }

            RecyclerView.LayoutParams recyclerViewLayoutParams=(RecyclerView.LayoutParams)mRoot.getLayoutParams();

            // Holders are recycled, so the margin is set for every position. Only row 0 gets the
            // dp7 gap above it; any other row resets to 0 instead of keeping a margin from an
            // earlier bind.
            if(position==0){
                recyclerViewLayoutParams.topMargin=mRoot.getResources().getDimensionPixelSize(R.dimen.dp7);
            }else{
                recyclerViewLayoutParams.topMargin=0;
            }
            int bottom=0;

            mRoot.setPadding(normal_margin,top,normal_margin,bottom);

            // Fresh wrap_content params drop any height that an earlier bind's attach callback
            // gave the head layout.
            RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);

            mHeadLayout.setLayoutParams(layoutParams);

            // The head height depends on the row's measured height, which is only known after
            // attachment and layout. The listener removes itself on its first attach or detach, so
            // it sizes the head at most once for each bind.
            View.OnAttachStateChangeListener attachListener=new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    mRoot.removeOnAttachStateChangeListener(this);

                    // Posting defers the work until after the pending layout pass, so
                    // mRoot.getHeight() is the laid-out height. For example, a row 300px tall with
                    // 20px top padding gives a head height of 280px.
                    mHeadLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            int normal_top = itemView.getResources().getDimensionPixelSize(R.dimen.other_zhubo_top);
                            int top=normal_top;
                            if(position==0){
                                top=itemView.getResources().getDimensionPixelSize(R.dimen.first_zhubo_top);

                            }
                            RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams) mHeadLayout.getLayoutParams();
                            //设置头部的高度-padding距离
                            layoutParams.height=(int)(mRoot.getHeight()-top);

                            mHeadLayout.requestLayout();
                        }
                    });
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    mRoot.removeOnAttachStateChangeListener(this);
                }
            };
            mRoot.addOnAttachStateChangeListener(attachListener);
            // A row that is already attached gets no attach callback, so it is run here.
            if(mRoot.getWindowToken()!=null){
                attachListener.onViewAttachedToWindow(mRoot);
            }


            // The avatar shows the default profile icon both while loading and on failure.
            ImageLoader.load(entity.avatar)
                    .setLoadingImage(R.mipmap.ic_avatar_default_in_profile_act)
                    .setFailImage(R.mipmap.ic_avatar_default_in_profile_act)
                    .setRadius(32).setDisplayType(4)
                    .display(mHead);
            // A post without content shows empty text rather than failing on the null.
            mContent.setText(entity.content != null ? Html.fromHtml(entity.content.html) : "");
            mNickName.setText(entity.speaker_name);
            mTime.setText(DateUtil.formatTimeAgo(entity.timestamp));
            // The image strip is shown only for posts with content and a non-empty image list.
            // Otherwise it is set GONE, so a recycled row does not keep the previous post's
            // images.
            if(entity.content != null && !ListUtils.isListEmpty(entity.content.img)){
                mImageView.setVisibility(View.VISIBLE);
                mImageView.setUrls(entity.content.img);
                mImageView.setClick(new MyImageView.OnImageClickListener() {
                    @Override
                    public void onImageClick(int position, String url) {
                        //打开图集
                        Intent intent = new Intent(mImageView.getContext(), ImageGalleryActivity.class);
                        // This position is the index of the tapped image within the post, not the
                        // adapter position passed to bind.
                        intent.putExtra("POS",position);
                        // The gallery receives all of the post's image URLs as a String array
                        // alongside the index.
                        intent.putExtra("DATA",entity.content.img.toArray(new String[0]));
                        mImageView.getContext().startActivity(intent);
                    }
                });
            }else {
                mImageView.setVisibility(View.GONE);
            }

        }
    }

}
