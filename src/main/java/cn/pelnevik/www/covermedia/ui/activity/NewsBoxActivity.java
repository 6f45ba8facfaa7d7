/*
 * Shows the locally stored news items as a deck of cards in a ViewPager. loadPages reads the list
 * from DbManager and builds one fragment per item, in list order. Each fragment gets its 1-based
 * page number, the total count, its own item and the tail of the list from that item on.
 * StackPageTransformer draws the following pages as smaller, shifted, fading cards behind the
 * current one. The background image follows the selected page.
 */
package cn.pelnevik.www.covermedia.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.data.entity.NewsListItemEntity;
import cn.pelnevik.www.covermedia.ui.adapter.FragmentListPagerAdapter;
import cn.pelnevik.www.covermedia.ui.fragment.NewsBoxItemFragment;
import cn.pelnevik.www.covermedia.util.ActivityStack;
import cn.pelnevik.www.covermedia.util.DbManager;
import cn.pelnevik.www.covermedia.util.ListUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class NewsBoxActivity extends BaseActivity {

    @Bind(R.id.viewPager)
    ViewPager viewPager;

    @Bind(R.id.imageView_bg)
    ImageView imageViewBg;

    private List<NewsListItemEntity> items;

    private StackPageTransformer pageTransformer=new StackPageTransformer();
    private NewsBoxPagerAdapter pagerAdapter = new NewsBoxPagerAdapter(getSupportFragmentManager());
    /**
     * Number of following pages the transformer stacks behind the current one. initViews keeps
     * pageLimit + 1, here 4, pages alive offscreen so those cards exist to be drawn.
     */
    private final int pageLimit=3;


    /**
     * position must index the current items. loadPages calls it with 0 only after checking the
     * list is non-empty.
     */
    private void loadBackgroundImage(int position){
        String imgUrl=getItems().get(position).getImg_url();
        // Memory and disk caching avoid refetching when the user swipes back to a page. RGB_565
        // stores 2 bytes per pixel instead of 4. The displayer fades the image in over 1000 ms
        // whether it came from the network, disk or memory.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(1000, true, true, true))
                .build();
        ImageLoader.getInstance().displayImage(imgUrl, imageViewBg, options);
    }

    private void loadPages(){
        setItems(DbManager.getInstance().getNewsFrom1());
        if (!ListUtils.isListEmpty(getItems())) {
            List<NewsBoxItemFragment> fragments = new ArrayList<>();
            for (int i=0; i<getItems().size(); i++){
                // With 5 items, i = 2 yields page 3 of 5, item 2, and a sub-list view of items 2
                // to 4 backed by the list that setItems stored.
                List<NewsListItemEntity> items=getItems().subList(i,getItems().size());
                fragments.add(NewsBoxItemFragment.newInstance(i+1,getItems().size(),getItems().get(i),items));
            }
            pagerAdapter.setFragments(fragments);
            // The first page is already showing before any selection event, so its background is
            // loaded here rather than in onPageSelected.
            loadBackgroundImage(0);
        }
    }

    public void setItems(List<NewsListItemEntity> items){
        this.items=items;
    }

    @OnClick(R.id.textView_goMain)
    public void goMainActivity(){
        // ContainerActivity is started only when MainActivity is not already on the activity
        // stack; this screen finishes in both cases.
        if(!ActivityStack.getInstance().containsActivity(MainActivity.class)){
            Intent intent = new Intent(NewsBoxActivity.this, ContainerActivity.class);
            startActivity(intent);
        }
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_news_box;
    }

    @Override
    protected void initViews() {
        super.initViews();
        viewPager.setOffscreenPageLimit(pageLimit + 1);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setPageTransformer(true, pageTransformer);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int state,
                                               float positionOffset,
                                               int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                loadBackgroundImage(position);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        hideSystemBars();
        super.onCreate(savedInstanceState);
        loadPages();
    }

    class NewsBoxPagerAdapter extends FragmentListPagerAdapter<NewsBoxItemFragment>{
        public NewsBoxPagerAdapter(FragmentManager fm) {
            super(fm);
        }
    }

    public List<NewsListItemEntity> getItems(){
        if(items==null) items=new ArrayList<>();
        return items;
    }

    // Stacks the following pages behind the current one, each step smaller, shifted and more transparent.
    class StackPageTransformer implements ViewPager.PageTransformer {

        /**
         * With pageLimit 3, each step lowers alpha by a third, so the card at position 3 is fully
         * transparent.
         */
        private final float alphaStep = 1f / pageLimit;
        private final float scaleStep = 0.05f;

        @Override
        public void transformPage(View view, float position) {

            final float toLeftX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
            final float scaleY= TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
            final int width=view.getWidth();
            view.setPivotX(0);
            view.setPivotY(0);

            // The current page and pages leaving to the left stay full size and fade with the
            // swipe: at -0.5, alpha is 0.5.
            if (position <= 0f) {
                view.setScaleX(1f);
                view.setScaleY(1f);
                view.setTranslationX(0f);
                view.setTranslationY(0f);
                view.setAlpha(1f + position);
            } else if (position <= pageLimit) {
                // Position 2 gives scale 0.9 and alpha 1/3. The translation of width * -2 cancels
                // the pager's own offset, so the card sits under the current page; the dp terms
                // then move it 16 dp right and 12 dp up. Pages beyond pageLimit keep the transform
                // they last had.
                float scale = 1f - position * scaleStep;
                view.setScaleX(scale);
                view.setScaleY(scale);
                float widthTrans=width*-position;
                view.setTranslationX(toLeftX * position+widthTrans);
                view.setTranslationY(-scaleY * position);
                view.setAlpha(1f - position * alphaStep);
            }
        }
    }
}
