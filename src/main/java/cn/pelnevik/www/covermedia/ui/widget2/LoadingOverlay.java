/*
 * Builds a set of full-screen overlays (loading, blank loading, empty, no network and one-time
 * guide hints) and attaches or detaches them on the content view of the current top activity. Each
 * overlay except the hints is inflated once in the constructor and reused. Before adding an
 * overlay, the code checks its parent so it is never added twice. Showing the empty, no-network or
 * hint overlay first hides the loading overlay, and showing the loading overlay hides the empty
 * and no-network overlays. Every overlay's touch listener returns true, so touches do not reach
 * the content underneath. When getContentView yields no ViewGroup, each show and hide call does
 * nothing.
 */
package cn.pelnevik.www.covermedia.ui.widget2;

import android.animation.Animator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.callback.LoadingDialog;
import cn.pelnevik.www.covermedia.event.AUXViewEvent;
import cn.pelnevik.www.covermedia.util.ActivityStack;
import cn.pelnevik.www.covermedia.util.NetworkUtil;
import cn.pelnevik.www.covermedia.util.PreferenceUtil;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

import pl.droidsonroids.gif.GifImageView;

/**
 * 页面加载状态、网络空等显示控制
 * 如果用户需要对某特定的提示进行自定义设置，则需要具体情况独立处理。
 * 常用的方法：
 * {@link LoadingOverlay#showProgressText(String)}
 * {@link LoadingOverlay#showDefaultProgress()}
 * {@link LoadingOverlay#hideProgress()}
 * {@link LoadingOverlay#showNetworkStatus()}
 * {@link LoadingOverlay#hideEmptyView()}
 * {@link LoadingOverlay#showLabelHint(Context)}
 * {@link LoadingOverlay#showMainHint(Context)}
 * {@link LoadingOverlay#showDailyNewsHint(Context)}
 * {@link LoadingOverlay#showBlankProgress()}
 * {@link LoadingOverlay#showEmptyHint(String)}
 * {@link LoadingOverlay#hideBlankProgress()}
 */

public abstract class LoadingOverlay implements LoadingDialog {

    /**
     * The loading overlay. hideProgress fades it out and detaches it, and showProgressText
     * attaches it again.
     */
    private View progressView;

    private TextView progressText;

    private View blankProgressView;

    private View emptyView;

    private View noNetworkView;

    private View hintView;

    private Context context;

    /**
     * Only the layout-taking constructor's attach listener schedules work on this timer. It is
     * cancelled and set to null once progressText is detached.
     */
    Timer timer = new Timer();

    /**
     * 构造方法，初始化空布局，无网络提示布局，空白等待布局
     * @param context
     */
    public LoadingOverlay(Context context) {
        // This constructor uses the default loading layout and starts no dot animation.
        this.context = context;
        inflateProgressView(R.layout.progress_view_layout);
        //设置空布局显示
        initEmptyView();
        //设置空白加载背景
        initBlankView();
        //设置无网络布局
        initNoNetworkView();
    }

    /**
     * 构造方法
     * @param context 上下文
     * @param layout  加载中显示布局
     */
    public LoadingOverlay(Context context,int layout){
        this.context = context;
        // The layout passed in must contain R.id.progress_dsc and a GifImageView with id
        // R.id.progress, or the casts and calls that follow fail.
        inflateProgressView(layout);
        GifImageView imageView = (GifImageView) progressView.findViewById(R.id.progress);
        imageView.setImageResource(R.mipmap.news_loading);
        progressView.setPadding(0,getStatusBarOffset(),0,0);
        final Handler handler = new Handler(Looper.getMainLooper());
        // This task is never scheduled on its own. A TimerTask can be scheduled only once, so each
        // attach wraps it in a new TimerTask. Because this task is kept, its counter carries over
        // between attaches.
        final TimerTask task = new TimerTask() {
            int i = 0;
            @Override
            public void run() {
                // Timer threads are not the UI thread, so each tick posts the text change to the
                // main looper.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Counter i steps 0 → 1 → 2 → 0. The three texts differ only in trailing
                        // dots (one, two, three), padded with spaces to the same length so the
                        // text width stays steady. i is touched only inside the posted runnable,
                        // so only the main thread reads or writes it.
                        if(i == 0){
                            i = 1;
                            progressText.setText("正在加载中，请稍候·  ");
                        }else if(i == 1){
                            i = 2;
                            progressText.setText("正在加载中，请稍候·· ");
                        }else {
                            progressText.setText("正在加载中，请稍候···");
                            i = 0;
                        }
                    }
                });
            }
        };
        progressText.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Each attach starts the dots. The first tick comes after 200 ms and then one
                // every 800 ms, so a full one-to-three-dot cycle takes 2.4 s.
                if(timer == null) {
                    timer = new Timer();
                }
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        task.run();
                    }
                }, 200, 800);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
              // A cancelled Timer cannot be scheduled again, so the next attach creates a new one.
              // hideProgress removing progressView counts as a detach. The null check keeps a
              // second detach from failing.
              if(timer != null) {
                  timer.cancel();
                  timer = null;
              }
            }
        });
        initEmptyView();
        //设置空白加载背景
        initBlankView();
        //设置无网络布局
        initNoNetworkView();
    }

    private void inflateProgressView(int layout) {
        // The view is inflated with no parent. It gets its MATCH_PARENT size only later, when
        // addView attaches it to the content view.
        progressView = LayoutInflater.from(context).inflate(layout, null);
        progressText = (TextView) progressView.findViewById(R.id.progress_dsc);
        progressView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * Inflates a new hint view on every call and replaces the field. Types are 1 for label, 2 for
     * daily news and 3 for main, each with its own image and preference key. Any other type sets
     * no image and adds nothing.
     */
    private void showHintView(final Context context, final int type) {
        hintView = LayoutInflater.from(context).inflate(R.layout.hint_view_layout, null);
        hintView.setPadding(0, getStatusBarOffset(), 0, 0);
        ImageView imageView = (ImageView) hintView.findViewById(R.id.imageView_hint);
        switch (type) {
            case 1:
                imageView.setImageResource(R.drawable.mask_in_label);
                // The key defaults to true, so a hint shows until the touch handler in addHintView
                // stores false for it.
                if(PreferenceUtil.getBoolean(context,context.getString(R.string.preference_hint_in_label),true)) {
                    addHintView(context, type);
                }
                break;
            case 2:
                imageView.setImageResource(R.drawable.mask_in_daily_news);
                if(PreferenceUtil.getBoolean(context,context.getString(R.string.preference_hint_in_daily_news),true)) {
                    addHintView(context, type);
                }
                break;
            case 3:
                imageView.setImageResource(R.drawable.mask_in_main);
                if(PreferenceUtil.getBoolean(context,context.getString(R.string.preference_hint_in_main),true)) {
                    addHintView(context, type);
                }
                break;
        }
    }

    private void addHintView(final Context context, final int type) {
        View content = getContentView();
        // A hint view inflated just before has no parent, so this check passes whenever
        // showHintView calls it.
        if (content instanceof ViewGroup && hintView != null) {
            if (hintView.getParent() == null) {
                hideProgress();
                ((ViewGroup) content).addView(hintView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                //添加点击消失事件并且重置偏好表中的引导页信息。
                hintView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Acts only on ACTION_DOWN, but returns true for every action, so the hint
                        // takes the whole gesture.
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            View content = getContentView();
                            if (content instanceof ViewGroup && hintView != null) {
                                // Removes v, the touched view, which may not be the view the
                                // hintView field holds now.
                                if (v.getParent() != null) {
                                    ((ViewGroup) content).removeView(v);
                                    // AUXViewEvent is posted on the default EventBus only when a
                                    // view was actually removed.
                                    EventBus.getDefault().post(new AUXViewEvent());
                                }
                            }
                            // The flag is set to false even when nothing was removed, so this hint
                            // type is never shown again.
                            switch (type) {
                                case 1:
                                    PreferenceUtil.putBoolean(context,context.getString(R.string.preference_hint_in_label),false);
                                    break;
                                case 2:
                                    PreferenceUtil.putBoolean(context,context.getString(R.string.preference_hint_in_daily_news),false);
                                    break;
                                case 3:
                                    PreferenceUtil.putBoolean(context,context.getString(R.string.preference_hint_in_main),false);
                                    break;
                            }
                        }
                        return true;
                    }
                });
            }
        }
    }

    private void initEmptyView() {
        emptyView = LayoutInflater.from(context).inflate(R.layout.empty_view_layout, null);
        EmptyMessageView messageView = (EmptyMessageView) emptyView.findViewById(R.id.aux_empty_view);
        // The retry buttons of both the empty and the no-network view call onRetry().
        messageView.setRetryButtonListener(new View.OnClickListener() {
            @Override
            //点击事件，重新加载数据
            public void onClick(View v) {
                onRetry();
            }
        });
        emptyView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    private void initNoNetworkView() {
        noNetworkView = LayoutInflater.from(context).inflate(R.layout.no_network_view_layout, null);
        EmptyMessageView messageView = (EmptyMessageView) noNetworkView.findViewById(R.id.no_network_view);
        messageView.setRetryButtonListener(new View.OnClickListener() {
            @Override
            //点击事件，重新加载
            public void onClick(View v) {
                onRetry();
            }
        });
        noNetworkView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    private void initBlankView() {
        blankProgressView = LayoutInflater.from(context).inflate(R.layout.blank_progress_view, null);
        blankProgressView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    private void showNoNetworkView() {
        View content = getContentView();
        // Adds the view only if it is not already attached. hideProgress is called first so the
        // loading overlay does not stay under it.
        if (content instanceof ViewGroup && noNetworkView.getParent() == null) {
            hideProgress();
            ((ViewGroup) content).addView(noNetworkView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    //隐藏无网络界面
    private void hideNoNetworkView() {
        View content = getContentView();
        if (content instanceof ViewGroup && noNetworkView.getParent() != null) {
            ((ViewGroup) content).removeView(noNetworkView);
        }
    }

    //获得状态栏偏移量
    private int getStatusBarOffset() {
        // Returns 0, so every setPadding call that uses it adds no top padding.
        return 0;
    }

    /**
     * 显示默认页面加载文案
     */
    @Override
    public void showDefaultProgress() {
        showProgressText(context.getString(R.string.text_progress_description));
    }

    /**
     * 显示首页引导页面
     *
     * @param context 上下文
     */
    public void showMainHint(final Context context) {
        showHintView(context, 3);
    }

    /**
     * 展示页面加载文案
     *
     * @param progressText 提示词
     */
    @Override
    public void showProgressText(String progressText) {
        // A null or empty text keeps the previous text. With the layout-taking constructor, the
        // dot timer overwrites the text on its next tick while the view is attached.
        if (!TextUtils.isEmpty(progressText)) {
            this.progressText.setText(progressText);
        }
        View content = getContentView();
        if (content instanceof ViewGroup) {
            // hideProgress keeps progressView attached until its 300 ms fade ends. A call in that
            // window finds a parent, so it does not add the view again.
            if (progressView.getParent() == null) {
                hideEmptyView();
                ((ViewGroup) content).addView(progressView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
    }

    /**
     * 显示空视图
     *
     * @param hint 提示词
     * @param id 刷新控件图标
     */

    public void showEmptyView(String hint, int id) {
        View content = getContentView();
        // If the empty view is already showing, nothing changes, not even its hint or refresh
        // image.
        if (content instanceof ViewGroup && emptyView.getParent() == null) {
            hideProgress();
            EmptyMessageView messageView = (EmptyMessageView) emptyView.findViewById(R.id.aux_empty_view);
            messageView.setRefreshImage(id);
            messageView.setEmptyHint(hint);
            ((ViewGroup) content).addView(emptyView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * 隐藏加载动画
     */
    @Override
    public void hideProgress() {
        final View content = getContentView();
        if (content instanceof ViewGroup && progressView.getParent() != null) {
            // The view is removed only when the fade ends. The alpha is then set back to 1 so the
            // next showProgressText shows it fully opaque.
            progressView.animate()
                    .alpha(0.0f)
                    .setDuration(300)
                    .setInterpolator(new AccelerateInterpolator())
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {

                            ((ViewGroup) content).removeView(progressView);
                            progressView.setAlpha(1.0f);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
        }
    }

    /**
     * 显示标签阅读页面引导页
     * @param context 上下文
     */
    public void showLabelHint(final Context context) {
        showHintView(context, 1);
    }

    /**
     * 显示空文案
     *
     * @param str 提示词
     */
    public void showEmptyHint(String str) {
        View content = getContentView();
        // Like showEmptyView, but only the hint text changes; the refresh image stays as it was
        // last set.
        if (content instanceof ViewGroup && emptyView.getParent() == null) {
            hideProgress();
            EmptyMessageView messageView = (EmptyMessageView) emptyView.findViewById(R.id.aux_empty_view);
            messageView.setEmptyHint(str);
            ((ViewGroup) content).addView(emptyView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void showNetworkStatus() {
        // With no network, the no-network overlay is shown. Otherwise the empty overlay is shown
        // with whatever hint and image it last had.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            showNoNetworkView();
        } else {
            View content = getContentView();
            if (content instanceof ViewGroup && emptyView.getParent() == null) {
                hideProgress();
                ((ViewGroup) content).addView(emptyView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
    }

    /**
     * 展示每日一读的引导页面
     * @param context
     */
    public void showDailyNewsHint(final Context context) {
        showHintView(context, 2);
    }

    /**
     * 隐藏空布局
     */
    @Override
    public void hideEmptyView() {
        View content = getContentView();
        if (content instanceof ViewGroup && emptyView.getParent() != null) {
            ((ViewGroup) content).removeView(emptyView);
        }
        // The no-network overlay is removed here as well, so this one call clears both "nothing to
        // show" overlays.
        hideNoNetworkView();
    }

    /**
     * 显示空白加载动画
     */
    @Override
    public void showBlankProgress() {
        View content = getContentView();
        // Unlike the other show methods, this one hides no other overlay, so the blank view can
        // sit on top of the loading overlay.
        if (content instanceof ViewGroup && blankProgressView.getParent() == null) {
            ((ViewGroup) content).addView(blankProgressView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * 隐藏空白加载动画
     */
    @Override
    public void hideBlankProgress() {
        View content = getContentView();
        if (content instanceof ViewGroup && blankProgressView.getParent() != null) {
            ((ViewGroup) content).removeView(blankProgressView);
        }
    }

    /**
     * 获得展示内容视图
     *
     * @return 内容布局
     */
    public View getContentView() {
        if (context != null) {
            try {
                // The overlays go on the activity at the top of ActivityStack, not on the one
                // passed to the constructor. Any exception, such as a null top activity, gives
                // null, and every caller then skips its work.
                return ActivityStack.getInstance().getTopActivity().getWindow().getDecorView().getRootView()
                        .findViewById(android.R.id.content);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

}
