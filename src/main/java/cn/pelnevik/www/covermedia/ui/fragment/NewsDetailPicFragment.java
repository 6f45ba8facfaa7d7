/*
 * Shows one picture full screen with pinch zoom, from the URL in the "pic" argument. The "mode"
 * argument picks the gesture: mode 1 opens a popup on long press whose one entry saves the
 * picture, and any other mode closes the activity with a fade on tap. The image loads through
 * ImageLoader with a spinner shown until the load ends, and after a successful load a cached GIF
 * file is shown from disk. Saving runs on a background executor: it writes a JPEG into a newsmedia
 * folder under the public Pictures directory, asks the media scanner to index it and posts a toast
 * on the UI thread.
 */
package cn.pelnevik.www.covermedia.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;

import cn.pelnevik.www.covermedia.FMApplication;
import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.core.BackgroundExecutor;
import cn.pelnevik.www.covermedia.ui.widget2.GenericShadowPop;

import cn.pelnevik.www.covermedia.util.ToastUtil;

import melneren.com.melneren.image.ImageLoader;
import melneren.com.melneren.image.ext.naming.SafeFileNameGenerator;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class NewsDetailPicFragment extends BaseFragment {
    /**
     * Set from the "pic" argument in initView. It is also the key for the disk-cache lookup and
     * the input for the saved file's name.
     */
    private String picUrl;
    @Bind(R.id.image)
    ImageView mImageView;
    @Bind(R.id.img_loading)
    ImageView mImageLoading;
    /**
     * getInt gives 0 when "mode" is absent, which takes the tap-to-close branch.
     */
    private int mode;

    /**
     * Created only in mode 1; the other mode never creates it.
     */
    GenericShadowPop popMenu;
    /**
     * Created whenever arguments exist. onLoadingComplete calls update on it after the drawable
     * may have changed.
     */
    uk.co.senab.photoview.PhotoViewAttacher photoAttacher;

    @Override
    protected int getLayoutId() {
        return R.layout.vw_news_detail_pic;
    }

    @Override
    public void initView(View v) {
        Bundle b = getArguments();
        // Without arguments the view stays empty: no attacher, no gestures and no image load.
        if (b != null) {
            picUrl = b.getString("pic");
            mode = b.getInt("mode");
            photoAttacher = new uk.co.senab.photoview.PhotoViewAttacher(mImageView);
            if (mode != 1) {
                photoAttacher.setOnViewTapListener(new uk.co.senab.photoview.PhotoViewAttacher.OnViewTapListener() {
                    @Override
                    public void onViewTap(View view, float v, float v2) {
                        try {
                            // The catch covers a detached fragment whose getActivity returns null
                            // when the tap arrives.
                            getActivity().finish();
                            getActivity().overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                        } catch (Exception e) {

                        }
                    }
                });
            } else {
                popMenu = new GenericShadowPop(getContext());
                popMenu.setAnchorView(getActivity().getWindow().getDecorView());

                // The popup is dismissed before saving starts. savePicture returns at once and
                // does its work in the background.
                popMenu.addItem("保 存", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popMenu.dismiss();
                        savePicture();
                    }
                });
                photoAttacher.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        popMenu.show();
                        // Returning true consumes the long press.
                        return true;
                    }
                });
            }
            ImageLoader.load(picUrl)
                    .setLoadingImage(R.mipmap.default_image_2_1)
                    .setFailImage(R.mipmap.default_image_2_1)
                    .setListener(new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            // mImageLoading is null after unbind, so each callback checks it in
                            // case the load ends after the view is gone.
                            if (mImageLoading != null)
                                mImageLoading.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                            if (mImageLoading != null)
                                mImageLoading.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            if (mImageLoading != null)
                                mImageLoading.setVisibility(View.GONE);
                            // The decoded bitmap is not used here. For a GIF, the file from the
                            // disk cache is set as the image URI, and in every case update makes
                            // the attacher re-read the current drawable.
                            com.nostra13.universalimageloader.cache.disc.DiskCache mDiskCache = ImageLoader.getDiskCache();
                            if (!TextUtils.isEmpty(picUrl)) {
                                File targetFile = mDiskCache.get(picUrl);
                                if (targetFile != null && targetFile.exists()) {
                                    if (cn.pelnevik.www.covermedia.util.ImageLoader.getInstance().isGifFile(targetFile)) {
                                        if (mImageView != null)
                                            mImageView.setImageURI(Uri.fromFile(targetFile));
                                    }
                                    photoAttacher.update();
                                }
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                            if (mImageLoading != null)
                                mImageLoading.setVisibility(View.GONE);
                        }
                    }).display(mImageView);
        }
    }

    @Override
    public String getPageName() {
        return null;
    }

    public void savePicture() {
        // All file work runs on the background executor, so a call from the UI thread returns
        // immediately.
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // 获取目录
                String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                File dir = new File(filePath, "newsmedia");
                if (!dir.exists()) {
                    // 不存在则创建目录
                    dir.mkdir();
                }
                SafeFileNameGenerator fileNameGenerator = new SafeFileNameGenerator();

                // 保存文件
                String fileName = fileNameGenerator.generate(picUrl) + ".jpg";
                File file = new File(dir, fileName);
                Bitmap mBitmap;
                if (!file.exists()) {
                    // A null bitmap ends the save with no file and no toast.
                    mBitmap = ImageLoader.getBitmap(picUrl, null);
                    if (mBitmap == null)
                        return;
                    try {
                        FileOutputStream fos = new FileOutputStream(file);
                        // Written at JPEG quality 100. If compress reports false, the partial file
                        // is deleted and no toast appears.
                        boolean written = mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.flush();
                        fos.close();
                        if (!written) {
                            file.delete();
                            return;
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        return;
                    } catch (IOException e) {
                        e.printStackTrace();
                        file.delete();
                        return;
                    }
                    // 发送广播通知系统图库刷新数据
                    FMApplication.getInstance().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));
                }
                // The activity may be gone by the time the background work ends; the toast is then
                // skipped, and otherwise it is posted to the UI thread.
                Activity activity = getActivity();
                if (activity != null && !activity.isFinishing()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(FMApplication.getInstance(), "图片已保存在 pictures/newsmedia/ 下");
                        }
                    });
                }
            }
        });
    }

}
