/*
 * Shows the signed-in user's profile and lets them change their avatar, nickname, gender,
 * birthday, password and phone binding. Every displayed value is read from LoginManager's login
 * result by refreshProfile, which runs on each resume and on each ProfileUpdateEvent. Edits made
 * through ProfileUpdater or through the nickname, password and phone pages therefore appear
 * without this class keeping its own copy. The avatar change spans several activity results: the
 * gallery (code 100) or the camera (code 101) fills the temporary avatarFile, the crop result
 * downsamples and uploads it, and the returned URL goes to ProfileUpdater. The click and result
 * handlers use avatarFile and loadingDialog, which readArguments creates.
 */
package cn.pelnevik.www.covermedia.ui.activity;

import android.annotation.TargetApi;
import android.app.DatePickerDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cz.msebera.android.httpclient.Header;

import butterknife.Bind;
import butterknife.OnClick;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.callback.LoadingDialog;
import cn.pelnevik.www.covermedia.data.entity.FileUploadEntity;
import cn.pelnevik.www.covermedia.data.entity.HttpResponseEntity;
import cn.pelnevik.www.covermedia.data.http.JsonResponseHandler;
import cn.pelnevik.www.covermedia.event.ProfileUpdateEvent;
import cn.pelnevik.www.covermedia.login.LoginManager;
import cn.pelnevik.www.covermedia.login.thirdparty.WeiboLogin;
import cn.pelnevik.www.covermedia.record.RecordManager;
import cn.pelnevik.www.covermedia.ui.action.ProfileUpdater;
import cn.pelnevik.www.covermedia.ui.widget2.CoverToolBarLayout;
import cn.pelnevik.www.covermedia.ui.widget2.LoadingOverlay;
import cn.pelnevik.www.covermedia.util.DateUtil;
import cn.pelnevik.www.covermedia.util.DocumentUtil;
import cn.pelnevik.www.covermedia.util.FileUtils;
import cn.pelnevik.www.covermedia.util.HttpManager;
import cn.pelnevik.www.covermedia.util.ImageFileUtils;
import cn.pelnevik.www.covermedia.util.ImageOptionsFactory;
import cn.pelnevik.www.covermedia.util.LogUtil;
import cn.pelnevik.www.covermedia.util.NightModeUtil;
import cn.pelnevik.www.covermedia.util.ToastUtil;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public class ProfileActivity extends BaseActivity {

    @Bind(R.id.imageView_avatar)
    ImageView imageViewAvatar;

    @Bind(R.id.textView_nickname)
    TextView textViewNickname;

    @Bind(R.id.textView_gender)
    TextView textViewGender;

    @Bind(R.id.textView_age)
    TextView textViewAge;

    @Bind(R.id.textView_phone)
    TextView textViewPhone;

    @Bind(R.id.imageViewPhoneArrow)
    ImageView imageViewPhoneArrow;

    @Bind(R.id.my_toolbar)
    CoverToolBarLayout myToolBarLayout;

    @Bind(R.id.box_phone)
    RelativeLayout boxPhone;

    @Bind(R.id.box_avatar)
    RelativeLayout avatarBox;
    @Bind(R.id.box_age)
    RelativeLayout ageBox;
    @Bind(R.id.box_nickname)
    RelativeLayout nicknameBox;
    @Bind(R.id.box_gender)
    RelativeLayout genderBox;
    @Bind(R.id.box_password_modify)
    RelativeLayout pwdModifyBox;

    /**
     * These are the date picker's starting position. The month is zero-based like DatePicker's
     * monthOfYear. readArguments replaces all three with a stored birthday when it is positive,
     * and setAge overwrites them after each pick, so the picker reopens at the last chosen date.
     */
    private int birthYear = 1990;
    private int birthMonth = 0;
    private int birthDay = 1;

    /*用于保存从本地取出的图片，可以用本地的路径*/
    private File avatarFile; //不向外部公开，用时通过readArguments()方法决定其属性
    /**
     * Created in readArguments. It is shown and hidden around the avatar upload and passed to
     * every ProfileUpdater call.
     */
    private LoadingDialog loadingDialog;

    /**
     * Records SET_MODIFY with attribute "type" set to the entry code the caller passes: 0 avatar,
     * 1 nickname, 2 gender, 3 age, 4 password, 5 phone. Each click handler calls it first, so the
     * record is made even when the click then goes no further, for example with storage unmounted
     * or a phone already bound.
     */
    private void recordModifyAction(int number){
        HashMap<String, Object> attrs = new HashMap<String, Object>();
        attrs.put("type", number);
        RecordManager.record(getWhere(), RecordManager.Action.SET_MODIFY, attrs);
    }

    /**
     * Needs mounted external storage because the avatar pipeline works on a file; without it only
     * a toast appears. Dialog index 0 picks from the gallery, 1 uses the camera, and any other
     * index does nothing. MODIFY_AVATAR is recorded when the dialog opens, not when a choice is
     * made.
     */
    @OnClick(R.id.box_avatar)
    public void setAvatar() {
        recordModifyAction(0);
        if(!FileUtils.isExternalStorageMounted()) {
            ToastUtil.showToast(this, getString(R.string.toast_file_unavailable));
        }else{
            ToastUtil.showChoiceDialog(this, getString(R.string.title_choose_avatar), R.array.imageSource, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case 0:
                            pickImageFromGallery();
                            break;
                        case 1:
                            captureImageFromCamera();
                            break;
                        default:
                            break;
                    }
                }
            });
            RecordManager.record(getWhere(), RecordManager.Action.MODIFY_AVATAR);
        }
    }
    @OnClick(R.id.box_nickname)
    public void setNickname() {
        recordModifyAction(1);
        // The nickname shown here is read again from the login result when this activity resumes
        // after the editor closes.
        Intent nicknameModifyPage = new Intent(this, NicknameModifyActivity.class);
        startActivity(nicknameModifyPage);
        RecordManager.record(getWhere(), RecordManager.Action.MODIFY_NICKNAME);

    }

    /**
     * Index 0 sends "1" and index 1 sends "0", which matches showGender, where "1" displays
     * text_male and "0" displays text_female. The request is skipped when the stored gender
     * already equals the choice, so picking the current gender again sends nothing.
     */
    @OnClick(R.id.box_gender)
    public void setGender() {
        recordModifyAction(2);
        ToastUtil.showChoiceDialog(this, getString(R.string.title_choose_gender), R.array.gender, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    if (!"1".equals(LoginManager.getInstance().getLoginResult().getGender())) {
                        ProfileUpdater.updateGender(ProfileActivity.this, loadingDialog, "1");
                    }
                } else if (which == 1) {
                    if (!"0".equals(LoginManager.getInstance().getLoginResult().gender)) {
                        ProfileUpdater.updateGender(ProfileActivity.this, loadingDialog, "0");
                    }
                }
            }
        });
        RecordManager.record(getWhere(), RecordManager.Action.MODIFY_GENDER);
    }

    @OnClick(R.id.box_age)
    public void setAge() {
        recordModifyAction(3);
        ToastUtil.showDatePicker(this, getString(R.string.title_choose_age),new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                birthYear = year;
                birthMonth = monthOfYear;
                birthDay = dayOfMonth;
                // Age is only the difference in years. A year picked 30 before the current year
                // gives 30 whatever the month and day. The exact birthday goes along as
                // milliseconds from DateUtil.toMillis.
                int age = DateUtil.getCurrentYear() - year;
                long birthday = DateUtil.toMillis(year, monthOfYear, dayOfMonth);
                ProfileUpdater.updateAge(ProfileActivity.this, loadingDialog, age, birthday);
            }
        }, birthYear, birthMonth, birthDay);
        RecordManager.record(getWhere(), RecordManager.Action.MODIFY_AGE);
    }

    @OnClick(R.id.box_password_modify)
    public void modifyPassword(){
        recordModifyAction(4);
        Intent passwordModifyPage = new Intent(this, PasswordModifyActivity.class);
        startActivity(passwordModifyPage);
        RecordManager.record(getWhere(), RecordManager.Action.MODIFY_PASSWORD);
    }

    @OnClick(R.id.box_phone)
    public void setPhone(){
        // The page opens only when no mobile is stored. With a bound number the click just records
        // type 5, which matches showPhone showing the arrow only in the unbound case.
        recordModifyAction(5);
        if (TextUtils.isEmpty(LoginManager.getInstance().getLoginResult().getMobile())) {
            Intent phoneBingPage = new Intent(this, PhoneBindActivity.class);
            startActivity(phoneBingPage);
            RecordManager.record(getWhere(), RecordManager.Action.BIND_PHONE);
        }
    }


    /*一般要在onResume里执行的操作被提取出来*/
    private void refreshProfile() {
            loadAvatar(LoginManager.getInstance().getLoginResult().avatar);
            showNickname(LoginManager.getInstance().getLoginResult().nickname);
            showGender(LoginManager.getInstance().getLoginResult().gender);
            showAge(LoginManager.getInstance().getLoginResult().age);
            showPhone(LoginManager.getInstance().getLoginResult().mobile);
            // The password entry is visible only when a platform is known and its loginType is 0.
            // A null platform or any other type hides it.
            if (LoginManager.getInstance().getPlatform() != null && LoginManager.getInstance().getPlatform().loginType == 0) {
                pwdModifyBox.setVisibility(View.VISIBLE);
            } else {
                pwdModifyBox.setVisibility(View.GONE);
        }
    }

    /**
     * Request code 100 sends the result to handleGalleryResult. If no app can handle
     * ACTION_GET_CONTENT for images, a toast is shown and nothing starts.
     */
    private void pickImageFromGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, 100);
        } else {
            ToastUtil.showToast(this, getString(R.string.toast_no_image_pick));
        }
    }

    private void captureImageFromCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getPackageManager()) != null) {
            // EXTRA_OUTPUT makes the camera write the full image into avatarFile, so
            // handleCameraResult reads the file and ignores the returned Intent. Request code 101
            // routes that result.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(avatarFile));
            startActivityForResult(intent, 101);
        } else {
            ToastUtil.showToast(this, getString(R.string.toast_no_camera));
        }
    }

    /**
     * Called from onDestroy so the temporary avatar file is not left behind after the page closes.
     */
    private void deleteTempAvatar() {
        if (avatarFile != null && avatarFile.exists()) {
            avatarFile.delete();
        }
    }

    /**
     * A cancelled pick does nothing. If the picked URI resolves to an existing local file, that
     * file is copied into avatarFile and then rotated and cropped in place. If there is no path or
     * the file is missing, the crop reads straight from the content URI and writes into
     * avatarFile.
     */
    private void handleGalleryResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (avatarFile == null) {
                return;
            }
            String filePath = getFilePath(getApplicationContext(), data.getData());
            if (TextUtils.isEmpty(filePath)) { //获取不到照片路径
                cropImage(data, avatarFile);
            } else {
                File file = new File(filePath);
                if (!file.exists()) {
                    cropImage(data, avatarFile);
                } else {
                    ImageFileUtils.copyFile(filePath, avatarFile.getAbsolutePath());
                    cropAvatarFile(avatarFile);
                }
            }
        }
    }
    /**
     * On KitKat and later, document URIs are resolved through DocumentUtil. Everything else,
     * including all URIs on older platforms, uses the MediaStore DATA column. Either route may
     * give null, which handleGalleryResult handles like a missing file.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public String getFilePath(Context context, Uri uri) {
        String path = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            path = DocumentUtil.getDocumentPath(context, uri);
        } else {
            path = getDataColumnPath(uri);
        }
        return path;
    }
    /**
     * Returns a path only when the DATA column holds a non-empty path to a file that exists. A
     * null cursor, an empty value or any exception leaves the result null.
     */
    private String getDataColumnPath(Uri uri) {
        String filePath = null;
        try {
            ContentResolver resolver = getContentResolver();
            String columns[] = new String[]{MediaStore.MediaColumns.DATA};
            Cursor cursor = resolver.query(uri, columns, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(columns[0]);
                String path = cursor.getString(columnIndex);
                cursor.close();
                if (!TextUtils.isEmpty(path)) {
                    File file = new File(path);
                    if (file.exists()) {
                        filePath = path;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return filePath;
    }
    /**
     * The source is the picked content URI and the destination is avatarFile. The crop is skipped
     * if avatarFile does not exist, because it writes into the file readArguments created.
     */
    private void cropImage(Intent data, File avatarFile) {
        if (avatarFile == null || !avatarFile.exists()) {
            return;
        }
        Crop.of(data.getData(), Uri.fromFile(avatarFile))
                .asSquare().start(this);
    }
    private void loadAvatar(String avatarUrl) {
        loadAvatar(avatarUrl, null);
    }

    private void loadAvatar(String avatarUrl, com.nostra13.universalimageloader.core.listener.ImageLoadingListener loadingListener) {
        // Converts 18.5dp to pixels and truncates the result. At density 2.0 that gives 37 px, and
        // at 3.0 it gives 55.5, stored as 55.
        int radius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18.5f, getResources().getDisplayMetrics());
        // The same default drawable is set for failure, an empty URI and loading, so a null or
        // empty avatar URL shows the default picture.
        com.nostra13.universalimageloader.core.DisplayImageOptions options = ImageOptionsFactory.builder().
                showImageOnFail(R.mipmap.ic_avatar_default_in_profile_act).
                showImageForEmptyUri(R.mipmap.ic_avatar_default_in_profile_act).
                showImageOnLoading(R.mipmap.ic_avatar_default_in_profile_act).
                displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(radius)).
                build();
        if (loadingListener == null) {
            ImageLoader.getInstance().displayImage(avatarUrl, imageViewAvatar, options);
        } else {
            ImageLoader.getInstance().displayImage(avatarUrl, imageViewAvatar, options, loadingListener);
        }
    }
    /**
     * The photo is already in avatarFile through EXTRA_OUTPUT, so data is not read.
     */
    private void handleCameraResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            cropAvatarFile(avatarFile);
        }
    }
    //按EXIF方向旋转后再裁剪
    private void cropAvatarFile(File file) {
        if (file != null && file.exists()) {
            int rotateDegree = ImageFileUtils.readExifRotation(file.getAbsolutePath());
            if (rotateDegree != 0) {
                ImageFileUtils.rotateImageFile(file.getAbsolutePath(), rotateDegree);
            }
            // Source and destination are the same file, so the crop overwrites the image in place.
            // The rotation is written to the file first so the crop works on the upright image. A
            // rotation of 0 leaves the file as it is.
            Crop.of(Uri.fromFile(file), Uri.fromFile(file))
                    .asSquare().start(this);
        }
    }
    /**
     * Both the gallery and camera paths end here, because both crops write into avatarFile. The
     * file is downsampled in place with 320 as the size argument and then uploaded.
     */
    private void handleCropResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            ImageFileUtils.downsampleImageFile(avatarFile.getAbsolutePath(), 320);
            uploadAvatar(avatarFile);
        }
    }
    private void uploadAvatar(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // The file is posted to "uploadImg". onStart shows progress text while the request runs.
        HttpManager.getInstance().postFile(this, "uploadImg", null, file, new JsonResponseHandler<FileUploadEntity>(this) {
            @Override
            public void onStart() {
                super.onStart();
                ProfileActivity.this.loadingDialog.showProgressText("头像上传中...");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString, HttpResponseEntity<FileUploadEntity> baseEntity) {
                super.onSuccess(statusCode, headers, responseString, baseEntity);
                // Only status 0 with at least one URL in img_urls counts as success, and then the
                // first URL is passed to ProfileUpdater.updateAvatar. Any other response shows the
                // server message, and a null entity shows nothing. The progress is hidden at the
                // end of both onSuccess and onFailure.
                if (baseEntity == null || baseEntity.getStatus() != 0) {
                    if (baseEntity != null) {
                        ToastUtil.showToast(ProfileActivity.this, baseEntity.getMessage());
                    }
                } else {
                    if (baseEntity.getObject() == null || baseEntity.getObject().getImg_urls() == null || baseEntity.getObject().getImg_urls().size() <= 0) {
                        ToastUtil.showToast(ProfileActivity.this, baseEntity.getMessage());
                    } else {
                        String url = baseEntity.getObject().getImg_urls().get(0);
                        ProfileUpdater.updateAvatar(ProfileActivity.this, loadingDialog, url);
                    }
                }
                ProfileActivity.this.loadingDialog.hideProgress();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString, HttpResponseEntity<FileUploadEntity> baseEntity) {
                super.onFailure(statusCode, headers, throwable, responseString, baseEntity);
                ProfileActivity.this.loadingDialog.hideProgress();
            }
        });
    }
    private void showNickname(String nickname) {
        textViewNickname.setText(nickname);
    }
    private void showAge(int age) {
        // An age of 0 or below shows the empty placeholder. A positive age such as 25 is formatted
        // into profile_user_age.
        if (age <= 0) {
            textViewAge.setText(getString(R.string.text_empty));
        } else {
            textViewAge.setText(getString(R.string.profile_user_age, age));
        }
    }

    private void showPhone(String phone) {
        // A null or empty phone shows the bind prompt in the edit color, with the arrow inviting a
        // tap. A bound number is shown in normal text color and the arrow is hidden.
        if(TextUtils.isEmpty(phone)){
            textViewPhone.setText(getString(R.string.text_profile_phone_bind));
            textViewPhone.setTextColor(ContextCompat.getColor(this, R.color.color_button_edit));
            imageViewPhoneArrow.setVisibility(View.VISIBLE);
        }else{
            textViewPhone.setText(phone);
            textViewPhone.setTextColor(ContextCompat.getColor(this, R.color.colorTabTextDayMode));
            imageViewPhoneArrow.setVisibility(View.GONE);
        }
    }

    private void showGender(String gender) {
        if ("1".equals(gender)) {
            textViewGender.setText(getString(R.string.text_male));
        } else if ("0".equals(gender)) {
            textViewGender.setText(getString(R.string.text_female));
        } else {
            textViewGender.setText(getString(R.string.text_empty));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes 100 and 101 match the ones used to start the gallery and the camera, and 6709 goes
        // to the crop handler. Every other code is forwarded to WeiboLogin so its authorization
        // flow can finish in this activity.
        if (100 == requestCode) {
            handleGalleryResult(requestCode, resultCode, data);
        } else if (101 == requestCode) {
            handleCameraResult(requestCode, resultCode, data);
        } else if (6709 == requestCode) {
            handleCropResult(requestCode, resultCode, data);
        } else {
            WeiboLogin.getInstance().onAuthResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // The temporary file is deleted before the base class tears the activity down.
        deleteTempAvatar();
        super.onDestroy();
    }

    /**
     * Redraws the whole profile whenever a ProfileUpdateEvent is delivered. The event's content is
     * not used.
     */
    public void onEvent(ProfileUpdateEvent event) {
        refreshProfile();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshProfile();
    }
    @Override
    public RecordManager.Where getWhere() {
        return RecordManager.Where.PROFILE;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_profile;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Applies the day or night backgrounds to the entry boxes, then colors the toolbar and
        // sets its back icon.
        onMoreClickNightMode();
        myToolBarLayout.setBackgroundColor(getResources().getColor(R.color.tablayout_bg));
        myToolBarLayout.setNavigationIcon(R.mipmap.ic_back_night);
    }

    @Override
    protected void readArguments() {
        super.readArguments();

        // Created here rather than in a field initializer because it needs this activity as its
        // context. The click and result handlers pass it to ProfileUpdater.
        this.loadingDialog = new LoadingOverlay(this) {
            @Override
            public void onRetry() {

            }
        };

        long birthday = LoginManager.getInstance().getLoginResult().birthday;
        // A birthday of 0 or below keeps the default picker position.
        if(birthday > 0){
            birthYear = DateUtil.getYear(birthday);
            birthMonth = DateUtil.getMonth(birthday);
            birthDay = DateUtil.getDayOfMonth(birthday);
        }
        //创建指定地点的图片文件
        avatarFile = new File(FileUtils.getCoverImageDir(this), System.currentTimeMillis() + "avatar.jpg");
        if (!avatarFile.exists()) { //如果 创建失败，则创建另外一个
            try {
                avatarFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                // The name starts with the current time in milliseconds, so each instance gets its
                // own file. If creating it in the cover image directory throws, the same kind of
                // name is tried in the image directory. If that also throws, the activity
                // finishes, since the avatar steps all work on this file.
                avatarFile = new File(FileUtils.getImageDir(this), System.currentTimeMillis() + "avatar.jpg");
                if (!avatarFile.exists()) {
                    try {
                        avatarFile.createNewFile();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                        LogUtil.logInfo("不能创建头像文件");
                        ProfileActivity.this.finish();
                    }
                }
            }
        }
    }

    /**
     * Switches all six entry boxes between the night and day menu backgrounds together. It is
     * called from initViews and from refreshFragments, so a mode change restyles them.
     */
    private void onMoreClickNightMode() {
       if(NightModeUtil.isNightMode(this)){
            avatarBox.setBackgroundDrawable
                    (getResources().getDrawable(R.drawable.profile_night_menu_bg));
            ageBox.setBackgroundDrawable
                    (getResources().getDrawable(R.drawable.profile_night_menu_bg));
            nicknameBox.setBackgroundDrawable
                    (getResources().getDrawable(R.drawable.profile_night_menu_bg));
            genderBox.setBackgroundDrawable
                    (getResources().getDrawable(R.drawable.profile_night_menu_bg));
            pwdModifyBox.setBackgroundDrawable
                    (getResources().getDrawable(R.drawable.profile_night_menu_bg));
            boxPhone.setBackgroundDrawable
                    (getResources().getDrawable(R.drawable.profile_night_menu_bg));
        }
        else{
            avatarBox.setBackgroundDrawable
                    (getResources().getDrawable(R.drawable.profile_menu_bg));
            ageBox.setBackgroundDrawable
                    (getResources().getDrawable(R.drawable.profile_menu_bg));
            nicknameBox.setBackgroundDrawable
                    (getResources().getDrawable(R.drawable.profile_menu_bg));
            genderBox.setBackgroundDrawable
                    (getResources().getDrawable(R.drawable.profile_menu_bg));
            pwdModifyBox.setBackgroundDrawable
                    (getResources().getDrawable(R.drawable.profile_menu_bg));
            boxPhone.setBackgroundDrawable
                    (getResources().getDrawable(R.drawable.profile_menu_bg));
        }
    }

    @Override
    public void refreshFragments() {
        super.refreshFragments();
        // Applies the entry backgrounds again after the base refresh so they follow the current
        // night-mode setting.
        onMoreClickNightMode();
    }

}
