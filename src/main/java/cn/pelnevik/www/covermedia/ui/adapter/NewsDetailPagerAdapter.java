/*
 * Pages news details, one fragment per NewsListItemEntity, with the fragment class chosen by the
 * item's flag. Each fragment receives the whole entity under "DATA" in its arguments. setEntities
 * does not call notifyDataSetChanged, so a caller that changes the list after the pager is
 * attached has to call it.
 */
package cn.pelnevik.www.covermedia.ui.adapter;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.pelnevik.www.covermedia.data.entity.NewsListItemEntity;
import cn.pelnevik.www.covermedia.ui.fragment.ActiveExternalFragment;
import cn.pelnevik.www.covermedia.ui.fragment.BaseNewsDetailFragment;
import cn.pelnevik.www.covermedia.ui.fragment.BookLiveDetailFragment;
import cn.pelnevik.www.covermedia.ui.fragment.ExtraDetailFragment;
import cn.pelnevik.www.covermedia.ui.fragment.GalleryDetailFragment;
import cn.pelnevik.www.covermedia.ui.fragment.GenericDetailFragment;
import cn.pelnevik.www.covermedia.ui.fragment.QianMianFragment;
import cn.pelnevik.www.covermedia.ui.fragment.TextBroadcastFragment;
import cn.pelnevik.www.covermedia.ui.fragment.TextVideoBroadcastFragment;
import cn.pelnevik.www.covermedia.ui.fragment.VideoBroadcastFragment;
import cn.pelnevik.www.covermedia.ui.fragment.VideoDetailFragment;
import cn.pelnevik.www.covermedia.ui.fragment.VrVideoDetailFragment;

import java.util.List;

/**
 * 新闻详情页适配器
 */
public class NewsDetailPagerAdapter extends FragmentPagerAdapter {

    /**
     * May be null, in which case getCount returns 0.
     */
    private List<NewsListItemEntity> entities;

    public NewsDetailPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return createFragment(position);
    }

    public void setEntities(List<NewsListItemEntity> entities) {
        this.entities = entities;
    }

    @Override
    public int getCount() {
        return entities == null ? 0 : entities.size();
    }

    /**
     * 通过新闻项创建对应的fragment
     * @return fragment，若新闻项为空则返回null
     */
    public BaseNewsDetailFragment createFragment(int index) {
        // Assumes the entities are set and the index is in range; a null entry yields a null
        // fragment.
        NewsListItemEntity itemEntity = entities.get(index);
        if (itemEntity == null) {
            return null;
        }
        BaseNewsDetailFragment fragment;
        Bundle arguments = new Bundle();
        // The entity is kept in the arguments, so it comes back when the FragmentManager recreates
        // the fragment.
        arguments.putSerializable("DATA", itemEntity);
        // The VR fragment needs API 17 (JELLY_BEAN_MR1) or higher.
        boolean isVrSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
        // Several flags share a class; for example, 8, 20 and 23 all give VideoBroadcastFragment.
        // Flag 11 on API 16 gives GenericDetailFragment, and any flag not listed also falls to
        // GenericDetailFragment.
        switch (itemEntity.getFlag()) {
            case 3:
                fragment = new GalleryDetailFragment();
                break;

            case 4:
                fragment = new VideoDetailFragment();
                break;

            case 7:
            case 22:
                fragment = new TextBroadcastFragment();
                break;

            case 8:
            case 20:
            case 23:
                fragment = new VideoBroadcastFragment();
                break;

            case 9:
            case 21:
            case 24:
                fragment = new TextVideoBroadcastFragment();
                break;

            case 10:
                fragment = new ExtraDetailFragment();
                break;

            case 11:
            case 12:
                fragment = isVrSupported ? new VrVideoDetailFragment() : new GenericDetailFragment();
                break;

            case 14:
                fragment = new ActiveExternalFragment();
                break;

            case 17:
                fragment = new QianMianFragment();
                break;

            case 25:
                fragment = new BookLiveDetailFragment();
                break;

            default:
                fragment = new GenericDetailFragment();
                break;
        }

        if (fragment != null) {
            fragment.setArguments(arguments);
        }

        return fragment;
    }
}
