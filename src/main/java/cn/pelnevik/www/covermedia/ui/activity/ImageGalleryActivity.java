/*
 * Full-screen image viewer that reads an array of image URLs and a start index from the launching
 * Intent and pages through them with a PicPagerAdapter. A "current/total" indicator is kept in
 * step by a page-change listener. currentPosition is the shared state: initViews sets it, the
 * listener updates it, and saveCurrentImage reads it when the download button is tapped. Saving
 * runs on a background executor: it writes a JPEG under the public Pictures directory, asks the
 * media scanner to index it, and posts a toast back to the UI thread.
 */
package cn.pelnevik.www.covermedia.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.pelnevik.www.covermedia.FMApplication;
import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.core.BackgroundExecutor;
import cn.pelnevik.www.covermedia.ui.adapter.PicPagerAdapter;
import cn.pelnevik.www.covermedia.util.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import melneren.com.melneren.image.ImageLoader;
import melneren.com.melneren.image.ext.naming.SafeFileNameGenerator;

/**
 * 图片查看
 */
public class ImageGalleryActivity extends BaseActivity {

    @Bind(R.id.viewPager)
    ViewPager mViewPager;
    @Bind(R.id.pageNumber)
    TextView  mPageNumber;

    /**
     * If this is null or empty, initViews finishes the activity; saveCurrentImage returns early
     * while it is null.
     */
    private String[]         imageUrls;
    PicPagerAdapter imageAdapter;
    private int              currentPosition;

    /**
     * Converts the zero-based index to one-based and sizes the two parts separately. For cur 2 and
     * total 5 the text is "3/5": "3" gets the current-page size and "/5" the total-page size.
     */
    public SpannableStringBuilder buildPageIndicator(int cur, int total) {
        final SpannableStringBuilder ssb = new SpannableStringBuilder();

        ssb.append("" + (cur + 1));
        // end marks where the number stops and the "/total" suffix begins; both spans use it.
        final int end = ssb.length();
        ssb.append("/" + total);
        ssb.setSpan(
                new AbsoluteSizeSpan(
                        getResources().getDimensionPixelSize(R.dimen.gallary_cur_page_font_size)),
                0,
                end,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ssb.setSpan(
                new AbsoluteSizeSpan(getResources().getDimensionPixelSize(
                        R.dimen.gallary_total_page_font_size)),
                end,
                ssb.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        return ssb;
    }

    @OnClick(R.id.download)
    void download() {
        saveCurrentImage();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_image_gallery;
    }

    @Override
    protected void initViews() {
        final Intent intent = getIntent();
        imageUrls = intent.getStringArrayExtra("DATA");
        // POS defaults to 0 when the extra is absent.
        currentPosition = intent.getIntExtra("POS", 0);

        // With nothing to show the activity closes, and the return keeps the pager from being set
        // up with no data.
        if (imageUrls == null || imageUrls.length == 0) {
            finish();
            return;
        }

        // A start index past the end, for example POS 7 with 5 URLs, falls back to the first
        // image.
        if (currentPosition >= imageUrls.length) {
            currentPosition = 0;
        }

        imageAdapter = new PicPagerAdapter(getSupportFragmentManager());
        imageAdapter.setImages(imageUrls);
        mViewPager.setAdapter(imageAdapter);

        // The indicator is set here for the start page because the listener is added after
        // setCurrentItem and does not see that first selection.
        mPageNumber.setText(buildPageIndicator(currentPosition, imageAdapter.getCount()));
        mViewPager.setCurrentItem(currentPosition);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps currentPosition in step so the download button saves the image now on
                // screen.
                currentPosition = position;
                mPageNumber.setText(buildPageIndicator(
                        currentPosition, imageAdapter.getCount()));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme flag, theme and sequence are set before super.onCreate so the base setup and
        // the inflated layout use them.
        themeEnabled = false;
        setTheme(R.style.Gallery);
        setSequence(1);
        super.onCreate(savedInstanceState);
    }

    public void saveCurrentImage(){

        // Guards against a tap before initViews filled the URLs, and against an index past the
        // end.
        if (imageUrls == null || currentPosition >= imageUrls.length) {
            return;
        }
        // The URL is captured on the UI thread, so a later page change cannot change which image
        // the background task saves.
        final String url = imageUrls[currentPosition];

        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {

                String file = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES).getAbsolutePath();

                File dir = new File(file, "pelnevik");
                if (!dir.exists()) {
                    dir.mkdir();
                }
                // The file name comes from the URL, so saving the same image twice maps to the
                // same file, and the second save skips the download.
                String name = new SafeFileNameGenerator().generate(url) + ".jpg";
                File save = new File(dir, name);
                if (!save.exists()){
                    // This fetch runs on the background thread; a null bitmap ends the task
                    // without any toast.
                    Bitmap bitmap = ImageLoader.getBitmap(url, null);
                    if (bitmap == null) { // failed
                        return;
                    }
                    try {
                        FileOutputStream fos = new FileOutputStream(save);
                        // 100 is the highest JPEG quality setting.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.flush();
                        fos.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        return;
                    } catch (IOException e) {
                        e.printStackTrace();
                        // After a write error the partial file is deleted, so a later save tries
                        // again instead of treating the broken file as already saved.
                        save.delete();
                        return;
                    }
                    // The broadcast asks the media scanner to index the new file so it appears in
                    // gallery apps.
                    FMApplication.getInstance().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.parse("file://" + save.getAbsolutePath())));
                }
                // The toast is shown both when the file already existed and after a fresh save,
                // but not once the activity is finishing.
                if (!ImageGalleryActivity.this.isFinishing()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(FMApplication.getInstance(), "图片已保存在 pictures/pelnevik/ 下");
                        }
                    });
                }

            }
        });
    }


}
