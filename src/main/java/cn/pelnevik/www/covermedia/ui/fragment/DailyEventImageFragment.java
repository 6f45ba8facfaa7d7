/*
 * Lets the user supply one image file for the daily cover, either from the camera or from the
 * gallery, then rotates it by EXIF, crops it to a fixed aspect, shrinks it and hands its path to
 * the host activity. One file, clipFile, is shared by every step: initView creates it or reloads
 * its path from preferences, the camera writes into it, gallery images are copied into it, and the
 * crop overwrites it. onActivityResult sends results by request code to the gallery, camera or
 * crop handler. The crop handler finishes the flow by storing the path and posting a
 * CoverDailyEvent. setActivity must have been called before a crop result arrives, because that
 * path reads the stored activity.
 */
package cn.pelnevik.www.covermedia.ui.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;
import butterknife.OnClick;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.event.CoverDailyEvent;
import cn.pelnevik.www.covermedia.ui.activity.DailyEventActivity;
import cn.pelnevik.www.covermedia.util.DensityUtil;
import cn.pelnevik.www.covermedia.util.DocumentUtil;
import cn.pelnevik.www.covermedia.util.FileUtils;
import cn.pelnevik.www.covermedia.util.ImageFileUtils;
import cn.pelnevik.www.covermedia.util.PreferenceUtil;
import cn.pelnevik.www.covermedia.util.ToastUtil;

import com.soundcloud.android.crop.Crop;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;

public class DailyEventImageFragment extends BaseFragment {

    @Bind(R.id.btn_pick_image_camera)
    Button mImageCamera;

    @Bind(R.id.btn_pick_image_gallery)
    Button mImageGallery;

    /**
     * The working image file shared by capture, copy, rotate, crop and downsample. Its path is
     * also kept in preferences so that it survives recreation.
     */
    private File clipFile;

    /**
     * Set only through setActivity. handleCropResult and onClipFileReady use it instead of
     * getActivity(), and the code casts it to DailyEventActivity.
     */
    private Activity activity;

    /**
     * The handler is bound to the main looper, so the delayed view updates in restoreClipFile run
     * on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected int getLayoutId() {
        return R.layout.daily_event_fragment_image;
    }

    /**
     * Looks up the file-system path through the MediaStore DATA column. It returns null when the
     * cursor is null, the column is empty or the named file does not exist. Any exception is
     * printed and the value read so far is returned.
     */
    private String getPathFromUri(Uri uri) {
        String imgPath = null;

        try {
            ContentResolver resolver = getActivity().getContentResolver();
            String[] proj = {MediaStore.Images.ImageColumns.DATA};
            Cursor cursor = resolver.query(uri, proj, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                int index = cursor.getColumnIndex(proj[0]);
                imgPath = cursor.getString(index);
                cursor.close();

                if (TextUtils.isEmpty(imgPath)) {
                    return null;
                }
                // A path that no longer exists is treated the same as no path, so the caller falls
                // back to cropping straight from the Uri.
                if (!new File(imgPath).exists()) {
                    return null;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return imgPath;
    }

    /**
     * Document Uris on KitKat and later are resolved by DocumentUtil; every other Uri goes through
     * the MediaStore query. The result may be null or empty, and handleGalleryResult checks for
     * both.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public String getImagePath(final Context context, final Uri uri) {
        String filePath = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && DocumentsContract.isDocumentUri(context, uri)) {
            filePath = DocumentUtil.getDocumentPath(context, uri);
        } else {
            filePath = getPathFromUri(uri);
        }

        return filePath;
    }

    /**
     * Crops directly from the picked content Uri into clip. It is used when no readable file path
     * exists for the pick. Nothing happens if clip is missing.
     */
    private void cropImage(Intent data, File clip) {
        if (clip != null && clip.exists()) {
            // The two dimension values only fix the crop's aspect ratio; Crop keeps width:height
            // and does not use them as an output size.
            int width = (int) DensityUtil.dpToPx(getResources().getDimension(R.dimen.daily_clip_image_width));
            int height = (int) DensityUtil.dpToPx(getResources().getDimension(R.dimen.daily_clip_image_height));

            Crop.of(data.getData(), Uri.fromFile(clip))
                    .withAspect(width, height)
                    .start(getActivity());
        }
    }

    /**
     * Crops the file in place: source and destination are both clip. Before cropping, the file is
     * rotated according to its EXIF orientation so the crop box matches what the user sees.
     */
    private void rotateAndCrop(File clip) {
        if (clip != null && clip.exists()) {
            int width = (int) DensityUtil.dpToPx(getResources().getDimension(R.dimen.daily_clip_image_width));
            int height = (int) DensityUtil.dpToPx(getResources().getDimension(R.dimen.daily_clip_image_height));
            int rotateDegree = ImageFileUtils.readExifRotation(clip.getAbsolutePath());

            // An EXIF rotation of 0 means the file is already upright, so no rewrite is needed.
            if (rotateDegree!=0) {
                ImageFileUtils.rotateImageFile(clip.getAbsolutePath(),rotateDegree);
            }
            Crop.of(Uri.fromFile(clip), Uri.fromFile(clip)).withAspect(width, height).start(getActivity());
        }
    }

    /**
     * Gallery result. A cancelled pick, or a missing clipFile, is ignored. When the pick resolves
     * to an existing local file, that file is copied into clipFile and the copy is rotated and
     * cropped. Otherwise the Uri is cropped directly.
     */
    private void handleGalleryResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && clipFile != null) {
            String path = getImagePath(getActivity().getApplicationContext(), data.getData());
            if (TextUtils.isEmpty(path)) {
                cropImage(data, clipFile);
            } else {
                File pFile = new File(path);
                if (!pFile.exists()) {
                    cropImage(data, clipFile);
                } else {
                    // The copy keeps the gallery original untouched, because rotateAndCrop
                    // overwrites the file it is given.
                    ImageFileUtils.copyFile(path, clipFile.getAbsolutePath());
                    rotateAndCrop(clipFile);
                }
            }
        }
    }

    /**
     * Publishes the finished image. Its absolute path goes into the activity's diy info, where the
     * load fragment later reads clipPath. A CoverDailyEvent with type 0 and action 1 is then
     * posted. A null or missing file posts nothing.
     */
    private void onClipFileReady(File file) {
        if (file != null &&
                file.exists()) {
            DailyEventActivity activity = (DailyEventActivity) this.activity;
            activity.getDiyInfo().clipPath = file.getAbsolutePath();
            CoverDailyEvent event = new CoverDailyEvent();
            event.type = 0;
            event.action = 1;
            EventBus.getDefault().post(event);
        }
    }


    /**
     * The camera already wrote into clipFile through EXTRA_OUTPUT, so only rotation and crop
     * remain. The data intent is not used.
     */
    private void handleCameraResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            rotateAndCrop(clipFile);
        }
    }

    /**
     * Crop result. This is the last step before the image is handed on. It needs this.activity to
     * be set.
     */
    public void handleCropResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && this.activity != null) {
            // If clipFile was lost, for example after recreation, the path is read back from
            // preferences. An empty stored path gives a File that does not exist, so the block
            // below is skipped.
            if (clipFile == null) {
                String path = PreferenceUtil.getString(activity, activity.getString(R.string.preference_daily_clip_file));
                clipFile = new File(path);
            }
            if (clipFile.exists()) {
                // Shrinks the cropped file to at most 1024 in place before its path is published.
                ImageFileUtils.downsampleImageFile(clipFile.getAbsolutePath(), 1024);
                onClipFileReady(clipFile);
            }
        }
    }

    /**
     * Called from onCreate only when there is saved state. It reads the clip path from
     * preferences, not from the Bundle. When that file exists, it reveals both pickers 500 ms
     * later.
     */
    private void restoreClipFile() {
        String path = PreferenceUtil.getString(getActivity(), getString(R.string.preference_daily_clip_file));
        if (!TextUtils.isEmpty(path)) {
            clipFile = new File(path);
            if (clipFile.exists()) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The delayed task may run before the views are bound or after they are
                        // unbound, so both fields are checked before use.
                        if (mImageCamera != null && mImageGallery != null) {
                            mImageCamera.setVisibility(View.VISIBLE);
                            mImageGallery.setVisibility(View.VISIBLE);
                        }
                    }
                }, 500);
            }
        }
    }

    /**
     * Must be called by the host before a crop result is handled, or handleCropResult does nothing
     * and onClipFileReady has no activity to write to.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }


    /**
     * Creates an empty file named with the current milliseconds followed by daily_clip.jpg. It
     * tries the cover image directory first. If creating the file there throws, it retries in the
     * image directory. If that also throws, it finishes the activity and returns null.
     */
    private String createClipFile() {
        File target = new File(FileUtils.getCoverImageDir(getActivity()),
                System.currentTimeMillis() + "daily_clip.jpg");
        if (!target.exists()) {
            try {
                target.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                target = new File(FileUtils.getImageDir(getActivity()),
                        System.currentTimeMillis() + "daily_clip.jpg");
                if (!target.exists()) {
                    try {
                        target.createNewFile();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                        getActivity().finish();
                        return null;
                    }
                }
            }

        }

        return target.getAbsolutePath();
    }

    @Override
    public void initView(View view) {
        super.initView(view);

        // A null clipFile means a fresh start. The stored path is reused if one exists; otherwise
        // a new file is created and its path saved. Either way, the pickers start hidden until
        // img_clip_choose is tapped.
        if (clipFile == null) {
            String filePath = PreferenceUtil.getString(getActivity(), getString(R.string.preference_daily_clip_file));
            if (!TextUtils.isEmpty(filePath)) {
                clipFile = new File(filePath);
                PreferenceUtil.putString(getActivity(), getString(R.string.preference_daily_clip_file), filePath);
            }

            // A stored path whose file was deleted is replaced with a new file, so that the camera
            // and the crop always have a target that exists.
            if (clipFile == null || !clipFile.exists()) {
                filePath = createClipFile();
                // createClipFile has already finished the activity in this case, so the method
                // returns without touching the views.
                if (TextUtils.isEmpty(filePath)) {
                    return;
                }
                clipFile = new File(filePath);
                PreferenceUtil.putString(getActivity(), getString(R.string.preference_daily_clip_file), filePath);
            }

            mImageCamera.setVisibility(View.INVISIBLE);
            mImageGallery.setVisibility(View.INVISIBLE);
        } else {
            mImageCamera.setVisibility(View.VISIBLE);
            mImageGallery.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.btn_pick_image_camera)
    void getImageFromCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            // The camera app writes the full photo into clipFile instead of returning it in the
            // intent. handleCameraResult relies on this.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(clipFile));
            startActivityForResult(intent, 101);
        } else {
            ToastUtil.showToast(getActivity(), getString(R.string.toast_no_camera));
        }
    }

    @OnClick(R.id.btn_pick_image_gallery)
    void getImageFromGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");

        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivityForResult(intent, 100);
        } else {
            ToastUtil.showToast(getActivity(), getString(R.string.toast_no_image_pick));
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes: 100 is the gallery pick, 101 is the camera, and Crop.REQUEST_CROP is the
        // crop started by cropImage or rotateAndCrop.
        if (100 == requestCode) {
            handleGalleryResult(resultCode, data);
        } else if (101 == requestCode) {
            handleCameraResult(resultCode, data);
        } else if (Crop.REQUEST_CROP == requestCode) {
            handleCropResult(resultCode, data);
        }
    }

    /**
     * The first tap reveals both pickers when both are hidden. While either picker is visible, a
     * tap only shows the chooser tip.
     */
    @OnClick(R.id.img_clip_choose)
    void onChooseClipImage() {
        if (mImageCamera.getVisibility() != View.VISIBLE &&
                mImageGallery.getVisibility() != View.VISIBLE) {
            mImageCamera.setVisibility(View.VISIBLE);
            mImageGallery.setVisibility(View.VISIBLE);
        } else {
            ToastUtil.showToast(getActivity(), getString(R.string.cover_daily_image_chooser_tips));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The path is saved in the Bundle under clip_file_path, but restoreClipFile reads it from
        // preferences.
        if (clipFile != null) {
            outState.putString("clip_file_path", clipFile.getAbsolutePath());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            restoreClipFile();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
