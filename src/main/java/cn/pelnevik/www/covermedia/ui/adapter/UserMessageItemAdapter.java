/*
 * Shows the user's messages in a SuperRecyclerView, picking one of four holder types per item from
 * the entity's type code. Comment and thumb items share one row layout and one binding path, and
 * the thumb holder overrides the getters that choose which entity fields fill each view; system
 * notifications use a text-only or an image row. Holders keep the context and entity from their
 * last bind, so click handlers can record the action and then open news detail or a link, or show
 * the reply pop-up that posts a reply through NewsActions.
 */
package cn.pelnevik.www.covermedia.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.callback.Validator;
import cn.pelnevik.www.covermedia.data.entity.ChannelEntity;
import cn.pelnevik.www.covermedia.data.entity.Comment;
import cn.pelnevik.www.covermedia.data.entity.NewsListItemEntity;
import cn.pelnevik.www.covermedia.data.entity.UserMessageEntity;
import cn.pelnevik.www.covermedia.login.LoginManager;
import cn.pelnevik.www.covermedia.record.RecordManager;
import cn.pelnevik.www.covermedia.record.RecordManager.Action;
import cn.pelnevik.www.covermedia.record.RecordManager.NewsDetailRoute;
import cn.pelnevik.www.covermedia.record.RecordManager.Where;
import cn.pelnevik.www.covermedia.ui.action.NewsActions;
import cn.pelnevik.www.covermedia.ui.activity.NewActiveContainerActivity;
import cn.pelnevik.www.covermedia.ui.holder.BaseViewHolder;
import cn.pelnevik.www.covermedia.ui.widget2.CommentMenuPop;
import cn.pelnevik.www.covermedia.ui.widget2.MoreTextView;
import cn.pelnevik.www.covermedia.ui.widget2.SuperRecyclerView;
import cn.pelnevik.www.covermedia.util.DateUtil;
import cn.pelnevik.www.covermedia.util.ThemeAttrs;
import cn.pelnevik.www.covermedia.util.ToastUtil;
import melneren.com.melneren.image.ImageLoader;

import java.util.List;

public class UserMessageItemAdapter extends BaseSuperRecyclerViewAdapter<UserMessageEntity> {
    private Where where = Where.COMMENT_PAGE_IN_MY_MESSAGE;//调用此初始值的页面：评论页

    private android.support.v4.app.FragmentManager menuHost;//浮层菜单的宿主

    public UserMessageItemAdapter(SuperRecyclerView recyclerView) {
        super(recyclerView);
    }

    /**
     * Returns this adapter so the call can be chained after the constructor.
     */
    public UserMessageItemAdapter setWhere(Where where) {
        this.where = where;
        return this;
    }

    /**
     * Each comment holder copies the host when it is created, so this must be called before rows
     * are created; holders made earlier keep a null host, and their reply click only records the
     * click.
     */
    public void setMenuHost(android.support.v4.app.FragmentManager moreUserMessageActivity) {
        this.menuHost = moreUserMessageActivity;
    }

    @Override
    public void onBindItemViewHolder(BaseViewHolder holder, int position) {
        UserMessageEntity data = getDataList().get(position);
        // The cast holds because onCreateItemViewHolder only returns UserMessageHolder subclasses;
        // the overridden bind then fills the row for that subclass.
        UserMessageHolder userMessageHolder = (UserMessageHolder) holder;
        userMessageHolder.bind(getContext(), data);
    }

    @Override
    public void setData(List<UserMessageEntity> data) {
        super.setData(data);
    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        UserMessageHolder holder;
        // viewType is the entity's own type code from getItemType. 107 and any unknown code get a
        // comment holder, so a code of 200 still renders as a comment row with the reply menu; 108
        // reuses the same layout without a reply button.
        switch (viewType) {
            case 107:
            default:
                // Only this holder receives menuHost; the thumb holder passes null and the
                // notification holders have no reply menu.
                holder = new UserMessageCommentHolder(LayoutInflater.from(getContext()).inflate(R.layout.user_message_comment_thumb, parent, false), menuHost);
                break;
            case 108:
                holder = new UserMessageThumbHolder(LayoutInflater.from(getContext()).inflate(R.layout.user_message_comment_thumb, parent, false));
                break;
            case 109:
                holder = new UserMessageTextNotificationHolder(LayoutInflater.from(getContext()).inflate(R.layout.user_message_notify_text, parent, false));
                break;
            case 110:
                holder = new UserMessageImageNotificationHolder(LayoutInflater.from(getContext()).inflate(R.layout.user_message_notify_image, parent, false));
                break;
        }

        return holder;
    }

    @Override
    public int getItemType(int position) {
        final UserMessageEntity entity = getDataList().get(position);
        return entity.getType();
    }

    /**
     * Common base for all four holders, so the adapter can fill any row with one bind call; its
     * own bind does nothing.
     */
    private static class UserMessageHolder extends BaseViewHolder {

        public UserMessageHolder(View itemView) {
            super(itemView);
        }

        public void bind(Context context, UserMessageEntity entity) {
        }
    }

    /**
     * Fields marked with Bind are assigned directly by the matching ViewBinder, so they must stay
     * non-private and keep their names.
     */
    protected static class UserMessageCommentHolder extends UserMessageHolder {

        @Bind(R.id.img_user_avatar)
        ImageView mImageAvatar;

        @Bind(R.id.nickname)
        TextView mTextNickName;

        @Bind(R.id.time)
        TextView mTextTime;

        @Bind(R.id.textView_other_reply)
        MoreTextView mTextOtherReply;

        @Bind(R.id.textView_my_comment)
        MoreTextView mTextMyContent;

        @Bind(R.id.img_news_image)
        ImageView mImageNews;

        @Bind(R.id.textView_news_title)
        TextView mTextNewsTitle;

        @Bind(R.id.textView_reply)
        TextView mTextReply;

        private android.support.v4.app.FragmentManager menuHost;//浮层菜单的宿主
        /**
         * context and entity are set on every bind and read by the click handlers, which do
         * nothing while they are still null.
         */
        protected Context context;
        protected UserMessageEntity entity;
        /**
         * Recreated on every bind with the current context and handed to postReply.
         */
        private NewsActions.CommentCallback callback;
        /**
         * Subclasses set this in their constructor, before any bind reads it to show or hide the
         * reply text view.
         */
        protected boolean showReplyButton = true;
        /**
         * Holds the pop-up from the latest reply click; each click builds a new one.
         */
        CommentMenuPop menu;

        public UserMessageCommentHolder(View itemView, android.support.v4.app.FragmentManager menuHost) {
            super(itemView);
            this.menuHost = menuHost;
        }

        /**
         * These overridable getters decide which entity fields fill the shared layout; the thumb
         * holder overrides each of them.
         */
        protected String getAvatarUrl(UserMessageEntity entity) {
            return entity.getReplyMeAvatarUrl();
        }

        @Override
        public void bind(Context context, UserMessageEntity entity) {
            super.bind(context, entity);
            this.context = context;
            callback = new NewsActions.CommentCallback<>(this.context);
            this.entity = entity;

            // The default avatar is shown both while the image loads and when loading fails.
            ImageLoader.load(getAvatarUrl(entity))
                    .setLoadingImage(R.mipmap.ic_avatar_default_in_profile_act)
                    .setFailImage(R.mipmap.ic_avatar_default_in_profile_act)
                    .setRadius(32).setDisplayType(4)
                    .display(mImageAvatar);
            mTextNickName.setText(getNickname(entity));
            mTextTime.setText(getTimeText(entity));
            mTextOtherReply.setText(getOtherReplyText(context,entity));
            mTextMyContent.setText(getCommentText(context, entity));
            ImageLoader
                    .load(entity.getNewsImageUrl())
                    .setLoadingImage(R.mipmap.ic_cover_launcher)//这里是加载图片未出来时显示的图片
                    .setFailImage(R.mipmap.ic_cover_launcher)
                    .setRadius(4).setDisplayType(4)
                    .display(mImageNews);
            mTextNewsTitle.setText(entity.getNewsTitle());

            // INVISIBLE rather than GONE keeps the reply button's space, so rows without the
            // button keep the same layout as rows with it.
            mTextReply.setVisibility(showReplyButton ? View.VISIBLE : View.INVISIBLE);
        }

        protected String getOtherReplyText(Context context, UserMessageEntity entity){
            // Formats user_comment_alt with the logged-in user's nickname first and the other
            // person's reply second.
            return context.getString(R.string.user_comment_alt, LoginManager.getInstance().getLoginResult().getNickname(), entity.getOtherReply());
        }

        protected String getNickname(UserMessageEntity entity){
            return entity.getReplyMeNickName();
        }

        protected String getCommentText(Context context, UserMessageEntity entity){
            // With an empty child nickname, user_comment_my_first_alt gets the logged-in nickname
            // and my comment; otherwise user_comment_my_second_alt also gets the child nickname
            // between those two.
            return TextUtils.isEmpty(entity.getChild_nickname()) ? context.getString(R.string.user_comment_my_first_alt, LoginManager.getInstance().getLoginResult().getNickname(), entity.getMyComment())
                    : context.getString(R.string.user_comment_my_second_alt, LoginManager.getInstance().getLoginResult().getNickname(), entity.getChild_nickname(), entity.getMyComment());
        }

        protected String getTimeText(UserMessageEntity entity){
            // Relative time comes from the reply-to-me timestamp; the thumb holder uses the praise
            // timestamp instead.
            return DateUtil.formatTimeAgo(entity.getReplyMeTime());
        }

        @OnClick(R.id.layout_news_content)
        public void goNewsDetail() {
            // Does nothing until bind has stored a context and entity.
            if (context != null && entity != null) {
                // The try block keeps any exception from RecordManager from stopping the
                // navigation below; one event goes to my messages and one to its comment page.
                try {
                    RecordManager.record(Where.MY_MESSAGE, Action.CLICK_GO_TO_NEWS_DETAIL_REGION);
                    RecordManager.record(Where.COMMENT_PAGE_IN_MY_MESSAGE, Action.CLICK_GO_TO_NEWS_DETAIL_REGION);
                } catch (Exception e) {
                }
                // Only the news id and flag are copied into a new list item, which openRecorded
                // receives along with the my-message route and an empty channel array.
                NewsListItemEntity newsListItemEntity = new NewsListItemEntity();
                newsListItemEntity.setNews_id(entity.getNews_id());
                newsListItemEntity.setFlag(entity.getFlag());
                NewsActions.openRecorded(context, newsListItemEntity, NewsDetailRoute.MY_MESSAGE, new ChannelEntity[0]);
            }
        }

        @OnClick({R.id.textView_reply, R.id.layout_other_reply})
        public void onReplyClick() {
            // The click is recorded before the checks, so it is logged even when no menu can be
            // shown, as for thumb holders whose host is null.
            try {
                RecordManager.record(Where.MY_MESSAGE, Action.CLICK_REPLY_IN_MY_MESSAGE);
            } catch (Exception e) {
            }
            if (menuHost == null || entity == null) return;
            // A new pop-up is built on each click around the stored FragmentManager; its send
            // listener passes the typed text to sendComment and returns its result.
            menu = new CommentMenuPop(menuHost);
            menu.setSendListener(new Validator() {
                @Override
                public boolean isValid(String comment) {
                    return sendComment(comment);
                }
            });
            Comment comment = new Comment();
            comment.nickname = entity.getReplyMeNickName();
            menu.setExtraData(comment);//设置被回复人昵称
            menu.showDialog();
        }

        private boolean sendComment(String comment) {
            // Returns false only when LoginManager.launchLogin returns false, and then nothing is
            // posted. Otherwise it returns true even for blank input: a comment of three spaces
            // passes isEmpty, trims to an empty string and shows the comment_not_empty toast
            // instead of posting.
            if (!LoginManager.getInstance().launchLogin(context)) return false;
            if (!TextUtils.isEmpty(comment) && !TextUtils.isEmpty(comment.trim())) {
                // Posts against the entity's news id, replyme id, replyme user id and first id,
                // with the callback created in bind.
                NewsActions.getInstance().postReply(entity.getNews_id(), comment, entity.getReplyme_id(), entity.getReplyme_userid(), entity.getFirst_id(), callback);
            } else {
                ToastUtil.showToast(context, (CharSequence) context.getString(R.string.comment_not_empty));
            }
            return true;
        }
    }

    /**
     * Reuses the comment row and its binder, but passes a null menu host and hides the reply
     * button, so a reply click only records the click and returns.
     */
    protected static class UserMessageThumbHolder extends UserMessageCommentHolder{
        public UserMessageThumbHolder(View itemView) {
            super(itemView, null);
            showReplyButton = false;
        }

        @Override
        protected String getAvatarUrl(UserMessageEntity entity) {
            return entity.getPraiseme_avatar();
        }

        @Override
        protected String getOtherReplyText(Context context, UserMessageEntity entity) {
            return entity.getPraiseme_content();
        }

        @Override
        protected String getNickname(UserMessageEntity entity) {
            return entity.getPraiseme_nickname();
        }

        @Override
        protected String getCommentText(Context context, UserMessageEntity entity) {
            // Unlike the parent, the logged-in nickname is left out: with no child nickname the
            // raw comment is shown, otherwise user_comment_alt gets the child nickname and the
            // comment.
            return TextUtils.isEmpty(entity.getChild_nickname()) ? entity.getMyComment()
                    : context.getString(R.string.user_comment_alt, entity.getChild_nickname(), entity.getMyComment());
        }

        @Override
        protected String getTimeText(UserMessageEntity entity) {
            return DateUtil.formatTimeAgo(entity.getPraiseme_time());
        }

        /**
         * Same as the parent's navigation except that the second recorded event names the praise
         * page instead of the comment page.
         */
        @Override
        @OnClick(R.id.layout_news_content)
        public void goNewsDetail() {
            if (context != null && entity != null) {
                try {
                    RecordManager.record(Where.MY_MESSAGE, Action.CLICK_GO_TO_NEWS_DETAIL_REGION);
                    RecordManager.record(Where.PRAISE_PAGE_IN_MY_MESSAGE, Action.CLICK_GO_TO_NEWS_DETAIL_REGION);
                } catch (Exception e) {
                }
                NewsListItemEntity newsListItemEntity = new NewsListItemEntity();
                newsListItemEntity.setNews_id(entity.getNews_id());
                newsListItemEntity.setFlag(entity.getFlag());
                NewsActions.openRecorded(context, newsListItemEntity, NewsDetailRoute.MY_MESSAGE, new ChannelEntity[0]);
            }
        }
    }

    /**
     * Shows a system notification with the sys avatar, name, notice time and content text; the
     * content text itself is the click target.
     */
    protected static class UserMessageTextNotificationHolder extends UserMessageHolder{

        @Bind(R.id.img_user_avatar)
        ImageView mImageAvatar;

        @Bind(R.id.nickname)
        TextView mTextNickName;

        @Bind(R.id.time)
        TextView mTextTime;

        @Bind(R.id.textView_notify_content)
        TextView mTextNotifyContent;

        /**
         * Kept from the last bind for onNotifyContentClick.
         */
        private Context context;
        private UserMessageEntity entity;

        public UserMessageTextNotificationHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(Context context, UserMessageEntity entity) {
            super.bind(context, entity);
            this.context = context;
            this.entity = entity;

            ImageLoader.load(entity.getSys_avatar())
                    .setLoadingImage(R.mipmap.ic_avatar_default_in_profile_act)
                    .setFailImage(R.mipmap.ic_avatar_default_in_profile_act)
                    .setRadius(32).setDisplayType(4)
                    .display(mImageAvatar);
            mTextNickName.setText(entity.getSys_name());
            mTextTime.setText(DateUtil.formatTimeAgo(entity.getNotice_time()));

            mTextNotifyContent.setText(entity.getSys_content());

            // Both branches set a colour because holders are reused; setting only the link colour
            // would leave it on later rows that have no link.
            if(!TextUtils.isEmpty(entity.getHyperlink())){
                mTextNotifyContent.setTextColor(this.context.getResources().getColor(R.color.text_url_color));
            }else{
                mTextNotifyContent.setTextColor(ThemeAttrs.resolveThemeAttr(this.context, R.attr.b2));
            }

        }

        @OnClick(R.id.textView_notify_content)
        public void onNotifyContentClick() {
                // Acts only when the entity has a non-empty hyperlink, which matches the link
                // colour set in bind; the link goes to NewActiveContainerActivity under the URL
                // extra.
                if (entity != null && !TextUtils.isEmpty(entity.getHyperlink())) {
                    Intent intent = new Intent(context,NewActiveContainerActivity.class);
                    intent.putExtra("URL", entity.getHyperlink());
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the stored context is
                    // not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    // The click is recorded only after the activity has been started, and only for
                    // rows that have a link.
                    RecordManager.record(Where.NOTIFICATION_PAGE_IN_MY_MESSAGE, Action.CLICK_GO_TO_URL_REGION);
                }
        }
    }

    /**
     * Same as the text notification, but adds a content image and makes the surrounding
     * layout_notify_content the click target.
     */
    protected static class UserMessageImageNotificationHolder extends UserMessageHolder{

        @Bind(R.id.img_user_avatar)
        ImageView mImageAvatar;

        @Bind(R.id.nickname)
        TextView mTextNickName;

        @Bind(R.id.time)
        TextView mTextTime;

        @Bind(R.id.img_notify_content)
        ImageView mImageNotifyContent;

        @Bind(R.id.textView_notify_content)
        TextView mTextNotifyContent;

        private Context context;
        private UserMessageEntity entity;

        public UserMessageImageNotificationHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(Context context, UserMessageEntity entity) {
            super.bind(context, entity);
            this.context = context;
            this.entity = entity;

            ImageLoader.load(entity.getSys_avatar())
                    .setLoadingImage(R.mipmap.ic_avatar_default_in_profile_act)
                    .setFailImage(R.mipmap.ic_avatar_default_in_profile_act)
                    .setRadius(32).setDisplayType(4)
                    .display(mImageAvatar);
            mTextNickName.setText(entity.getSys_name());
            mTextTime.setText(DateUtil.formatTimeAgo(entity.getNotice_time()));
            // The content image is loaded from the entity's news image URL, the same getter that
            // comment rows use for their news thumbnail.
            ImageLoader
                    .load(entity.getNewsImageUrl())
                    .setLoadingImage(R.mipmap.default_image_2_1)//这里是加载图片未出来时显示的图片
                    .setFailImage(R.mipmap.default_image_2_1)
                    .setRadius(4).setDisplayType(4)
                    .display(mImageNotifyContent);

            mTextNotifyContent.setText(entity.getSys_content());

            // The colour is set in both branches so a reused row does not keep the link colour.
            if(!TextUtils.isEmpty(entity.getHyperlink())){
                mTextNotifyContent.setTextColor(this.context.getResources().getColor(R.color.text_url_color));
            }else{
                mTextNotifyContent.setTextColor(ThemeAttrs.resolveThemeAttr(this.context, R.attr.b2));
            }

        }

        @OnClick(R.id.layout_notify_content)
        public void onNotifyContentClick() {
                // Opens the link the same way as the text notification; rows without a hyperlink
                // ignore the click.
                if (entity != null && !TextUtils.isEmpty(entity.getHyperlink())) {
                    Intent intent = new Intent(context,NewActiveContainerActivity.class);
                    intent.putExtra("URL", entity.getHyperlink());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    RecordManager.record(Where.NOTIFICATION_PAGE_IN_MY_MESSAGE, Action.CLICK_GO_TO_URL_REGION);
                }
        }
    }
}
