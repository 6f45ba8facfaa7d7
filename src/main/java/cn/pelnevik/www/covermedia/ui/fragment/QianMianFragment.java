/*
 * Shows a news detail screen: a ListView whose header rows hold a web view with the article HTML,
 * banner, title, related series list and a comment title, whose adapter lists the latest comments,
 * and a bottom comment bar. initView builds the menus, listeners and comment adapter, then
 * setupWebHeader builds the header, and loadNewsDetail is called last. Results arrive through the
 * onEvent handlers: a NewsDetailEvent leads to bindNewsDetail on the UI thread, and a CommentEvent
 * replaces the comment list. A submitted comment is inserted locally at once, and its request
 * callback later overwrites its ids with the server's. newsDetail, dynamicInfo and comments are
 * shared by the handlers, the listeners and the binding methods.
 */
package cn.pelnevik.www.covermedia.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.webkit.WebSettings;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.callback.Validator;
import cn.pelnevik.www.covermedia.data.entity.Comment;
import cn.pelnevik.www.covermedia.data.entity.CommentList;
import cn.pelnevik.www.covermedia.data.entity.HttpResponseEntity;
import cn.pelnevik.www.covermedia.data.entity.NewsDetail;
import cn.pelnevik.www.covermedia.data.entity.NewsListItemEntity;
import cn.pelnevik.www.covermedia.event.ChannelModifyEvent;
import cn.pelnevik.www.covermedia.event.CommentEvent;
import cn.pelnevik.www.covermedia.event.NewsDetailEvent;
import cn.pelnevik.www.covermedia.event.TextSizeChangeEvent;
import cn.pelnevik.www.covermedia.event.ThumbEvent;
import cn.pelnevik.www.covermedia.event.TopicEvent;
import cn.pelnevik.www.covermedia.login.LoginCallback;
import cn.pelnevik.www.covermedia.login.LoginManager;
import cn.pelnevik.www.covermedia.record.RecordManager;
import cn.pelnevik.www.covermedia.ui.action.NewsActionHelper;
import cn.pelnevik.www.covermedia.ui.action.NewsActions;
import cn.pelnevik.www.covermedia.ui.activity.ImageGalleryActivity;
import cn.pelnevik.www.covermedia.ui.adapter.CommentAdapter;
import cn.pelnevik.www.covermedia.ui.adapter.NewsCommentAdapter;
import cn.pelnevik.www.covermedia.ui.adapter.RelatedChanelAdapter;
import cn.pelnevik.www.covermedia.ui.adapter.SeriesNewsAdapter;
import cn.pelnevik.www.covermedia.ui.view.CommentBottomBar;
import cn.pelnevik.www.covermedia.ui.view.SubscribeViewHolder;
import cn.pelnevik.www.covermedia.ui.widget2.CommentMenuPop;
import cn.pelnevik.www.covermedia.ui.widget2.DetailMoreMenuPop;
import cn.pelnevik.www.covermedia.ui.widget2.LinearLayoutListView;
import cn.pelnevik.www.covermedia.ui.widget2.TitleTextView;
import cn.pelnevik.www.covermedia.ui.widget.coverwebview.CoverWebView;
import cn.pelnevik.www.covermedia.util.DateUtil;
import cn.pelnevik.www.covermedia.util.LogUtil;
import cn.pelnevik.www.covermedia.util.NightModeUtil;
import cn.pelnevik.www.covermedia.util.TextSizeUtil;
import cn.pelnevik.www.covermedia.util.ToastUtil;
import melneren.com.melneren.image.ImageLoader;

import java.util.HashMap;

/**
 * 乾面新闻详情界面fragment
 */
public class QianMianFragment extends BaseNewsDetailFragment {

  @Override
  protected int getLayoutId() {
    return R.layout.frag_news_detail;
  }
  /**
   * Refreshed and told to load more when a related channel changes in onEvent(ChannelModifyEvent),
   * and only when it is non-null.
   */
  protected RelatedChanelAdapter relatedChannelAdapter;
  /**
   * Opens the comment dialog only when launchLogin returns true and the detail has loaded; if the
   * news forbids comments a toast is shown instead. Unlike onLeftControlClick, it keeps any reply
   * target already stored in commentMenu.
   */
  private void showCommentMenu() {
    if (LoginManager.getInstance().launchLogin(activity) && newsDetail != null) {
      if (newsDetail.can_comment) {
        commentMenu.showDialog();
      } else {
        ToastUtil.showToast(getContext(), R.string.cannot_comment);
      }
    }
  }


  /**
   * Order matters: the menus, the submit validator and commentAdapter must exist before
   * setupWebHeader puts commentAdapter on the list, and loadNewsDetail runs last so that later
   * events find every view in place.
   */
  @Override public void initView(View root) {
    backButton = root.findViewById(R.id.detail_back);
    if (backButton != null) {
      backButton.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          getActivity().finish();
        }
      });
    }
    moreMenu = new DetailMoreMenuPop(activity);
    moreMenu.setAnchorView(activity.getWindow().getDecorView());
    moreMenu.setThemeSwitchChecked(NightModeUtil.isNightMode(activity));
    commentMenu = new CommentMenuPop(getFragmentManager());
    // Runs when the comment dialog sends text. It returns false only when launchLogin returns
    // false, and true in every other case, including empty text and a reply to oneself, each of
    // which first shows a toast.
    commentSubmitListener = new Validator() {
      @Override public boolean isValid(String text) {
        // Records the comment action with type 0; any exception thrown while building or sending
        // the record is swallowed, so recording cannot stop the comment.
        try {
          HashMap<String, Object> params = new HashMap<>();
          params.put("type", 0);
          params.put("newsId", newsItem.getNews_id());
          RecordManager.record(getWhere(), RecordManager.Action.COMMENT, params);
        } catch (Exception e) {
        }
        if (!LoginManager.getInstance().launchLogin(getContext())) {
          return false;
        }
        // Whitespace-only text counts as empty and nothing is posted.
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim())) {
          ToastUtil.showToast(getContext(), getString(R.string.comment_not_empty));
          mListView.setSelection(1);
          return true;
        }
        // The comment is shown before the server answers. reply_id holds the current time as a
        // temporary id, which is also passed to the callback, and local is cleared only when a
        // response object arrives.
        final Comment comment = new Comment(true);
        comment.content = text;
        comment.nickname = LoginManager.getInstance().getLoginResult().nickname;
        comment.happen_time = System.currentTimeMillis();
        comment.user_id = LoginManager.getInstance().getLoginResult().user_id;
        comment.reply_id = System.currentTimeMillis();
        comment.avatar = LoginManager.getInstance().getLoginResult().avatar;
        Object extra = commentMenu.getExtraData();
        NewsActions.CommentCallback<Comment> callback = new NewsActions.CommentCallback<Comment>(getContext(), comment.reply_id) {
          @Override
          public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString, HttpResponseEntity<Comment> response) {
            // On success the temporary reply_id is replaced with the server's. A returned first_id
            // of -1 makes the comment its own first_id; for example, a response with reply_id 88
            // and first_id -1 leaves reply_id 88 and first_id 88.
            if (response != null && response.getObject() != null) {
              Comment o = response.getObject();
              comment.reply_id = o.reply_id;
              if (o.first_id == -1L) {
                comment.first_id = comment.reply_id;
              } else {
                comment.first_id = o.first_id;
              }
              comment.local = false;
            }
            // super.onSuccess runs after the fields are patched, and it also runs when the
            // response has no object.
            super.onSuccess(statusCode, headers, responseString, response);
          }
        };
        // Extra data holding a Comment means this is a reply to it. The reply copies the target's
        // nickname, user id and first_id, and it is posted with the target's reply_id.
        if (extra instanceof Comment) {
          comment.reply_nickname = ((Comment) extra).nickname;
          comment.reply_user_id = ((Comment) extra).user_id;
          comment.first_id = ((Comment) extra).first_id;
          // Replying to one's own comment stops here, before any request is sent or any row is
          // inserted.
          if (comment.reply_user_id == comment.user_id) {
            ToastUtil.showToast(getContext(), "不能自己评论自己");
            return true;
          }
          comment.first_id = ((Comment) extra).first_id;
          NewsActions.getInstance().postReply(newsDetail.news_id, text, ((Comment) extra).reply_id, comment.reply_user_id, comment.first_id, callback);
        } else {
          // A top-level comment uses its own reply_id as first_id until the server's ids arrive.
          comment.first_id=comment.reply_id;
          NewsActions.getInstance().postComment(newsDetail.news_id, text, callback);
        }
        // The comment list may not have loaded yet; an empty list is created and handed to the
        // adapter so that the new comment can show.
        if (comments == null) {
          comments = new CommentList();
          commentAdapter.setComments(comments);
        }
        // The list is trimmed to length 6 after the push, the same cap that onEvent(CommentEvent)
        // applies when comments load.
        comments.push(comment);
        comments.trimLength(6);
        commentAdapter.notifyDataSetChanged();
        // The reply count is bumped locally, and onDynamicInfoLoaded pushes it to the bottom bar.
        // Position 1 is the comment title header, added right after the web header, so
        // setSelection(1) scrolls the list to the comments.
        dynamicInfo.reply_count++;
        onDynamicInfoLoaded();
        mListView.setSelection(1);
        return true;
      }

    };
    commentMenu.setSendListener(commentSubmitListener);

    // The adapter's DismissListener reopens the comment dialog through showCommentMenu, which
    // keeps the current reply target.
    commentAdapter = new NewsCommentAdapter(activity);
    commentAdapter.setListener(new CommentAdapter.DismissListener() {
      @Override public void dismiss() {
        showCommentMenu();
      }
    });
    commentAdapter.setActionListener(new CommentAdapter.OnCommentActionListener() {
      // Tapping a comment records type 2 with its reply_id. A logged-in user tapping their own
      // comment gets a toast; otherwise the comment becomes the reply target and the dialog opens.
      @Override public void onItemClick(int position) {
        final Comment comment = comments.get(position);
        try {
          HashMap<String, Object> params = new HashMap<>();
          params.put("type", 2);
          params.put("newsId", newsItem.getNews_id());
          params.put("replyId", comment.reply_id);
          RecordManager.record(getWhere(), RecordManager.Action.COMMENT, params);
        } catch (Exception e) {
        }
        if (LoginManager.getInstance().isLoggedIn()
            && comment.user_id==LoginManager.getInstance().getLoginResult().user_id) {
          ToastUtil.showToast(getContext(), getString(R.string.can_not_reply_self));
        } else {
          if (comment != null) {
            commentMenu.setExtraData(comment);
          }
          commentMenu.showDialog();
        }
      }

      // After a delete, the count is taken from comments.total instead of being decremented, so
      // the bar matches the list's own total.
      @Override public void onItemDelete(int position) {
        if (comments != null) {
          dynamicInfo.reply_count = (int) comments.total;
          onDynamicInfoLoaded();
        }
      }
    });
    commentAdapter.setNewsId(newsItem.getNews_id());

    // Bottom bar actions: the right control opens the comment list, the left starts a new comment,
    // and share and collect are handled here too.
    bottomBarListener = new CommentBottomBar.CommentActionListener() {
      @Override public void onRightControlClick() {
        openComment();
      }

      @Override public void onLeftControlClick() {
        try {
          HashMap<String, Object> params = new HashMap<>();
          params.put("type", 1);
          params.put("newsId", newsItem.getNews_id());
          RecordManager.record(getWhere(), RecordManager.Action.COMMENT, params);
        } catch (Exception e) {
        }
        if (LoginManager.getInstance().launchLogin(activity) && newsDetail != null) {
          if (newsDetail.can_comment) {
            // Clearing the extra data drops any reply target left by an earlier comment tap, so
            // the validator takes the postComment branch.
            commentMenu.setExtraData(null);
            commentMenu.showDialog();
          } else {
            ToastUtil.showToast(getContext(), R.string.cannot_comment);
          }
        }
      }

      @Override public void onShareClick() {
        shareMenu.show();
      }

      @Override public void onCollectClick() {
        // The collect toggle lives inside the LoginCallback, so it runs from onLoggedIn; the bar
        // update goes through mBottomBar.post so that it runs on the view's UI thread.
        if (newsDetail == null || LoginManager.getInstance().launchLoginWithCallback(activity, new LoginCallback() {
              @Override public void onLoggedIn() {
                dynamicInfo.is_collect = !dynamicInfo.is_collect;
                NewsActionHelper.collect(newsDetail, dynamicInfo.is_collect);
                mBottomBar.post(new Runnable() {
                  @Override public void run() {
                    mBottomBar.setCollect(dynamicInfo.is_collect);
                    mBottomBar.invalidate();
                  }
                });
                HashMap<String, Object> params = new HashMap<>();
                params.put("newsId", newsDetail.news_id);
                params.put("on", dynamicInfo.is_collect);
                RecordManager.record(getWhere(), RecordManager.Action.FAVOR_NEWS, params);
              }
            })) {
        }
      }
    };
    mBottomBar.setCommentListener(bottomBarListener);

    mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
      @Override
      public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // scrollPosition is visibleItemCount while the first row is the top one, and 2 once the
        // list has scrolled past it. For example, at the top with only the web header visible it
        // is 1, so no SCROLL_BOTTOM record is sent when scrolling stops.
        scrollPosition = visibleItemCount;
        if (firstVisibleItem > 0) {
          scrollPosition = 2;
        }
        //判断是否显示图片 改变背景图片
        if (mainContent != null && backButton != null && !(bannerView != null && bannerView.getVisibility() == View.VISIBLE)) {
          // A window y of the web header below -5 px means the header has moved up past the top
          // edge, which switches to the scroll-style back icon. This block is skipped while the
          // banner is visible, because that case always uses the scroll icon below.
          final int[] location = new int[2];
          webHeaderView.getLocationInWindow(location);
          if (location[1] < -5) {
            backButton.setBackgroundResource(R.mipmap.detail_back_scroll);
          } else {
            backButton.setBackgroundResource(R.mipmap.detail_back);
          }
        }
        //有图片时 使用滚动样式的返回图标
        if (bannerView != null && bannerView.getVisibility() == View.VISIBLE) {
          backButton.setBackgroundResource(R.mipmap.detail_back_scroll);
        }
      }

      @Override
      public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
          if (scrollPosition > 1) {
            RecordManager.record(RecordManager.Where.NEWS_DETAIL, RecordManager.Action.SCROLL_BOTTOM);
          }
        }
        // Each scroll started by touch records SCROLL_NEW with type 5 under PAGE_MAIN; the
        // exception is swallowed as in the other records.
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
          try {
            HashMap<String, Object> params = new HashMap<>();
            params.put("type", 5);
            params.put("newsId", newsItem.getNews_id());
            RecordManager.record(RecordManager.Where.PAGE_MAIN, RecordManager.Action.SCROLL_NEW, params);
          } catch (Exception e) {
          }
        }
      }
    });
    setupWebHeader();
    loadNewsDetail();
  }

  /**
   * Reapplies day or night colours to the menu, the web view, the comment rows and the header
   * views. It reads authorTimeView, divider, commentDivider and headerContainer, so setupWebHeader
   * must have run first.
   */
  @Override public void onRefreshData() {
    super.onRefreshData();
    moreMenu.applyTheme();
    webView.applyNightMode();
    if (commentAdapter != null) {
      commentAdapter.notifyDataSetChanged();
    }
    if (NightModeUtil.isNightMode(getContext())) {
      mRoot.setBackgroundColor(getResources().getColor(R.color.detail_bg_night));
      authorTimeView.setTextColor(getResources().getColor(R.color.b4_night));
      titleView.setTextColor(getResources().getColor(R.color.b1_night));
      divider.setBackgroundColor(getResources().getColor(R.color.g4_night));
      commentDivider.setBackgroundColor(getResources().getColor(R.color.g2_night));
      headerContainer.setBackgroundColor(getResources().getColor(R.color.detail_bg_night));
    } else {
      mRoot.setBackgroundColor(getResources().getColor(R.color.detail_bg_day));
      authorTimeView.setTextColor(getResources().getColor(R.color.b4_day));
      titleView.setTextColor(getResources().getColor(R.color.b1_day));
      divider.setBackgroundColor(getResources().getColor(R.color.g4_day));
      commentDivider.setBackgroundColor(getResources().getColor(R.color.g2_day));
      headerContainer.setBackgroundColor(getResources().getColor(R.color.detail_bg_day));
    }
  }

  /**
   * Copies the collect state and the reply count into the bottom bar and the praise state into the
   * social view, then refreshes the subscribe block.
   */
  @Override protected void onDynamicInfoLoaded() {
    if (mBottomBar != null) {
      mBottomBar.setCollect(dynamicInfo.is_collect);
      mBottomBar.setCommentNumber(dynamicInfo.collect_count);
      mBottomBar.setCommentNumber(dynamicInfo.reply_count);
    }
    if (shareView != null) {
      shareView.setThumb(dynamicInfo.is_praise);
      shareView.setThumbNum(dynamicInfo.praise_count);
    }
    bindSubscribe();
  }

  ImageView bannerView;
  TextView titleView;
  TextView authorTimeView;
  NewsCommentAdapter commentAdapter;
  LinearLayout headerContainer;
  View divider;
  /**
   * The latest comments shown by commentAdapter. A CommentEvent replaces them, the submit
   * validator pushes to them, and both cap the list at six.
   */
  CommentList comments;
  DetailMoreMenuPop moreMenu;
  CommentMenuPop commentMenu;
  /**
   * Filled by the generated ViewBinder and set back to null by ButterKnife.unbind in
   * onDestroyView.
   */
  @Bind(R.id.listview) ListView mListView;
  @Bind(R.id.comment_bar) CommentBottomBar mBottomBar;
  @Bind(R.id.root) View mRoot;

  RelativeLayout mainContent;

  Validator commentSubmitListener;
  View backButton;
  LinearLayoutListView seriesListView;
  /**
   * Stays at -1 until the first onScroll call.
   */
  protected int scrollPosition = -1;
  View commentDivider;


  /**
   * Passes the whole imageUrls array and the tapped index. The web view's image listener calls it
   * only after checking the index against imageUrls.length.
   */
  protected void openImageGallery(int pos) {
    Intent imageGalleryIntent = new Intent(activity, ImageGalleryActivity.class);
    imageGalleryIntent.putExtra("DATA", imageUrls);
    imageGalleryIntent.putExtra("POS", pos);
    activity.startActivity(imageGalleryIntent);
    activity.overridePendingTransition(R.anim.fadein, R.anim.fadeout);
  }

  View webHeaderView;
  CoverWebView webView;
  TitleTextView commentTitle;
  CommentBottomBar.CommentActionListener bottomBarListener;

  /**
   * The web view is removed from its parent before it is destroyed, and the field is cleared, so a
   * later TextSizeChangeEvent skips applyTextSize. unbind runs after super.onDestroyView.
   */
  @Override public void onDestroyView() {
    if (webView != null) {
      ViewParent parent = webView.getParent();
      if (parent != null && parent instanceof ViewGroup) {
        ((ViewGroup) parent).removeView(webView);
      }
      webView.destroy();
      webView = null;
    }
    super.onDestroyView();
    ButterKnife.unbind(this);
  }

  ViewStub subscribeStub;
  ViewStub abstractStub;

  /**
   * Builds the list in this order: web header, footer spacer, comment title header; the adapter is
   * cleared first and set last. Headers are added as not selectable. The banner starts hidden with
   * zero margins, and bindNewsDetail sets them again once the detail is known.
   */
  protected void setupWebHeader() {
    mListView.setAdapter(null);
    AbsListView.LayoutParams headerLayoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
    // Inflated without a parent, so the list layout params (full width, wrap height) are set on it
    // explicitly further down.
    webHeaderView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.vw_news_qiamina_detail_webview, null);
    webView = ButterKnife.findById(webHeaderView, R.id.webview);
    subscribeStub = ButterKnife.findById(webHeaderView, R.id.subscribe_module);
    abstractStub = ButterKnife.findById(webHeaderView, R.id.abstract_layout);
    webView.requestFocus();
    bannerView = ButterKnife.findById(webHeaderView, R.id.banner);
    titleView = ButterKnife.findById(webHeaderView, R.id.news_title);
    authorTimeView = ButterKnife.findById(webHeaderView, R.id.author_time);
    headerContainer = ButterKnife.findById(webHeaderView, R.id.container);
    mainContent = ButterKnife.findById(webHeaderView, R.id.main_content);
    titleView.setText(newsItem.getNews_title());
    authorTimeView.setText(newsItem.getSource());

    divider = ButterKnife.findById(webHeaderView, R.id.divider);
    shareView = ButterKnife.findById(webHeaderView, R.id.social_view);
    shareView.setOtherVisibility(View.GONE);
    shareView.setActionListener(shareMenuAdapter);

    webHeaderView.setLayoutParams(headerLayoutParams);

    // webView is already assigned above, which applyTextSize requires.
    applyTextSize();
    bannerView.setVisibility(View.GONE);
    RelativeLayout.LayoutParams mainContentParams = (RelativeLayout.LayoutParams) mainContent.getLayoutParams();
    mainContentParams.topMargin = 0;
    mainContentParams.leftMargin = 0;
    mainContentParams.rightMargin = 0;
    mainContent.setBackgroundResource(0);
    mListView.addHeaderView(webHeaderView, null, false);
    addFooterSpacer();
    addCommentHeader();
    mListView.setAdapter(commentAdapter);
  }


  /**
   * Fills the header from newsDetail and runs again on each NewsDetailEvent. It clears
   * headerContainer and detaches the adapter, rebuilds the series list when related news exists,
   * then reattaches the adapter; the clearing keeps repeated binds from stacking series lists.
   */
  protected void bindNewsDetail() {
    if (newsDetail == null || mListView == null) return;
    if (!TextUtils.isEmpty(newsDetail.brief)) {
      // A ViewStub inflates only once, so the inflated layout is kept in its tag for later binds.
      View abstractLayout = (View) abstractStub.getTag();
      if (abstractLayout == null) {
        abstractLayout = abstractStub.inflate();
        abstractStub.setTag(abstractLayout);
      }
      TextView brief = ButterKnife.findById(abstractLayout, R.id.brief);
      brief.setText(newsDetail.brief);
    }
    headerContainer.removeAllViews();
    mListView.setAdapter(null);
    mBottomBar.setCollect(dynamicInfo.is_collect);
    if (!TextUtils.isEmpty(newsDetail.news_title)) {
      titleView.setText(newsDetail.news_title);
    }
    // Produces text like "/ author /    friendly date" from the author and happen_time.
    authorTimeView.setText("/ " + newsDetail.author + " /    " + DateUtil.formatFriendlyDate(newsDetail.happen_time));
    if (!TextUtils.isEmpty(newsDetail.content)) {
      // The banner shows only when there is a top image and kind is not 4; main content then gets
      // a top offset and side margins. Otherwise the banner is hidden, the side margins are zero
      // and the content background is removed.
      if (!TextUtils.isEmpty((newsDetail.img_top)) && newsDetail.kind != 4) {
        bannerView.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams mainContentParams = (RelativeLayout.LayoutParams) mainContent.getLayoutParams();
        mainContentParams.topMargin = getResources().getDimensionPixelSize(R.dimen.vw_new_detail_pic_top);
        mainContentParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.news_detail_webview_margin);
        mainContentParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.news_detail_webview_margin);
        ImageLoader.display(newsDetail.img_top, bannerView, R.mipmap.default_image_2_1);
      }else{
        bannerView.setVisibility(View.GONE);
        RelativeLayout.LayoutParams mainContentParams = (RelativeLayout.LayoutParams) mainContent.getLayoutParams();
        mainContentParams.topMargin = getResources().getDimensionPixelSize(R.dimen.newsdetail_normal_top);
        mainContentParams.leftMargin=0;
        mainContentParams.rightMargin=0;
        mainContent.setBackgroundResource(0);
      }
      mBottomBar.setCommentNumber(dynamicInfo.reply_count);
      TypedValue typedValue = new TypedValue();
      getContext().getTheme()
          .resolveAttribute(R.attr.html_style, typedValue, true);
      // The page is the html_style theme attribute coerced to a string, then the content, then
      // closing div and body tags. It is loaded as UTF-8 HTML with an empty base URL.
      StringBuffer sb = new StringBuffer(typedValue.coerceToString()).append(newsDetail.content).append("</div></body>");
      webView.loadDataWithBaseURL("", sb.toString(), "text/html", "utf-8", null);
      if (!TextUtils.isEmpty(newsDetail.imgs_url)) {
        // imgs_url is split on semicolons: "a.jpg;b.jpg" gives two URLs, so a tap on image index 1
        // opens the gallery at b.jpg, while index 2 or higher is ignored.
        imageUrls = newsDetail.imgs_url.split(";");
        webView.loadImages(imageUrls);
      }
      webView.setListener(new CoverWebView.ImageItemListener() {
        @Override
        public void onClick(int index) {
          if (imageUrls != null && index < imageUrls.length) {
            openImageGallery(index);
          }
        }
      });
    }
    // The series list is rebuilt here because headerContainer was just cleared.
    if (relatedNews != null && relatedNews.list.size() > 0) {
      onRelatedNewsLoaded();
    }
    mBottomBar.setCommentNumber(dynamicInfo.reply_count);
    mListView.setAdapter(commentAdapter);
  }

  @Override public RecordManager.Where getWhere() {
    return RecordManager.Where.NEWS_DETAIL;
  }

  /**
   * Inflates the subscribe stub once and keeps a SubscribeViewHolder in its tag, then rebinds that
   * holder on later calls. Nothing happens until dynamicInfo has sub_info and setupWebHeader has
   * set subscribeStub.
   */
  public void bindSubscribe() {
    if (dynamicInfo != null && dynamicInfo.sub_info != null && subscribeStub != null) {
      final SubscribeViewHolder holder;
      if (subscribeStub.getTag() == null) {
        View vw = subscribeStub.inflate();
        holder = new SubscribeViewHolder(vw);
        subscribeStub.setTag(holder);
      } else {
        holder = (SubscribeViewHolder) subscribeStub.getTag();
      }
      holder.bindData(getContext(), dynamicInfo.sub_info);
    }
  }

  protected void addCommentHeader() {
    // inflate with a non-null root attaches the layout to headerContainer and returns headerContainer
    // itself.
    commentDivider = LayoutInflater.from(activity).inflate(R.layout.vw_divider, headerContainer);
    // The comment title becomes the second header row, after the web header, which makes it list
    // position 1, the target of setSelection(1).
    commentTitle = new TitleTextView(activity, 1);
    commentTitle.setLogo(getResources().getDrawable(R.mipmap.comment_logo));
    commentTitle.setTitle(getString(R.string.lastest_comment));
    commentTitle.setPadding(getResources().getDimensionPixelSize(R.dimen.relatenews_padding_left_right), getResources().getDimensionPixelSize(R.dimen.related_top),
        getResources().getDimensionPixelSize(R.dimen.relatenews_padding_left_right), getResources().getDimensionPixelSize(R.dimen.related_top));
    mListView.addHeaderView(commentTitle, null, false);
    mListView.setAdapter(commentAdapter);
  }

  /**
   * Adds a series list followed by a divider to headerContainer. bindNewsDetail clears headerContainer
   * before calling this again.
   */
  @Override protected void onRelatedNewsLoaded() {
    // Each call builds a new LinearLayoutListView and SeriesNewsAdapter from relatedNews.list and
    // appends them and a divider to headerContainer.
    LinearLayout.LayoutParams relatedNewsLayoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
    relatedNewsLayoutParams.topMargin=getResources().getDimensionPixelSize(R.dimen.related_top);
    seriesListView= new LinearLayoutListView(getContext());

    seriesListView.setLayoutParams(relatedNewsLayoutParams);
    seriesListView.setPadding(getResources().getDimensionPixelSize(R.dimen.relatenews_padding_left_right), 0,
        getResources().getDimensionPixelSize(R.dimen.relatenews_padding_left_right), getResources().getDimensionPixelSize(R.dimen.relatenews_padding_bottom));
    final TitleTextView titleTextView = seriesListView.getHeaderView();
    titleTextView.setTitle("系列推荐");
    titleTextView.setLogo(getResources().getDrawable(R.mipmap.series_recommend));
    titleTextView.setPadding(0, 0, 0,  getResources().getDimensionPixelSize(R.dimen.related_top));
    seriesAdapter = new SeriesNewsAdapter<NewsListItemEntity>(activity);
    seriesAdapter.setItems(relatedNews.list);
    seriesListView.setAdapter(seriesAdapter);
    headerContainer.addView(seriesListView);
    // The divider is inflated straight into headerContainer, after the series list.
    LayoutInflater.from(activity).inflate(R.layout.vw_divider, headerContainer);
    headerContainer.invalidate();
  }


  SeriesNewsAdapter<NewsListItemEntity> seriesAdapter;
  /**
   * Updates the same praise state on the social view that onDynamicInfoLoaded sets, without
   * touching the bottom bar.
   */
  protected void refreshThumb() {
    if (shareView != null) {
      shareView.setThumb(dynamicInfo.is_praise);
      shareView.setThumbNum(dynamicInfo.praise_count);
    }
  }

  /**
   * A stored size of 1 maps to SMALLER, 3 to LARGER, and any other value, including 2, to NORMAL.
   * webView must be set before this is called.
   */
  public void applyTextSize() {
    switch (TextSizeUtil.getTextSize(activity)) {
      case 1:
        webView.setTextSize(WebSettings.TextSize.SMALLER);
        break;
      case 3:
        webView.setTextSize(WebSettings.TextSize.LARGER);
        break;
      default:
        webView.setTextSize(WebSettings.TextSize.NORMAL);
        break;
    }
  }

  /**
   * Adds a blank, unselectable footer of bottom_height at the end of the list.
   */
  public void addFooterSpacer() {
    View footer = new View(getContext());
    footer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.bottom_height)));
    mListView.addFooterView(footer, null, false);
  }

  /**
   * Looks for the first related channel equal to event.data and puts the event's object in its
   * place, then has the adapter reload; the break limits the change to the first match.
   */
  public void onEvent(ChannelModifyEvent event) {
    LogUtil.logInfo(event.msg);
    if (newsDetail != null && newsDetail.related_channel != null) {
      for (int i = 0; i < newsDetail.related_channel.size(); i++) {
        if (newsDetail.related_channel.get(i).equals(event.data)) {
          newsDetail.related_channel.set(i, event.data);
          if (relatedChannelAdapter != null) {
            relatedChannelAdapter.setNewsDetail(newsDetail);
            relatedChannelAdapter.triggerLoadMore();
          }
          break;
        }
      }
    }
  }

  public void onEvent(CommentEvent event) {
    LogUtil.logInfo(event.msg);
    // Code 6 replaces the list with the event data for this news, trimmed to six and normalised by
    // norm(), and resets the adapter on the list. Code 101 keeps the get5Parent() entries of the
    // data and takes reply_count from their total; with null data the old comments stay. Events
    // for other news ids and other codes are ignored.
    if (event.event_code == 6) {
      if (event.news_id != newsItem.getNews_id()) return;
      comments = event.data;
      if (comments != null) {
        comments.trimLength(6);
        comments.norm();
      }
      commentAdapter.setComments(comments);
      mListView.setAdapter(commentAdapter);
    } else if (event.event_code == 101) {
      if (event.news_id != newsItem.getNews_id()) return;
      if (event.data != null) {
        comments = event.data.get5Parent();
      }
      commentAdapter.setComments(comments);
      commentAdapter.notifyDataSetChanged();
      if (comments != null && dynamicInfo != null) {
        dynamicInfo.reply_count = (int) comments.total;
      }
      onDynamicInfoLoaded();
    }
  }

  /**
   * Hides the empty view now and the progress 300 ms later. Code 6 stores the detail only when it
   * is non-null and matches this news, otherwise returning before binding. Any other code shows
   * the event message or the network status, but only if no detail is loaded; binding still runs
   * and returns at once when newsDetail is null.
   */
  @Override
  public void onEvent(NewsDetailEvent event) {
    LogUtil.logInfo(event.msg);
    loadingView.hideEmptyView();
    loadingView.getContentView().postDelayed(new Runnable() {
      @Override
      public void run() {
        loadingView.hideProgress();
      }
    }, 300);
    Message msg = Message.obtain();
    msg.what = 1;
    if (event.event_code == 6) {
      if (event.data == null) return;
      if (newsItem.getNews_id() != ((NewsDetail) event.data).news_id)
        return;
      newsDetail = (NewsDetail) event.data;
    } else {
      if (newsDetail == null) {
        if (!TextUtils.isEmpty(event.msg)) {
          loadingView.showEmptyHint(event.msg);
        } else {
          loadingView.showNetworkStatus();
        }
      }
    }
    // Binding is posted to the UI thread and skipped once the activity is finishing.
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        LogUtil.logInfo("id" + newsItem.getNews_id());
        if (!activity.isFinishing())
          bindNewsDetail();
      }
    });
  }

  public void onEvent(TextSizeChangeEvent event) {
    if (webView != null) {
      applyTextSize();
    }
  }

  public void onEvent(ThumbEvent thumbEvent) {
    if (newsDetail != null) {
      refreshThumb();
    }
  }

  /**
   * When the event item has the same subject id as the current sub_info, it replaces sub_info and
   * rebinds the holder that bindSubscribe stored in the stub's tag.
   */
  public void onEvent(TopicEvent event) {
    NewsListItemEntity item = event.getData();
    if (item == null) return;
    if (dynamicInfo == null || dynamicInfo.sub_info == null) return;
    if (dynamicInfo.sub_info.getSubject_id() == item.getSubject_id()) {
      dynamicInfo.sub_info = item;
      SubscribeViewHolder holder = (SubscribeViewHolder) subscribeStub.getTag();
      holder.bindData(getContext(), dynamicInfo.sub_info);
    }
  }

  /**
   * Recording in the more menu is turned off while paused and back on in onResume.
   */
  @Override public void onPause() {
    moreMenu.setRecordEnabled(false);
    super.onPause();
  }

  @Override public void onResume() {
    moreMenu.setRecordEnabled(true);
    super.onResume();
  }
}
