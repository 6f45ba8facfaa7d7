/*
 * Screen where the user writes feedback text and a contact, attaches up to three images, and
 * submits. Images come from the system content picker. onActivityResult resolves a file path, and
 * showPickedImage puts a downsampled preview in the rightmost empty slot. previewBitmaps,
 * selectedImageFiles and each slot's view tag together record what is attached. Delete handlers go
 * through resetPicSlot, which shifts the remaining previews right so filled slots stay packed
 * together. Submitting first uploads any picked files and keeps the returned URLs, then posts the
 * feedback with them, with the loading overlay covering both requests.
 */
package cn.pelnevik.www.covermedia.ui.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cz.msebera.android.httpclient.Header;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnLongClick;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.data.entity.FileUploadEntity;
import cn.pelnevik.www.covermedia.data.entity.HttpResponseEntity;
import cn.pelnevik.www.covermedia.data.http.JsonResponseHandler;
import cn.pelnevik.www.covermedia.record.RecordManager;
import cn.pelnevik.www.covermedia.ui.widget2.CoverToolBarLayout;
import cn.pelnevik.www.covermedia.ui.widget2.LoadingOverlay;
import cn.pelnevik.www.covermedia.util.DocumentUtil;
import cn.pelnevik.www.covermedia.util.ListUtils;
import cn.pelnevik.www.covermedia.util.FileUtils;
import cn.pelnevik.www.covermedia.util.HttpManager;
import cn.pelnevik.www.covermedia.util.ImageFileUtils;
import cn.pelnevik.www.covermedia.util.NightModeUtil;
import cn.pelnevik.www.covermedia.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FeedbackActivity extends BaseActivity {

    @Bind(R.id.my_toolbar)
    CoverToolBarLayout myToolBarLayout;
    @Bind(R.id.pic1_del)
    ImageView pic1Del;
    @Bind(R.id.pic2_del)
    ImageView pic2Del;
    @Bind(R.id.pic3_del)
    ImageView pic3Del;
    @Bind(R.id.iv_pic1)
    ImageView pic1;
    @Bind(R.id.iv_pic2)
    ImageView pic2;
    @Bind(R.id.iv_pic3)
    ImageView pic3;
    /**
     * Preview bitmaps indexed by slot, from 0 (leftmost) to 2 (rightmost). They are kept in step
     * with the image views so resetPicSlot can move a preview into another slot.
     */
    Bitmap[] previewBitmaps = new Bitmap[3];
    @Bind(R.id.et_content)
    EditText et_content;
    @Bind(R.id.et_qq)
    EditText et_qq;
    @Bind(R.id.ll_image_container)
    LinearLayout ll_image_container;
    @Bind(R.id.button_logout)
    TextView submitBtn;
    /**
     * URLs returned by the last successful upload. sendFeedback adds each one as a numbered
     * parameter, and the field is null until an upload succeeds.
     */
    List<String> imageUrls;
    LoadingOverlay loadingDialog;
    /**
     * Grows by one entry per picked image, in pick order; a non-empty list makes submitFeedback
     * upload before sending.
     */
    ArrayList<File> selectedImageFiles = new ArrayList<>();

    private static final int REQUEST_PICK_IMAGE1 = 100;
    private static final int REQUEST_KITKAT_TAKE_PICTURE = 101;

    /**
     * Replaced on each slot tap. showPickedImage stores it as the filled slot's tag, and a
     * non-null tag is how the other methods tell a filled slot from an empty one.
     */
    private File tempImageFile;

    @Override
    public RecordManager.Where getWhere() {
        return RecordManager.Where.FEEDBACK;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // onRetry does nothing here. The overlay is only shown and hidden around the requests in
        // submitFeedback and sendFeedback.
        loadingDialog = new LoadingOverlay(this) {
            @Override
            public void onRetry() {

            }
        };

        // A long press reveals a slot's delete icon when the tag check passes. Returning true
        // consumes the press, so no click follows it.
        pic1.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View arg0) {
                if (pic1.getTag() != null)
                    pic1Del.setVisibility(View.VISIBLE);
                return true;
            }
        });
        pic2.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View arg0) {
                if (pic1.getTag() != null)
                    pic2Del.setVisibility(View.VISIBLE);
                return true;
            }
        });
        pic3.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View arg0) {
                if (pic1.getTag() != null)
                    pic3Del.setVisibility(View.VISIBLE);
                return true;
            }
        });

        // Submit is enabled whenever the content field holds at least one character, with the text
        // colour switched to match. setSubmitEnabled handles the background.
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (et_content.getText().length() > 0) {
                    setSubmitEnabled(true);
                    submitBtn.setTextColor(getResources().getColor(R.color.bind_enable_text_color));
                } else {
                    setSubmitEnabled(false);
                    submitBtn.setTextColor(getResources().getColor(R.color.bind_disable_text_color));
                }
            }
        });
        myToolBarLayout.setBackgroundColor(getResources().getColor(R.color.tablayout_bg));
        myToolBarLayout.setNavigationIcon(R.mipmap.ic_back_night);
        // Starts disabled because the content field begins empty and the watcher only fires on
        // changes.
        setSubmitEnabled(false);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored entirely. Any other request code with RESULT_OK goes to
        // the superclass.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PICK_IMAGE1: {
                    String[] proj = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query(
                            data.getData(), proj, null, null, null);
                    if (cursor != null) {
                        String path;
                        // Before KitKat, the DATA column of the query gives the path directly.
                        // From KitKat on, the path comes from DocumentUtil, but the cursor must
                        // still be non-null to reach either branch.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                            int columnIndex = cursor
                                    .getColumnIndexOrThrow(proj[0]);
                            cursor.moveToFirst();
                            path = cursor.getString(columnIndex);
                        } else {
                            path = DocumentUtil.getDocumentPath(
                                    this, data.getData());
                        }
                        // The cursor is closed only after the path has been read and the preview
                        // placed.
                        showPickedImage(path);
                        cursor.close();
                    }
                    break;
                }
                case REQUEST_KITKAT_TAKE_PICTURE:
                    // This case takes its image path from tempImageFile, the file chosen at the
                    // last slot tap, not from the returned intent.
                    Uri uri = Uri.fromFile(tempImageFile);
                    showPickedImage(uri.getPath());
                    break;
                default:
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        }
    }

    /**
     * External storage must be mounted before picking. Otherwise a toast is shown and no picker
     * starts.
     */
    void pickImage() {
        if (!FileUtils.isExternalStorageMounted()) {
            ToastUtil.showToast(this, getString(R.string.toast_file_unavailable));
            return;
        }
        startImagePicker();
    }

    // Fills the rightmost free slot and reveals the slot to its left.
    private void showPickedImage(String path) {
        // The preview is scaled down by ImageFileUtils with 320 as the size argument. The same
        // bitmap is both shown and kept in previewBitmaps.
        Bitmap preview = ImageFileUtils.downsampleImageFile(path, 320);
        // Scanning from slot 2 down fills the slots right to left. The first pick lands in slot 2
        // and index 0 of selectedImageFiles, the second in slot 1 and index 1, and the third in
        // slot 0 and index 2, so slot i pairs with file index 2 - i. When all three tags are set,
        // the loop ends without placing anything.
        for (int i = 2; i >= 0; i--) {
            RelativeLayout group = (RelativeLayout) ll_image_container.getChildAt(i);
            ImageView preview_sub = (ImageView) group.getChildAt(0);
            ImageView del = (ImageView) group.getChildAt(1);
            if (preview_sub.getTag() == null) {
                preview_sub.setImageBitmap(preview);
                previewBitmaps[i] = preview;
                selectedImageFiles.add(new File(path));
                preview_sub.setVisibility(View.VISIBLE);
                preview_sub.setTag(tempImageFile);
                del.setVisibility(View.VISIBLE);
                // Making the slot to the left visible exposes the next empty add target. Slot 0
                // has no left neighbour.
                if (i != 0) {
                    RelativeLayout group0 = (RelativeLayout) ll_image_container.getChildAt(i - 1);
                    ImageView preview_sub0 = (ImageView) group0.getChildAt(0);
                    preview_sub0.setVisibility(View.VISIBLE);
                }
                break;
            }
        }
    }

    private void startImagePicker() {
        // ACTION_GET_CONTENT with an image MIME type lets any installed picker answer.
        // resolveActivity returns null when none exists, which shows the toast instead.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, REQUEST_PICK_IMAGE1);
        } else {
            ToastUtil.showToast(this, getString(R.string.toast_no_image_pick));
        }
    }

    @OnClick(R.id.iv_pic1)
    void clickPic1() {
        // Each tap builds a fresh name from the current time in milliseconds, so repeated taps
        // don't reuse a name. The file itself is not created here.
        tempImageFile = new File(FileUtils.getCoverImageDir(this), System.currentTimeMillis() + "temp_file.jpg");
        pickImage();
    }

    @OnClick(R.id.iv_pic2)
    void clickPic2() {
        tempImageFile = new File(FileUtils.getCoverImageDir(this), System.currentTimeMillis() + "temp_file.jpg");
        pickImage();
    }

    @OnClick(R.id.iv_pic3)
    void clickPic3() {
        tempImageFile = new File(FileUtils.getCoverImageDir(this), System.currentTimeMillis() + "temp_file.jpg");
        pickImage();
    }

    @OnLongClick(R.id.feedback_footer)
    boolean clip() {
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText(getString(R.string.qq_num), getString(R.string.qq_num)));
        ToastUtil.showToast(this, R.string.clip_success);
        // Copies the qq_num string as both clip label and text, then returns false so the long
        // click is reported as not consumed.
        return false;
    }

    @OnClick(R.id.button_logout)
    void submit() {
        // Before sending, the content is re-checked through ListUtils.isBlank, and a toast is
        // shown instead when it reports blank.
        if (ListUtils.isBlank(et_content.getText().toString())) {
            ToastUtil.showToast(this, getString(R.string.toast_feed_back));
        } else {
            submitFeedback();
        }
    }

    /**
     * The enabled state uses one background for both themes. The disabled look has separate night
     * and day drawables, chosen through NightModeUtil.
     */
    private void setSubmitEnabled(boolean isEnable) {
        submitBtn.setEnabled(isEnable);
        if (!isEnable) {
            if (NightModeUtil.isNightMode(this)) {
                submitBtn.setBackgroundResource(R.drawable.cover_short_normal_button_bg_disable_night);
            } else {
                submitBtn.setBackgroundResource(R.drawable.cover_short_normal_button_bg_disable_day);
            }
        } else {
            submitBtn.setBackgroundResource(R.drawable.cover_short_normal_button_bg);
        }
    }

    @OnClick(R.id.pic1_del)
    void delPic1() {
        resetPicSlot(0);
    }

    @OnClick(R.id.pic2_del)
    void delPic2() {
        resetPicSlot(1);
    }

    @OnClick(R.id.pic3_del)
    void delPic3() {
        resetPicSlot(2);
    }

    /**
     * Clears the slot and shifts the previews of filled slots to its left one step right, keeping
     * filled slots packed at the right. Example: all three slots filled with previewBitmaps [A, B,
     * C], and slot 2 deleted. pic3 now shows B, pic2 shows A, slot 0 returns to the add icon, and
     * the array becomes [null, A, B].
     */
    private void resetPicSlot(int i) {
        switch (i) {
            case 0:
                pic1.setImageResource(R.mipmap.icon_add_image);
                pic1.setTag(null);
                pic1Del.setVisibility(View.INVISIBLE);
                break;
            case 1:
                // If slot 0 is filled, its preview moves into slot 1 and slot 0 is emptied.
                // Otherwise slot 1 itself empties, and the add slot 0 to its left is hidden.
                if (pic1.getTag() != null) {
                    pic2.setImageBitmap(previewBitmaps[0]);
                    pic1.setImageResource(R.mipmap.icon_add_image);
                    pic1.setTag(null);
                    pic1Del.setVisibility(View.INVISIBLE);
                } else {
                    pic2.setImageResource(R.mipmap.icon_add_image);
                    pic2.setTag(null);
                    pic2Del.setVisibility(View.INVISIBLE);
                    pic1.setVisibility(View.INVISIBLE);
                }
                break;
            case 2:
                if (pic1.getTag() != null) {
                    pic2.setImageBitmap(previewBitmaps[0]);
                    pic3.setImageBitmap(previewBitmaps[1]);
                    pic1.setImageResource(R.mipmap.icon_add_image);
                    pic1.setTag(null);
                    pic1Del.setVisibility(View.INVISIBLE);
                } else if (pic2.getTag() != null) {
                    pic3.setImageBitmap(previewBitmaps[1]);
                    pic2.setImageResource(R.mipmap.icon_add_image);
                    pic2.setTag(null);
                    pic2Del.setVisibility(View.INVISIBLE);
                    pic1.setVisibility(View.INVISIBLE);
                } else {
                    pic3.setImageResource(R.mipmap.icon_add_image);
                    pic3.setTag(null);
                    pic2.setVisibility(View.INVISIBLE);
                    pic3Del.setVisibility(View.INVISIBLE);
                }
                break;
        }
        // Slot i holds file index 2 - i, as set up in showPickedImage, so that entry is dropped.
        // The files after it shift down in the list, just as their previews shifted right.
        selectedImageFiles.remove(2 - i);
        // Copies each bitmap one slot right, from slot i down to 1, then clears slot 0, matching
        // the view changes above.
        for (int j = i; j > 0; j--) {
            previewBitmaps[j] = previewBitmaps[j - 1];
        }
        previewBitmaps[0] = null;
    }

    /**
     * The progress overlay shown here is hidden by sendFeedback's onFinish, or when the image upload
     * does not succeed.
     */
    private void submitFeedback() {
        loadingDialog.showProgressText(getString(R.string.text_progress_feedback_des));
        // With no picked files, the upload is skipped and the feedback is posted at once.
        if (selectedImageFiles.size() > 0) {
            // All picked files go in one request to the uploadImg endpoint, in selectedImageFiles
            // order.
            File[] files = selectedImageFiles.toArray(new File[selectedImageFiles.size()]);
            HttpManager.getInstance().postFiles(this, "uploadImg", null, files, new JsonResponseHandler<FileUploadEntity>(this) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, HttpResponseEntity<FileUploadEntity> response) {
                    super.onSuccess(statusCode, headers, rawJsonResponse, response);
                    // The upload counts only with status 0 and a non-empty URL list; otherwise
                    // sendFeedback is not called.
                    if (response != null && response.getStatus() == 0 && response.getObject() != null && response.getObject().getImg_urls() != null && response.getObject().getImg_urls().size() > 0) {
                        imageUrls = response.getObject().getImg_urls();
                        sendFeedback();
                    } else {
                        loadingDialog.hideProgress();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, HttpResponseEntity<FileUploadEntity> errorResponse) {
                    super.onFailure(statusCode, headers, throwable, rawJsonData, errorResponse);
                    loadingDialog.hideProgress();
                }
            });
        } else {
            sendFeedback();
        }
    }

    private void sendFeedback() {
        // Parameters are content, contact, and one img_url entry per uploaded URL, numbered from
        // 1. For example, two URLs give img_url1 and img_url2.
        HashMap params = new HashMap();
        params.put("content" , et_content.getText().toString());
        params.put("contact" , et_qq.getText().toString());
        if (!ListUtils.isListEmpty(imageUrls)) {
            for (int i = 0; i < imageUrls.size(); i++) {
                params.put("img_url" + (i + 1), imageUrls.get(i));
            }
        }
        HttpManager.getInstance().postRequest(this, "sendMyFeedBack", params, new JsonResponseHandler<Object>(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, HttpResponseEntity<Object> response) {
                super.onSuccess(statusCode, headers, rawJsonResponse, response);
                // Only status 0 thanks the user and closes the screen. Any other status leaves the
                // form as it was, so it can be submitted again.
                if (response != null && response.getStatus() == 0) {
                    ToastUtil.showToast(FeedbackActivity.this, getString(R.string.toast_feed_thank));
                    FeedbackActivity.this.finish();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, HttpResponseEntity<Object> errorResponse) {
                super.onFailure(statusCode, headers, throwable, rawJsonData, errorResponse);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                FeedbackActivity.this.loadingDialog.hideProgress();
            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }
}
