/*
 * Shows HTML in a WebView and swaps its img sources for locally cached files as they download.
 * loadImages starts an ImageCacheTask whose progress callbacks record each cached file path under
 * that image's index in imageSources. Once onPageFinished sets pageLoaded, the whole map is
 * injected as JavaScript, later single images are injected after a delay, and a second script
 * makes each img report its index to ImageItemListener when tapped. Every link the page tries to
 * follow becomes an Activity launch instead. Touch handling pins the page horizontally and drops
 * multi-touch, and destroy detaches the task and listeners before tearing down the view.
 */
package cn.pelnevik.www.covermedia.ui.widget.coverwebview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import cn.pelnevik.www.covermedia.FMApplication;
import cn.pelnevik.www.covermedia.ui.activity.NewAdActivity;
import cn.pelnevik.www.covermedia.ui.activity.WikiActivity;
import cn.pelnevik.www.covermedia.ui.widget.webview.SafeWebView;
import cn.pelnevik.www.covermedia.util.NightModeUtil;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;

public class CoverWebView extends SafeWebView implements ImageCacheTask.ImageCacheListener{

    /**
     * Looked up once by the static initializer; stays null if the field cannot be found.
     */
    private static Field sConfigCallbackField;
    private ImageItemListener listener;
    /**
     * The key is the position of a URL in the array given to loadImages and is used directly as
     * the index into the page's img elements, so that array must list images in document order.
     */
    private SparseArray<String> imageSources;
    private CoverWebViewClient webViewClient;
    private WebSettings webSettings;
    private ImageCacheTask imageCacheTask;
    /**
     * Set false by onPageStarted and true by onPageFinished; decides whether image paths are
     * injected at once or kept for injection when the page finishes.
     */
    private boolean pageLoaded = false;
    /**
     * Written only on ACTION_DOWN and reused for the rest of that gesture.
     */
    private float touchDownX;


    public CoverWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initSettings();
    }

    public CoverWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings();
    }

    public CoverWebView(Context context) {
        super(context);
        initSettings();
    }

    @SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled", "AddJavascriptInterface" })
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void initSettings(){
        imageSources = new SparseArray<String>();
        webViewClient = new CoverWebViewClient();
        setPadding(0, 0, 0, 0);
        webSettings = getSettings();
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // JavaScript reaches these objects as window.HtmlViewer and window.imagelistener; the
        // click script from injectImageClick calls the second name.
        addJavascriptInterface(new MyLog(), "HtmlViewer");
        addJavascriptInterface(new ImageJavascriptInterface(), "imagelistener");

        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);

        setWebChromeClient(new WebChromeClient());
        setWebViewClient(webViewClient);

        // destroy and loadImages both cancel the current task, so one exists from the start.
        imageCacheTask = new ImageCacheTask();
        imageCacheTask.setListener(this);

        setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true hides gestures with two or more pointers from the WebView, so
                // pinch gestures have no effect.
                if (event.getPointerCount() > 1) {
                    return true; // consume multi-touch events
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchDownX = event.getX();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_MOVE:
                        // keep x at the touch-down position so the page cannot move horizontally
                        event.setLocation(touchDownX, event.getY());
                        break;
                }
                // Returning false lets the WebView handle the event, with its x position rewritten
                // where needed.
                return false;
            }
        });
    }

    private void injectImageSources(){
        post(new Runnable() {
            @Override
            public void run() {
                // With nothing cached yet, no script is loaded.
                if (imageSources.size() == 0) {
                    return;
                }
                StringBuffer jsBuffer = new StringBuffer("javascript:(function(){var objs = document.getElementsByTagName(\"img\"); ");
                for (int i = 0; i < imageSources.size(); i++) {
                    // Each entry gets its own variable, obj0, obj1 and so on, so entries do not
                    // clash inside the single function.
                    jsBuffer.append("var obj" + i + "=objs[" + imageSources.keyAt(i) + "];");
                    jsBuffer.append("if(typeof(obj" + i + ")!=='undefined') {");
                    jsBuffer.append("var imgSrc =obj" + i + ".getAttribute(\"src\");");
                    jsBuffer.append("if(\"" + imageSources.valueAt(i) + "\"!==imgSrc){");
                    jsBuffer.append("obj" + i + ".setAttribute(\"src\",\"file://" + imageSources.valueAt(i) + "\");}}");
                }
                jsBuffer.append("})()");
                loadUrl(jsBuffer.toString());
            }
        });
    }

    /**
     * Tags every img with its position as a string and routes taps to
     * ImageJavascriptInterface.openImage. It is run after each page finish because the handlers
     * belong to the loaded document.
     */
    private void injectImageClick(){
        String method = "javascript:(function(){" +
                "var objs = document.getElementsByTagName(\"img\");" +
                "var imgurl=''; " +
                "for(var i=0;i<objs.length;i++) " +
                " {" +
                "objs[i].data=i+'';" +
                "    objs[i].onclick=function() " +
                "     {" +
                "          window.imagelistener.openImage(this.data);" +
                "      }" +
                "  }" +
                "})()";

        loadUrl(method);
    }

    /**
     * Runs on the UI thread and sets background and text colour on both html and body. It picks
     * one of two fixed colour pairs from NightModeUtil.isNightMode at the time it runs.
     */
    public void applyNightMode(){
        post(new Runnable() {
            @Override
            public void run() {
                StringBuffer jsBuffer = new StringBuffer("javascript:(function(){" +
                        "var objs = document.getElementsByTagName(\"body\")[0];" +
                        "var html = document.getElementsByTagName(\"html\")[0];");
                if (NightModeUtil.isNightMode(getContext())){
                    jsBuffer.append("objs.style.background=\"#191919\";")
                            .append("objs.style.color=\"#d1d1d1\";")
                            .append("html.style.background=\"#191919\";")
                            .append("html.style.color=\"#d1d1d1\";")
                            .append("})()");
                }else {
                    jsBuffer.append("objs.style.background=\"#fefefe\";")
                            .append("objs.style.color=\"#474747\";")
                            .append("html.style.background=\"#fefefe\";")
                            .append("html.style.color=\"#474747\";")
                            .append("})()");
                }

                loadUrl(jsBuffer.toString());
            }
        });
    }

    /**
     * Called when the task ends; re-injects the full map if the page is loaded, otherwise
     * onPageFinished does it later.
     */
    @Override
    public void onComplete(Void result) {
        if (pageLoaded) {
            injectImageSources();
        }
    }

    /**
     * Runs on the UI thread with values[0] as the cached file path and values[1] as the image
     * index, as ImageCacheTask publishes them. The path is always recorded, but a single-image
     * script is scheduled only once the page is loaded, and it runs one second later.
     */
    @Override
    public void onProgress(final String... values) {
        if (values != null && values.length >=2) {
            imageSources.put(Integer.parseInt(values[1]), values[0]);
        }

          if (!pageLoaded) {
              return;
          }
          postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    loadUrl("javascript:(function(){var objs = document.getElementsByTagName(\"img\"); " +
                            "var obj=objs["
                            + values[1] + "];" + "if(typeof(obj)=='undefined') return;" +
                            "var imgSrc =objs[" + values[1] + "].getAttribute(\"src\");" +
                            "if(\"" + values[0] + "\"!==imgSrc){objs[" +
                            values[1] + "].setAttribute(\"src\",\"file://" + values[0] + "\");}" +
                            "})()");
                } catch (Exception e) {
                }
            }
        }, 1000);
    }

    /**
     * Null or empty input leaves the current task and map untouched. Otherwise the running task is
     * cancelled and the map is cleared before a fresh task runs the new list.
     */
    public void loadImages(String[] sources){
        if (sources == null || sources.length == 0) {
            return;
        }
        if(imageCacheTask != null) {
            imageCacheTask.cancel(true);
        }
        imageSources.clear();
        imageCacheTask = new ImageCacheTask();
        imageCacheTask.setListener(CoverWebView.this);
        imageCacheTask.execute(sources);
    }

    /**
     * Detaches listeners and the task before super.destroy. Afterwards it clears the static field
     * found by the static initializer, if there is one, and rethrows any reflection failure as a
     * RuntimeException.
     */
    @Override
    public void destroy() {
        imageCacheTask.cancel(true);
        setListener(null);
        imageCacheTask.setListener(null);
        setWebChromeClient(null);
        webViewClient = null;
        imageCacheTask = null;
        removeAllViews();
        super.destroy();
        try {
            if (sConfigCallbackField != null) {
                sConfigCallbackField.set(null, null);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public class CoverWebViewClient extends WebViewClient {

        @Override
        @SuppressLint({ "JavascriptInterface","SetJavaScriptEnabled" })
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Marks the page ready before injecting, so later onProgress and onComplete calls
            // inject directly.
            pageLoaded = true;
            webSettings.setJavaScriptEnabled(true);
            injectImageClick();
            injectImageSources();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            pageLoaded = false;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            if (url.equals("file:///default_cover")) {
                try {
                    InputStream in = FMApplication.getContext().getAssets().open("default_cover_webview.gif");
                    WebResourceResponse response = new WebResourceResponse("image/gif", "UTF-8", in);
                    return response;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return super.shouldInterceptRequest(view, url);
        }

        /**
         * Returns true for every URL, so the WebView never navigates by itself; an empty URL is
         * dropped and any other opens an Activity.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (TextUtils.isEmpty(url)) {
                return true;
            }
            if (url.indexOf("activity://") == 0) {
                url = url.substring(11);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    try {
                        // 如果URL里面有//且前面的部分不以:结尾，补全为://
                        String[] urlArray = url.split("//", 2);
                        if (urlArray != null && urlArray.length == 2 && !":".equals(urlArray[0].substring(urlArray[0].length() - 1))) {
                            url = urlArray[0] + "://" + urlArray[1];
                        }
                    } catch (Exception e) {
                    }
                }
                Intent intent = new Intent(getContext(), NewAdActivity.class);
                intent.putExtra("URL", url);
                intent.putExtra("title", "  ");
                intent.putExtra("back", true);
                getContext().startActivity(intent);
            } else if (url.indexOf("wiki://") == 0) {
                url = url.substring(7);
                Intent intent = new Intent(getContext(), WikiActivity.class);
                intent.putExtra("url", url);
                getContext().startActivity(intent);
            } else{
                Intent intent = new Intent(getContext(), NewAdActivity.class);
                intent.putExtra("URL", url);
                intent.putExtra("title", "  ");
                intent.putExtra("back", true);
                getContext().startActivity(intent);
            }
            return true;
        }
    }

    /**
     * 图片点击的回调接口
     */
    public interface ImageItemListener {
        public void onClick(int index);
    }

    public void setListener(ImageItemListener listener) {
        this.listener = listener;
    }

    /**
     * Exposed to the page as window.HtmlViewer; shows the given string in a long Toast.
     */
    class MyLog {
        @JavascriptInterface
        public void showHTML(String html) {
            Toast.makeText(getContext(), html, Toast.LENGTH_LONG).show();
        }
    }

    public class ImageJavascriptInterface {

        @JavascriptInterface
        public void openImage(String index) {
            // Taps are ignored when no listener is set; index arrives as the decimal string
            // assigned by injectImageClick.
            if (listener != null) {
                listener.onClick(Integer.parseInt(index));
            }
        }

    }

    public void setTextSize(WebSettings.TextSize textSize) {
        webSettings.setTextSize(textSize);
    }

    static {
        // If this reflection on a platform class fails, the error is ignored and
        // sConfigCallbackField stays null, which destroy checks.
        try {
            Class<?> browserFrameClazz = Class.forName("android.webkit.BrowserFrame");
            sConfigCallbackField = browserFrameClazz.getDeclaredField("sConfigCallback");
            sConfigCallbackField.setAccessible(true);
        } catch (Exception e) {
        } // ignored
    }
}
