/*
 * Runs a five-page pager flow of guide, name, image, load and preview fragments around one shared
 * DiyInfo that callers read through getDiyInfo. The toolbar back button, the system back key and
 * CoverDailyEvent actions all drive navigation through moveToPage and goNextPage. DiyInfo is built
 * from intent extras in readArguments and is saved and restored through the instance state Bundle.
 * In onDestroy, its state field decides whether clip files are deleted. Activity results with
 * request code 6709 are passed to the image fragment's handleCropResult.
 */
package cn.pelnevik.www.covermedia.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.event.CoverDailyEvent;
import cn.pelnevik.www.covermedia.record.RecordManager;
import cn.pelnevik.www.covermedia.ui.fragment.BaseFragment;
import cn.pelnevik.www.covermedia.ui.fragment.DailyEventGuideFragment;
import cn.pelnevik.www.covermedia.ui.fragment.DailyEventImageFragment;
import cn.pelnevik.www.covermedia.ui.fragment.DailyEventLoadFragment;
import cn.pelnevik.www.covermedia.ui.fragment.DailyEventNameFragment;
import cn.pelnevik.www.covermedia.ui.fragment.DailyEventPreviewFragment;
import cn.pelnevik.www.covermedia.ui.widget2.CoverToolBarLayout;
import cn.pelnevik.www.covermedia.ui.widget2.CoverViewPager;
import cn.pelnevik.www.covermedia.util.PreferenceUtil;

import java.io.File;
import java.io.FileFilter;
import java.io.Serializable;

public class DailyEventActivity extends BaseActivity {

    @Bind(R.id.viewPager)
    CoverViewPager mViewPager;
    @Bind(R.id.layout_title_bar)
    CoverToolBarLayout mMyToolBarLayout;
    private BaseFragment guideFragment;
    private BaseFragment imageFragment;
    private BaseFragment nameFragment;
    private DiyInfo diyInfo;
    private BaseFragment loadFragment;
    private BaseFragment previewFragment;

    public DiyInfo getDiyInfo() {
        return diyInfo;
    }

    /**
     * Only a RESULT_OK result is passed on; any other result code is dropped.
     */
    private void onImageResult(int resultCode, Intent data) {
        if (RESULT_OK == resultCode) {
            ((DailyEventImageFragment) imageFragment).handleCropResult(resultCode, data);
        }
    }

    /**
     * Steps back offset pages, clamped at page 0, and does nothing when already on page 0.
     * Example: from page 4 with offset 2 it lands on 2; from page 1 with offset 2, 1 - 2 is
     * negative so it lands on 0.
     */
    private void moveToPage(int offset) {
        if (mViewPager != null && mViewPager.getCurrentItem() > 0) {
            if (mViewPager.getCurrentItem() - offset < 0) {
                mViewPager.setCurrentItem(0);
            } else {
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() - offset);
            }
        }
    }

    /**
     * Advances one page unless already on the last; with the adapter's count of 5 the last index
     * is 4.
     */
    private void goNextPage() {
        if (mViewPager != null && mViewPager.getCurrentItem() < mViewPager.getAdapter().getCount() - 1) {
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
        }
    }

    /**
     * Sets state 1, which lets deleteClipFiles remove the clip files in onDestroy, then returns
     * result code 201 and closes.
     */
    private void closeDiy() {
        diyInfo.state = 1;
        setResult(201);
        finish();
    }

    /**
     * On page 0, back leaves exactly like closeDiy; on the last page it jumps two back, skipping
     * the load page at index 3; elsewhere it goes back one.
     */
    private void handleBack() {
        if (mViewPager.getCurrentItem() == 0) {
            diyInfo.state = 1;
            setResult(201);
            finish();
        } else if (mViewPager.getCurrentItem() == mViewPager.getAdapter().getCount() - 1) {
            moveToPage(2);
        } else {
            moveToPage(1);
        }
    }

    /**
     * Runs only for state 1 or 2. It takes the clip path saved in preferences and, if that file
     * exists, deletes every plain file in its parent directory whose absolute path contains
     * "daily_clip", not just the saved one.
     */
    private void deleteClipFiles() {
        if (diyInfo == null) {
            return;
        }
        if (diyInfo.state == 1 || diyInfo.state == 2) {
            String clipPath = PreferenceUtil.getString(this, getString(R.string.preference_daily_clip_file));
            if (!TextUtils.isEmpty(clipPath)) {
                File clipFile = new File(clipPath);
                if (clipFile.exists()) {
                    File parentPath = clipFile.getParentFile();
                    File[] clipFiles = parentPath.listFiles(new FileFilter() {
                        @Override
                        public boolean accept(File pathname) {
                            return pathname != null && !pathname.isDirectory() && pathname.getAbsolutePath().contains("daily_clip");
                        }
                    });
                    for (File f : clipFiles) {
                        f.delete();
                    }
                }
            }
        }
    }

    @Override
    public RecordManager.Where getWhere() {
        return RecordManager.Where.DAILY_NEWS;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.cover_daily_event;
    }

    @Override
    protected void readArguments() {
        super.readArguments();
        // Builds DiyInfo only when none exists; without an intent, guideUrl stays null and
        // customized false.
        if (diyInfo == null) {
            diyInfo = new DiyInfo();
            Intent data = getIntent();
            if (data != null) {
                diyInfo.guideUrl = data.getStringExtra("guide_url");
                diyInfo.customized = data.getBooleanExtra("is_customized", false);
            }
        }
    }

    /**
     * Returns the fragment the manager already holds under the tag FragmentPagerAdapter gives this
     * pager's page at that position, so fragments recreated after a restart are reused instead of
     * duplicated; otherwise the fallback is used. The caller constructs the fallback even when it
     * goes unused.
     */
    private BaseFragment findPage(int position, BaseFragment fallback) {
        Fragment f = getSupportFragmentManager().findFragmentByTag("android:switcher:" + mViewPager.getId() + ":" + position);
        return f instanceof BaseFragment ? (BaseFragment) f : fallback;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mMyToolBarLayout.setNavigationIcon(R.mipmap.daily_head_back);
        mMyToolBarLayout.setMyTitle(getString(R.string.cover_daily_div_your_daily));
        mMyToolBarLayout.getTextViewTitle().setTextColor(getResources().getColor(R.color.white));
        mMyToolBarLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
        mMyToolBarLayout.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });
        mMyToolBarLayout.setMenuItemRightImage(R.mipmap.ic_close_night);
        mMyToolBarLayout.setMenuItemRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDiy();
            }
        });
        mMyToolBarLayout.setTitleBarBackgroundColor(getResources().getColor(R.color.transparent));
        mViewPager.removeAllViews();
        guideFragment = findPage(0, new DailyEventGuideFragment());
        nameFragment = findPage(1, new DailyEventNameFragment());
        imageFragment = findPage(2, new DailyEventImageFragment());
        ((DailyEventImageFragment) imageFragment).setActivity(this);
        loadFragment = findPage(3, new DailyEventLoadFragment());
        previewFragment = findPage(4, new DailyEventPreviewFragment());
        // getItem hands out the instances chosen above, so the fields and the pages shown are the
        // same objects; positions outside 0 to 4 yield null.
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return guideFragment;
                    case 1:
                        return nameFragment;
                    case 2:
                        return imageFragment;
                    case 3:
                        return loadFragment;
                    case 4:
                        return previewFragment;
                }
                return null;
            }

            @Override
            public int getCount() {
                return 5;
            }
        };
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(0);
    }

    public void onEvent(CoverDailyEvent event) {
        // Only type 0 events move the pager; action 0 goes back one page, 1 goes forward one, 2
        // goes back two, and other actions are ignored.
        if (event.type == 0) {
            switch (event.action) {
                case 0:
                    moveToPage(1);
                    break;
                case 1:
                    goNextPage();
                    break;
                case 2:
                    moveToPage(2);
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (6709 == requestCode) {
            onImageResult(resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        deleteClipFiles();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Replaces the DiyInfo built in readArguments with whatever was saved under
        // "daily_diy_info".
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            diyInfo = (DiyInfo) savedInstanceState.getSerializable("daily_diy_info");
            if (mViewPager == null) {

            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving DiyInfo lets its name, paths and state survive recreation; it must stay
        // Serializable for putSerializable.
        if (diyInfo != null) {
            outState.putSerializable("daily_diy_info", diyInfo);
        }
    }

    @Override
    public void refreshFragments() {
    }

    @Override
    public void setTheme(int resId) {
        // Ignores resId and always applies R.style.NightMode_BlurTranslucent.
        super.setTheme(R.style.NightMode_BlurTranslucent);
    }

    /**
     * State shared by the five pages, Serializable so it can be stored in the instance Bundle;
     * deleteClipFiles reads state and deletes only when it is 1 or 2.
     */
    public static class DiyInfo implements Serializable {
        public int state;
        public String name;
        public String photoUrl;
        public String imagePath;
        public String clipPath;
        public String guideUrl;
        public boolean customized;
    }
}
