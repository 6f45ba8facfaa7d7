/*
 * Feeds a ListView of news comments, using two layouts and two holder types: one for top-level
 * comments and one for replies. getView inflates or reuses a row and keeps its holder in the view
 * tag. bindView then fills the row from mComments by position and wires the praise and delete
 * callbacks. A praise tap changes the Comment in place and refreshes the row before the request
 * goes out through NewsActions. A confirmed delete sends its request, removes the row from the
 * list and notifies the listener.
 */
package cn.pelnevik.www.covermedia.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.data.entity.Comment;
import cn.pelnevik.www.covermedia.data.entity.CommentList;
import cn.pelnevik.www.covermedia.login.LoginManager;
import cn.pelnevik.www.covermedia.record.RecordManager;
import cn.pelnevik.www.covermedia.ui.action.NewsActions;
import cn.pelnevik.www.covermedia.ui.widget2.MessageDialog;
import cn.pelnevik.www.covermedia.ui.widget.effect.FloatText;
import cn.pelnevik.www.covermedia.util.DateUtil;
import cn.pelnevik.www.covermedia.util.NightModeUtil;
import cn.pelnevik.www.covermedia.util.ReadCountFormatter;

import melneren.com.melneren.image.ImageLoader;

public class CommentAdapter extends BaseAdapter {
    /**
     * Must be an Activity, because the constructor casts it to build the floating text; it is also
     * used for inflating, resources and dialogs.
     */
    protected Context mContext;

    /**
     * One shared floating "+1" effect, reused for every praise tap in the list.
     */
    FloatText floatText;
    /**
     * Backing list for all rows; deleted rows are removed from this same object.
     */
    protected CommentList mComments;
    protected long mNewsId;
    /**
     * Optional; each callback checks it for null first.
     */
    protected OnCommentActionListener mListener;


    public CommentAdapter(Context context) {
        mContext = context;
        floatText = new FloatText.FloatTextBuilder((Activity) mContext)
                .color(Color.RED)
                .textSize(context.getResources().getDimensionPixelSize(R.dimen.trans_font_size))
                .offsetY(0 - context.getResources().getDimensionPixelSize(R.dimen.trans_y_offset))
                .text("+1")
                .build();
    }

    /**
     * Reads the holder that getView stored in the view tag, so it only works on views that getView
     * made. position indexes straight into mComments.
     */
    protected void bindView(final int position, View view) {
        final ViewHolder holder = (ViewHolder) view.getTag();
        final Comment comment = mComments.get(position);
        ReplyActionListener listener = new ReplyActionListener() {
            @Override
            public void onPraise() {
                // Recording failures are caught and ignored, so they do not stop the praise.
                try {
                    RecordManager.record(RecordManager.Where.APP, RecordManager.Action.CLICK_COMMENT_PRAISE);
                } catch (Exception e) {
                }
                if (!comment.local) {
                    // Comments flagged local are skipped. The model and the row change at once,
                    // before the request is sent. Example: an unpraised comment with praise_count
                    // 4 becomes praised with 5 and the +1 floats over the thumb; a second tap
                    // returns it to 4.
                    comment.is_praise = !comment.is_praise;
                    if (comment.is_praise) {
                        comment.praise_count++;
                        floatText.setText(" +1");
                        floatText.show(holder.thumbComent);
                    } else {
                        comment.praise_count--;
                    }
                    // A count of zero or less shows as an empty label.
                    String countText = "";
                    if (comment.praise_count > 0) {
                        countText = comment.praise_count + "";
                    }
                    holder.thumbComent.setText(ReadCountFormatter.formatReadCount(countText));
                    // togglePraise runs after the flip, so it passes the negation of the new
                    // is_praise, which is the value before the tap.
                    holder.setThumbState(comment.is_praise, mContext);
                    // 点赞
                    togglePraise(comment);
                }
            }

            @Override
            public void onDelete() {
                try {
                    RecordManager.record(RecordManager.Where.APP, RecordManager.Action.CLICK_DELETE_REPLY);
                } catch (Exception e) {
                }
                // Local comments are skipped; other comments first ask for confirmation in a
                // dialog.
                if (!comment.local) {
                    final MessageDialog dialog = new MessageDialog(mContext,true);
                    dialog.setTitleText(mContext.getString(R.string.delete_comment));
                    dialog.setConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // On confirm, the delete for reply_id is sent, the row is removed, the
                            // list is redrawn and the listener is told. position is the one
                            // captured when this row was bound.
                            deleteReply(comment);
                            mComments.remove(position);
                            notifyDataSetChanged();
                            if (mListener != null) {
                                mListener.onItemDelete(position);
                            }
                        }
                    });
                    dialog.setCancelListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.hideConfirmButton();
                        }
                    });
                    dialog.show();
                }
            }
        };
        holder.bind(comment, mContext, listener);
        // Same horizontal padding on both sides and no vertical padding, applied on every bind.
        view.setPadding(mContext.getResources().getDimensionPixelSize(R.dimen.relatenews_padding_left_right),
                0, mContext.getResources().getDimensionPixelSize(R.dimen.relatenews_padding_left_right), 0);
        // Show the divider when the next comment starts a new thread
        boolean showSecondLevelSpaceFlg = false;
        // The last row never gets the thread divider. Otherwise the next row exists and is read.
        if (position >= getCount() - 1) {
            showSecondLevelSpaceFlg = false;
        } else {
            Comment next = mComments.get(position + 1);
            // Example: for rows A, a reply to A, and B, row 1 gets the flag because B starts a new
            // thread; row 0 does not.
            if (next != null && next.isFirstComment()) {
                showSecondLevelSpaceFlg = true;
            } else {
                showSecondLevelSpaceFlg = false;
            }
        }
        holder.setDividerVisible(showSecondLevelSpaceFlg);
        // Replaced on each bind, so the callback always gets this row's position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(position);
                }
            }
        });
    }

    public void setNewsId(long id) {
        mNewsId = id;
    }

    public void deleteReply(Comment reply) {
        if (reply != null) {
            NewsActions.getInstance().deleteReply(reply.reply_id);
        }
    }

    /**
     * Keeps the given object itself and redraws. With null, getCount returns 0.
     */
    public void setComments(CommentList comments) {
        mComments = comments;
        notifyDataSetChanged();
    }

    public void setActionListener(OnCommentActionListener listener) {
        mListener = listener;
    }

    /**
     * Passes the negation of reply.is_praise as read at call time; a null reply is ignored.
     */
    public void togglePraise(Comment reply) {
        if (reply != null) {
            NewsActions.getInstance().praiseReply(reply.reply_id, !reply.is_praise);
        }
    }


    @Override
    public int getCount() {
        // 0 both when no list was set and when the list is empty.
        return (mComments == null || mComments.size() == 0) ? 0 : mComments.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is a top-level comment and type 1 a reply; a null entry counts as a reply. The
        // two values match getViewTypeCount.
        Comment comment = mComments.get(position);
        if (comment != null && comment.isFirstComment()) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder viewHolder;
        // A recycled view is reused only if its tag holds a ViewHolder, which includes a
        // SubViewHolder. ListView recycles per view type, and that type comes from the same
        // isFirstComment test.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            Comment comment = mComments.get(position);
            if (comment.isFirstComment()) {
                view = LayoutInflater.from(mContext).inflate(R.layout.vw_item_news_comment, null);
                viewHolder = new ViewHolder(view);
            } else {
                view = LayoutInflater.from(mContext).inflate(R.layout.vw_sub_item_news_comment, null);
                viewHolder = new SubViewHolder(view);
            }
            view.setTag(viewHolder);
        } else {
            view = convertView;
        }
        bindView(position, view);
        return view;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Holds one row's views, which ButterKnife binds when the holder is built, and fills them from
     * a Comment.
     */
    static class ViewHolder {
        @Bind(R.id.avatar)
        ImageView mAvatar;
        @Bind(R.id.nickname)
        TextView mNickname;
        @Bind(R.id.time)
        TextView mTime;
        @Bind(R.id.content)
        TextView mContent;
        @Bind(R.id.divider)
        View mDivider;
        @Bind(R.id.layout)
        RelativeLayout mLayout;
        @Bind(R.id.delete)
        TextView delete;
        @Bind(R.id.thumb_comment)
        TextView thumbComent;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        public void bind(final Comment comment, final Context context, final ReplyActionListener listener) {
            // A comment whose first_id equals its own reply_id is treated as top-level and shows
            // its avatar. Any other comment hides the avatar and names the user it answers.
            if (comment.first_id == comment.reply_id) {
                // 父评论，需要显示头像等控制
                mAvatar.setVisibility(View.VISIBLE);
                ImageLoader.load(comment.avatar)
                        .setLoadingImage(R.mipmap.ic_avatar_default_in_profile_act)
                        .setFailImage(R.mipmap.ic_avatar_default_in_profile_act)
                        .setRadius(32).setDisplayType(4)
                        .display(mAvatar);
                mContent.setText(comment.content);
            } else {
                // 子评论， 不需要显示头像,需要将父评论信息显示出来
                mAvatar.setVisibility(View.GONE);
                String replyNickname = comment.reply_nickname;
                // Example: reply_nickname "nick" and content "ok" give 回复@nick:ok.
                mContent.setText("回复@" + replyNickname + ":" + comment.content);
            }
            mNickname.setText(comment.nickname);
            mTime.setText(DateUtil.formatTimeAgo(comment.happen_time));
            setThumbState(comment.is_praise, context);
            // A formatted count that trims to "0" shows as an empty label.
            String tempCount = ReadCountFormatter.formatReadCount(comment.praise_count + "");
            if (tempCount != null && tempCount.trim().equals("0")) {
                tempCount = "";
            }

            thumbComent.setText(tempCount);
            // The delete button shows only when a user is logged in and that user wrote the
            // comment.
            if (LoginManager.getInstance().isLoggedIn() && LoginManager.getInstance().getLoginResult().getUser_id() == comment.user_id) {
                delete.setVisibility(View.VISIBLE);
            } else {
                delete.setVisibility(View.GONE);
            }
            // Listeners are replaced on each bind, so a recycled row reacts only for its current
            // comment.
            if (listener != null) {
                thumbComent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onPraise();
                        // Clearing first lets the scale animation restart on quick repeated taps.
                        thumbComent.clearAnimation();
                        thumbComent.startAnimation(AnimationUtils.loadAnimation(context, R
                                .anim.scale_collect));
                    }
                });
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onDelete();
                    }
                });
            }
        }

        /**
         * INVISIBLE keeps the divider's space when hidden, so the row height stays the same.
         */
        public void setDividerVisible(boolean isVisible) {
            if (isVisible) {
                mDivider.setVisibility(View.VISIBLE);
            } else {
                mDivider.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * Four cases: praised or not picks the thumbed or plain icon at the right, and night mode
         * picks the night or day text color.
         */
        public void setThumbState(boolean isCollect, Context context) {
            if (isCollect) {
                thumbComent.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.coment_thumbed, 0);
                if (NightModeUtil.isNightMode(context)) {
                    thumbComent.setTextColor(context.getResources().getColor(R.color.r3_night));
                } else {
                    thumbComent.setTextColor(context.getResources().getColor(R.color.r3_day));
                }
            } else {
                thumbComent.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.comment_thumb, 0);
                if (NightModeUtil.isNightMode(context)) {
                    thumbComent.setTextColor(context.getResources().getColor(R.color.b4_night));
                } else {
                    thumbComent.setTextColor(context.getResources().getColor(R.color.b4_day));
                }
            }
        }
    }


    static class SubViewHolder extends ViewHolder {
        @Bind(R.id.divider2)
        View divider2;

        SubViewHolder(View view) {
            super(view);
        }

        @Override
        public void setDividerVisible(boolean isVisible) {
            // Example: when the next comment starts a thread, mDivider is hidden but keeps its
            // space and divider2 shows. Otherwise mDivider shows and divider2 takes no space.
            if (isVisible) {
                mDivider.setVisibility(View.INVISIBLE);
                divider2.setVisibility(View.VISIBLE);
            } else {
                mDivider.setVisibility(View.VISIBLE);
                divider2.setVisibility(View.GONE);
            }
        }
    }

    public interface OnCommentActionListener {
        void onItemClick(int index);

        void onItemDelete(int index);

    }

    public interface ReplyActionListener {
        public void onPraise();

        public void onDelete();
    }

    public interface DismissListener {
        public void dismiss();
    }
}
