package cn.pelnevik.www.covermedia.ui.widget.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Chrome client of SafeWebView. Given a name and a mapping class, it exposes an instance of that
 * class (built with the view and the activity) to the page under the name, from Android 4.2 on.
 * It also opens the file chooser a page asks for through the screen's UploadMonitor.
 */
public class JsBridgeChromeClient extends WebChromeClient {

    private final String injectedName;
    private final Class<?> mappingClass;
    private final Activity activity;
    private SafeWebView webView;

    public JsBridgeChromeClient(String injectedName, Class<?> mappingClass, Activity activity) {
        this.injectedName = injectedName;
        this.mappingClass = mappingClass;
        this.activity = activity;
    }

    void attach(SafeWebView view) {
        webView = view;
        // Below 4.2 a page could reach every public method of the mapping by reflection.
        if (injectedName != null && mappingClass != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                Object mapping = mappingClass.getConstructor(SafeWebView.class, Activity.class).newInstance(view, activity);
                view.addJavascriptInterface(mapping, injectedName);
            } catch (Exception e) {
                throw new IllegalArgumentException("no (SafeWebView, Activity) constructor in " + mappingClass, e);
            }
        }
    }

    private SafeWebView.UploadMonitor getUploadMonitor() {
        if (webView != null && webView.getContext() instanceof SafeWebView.UploadMonitor) {
            return (SafeWebView.UploadMonitor) webView.getContext();
        }
        return null;
    }

    private void openChooser(SafeWebView.UploadMonitor monitor) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        monitor.getActivity().startActivityForResult(Intent.createChooser(intent, null), 10000);
    }

    @Override
    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        SafeWebView.UploadMonitor monitor = getUploadMonitor();
        if (monitor == null) {
            return false;
        }
        monitor.setUploadMessageAboveL(filePathCallback);
        openChooser(monitor);
        return true;
    }

    /** Called instead of onShowFileChooser before Android 5.0. */
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        SafeWebView.UploadMonitor monitor = getUploadMonitor();
        if (monitor == null) {
            uploadMsg.onReceiveValue(null);
            return;
        }
        monitor.setUploadMessage(uploadMsg);
        openChooser(monitor);
    }
}
