/*
 * Pages gallery images, one NewsDetailPicFragment per image string. Each fragment gets its image,
 * an optional paragraph, its index, the total count, the title and the mode in a Bundle.
 * setImagesWithDescriptions sets mode 1 and splits the text through NewsActions.extractParagraphs,
 * pairing paragraph i with image i. setImages sets mode 0 and leaves any earlier paragraphs in
 * place.
 */
package cn.pelnevik.www.covermedia.ui.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.pelnevik.www.covermedia.ui.action.NewsActions;
import cn.pelnevik.www.covermedia.ui.fragment.NewsDetailPicFragment;

import java.util.List;

/**
 * 图集大图适配器
 */
public class PicPagerAdapter extends FragmentPagerAdapter {

    private String[] images;
    private List<String> descriptions;
    private String title = "";
    /**
     * Mode starts at 1.
     */
    private int mode = 1;

    public PicPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int i) {
        NewsDetailPicFragment fragment = new NewsDetailPicFragment();

        Bundle args = new Bundle();
        // Only called for i below getCount, which is 0 while images is null.
        args.putString("pic", images[i]);

        // With fewer paragraphs than images, later pages get no "dsc" key; for example, 3 images
        // and 2 paragraphs leave index 2 without one.
        if (descriptions != null && descriptions.size() > i) {
            args.putString("dsc", descriptions.get(i));
        }

        args.putInt("index", i);
        args.putInt("count", getCount());
        args.putString("fm_toolbar_title", title);
        args.putInt("mode", mode);
        fragment.setArguments(args);

        return fragment;
    }

    public void setTitle(String title) {
        // A null title is ignored, keeping the previous or empty one.
        if (title != null) {
            this.title = title;
        }
    }

    /**
     * 设置图片和段落集合，按次序关联
     * @param descriptions 段落
     * @param images 图片
     */
    public void setImagesWithDescriptions(String descriptions, String[] images) {
        this.images = images;
        this.descriptions = NewsActions.getInstance().extractParagraphs(descriptions);
        mode = 1;
    }

    public void setImages(String[] images) {
        this.images = images;
        this.mode = 0;
    }

    @Override
    public int getCount() {
        return images == null ? 0 : images.length;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription(int position) {
        // Applies the same bounds rule as getItem and returns "" where no paragraph exists.
        return descriptions != null && position < descriptions.size() ? descriptions.get(position) : "";
    }
}
