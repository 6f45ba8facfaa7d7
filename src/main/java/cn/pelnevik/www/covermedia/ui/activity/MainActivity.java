/*
 * Home screen with a toolbar and drawer toggle, one news tab per saved channel in a view pager, a
 * plus button that opens channel settings, and a search menu entry. loadChannelPages reads the
 * saved channels from DbManager once at creation and again for each ChannelModifyEvent. It then
 * gives a fresh fragment list to the pager adapter. The adapter's setFragments override re-links
 * the tab layout to the pager, so the tabs follow whatever list was set last. initViews attaches
 * that adapter to the pager.
 */
package cn.pelnevik.www.covermedia.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.data.entity.ChannelEntity;
import cn.pelnevik.www.covermedia.event.ChannelModifyEvent;
import cn.pelnevik.www.covermedia.ui.adapter.FragmentStateListPagerAdapter;
import cn.pelnevik.www.covermedia.ui.fragment.NewsListFragment;
import cn.pelnevik.www.covermedia.ui.view.DrawerView;
import cn.pelnevik.www.covermedia.util.DbManager;
import cn.pelnevik.www.covermedia.util.NightModeUtil;
import cn.pelnevik.www.covermedia.util.ThemeAttrs;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {
    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.drawer_layout)
    DrawerLayout drawerLayout;

    @Bind(R.id.viewPager)
    ViewPager viewPager;

    @Bind(R.id.tabLayout)
    TabLayout tabLayout;

    @Bind(R.id.drawer_view)
    DrawerView drawerView;

    @Bind(R.id.imageView_plus)
    ImageView imageViewPlus;

    private ActionBarDrawerToggle drawerToggle;

    /**
     * Created with the activity, so loadChannelPages can fill it whether or not it is attached to the
     * pager yet.
     */
    private ChannelPagerAdapter pagerAdapter = new ChannelPagerAdapter(getSupportFragmentManager());

    // Builds one news list tab per stored channel.
    private void loadChannelPages() {
        List<ChannelEntity> channelEntityList;
        List<NewsListFragment> fragmentList = new ArrayList<>();
        channelEntityList =
                DbManager.getInstance().getMyChannels();
        // A null or empty channel list leaves the adapter's previous pages in place instead of
        // clearing them.
        if (channelEntityList != null && channelEntityList.size() > 0) {
            for (ChannelEntity channelEntity : DbManager.getInstance().getMyChannels()) {
                // Fragments keep the order in which the channels were stored, and that order
                // becomes the tab order.
                fragmentList.add(NewsListFragment.newDefaultInstance(channelEntity));
            }
            pagerAdapter.setFragments(fragmentList);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews() {
        super.initViews();
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // Choosing a drawer item closes the left drawer before the drawer view navigates away.
        drawerView.setOnClickViewListener(new DrawerView.OnDrawerItemClickListener() {
            @Override
            public void onBeforeNavigate() {
                drawerLayout.closeDrawer(Gravity.LEFT);
            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.open_string, R.string.close_string) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // Passing 0 instead of slideOffset keeps the toggle icon from animating while the
                // drawer is dragged.
                super.onDrawerSlide(drawerView, 0);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }
        };
        // syncState makes the toggle's indicator match whether the drawer is open or closed right
        // now.
        drawerToggle.syncState();
        // Swaps the toggle's icon for the drawable that the current theme's ic_drawer attribute
        // points to.
        toolbar.setNavigationIcon(ThemeAttrs.getThemeResourceId(this, R.attr.ic_drawer));
        drawerLayout.setDrawerListener(drawerToggle);
        viewPager.setAdapter(pagerAdapter);
        // The plus icon has a separate image for night mode.
        if (NightModeUtil.isNightMode(this)) {
            imageViewPlus.setImageResource(R.mipmap.ic_plus_night);
        } else {
            imageViewPlus.setImageResource(R.mipmap.ic_plus);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Channel tabs are built once here, and onEventMainThread rebuilds them after each channel
        // change.
        loadChannelPages();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        // drawerView may be null if the views were never bound, so it is unregistered from the
        // default EventBus only when present.
        if (drawerView != null) {
            EventBus.getDefault().unregister(drawerView);
        }
        super.onDestroy();
    }

    /**
     * EventBus calls this on the main thread, which makes it safe to replace the pager's fragments
     * and tabs here.
     */
    public void onEventMainThread(ChannelModifyEvent event) {
        loadChannelPages();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the search item is handled here; every other item goes to the default handling.
        switch (item.getItemId()) {
            case R.id.menu_search:
                startActivity(new Intent(this, NewSearchActivity.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @OnClick(R.id.imageView_plus)
    public void setChannel() {
        startActivity(new Intent(this, ChannelSetActivity.class));
    }

    /**
     * Pager adapter that keeps the tab layout in step each time its fragment list is replaced.
     */
    private class ChannelPagerAdapter extends FragmentStateListPagerAdapter<NewsListFragment> {

        public ChannelPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public void setFragments(List<NewsListFragment> fragments) {
            super.setFragments(fragments);
            // tabLayout is null until views are bound, so an earlier call only stores the
            // fragments. Later calls rebuild the tabs from the new pages.
            if (tabLayout != null) {
                tabLayout.setupWithViewPager(viewPager);
            }
        }
    }
}
