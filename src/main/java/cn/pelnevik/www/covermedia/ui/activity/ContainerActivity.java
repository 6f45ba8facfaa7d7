/*
 * Runs the app's main screen: a ViewPager of four fragment pages driven by a bottom tab bar, plus
 * startup work. That work includes a one-shot location fix, device-info records, a daily report
 * screen and a double-back exit. initViews builds things in a fixed order: fragments, then the
 * adapter that returns those fragment fields, then the page listener, then the tab bar that reads
 * the pager's adapter. Selecting a tab moves the pager, and selecting it again refreshes that
 * page. Bus events switch pages, reopen role choice or refresh the badge on the fourth tab.
 */
package cn.pelnevik.www.covermedia.ui.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Toast;

import butterknife.Bind;

import cn.pelnevik.www.covermedia.FMApplication;
import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.event.LoginStateChangeEvent;
import cn.pelnevik.www.covermedia.event.ProfileUpdateEvent;
import cn.pelnevik.www.covermedia.event.ReChooseRoleEvent;
import cn.pelnevik.www.covermedia.event.ShowDiscoverFragmentEvent;
import cn.pelnevik.www.covermedia.event.ShowSetFragmentEvent;
import cn.pelnevik.www.covermedia.event.UserMessageEvent;
import cn.pelnevik.www.covermedia.manager.MessageCountManager;
import cn.pelnevik.www.covermedia.record.RecordManager;
import cn.pelnevik.www.covermedia.ui.adapter.FragmentListPagerAdapter;
import cn.pelnevik.www.covermedia.ui.fragment.BaseFragment;
import cn.pelnevik.www.covermedia.ui.fragment.CoverLiveFragment;
import cn.pelnevik.www.covermedia.ui.fragment.DiscoverFragment;
import cn.pelnevik.www.covermedia.ui.fragment.NewsCoverFragment;
import cn.pelnevik.www.covermedia.ui.fragment.SetFragment;
import cn.pelnevik.www.covermedia.ui.widget2.BottomTabItem;
import cn.pelnevik.www.covermedia.ui.widget2.LoadingOverlay;
import cn.pelnevik.www.covermedia.ui.widget2.TabLayoutView;
import cn.pelnevik.www.covermedia.ui.widget.media.video.CoverVideoPlayer;
import cn.pelnevik.www.covermedia.util.AssetTextReader;
import cn.pelnevik.www.covermedia.util.AppUpgrader;
import cn.pelnevik.www.covermedia.util.DailyCacheHelper;
import cn.pelnevik.www.covermedia.util.FileUtils;
import cn.pelnevik.www.covermedia.util.LocationUtils;
import cn.pelnevik.www.covermedia.util.NetworkUtil;
import cn.pelnevik.www.covermedia.util.PreferenceUtil;
import cn.pelnevik.www.covermedia.util.ThemeAttrs;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import me.leolin.shortcutbadger.ShortcutBadger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ContainerActivity extends BaseActivity {


    @Bind(R.id.home_viewPager)
    ViewPager viewPager;


    @Bind(R.id.home_bottom_tab)
    TabLayoutView mTabLayout;

    @Bind(R.id.view_tab_divider)
    View mViewDivider;

    /**
     * Time in milliseconds of the back press that showed the exit toast. It is 0 until the first
     * such press, and onBackPressed treats 0 as no earlier press.
     */
    private long lastBackPressTime;
    private BaseFragment discoverFragment;
    private BaseFragment liveFragment;
    private BaseFragment newsFragment;
    private BaseFragment settingsFragment;

    /**
     * Null until setupViewPager runs; refreshFragment returns early while it is null.
     */
    private FragmentListPagerAdapter<BaseFragment> pagerAdapter;

    private LoadingOverlay loadingDialog;

    /**
     * Created only by startLocationUpdate, which runs only when a location permission is held. Its
     * listener stops it after the first non-null callback.
     */
    private AMapLocationClient locationClient;

    /**
     * The tab listener reads viewPager.getAdapter().getCount(), so initViews calls this only after
     * setupViewPager has set the adapter. The tab items are handed over before initTabViews and
     * before the listener is installed.
     */
    private void setupBottomTabs() {
        mTabLayout.setupWithViewPager(viewPager);
        mTabLayout.setTabLayoutContent(buildTabItems());
        mTabLayout.initTabViews();
        bindTabSelectListener();
    }

    /**
     * Tab indices 0..3 must match the positions handed out by getFragment in setupViewPager;
     * reordering one side alone makes a tab open the wrong page. Only the fourth tab gets a badge
     * that can be nonzero.
     */
    private List<BottomTabItem.TabItemContent> buildTabItems() {
        List<BottomTabItem.TabItemContent> data = new ArrayList<>();
        data.add(new BottomTabItem.TabItemContent(0, getString(R.string.text_home), R.drawable.selector_home_day,
                R.drawable.selector_home_night, getHomeTabBadge()));
        data.add(new BottomTabItem.TabItemContent(1, getString(R.string.text_live), R.drawable.selector_live_day,
                R.drawable.selector_live_night, getLiveTabBadge()));
        data.add(new BottomTabItem.TabItemContent(2, getString(R.string.text_public), R.drawable.selector_public_day,
                R.drawable.selector_public_night, getPublicTabBadge()));
        data.add(new BottomTabItem.TabItemContent(3, getString(R.string.text_mine), R.drawable.selector_me_day,
                R.drawable.selector_me_night, getMineTabBadge()));
        return data;
    }

    private void bindTabSelectListener() {
        mTabLayout.setTabItemSelectListener(new TabLayoutView.TabSelectListener() {
            @Override
            public void onTabSelected(int position) {
                // Ignores a tab index at or past the adapter's count of 4. With the four items
                // from buildTabItems, every index from 0 to 3 passes.
                if (position < viewPager.getAdapter().getCount()) {
                    viewPager.setCurrentItem(position, true);
                }
            }

            @Override
            public void onTabReselected(int position) {
                // Tapping the tab that is already selected refreshes that page instead of
                // switching pages.
                refreshFragment(position);
            }
        });
    }

    private int getHomeTabBadge() {
        return 0;
    }

    private int getLiveTabBadge() {
        return 0;
    }

    private int getPublicTabBadge() {
        return 0;
    }

    /**
     * The only badge that reads real data: the count MessageCountManager returns for this context.
     * refreshMineBadge pushes it to tab 3 again when message or profile events arrive.
     */
    private int getMineTabBadge() {
        return MessageCountManager.getMessageCount(this);
    }

    /**
     * Does nothing until setupViewPager has built the adapter. Only the three fragment types below
     * react; reselecting the settings page has no effect.
     */
    private void refreshFragment(int position) {
        if (pagerAdapter == null) return;
        // getFragment returns null for a position outside 0..3. Every instanceof check below is
        // then false, so nothing happens.
        BaseFragment currentFragment = pagerAdapter.getFragment(position);

        if (currentFragment instanceof DiscoverFragment) {
            ((DiscoverFragment) currentFragment).scrollCurrentPageToTop();
        }
        if (currentFragment instanceof CoverLiveFragment) {
            ((CoverLiveFragment) currentFragment).scrollToTopAndRefresh();
        }
        if (currentFragment instanceof NewsCoverFragment) {
            ((NewsCoverFragment) currentFragment).autoRefresh();
        }
    }

    /**
     * Creates the four page fragments. This must run before setupViewPager, because the adapter only
     * returns these fields and would hand out nulls otherwise.
     */
    private void createFragments() {
        discoverFragment = new DiscoverFragment();
        liveFragment = new CoverLiveFragment();
        // The third page comes from a static factory on NewsCoverFragment, while the other three
        // pages are built with plain constructors.
        newsFragment = NewsCoverFragment.loadLocalNews();
        settingsFragment = new SetFragment();
    }

    private void setupViewPager() {
        pagerAdapter = new FragmentListPagerAdapter<BaseFragment>(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return getFragment(position);
            }

            @Override
            public int getCount() {
                // A fixed count of 4, matching the four fragment fields and the four tab items.
                return 4;
            }

            @Override
            public BaseFragment getFragment(int position) {
                // Any position outside 0..3 falls to the default branch and returns null.
                BaseFragment fragment = null;
                switch (position) {
                    case 0:
                        fragment = discoverFragment;
                        break;
                    case 1:
                        fragment = liveFragment;
                        break;
                    case 2:
                        fragment = newsFragment;
                        break;
                    case 3:
                        fragment = settingsFragment;
                        break;
                    default:
                        break;
                }
                return fragment;
            }
        };
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        // With only three other pages, a limit of 4 keeps every page attached while off screen.
        // Swiping between distant tabs therefore does not destroy and rebuild pages.
        viewPager.setOffscreenPageLimit(4);
    }

    private void releaseVideosOnPageChange() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int state) {
                // The switch has only a default branch, so every page selection calls
                // releaseAllVideos, whatever the selected position is.
                switch (state) {
                    default:
                        CoverVideoPlayer.releaseAllVideos();
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int position) {

            }
        });
    }

    private void showDailyReportIfNeeded() {
        // Opens the daily report over this screen only when DailyCacheHelper says so. The extras
        // tell the report to animate and that it was started from here.
        if (DailyCacheHelper.shouldShowDaily(getApplicationContext())) {
            Intent intent = new Intent(this, DailyReportActivity.class);
            intent.putExtra("extra_show_anim", true);
            intent.putExtra("extra_start_from", "container");
            startActivity(intent);
        }
    }

    private void startLocationUpdate() {
        AMapLocationListener listener = new AMapLocationListener() {

            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                if (amapLocation != null) {
                    // 0 means the location request succeeded
                    if (amapLocation.getErrorCode() == 0) {
                        LocationUtils.saveLocation(ContainerActivity.this, amapLocation.getCity());
                        LocationUtils.saveLatLng(ContainerActivity.this, amapLocation.getLatitude(), amapLocation.getLongitude());
                        LocationUtils.uploadPosition(ContainerActivity.this, amapLocation.getCity(), amapLocation.getLatitude(), amapLocation.getLongitude());
                        // The saved city and coordinates were just updated, so this second
                        // device-info record carries the fresh location. Pending records are then
                        // uploaded.
                        reportDeviceInfo();
                        RecordManager.uploadRecords(ContainerActivity.this);
                    }
                    // Stops the client after any non-null callback, whether it succeeded or
                    // failed. A null callback leaves the client running.
                    locationClient.stopLocation();
                }
            }
        };
        locationClient = new AMapLocationClient(getApplicationContext());
        locationClient.setLocationListener(listener);
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setNeedAddress(true);
        // Asks for a single fix, in high-accuracy mode with address data and mock locations
        // disabled.
        option.setOnceLocation(true);
        option.setWifiActiveScan(true);
        option.setMockEnable(false);
        locationClient.setLocationOption(option);
        locationClient.startLocation();
    }

    private void checkLocationPermission() {
        boolean hasPermission;
        // Either coarse or fine permission is enough. Without both, no location request is made
        // and the saved location is left as it was.
        hasPermission = checkCallingOrSelfPermission("android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED
                || checkCallingOrSelfPermission("android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED;
        if (hasPermission) {
            startLocationUpdate();
        }
    }

    private void reportDeviceInfo() {
        HashMap<String, Object> map = new HashMap<>();
        // Builds one BASIC record from device, network, version, saved location and asset channel
        // values. It runs once in onCreate and again after each successful location fix.
        map.put("device", android.os.Build.MODEL);
        map.put("network", NetworkUtil.getNetworkType(this));
        map.put("mno", NetworkUtil.getOperatorName(this));
        map.put("version", FileUtils.getVersionName(this));
        map.put("os", android.os.Build.VERSION.RELEASE);
        map.put("location", LocationUtils.getLocation(this));
        map.put("latitude", LocationUtils.getLatitude(this));
        map.put("longitude", LocationUtils.getLongitude(this));
        map.put("channel", AssetTextReader.readFirstLine(this));
        RecordManager.record(RecordManager.Where.BASIC, RecordManager.Action.NONE, map);
    }

    private void refreshMineBadge() {
        mTabLayout.setTabNumber(3, getMineTabBadge());
    }

    @Override
    public RecordManager.Where getWhere() {
        return RecordManager.Where.NEWS_MAIN;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    protected void initViews() {
        super.initViews();
        loadingDialog = new LoadingOverlay(this) {
            @Override
            public void onRetry() {

            }
        };
        createFragments();
        setupViewPager();
        releaseVideosOnPageChange();
        setupBottomTabs();
        showDailyReportIfNeeded();
        AppUpgrader.checkUpgrade(this, null, true);

    }

    @Override
    public void onBackPressed() {
        // On the first page, if the discover fragment's closeChannelSetIfOpen returns true, the
        // press is consumed and the exit timer is not touched. The cast holds because
        // createFragments always stores a DiscoverFragment here.
        if (discoverFragment != null
                && viewPager.getCurrentItem() == 0
                && ((DiscoverFragment) discoverFragment).closeChannelSetIfOpen()) {
            return;
        }
        // Exiting needs two presses within 2000 ms. For example, a press at t=10000 shows the
        // toast and stores 10000. A press at 11500 (gap 1500) then exits, while a press at 12500
        // (gap 2500) shows the toast again and restarts the window.
        if (System.currentTimeMillis() - lastBackPressTime > 2000 || lastBackPressTime == 0) {
            Toast.makeText(this, getString(R.string.exit_toast), Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            // The exit flag is set before super.onBackPressed finishes the activity, so anything
            // checking it during teardown already sees true.
            FMApplication.isExitingApp = true;
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FMApplication.isLaunched = true;
        checkLocationPermission();
        reportDeviceInfo();
        // -1 stands for a missing extra; only a launch type that was actually passed is recorded
        // as an ENTER_APP_ROUTE event.
        int launchType = getIntent().getIntExtra("bundle_launch_type", -1);
        if (launchType != -1) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("from", launchType);
            RecordManager.record(getWhere(), RecordManager.Action.ENTER_APP_ROUTE, map);
        }
        // Clears the launcher icon's badge count each time this activity is created.
        ShortcutBadger.removeCount(FMApplication.getInstance());
    }

    public void onEvent(LoginStateChangeEvent event) {
        // Only asks MessageCountManager to refresh; this handler does not redraw the badge itself.
        MessageCountManager.refresh(this);
    }

    public void onEvent(ProfileUpdateEvent event) {
        refreshMineBadge();
    }

    public void onEvent(ReChooseRoleEvent event) {
        Intent intent = new Intent(this, ChooseRoleActivity.class);
        intent.putExtra("to_change", true);
        startActivity(intent);
    }

    public void onEvent(ShowDiscoverFragmentEvent event) {
        // Index 0 is the discover page, matching getFragment's switch.
        viewPager.setCurrentItem(0, true);
    }

    public void onEvent(ShowSetFragmentEvent event) {
        // Index 3 is the settings page, matching getFragment's switch.
        viewPager.setCurrentItem(3, true);
    }

    public void onEvent(UserMessageEvent event) {
        refreshMineBadge();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The restart flag is cleared before recreate(). Otherwise the recreated activity's
        // onResume would read it again and recreate in a loop.
        if (PreferenceUtil.getBoolean(this, getString(R.string.preference_restart), false)) {
            PreferenceUtil.putBoolean(this, getString(R.string.preference_restart), false);
            recreate();
        }
    }

    @Override
    public void refreshFragments() {
        super.refreshFragments();
        mTabLayout.refreshTheme();
        // After a theme change, the divider colour is re-read from the g5 theme attribute, because
        // the colour set earlier belongs to the old theme.
        mViewDivider.setBackgroundColor(ThemeAttrs.resolveThemeAttr(this, R.attr.g5));
    }
}
