/*
 * Shows one news item, or a swipeable list of items, in a pager of detail fragments. onCreate
 * reads the intent: either a JSON list under data_array, whose first element becomes the current
 * item and whose copy goes into the static sharedItems, or one serialized item under data.
 * initViews then finishes the screen when no item was found; otherwise it feeds the adapter either
 * a one-item list or sharedItems. The activity also holds the file-chooser callbacks a web view
 * hands in through the UploadMonitor setters and answers them from onActivityResult. It switches
 * fullscreen on and off with orientation.
 */
package cn.pelnevik.www.covermedia.ui.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;

import butterknife.Bind;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.data.entity.NewsDetail;
import cn.pelnevik.www.covermedia.data.entity.NewsListItemEntity;
import cn.pelnevik.www.covermedia.record.RecordManager;
import cn.pelnevik.www.covermedia.ui.adapter.NewsDetailPagerAdapter;
import cn.pelnevik.www.covermedia.ui.widget2.CoverViewPager;
import cn.pelnevik.www.covermedia.ui.widget.webview.SafeWebView;
import cn.pelnevik.www.covermedia.util.ToastUtil;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsDetailActivity extends BaseActivity implements SafeWebView.UploadMonitor {
    @Override
    public Activity getActivity() {
        return NewsDetailActivity.this;
    }

    @Bind(R.id.container)
    CoverViewPager mContainer;
    NewsDetailPagerAdapter pagerAdapter;
    /**
     * True when the intent carried a single item under data (the default), false when it carried
     * data_array. It chooses the adapter's source and whether onDestroy clears sharedItems.
     */
    private boolean fromList = true;
    private NewsListItemEntity currentItem;
    /**
     * This list is static, so every instance shares it. onCreate replaces it and onDestroy
     * clears it.
     */
    public static List<NewsListItemEntity> sharedItems;
    public boolean reloadPending=false;
    public boolean swipeEnabled = true;
    private NewsDetail currentDetail;
    /**
     * The web view sets these through UploadMonitor: one takes a single Uri, the other an array
     * for the Lollipop chooser. Each callback is answered once and then set back to null.
     */
    public ValueCallback<Uri> uploadMessage;
    public ValueCallback<Uri[]> uploadMessageAboveL;

    @Override
    public void setUploadMessage(ValueCallback<Uri> uploadMessage) {
        this.uploadMessage = uploadMessage;
    }

    @Override
    public void setUploadMessageAboveL(ValueCallback<Uri[]> uploadMessageAboveL) {
        this.uploadMessageAboveL = uploadMessageAboveL;
    }

    public void initStatusBar() {

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onFileChooserResult(int requestCode, int resultCode, Intent data) {
        // Only the chooser request with code 10000 is handled, and only while an array callback is
        // waiting.
        if (requestCode != 10000 || uploadMessageAboveL == null) {
            return;
        }

        // results stays null on cancel or missing data, and null is what the callback receives in
        // that case.
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK && data != null) {
            String dataString = data.getDataString();
            ClipData clipData = data.getClipData();
            if (clipData != null) {
                results = new Uri[clipData.getItemCount()];
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    results[i] = item.getUri();
                }
            }
            // A data string replaces any clip list gathered above: a three-item clip plus a data
            // string yields a one-element array.
            if (dataString != null) {
                results = new Uri[]{Uri.parse(dataString)};
            }
        }
        uploadMessageAboveL.onReceiveValue(results);
        uploadMessageAboveL = null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_all_news_detail;
    }

    @Override
    protected void readArguments() {
        super.readArguments();
        // Reads currentItem, which onCreate sets from the intent before calling super.onCreate. It
        // records a PUSH route event carrying the news id.
        if (getIntent().getBooleanExtra("from_push", false)) {
            Map<String,Object> values=new HashMap<>();
            values.put("from", RecordManager.NewsDetailRoute.PUSH.ordinal());
            values.put("newsId",currentItem.getNews_id());
            RecordManager.record(RecordManager.Where.APP,
                    RecordManager.Action.NEWS_DETAIL_ROUTE,
                    values);
        }
    }

    @Override
    protected void initViews() {
        if (currentItem == null) {
            finish();
        } else {
            pagerAdapter = new NewsDetailPagerAdapter(getSupportFragmentManager());
            // A single item gets a fresh one-element list; a list opening shares the static
            // sharedItems with the adapter.
            if (fromList) {
                List<NewsListItemEntity> list = new ArrayList<>();
                list.add(currentItem);
                pagerAdapter.setEntities(list);
            } else {
                pagerAdapter.setEntities(sharedItems);
            }
            mContainer.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int i){
                    // currentDetail follows the selected page, read from the fragment the adapter
                    // returns for that index.
                    currentDetail = pagerAdapter.createFragment(i).newsDetail;
                }
            });
            mContainer.setAdapter(pagerAdapter);
            // Keeps two pages on each side of the current one alive.
            mContainer.setOffscreenPageLimit(2);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Nothing happens unless the request code is 10000 and a callback is waiting.
        if (requestCode == 10000 && (uploadMessage != null || uploadMessageAboveL != null)) {

            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
            // When both callbacks are set, the array callback is answered and the single one is
            // left untouched.
            if (uploadMessageAboveL != null) {
                onFileChooserResult(requestCode, resultCode, data);
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape turns fullscreen on. Portrait clears the fullscreen flag and
        // FLAG_LAYOUT_NO_LIMITS. Any other orientation value leaves the window as it is.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            final WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attr);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this precedes
        // super.onCreate.
        supportRequestWindowFeature(Window.FEATURE_ACTION_MODE_OVERLAY);
        Intent intent = getIntent();
        // data_array, a serialized list, is tried before data, a single serializable item.
        if (intent.hasExtra("data_array")) {
            List<NewsListItemEntity> list = new Gson().fromJson(intent.getStringExtra("data_array"), new com.google.gson.reflect.TypeToken<List<NewsListItemEntity>>() {
            }.getType());
            // A null or empty list leaves currentItem null, and the screen then finishes.
            if (list != null && list.size() > 0) {
                // The first element becomes the current item. sharedItems is replaced by a copy of
                // this list.
                currentItem = list.get(0);
                sharedItems = new ArrayList<>(list);
                fromList = false;
            }
        } else if (intent.hasExtra("data")) {
            currentItem = (NewsListItemEntity) intent.getSerializableExtra("data");
            fromList = true;
        }

        if (currentItem == null) {
            // Without an item initViews finishes the screen.
            super.onCreate(savedInstanceState);
            return;
        }

        // Items with flag 3 get the Gallery style. setTheme must run before super.onCreate builds
        // the views.
        if(currentItem.getFlag()== 3){
            themeEnabled=false;
            setTheme(R.style.Gallery);
            setSequence(1);
        }

        // Items with flag 11 or 12 on API levels below 17 only show a toast; the screen still
        // opens.
        if((currentItem.getFlag()== 11||currentItem.getFlag()== 12)&&
                Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1){
            ToastUtil.showToast(this,R.string.not_support_in_your_sys_version);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // The list is cleared only when this instance opened from a list and the shared list still
        // starts with this very item object, so a newer instance that replaced the list keeps it.
        if(!fromList&&sharedItems!=null&&sharedItems.size()>0&&sharedItems.get(0)==currentItem) {
            sharedItems.clear();
            sharedItems = null;
        }
        super.onDestroy();
    }

    /**
     * Returns null when the intent carried no usable item.
     */
    public NewsListItemEntity getCurrentItem(){
        return currentItem;
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {

    }


}
