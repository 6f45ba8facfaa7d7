/*
 * Drives a live text-broadcast screen: a tab strip over a pager whose page 0 is a chat list and
 * page 1 the broadcast feed, plus title, brief and watcher-count views. initView builds the pager
 * and takes the two child fragments before handing off to the parent's initView. onOnlineCount
 * handles online-count messages, and onEvent fills title and brief once the news detail is set.
 * initCommentBar wires the bottom bar: sending a comment records it, requires login, builds a
 * local Comment, posts it as a comment or reply, and jumps to the chat tab.
 */
package cn.pelnevik.www.covermedia.ui.fragment;

import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.support.design.widget.TabLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.callback.Validator;
import cn.pelnevik.www.covermedia.data.entity.Comment;
import cn.pelnevik.www.covermedia.data.entity.HttpResponseEntity;
import cn.pelnevik.www.covermedia.data.entity.OnlineCountEntity;
import cn.pelnevik.www.covermedia.data.entity.WebSocketEntity;
import cn.pelnevik.www.covermedia.event.NewsDetailEvent;
import cn.pelnevik.www.covermedia.login.LoginCallback;
import cn.pelnevik.www.covermedia.login.LoginManager;
import cn.pelnevik.www.covermedia.record.RecordManager;
import cn.pelnevik.www.covermedia.ui.action.NewsActionHelper;
import cn.pelnevik.www.covermedia.ui.action.NewsActions;
import cn.pelnevik.www.covermedia.ui.adapter.WebSocketPagerAdapter;
import cn.pelnevik.www.covermedia.ui.view.CommentBottomBar;
import cn.pelnevik.www.covermedia.ui.widget2.CommentMenuPop;
import cn.pelnevik.www.covermedia.ui.widget2.ViewPager;
import cn.pelnevik.www.covermedia.util.ReadCountFormatter;
import cn.pelnevik.www.covermedia.util.ThemeAttrs;
import cn.pelnevik.www.covermedia.util.ToastUtil;

import java.util.HashMap;

import cz.msebera.android.httpclient.Header;

/**
 * 图文直播
 */
public class TextBroadcastFragment extends WebSocketDetailFragment {

    /**
     * Filled by the generated view binder and set back to null by its unbind.
     */
    @Bind(R.id.tabLayout)
    TabLayout tabLayout;
    @Bind(R.id.viewPager)
    ViewPager viewPager;
    /**
     * Created in initView; the pager's child fragments are taken from it by index.
     */
    WebSocketPagerAdapter pagerAdapter;

    /**
     * Looked up by id in initView and may be null if the layout lacks them, which is why every use
     * below checks for null.
     */
    TextView abstractView;
    TextView titleView;
    TextView watcherNumView;


    @Override
    protected int getLayoutId() {
        return R.layout.frag_text_broadcast;
    }

    /**
     * Needs the bound tabLayout and viewPager; super.initView is called last, so the parent
     * already sees chatFragment and broadcastFragment set.
     */
    @Override
    public void initView(View root) {

        // The TabLayout's first child is treated as the strip holding the tab views; showing
        // middle dividers with a 2x1 px drawable in the theme's g2 colour draws a thin separator
        // between tabs, inset by broadcast_divider_height.
        LinearLayout slidingTabStrip = (LinearLayout) tabLayout.getChildAt(0);
        slidingTabStrip.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(ThemeAttrs.resolveThemeAttr(getContext(), R.attr.g2));
        drawable.setSize(2, 1);
        slidingTabStrip.setDividerPadding(getResources().getDimensionPixelSize(R.dimen.broadcast_divider_height));
        slidingTabStrip.setDividerDrawable(drawable);

        pagerAdapter = new WebSocketPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        // Indices match the adapter: 0 is the chat page, 1 the broadcast page; the casts fail if
        // the adapter returns other types there.
        chatFragment = (ChatFragment) pagerAdapter.getFragment(0);
        broadcastFragment = (BroadcastFragment) pagerAdapter.getFragment(1);

        abstractView = (TextView) root.findViewById(R.id.abstract_content);
        titleView = (TextView) root.findViewById(R.id.title);
        watcherNumView = (TextView) root.findViewById(R.id.watcher_num);

        View backView = root.findViewById(R.id.back);
        if (backView != null) {
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        }

        viewPager.addOnPageChangeListener(new android.support.v4.view.ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every tab switch is recorded as a click event with type 10 and the selected tab
                // index.
                HashMap<String,Object> extraData = new HashMap<>();
                extraData.put("type", 10);
                extraData.put("liveTab", position);
                RecordManager.record(RecordManager.Where.NEWS_DETAIL, RecordManager.Action.CLICK_EVENT,extraData);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Opens on the broadcast page rather than the chat page.
        viewPager.setCurrentItem(1);
        super.initView(root);
    }

    @Override
    protected void onOnlineCount(WebSocketEntity<OnlineCountEntity> entity) {
        // Messages without data are ignored; the count is read here and the view updated on the UI
        // thread, where a count of zero or less leaves the previous number showing.
        if (entity == null || entity.data == null) {
            return;
        }
        final long count = entity.data.count;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (watcherNumView != null && count > 0) {
                    watcherNumView.setText(ReadCountFormatter.formatReadCount(count));
                }
            }
        });

    }

    @Override
    public void initCommentBar() {
        // The right control is hidden; the comment popup sends through commentSubmitListener and
        // bar taps go to commentBarListener.
        mBottomBar.getRightControl().setVisibility(View.GONE);
        commentMenuPop = new CommentMenuPop(getFragmentManager());
        commentSubmitListener = new Validator() {
            @Override
            public boolean isValid(String content) {
                // Recording is wrapped so that any failure, such as newsItem being null, cannot
                // stop the send.
                try {
                    HashMap<String, Object> extraData = new HashMap<>();
                    extraData.put("type", 0);
                    extraData.put("newsId", newsItem.getNews_id());
                    RecordManager.record(getWhere(), RecordManager.Action.COMMENT, extraData);
                } catch (Exception e) {
                }
                if (!LoginManager.getInstance().launchLogin(getContext())) {
                    return false;
                }
                // Whitespace-only input counts as empty.
                if (TextUtils.isEmpty(content) || TextUtils.isEmpty(content.trim())) {
                    ToastUtil.showToast(getContext(), getString(R.string.comment_not_empty));
                    return true;
                }

                // Builds a local copy from the logged-in user to show at once; reply_id is
                // temporarily the current time in milliseconds and is also handed to the callback
                // as its key.
                final Comment comment = new Comment(true);
                comment.content = content;
                comment.nickname = LoginManager.getInstance().getLoginResult().nickname;
                comment.happen_time = System.currentTimeMillis();
                comment.user_id = LoginManager.getInstance().getLoginResult().user_id;
                comment.reply_id = System.currentTimeMillis();
                comment.avatar = LoginManager.getInstance().getLoginResult().avatar;


                Object extra = commentMenuPop.getExtraData();
                NewsActions.CommentCallback<Comment> callback = new NewsActions.CommentCallback<Comment>(getContext(),
                        comment.reply_id) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString, HttpResponseEntity<Comment> response) {
                        // On success the local copy takes the server's reply_id; a server first_id
                        // of -1 marks a top-level comment, so its thread root becomes itself, e.g.
                        // reply_id 512 gives first_id 512. local is cleared only when the server
                        // returned an object.
                        if (response != null && response.getObject() != null) {
                            Comment serverComment = response.getObject();
                            comment.reply_id = serverComment.reply_id;
                            if (serverComment.first_id==-1) {
                                comment.first_id= comment.reply_id;
                            } else {
                                comment.first_id = serverComment.first_id;
                            }
                            comment.local = false;
                        }
                        super.onSuccess(statusCode, headers, responseString, response);
                    }

                };
                // The popup's extra data decides the kind: a Comment means a reply inheriting that
                // comment's thread root, anything else a new top-level comment whose root is its
                // own temporary id.
                if (extra instanceof Comment) {
                    comment.reply_nickname = ((Comment) extra).nickname;
                    comment.reply_user_id = ((Comment) extra).user_id;
                    comment.first_id = ((Comment) extra).first_id;
                    // Replying to a comment whose user_id equals your own is refused before any
                    // request is sent.
                    if (comment.reply_user_id == comment.user_id) {
                        ToastUtil.showToast(getContext(),"不能自己评论自己");
                        return true;
                    }
                    comment.first_id = ((Comment) extra).first_id;
                    NewsActions.getInstance().postReply(newsDetail.news_id, content,
                            ((Comment) extra).reply_id, comment.reply_user_id,comment.first_id, callback);
                } else {
                    comment.first_id= comment.reply_id;
                    NewsActions.getInstance().postComment(newsDetail.news_id, content, callback);
                }
                // The local copy is inserted into the chat list only when ended is set.
                if (ended) {
                    if (chatFragment != null) {
                        chatFragment.addComment(comment);
                    }
                }
                // After a comment or reply is posted, the chat tab is shown.
                viewPager.setCurrentItem(0);
                return true;
            }
        };
        commentMenuPop.setSendListener(commentSubmitListener);
        commentBarListener = new CommentBottomBar.CommentActionListener() {

            @Override
            public void onRightControlClick() {
                openComment();
            }

            // Records the tap, requires login, then opens the popup with null extra data so the
            // send becomes a top-level comment; if can_comment is false a toast is shown instead,
            // and nothing happens while newsDetail is null.
            @Override
            public void onLeftControlClick() {
                try {
                    HashMap<String, Object> extraData = new HashMap<>();
                    extraData.put("type", 1);
                    extraData.put("newsId", newsItem.getNews_id());
                    RecordManager.record(getWhere(), RecordManager.Action.COMMENT, extraData);
                } catch (Exception e) {
                }
                if (!LoginManager.getInstance().launchLogin(activity)) {
                    return;
                }
                if (newsDetail != null) {
                    if (newsDetail.can_comment) {
                        commentMenuPop.setExtraData(null);
                        commentMenuPop.showDialog();
                    } else {
                        ToastUtil.showToast(getContext(), R.string.cannot_comment);
                    }
                }
            }


            @Override
            public void onShareClick() {
                shareMenu.show();
            }

            @Override
            public void onCollectClick() {
                // The toggle runs in the login callback, so it happens only with a logged-in user;
                // is_collect is flipped first, so the collect request, the bar icon and the
                // recorded on flag all use the new value, and the bar update is posted to the
                // view's queue.
                if (newsDetail == null) {
                    return;
                }
                if (LoginManager.getInstance().launchLoginWithCallback(activity, new LoginCallback() {
                    @Override
                    public void onLoggedIn() {
                        dynamicInfo.is_collect = !dynamicInfo.is_collect;
                        NewsActionHelper.collect(newsDetail, dynamicInfo.is_collect);
                        mBottomBar.post(new Runnable() {
                            @Override
                            public void run() {
                                mBottomBar.setCollect(dynamicInfo.is_collect);
                                mBottomBar.invalidate();
                            }
                        });
                        HashMap<String, Object> extraData = new HashMap<>();
                        extraData.put("newsId", newsDetail.news_id);
                        extraData.put("on", dynamicInfo.is_collect);
                        RecordManager.record(getWhere(), RecordManager.Action.FAVOR_NEWS, extraData);
                    }
                })) {

                }
            }
        };

        mBottomBar.setCommentListener(commentBarListener);
    }


    @Override
    public void onEvent(NewsDetailEvent event) {
        // After the parent's handling, fills title and brief when newsDetail is set; the prefix
        // 简介： is three characters, so the bold span covering indices 0 to 3 marks just the prefix.
        super.onEvent(event);
        if(newsDetail!=null){
            if(abstractView!=null){
                SpannableString ss = new SpannableString("简介："+newsDetail.brief);
                StyleSpan span = new StyleSpan(Typeface.BOLD);
                ss.setSpan(span, 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                abstractView.setText(ss);
            }
            if(titleView!=null){
                titleView.setText(newsDetail.news_title);
            }
        }
    }
}
